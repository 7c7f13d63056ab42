package com.up.ads.tool.down;

import com.up.ads.uff3f.identifier.ThreadHelper;

import java.io.File;

/**
 * Downloads one quest on the IO pool, going on from the progress kept beside its file, then reports
 * to the callback and tells the queue it ended. A paused or stopped worker reports nothing.
 */
class DownloadWorker implements Runnable, DownloadProgressListener {
    ResQuest quest;
    DownloadQueueListener listener;
    DefaultDownCallback callback;
    private DownloadProgressStore store;
    private DownloadTask task;
    private boolean running;
    private boolean stopped;
    private long startTime;
    private long startBytes;

    DownloadWorker(ResQuest quest) {
        this.quest = quest;
    }

    synchronized void start() {
        if (!running) {
            running = true;
            stopped = false;
            ThreadHelper.runOnIoPool(this);
        }
    }

    void resume() {
        start();
    }

    /** Cancels the transfer; what was written stays for the next start. */
    synchronized void pause() {
        stopped = true;
        if (task != null) {
            task.cancel();
        }
    }

    void stop() {
        pause();
    }

    synchronized boolean isFinished() {
        return !running;
    }

    @Override
    public void run() {
        ResQuest quest = this.quest;
        if (!listener.isNetConnected()) {
            end(false, new Exception("no network"), -1);
            return;
        }
        store = new DownloadProgressStore(quest.url, quest.savepath);
        if (!store.loaded) {
            new File(quest.savepath).getParentFile().mkdirs();
            store.addSegment(0, quest.fileSize - 1, 0);
            store.setTotalSize(quest.fileSize);
        }
        startTime = System.currentTimeMillis();
        startBytes = store.getDownloadedBytes();
        synchronized (this) {
            if (stopped) {
                running = false;
                return;
            }
            task = new DownloadTask(quest.url, store.getSegment(0), new File(quest.savepath), true);
        }
        task.setListener(this);
        task.run();
    }

    @Override
    public void onProgress(int bytes, int segmentIndex) {
        store.addSegmentProgress(bytes, segmentIndex);
        store.save();
        long written = store.getDownloadedBytes();
        long millis = Math.max(1, System.currentTimeMillis() - startTime);
        callback.onReceive(quest, written, store.getTotalSize(), (written - startBytes) * 1000 / millis);
    }

    @Override
    public void onEnd(boolean finished, Exception e, int httpCode, DownloadSegment segment, long contentLength) {
        if (finished) {
            store.deleteTempFile();
        }
        end(finished, e, httpCode);
    }

    private void end(boolean finished, Exception e, int httpCode) {
        synchronized (this) {
            if (stopped) {
                running = false;
                return;
            }
        }
        if (finished) {
            callback.onDownSuccess(quest);
        } else {
            callback.onDownFail(e, httpCode, quest);
        }
        listener.onDownEnd();
        synchronized (this) {
            running = false;
        }
    }
}
