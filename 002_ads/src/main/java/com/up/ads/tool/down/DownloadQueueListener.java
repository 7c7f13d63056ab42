package com.up.ads.tool.down;

/** The queue as its worker sees it. */
interface DownloadQueueListener {
    boolean isNetConnected();

    void onDownEnd();
}
