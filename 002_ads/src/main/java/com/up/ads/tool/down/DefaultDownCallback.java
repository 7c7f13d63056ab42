package com.up.ads.tool.down;

/** Hands what a worker reports on to the callback its quest names. */
class DefaultDownCallback {

    void onDownSuccess(ResQuest quest) {
        if (quest.processCallback != null) {
            quest.processCallback.onDownSuccess(quest);
        }
    }

    void onDownFail(Exception e, int httpCode, ResQuest quest) {
        if (quest.processCallback != null) {
            quest.processCallback.onDownFail(e, httpCode, quest);
        }
    }

    void onReceive(ResQuest quest, long written, long total, long speed) {
        if (quest.processCallback != null) {
            quest.processCallback.onReceive(written, total, speed);
        }
    }
}
