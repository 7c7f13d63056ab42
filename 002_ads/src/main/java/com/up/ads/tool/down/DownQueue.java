/*
 * Runs queued file downloads one at a time: pending requests wait in a Vector, and a single
 * DownloadWorker handles the current one. onDownEnd, the listener callback this queue sets on each
 * worker it creates, starts the next pending request unless the queue is stopped. pause and stop
 * set the stopped flag and halt the worker, and stop also empties the queue; resume and start
 * restart work. Requests are matched by url, and addIfAbsent skips a url that is already pending.
 */
package com.up.ads.tool.down;

import android.text.TextUtils;

import com.up.ads.UpBaseSdk;
import com.up.channel.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DownQueue implements DownloadQueueListener {
    /**
     * One callback instance is shared by every worker this queue creates.
     */
    private DefaultDownCallback callback = new DefaultDownCallback();
    private Vector<ResQuest> pending = new Vector<>(4);
    private boolean stopped;
    private DownloadWorker worker = null;

    public interface DownCallback {
        void onDownFail(Exception exc, int httpCode, ResQuest resQuest);

        void onDownSuccess(ResQuest resQuest);

        void onReceive(long written, long total, long speed);
    }

    /**
     * Takes the head under the vector's lock; callers check for a pending entry first, because
     * remove(0) on an empty Vector throws.
     */
    private ResQuest takeNext() {
        ResQuest next;
        synchronized (this.pending) {
            next = this.pending.remove(0);
        }
        return next;
    }

    private void addIfAbsent(ResQuest resQuest) {
        try {
            if (!isExist(resQuest.url)) {
                this.pending.add(resQuest);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty urls or save paths are rejected. A request for the url the worker is already handling
     * replaces the worker's request object instead of being queued, so the same file is not
     * fetched twice.
     */
    public void addDownResQuest(ResQuest resQuest) {
        if (TextUtils.isEmpty(resQuest.url) || TextUtils.isEmpty(resQuest.savepath)) {
            throw new IllegalArgumentException("The url or savepath is null or empty.");
        } else if (this.worker == null || this.worker.quest == null || !resQuest.url.equals(this.worker.quest.url)) {
            addIfAbsent(resQuest);
        } else {
            this.worker.quest = resQuest;
        }
    }

    /**
     * Matches are collected first and removed afterwards, since removing from the Vector inside
     * the loop would break its iterator. If the worker is on this url, it is stopped and dropped,
     * and this method does not start the next pending request.
     */
    public void deleteDownResquest(String url) {
        try {
            if (this.pending.size() > 0) {
                List arrayList = new ArrayList(2);
                Iterator it = this.pending.iterator();
                while (it.hasNext()) {
                    ResQuest resQuest = (ResQuest) it.next();
                    if (!(resQuest == null || resQuest.url == null || !resQuest.url.equals(url))) {
                        arrayList.add(resQuest);
                    }
                }
                if (arrayList.size() > 0) {
                    this.pending.removeAll(arrayList);
                }
            }
            if (this.worker != null && this.worker.quest != null && url.equals(this.worker.quest.url)) {
                this.worker.stop();
                this.worker = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isDowning() {
        return this.worker != null && !this.worker.isFinished();
    }

    public boolean isExist(String url) {
        // Scans from the end without taking the vector's lock.
        for (int i = this.pending.size() - 1; i >= 0; i--) {
            ResQuest resQuest = this.pending.get(i);
            if (resQuest != null && resQuest.url != null && resQuest.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHasNext() {
        boolean hasNext = false;
        synchronized (this.pending) {
            if (this.pending.size() > 0) {
                hasNext = true;
            }
        }
        return hasNext;
    }

    @Override
    public synchronized boolean isNetConnected() {
        return Util.isNetworkAvailable(UpBaseSdk.getContext());
    }

    public boolean isStoped() {
        return this.stopped;
    }

    @Override
    public synchronized void onDownEnd() {
        // Clearing the worker first makes isDowning false until a new worker, if any, is created.
        // When the queue is stopped or empty, it stays idle until start or resume is called.
        this.worker = null;
        if (!this.stopped && isHasNext()) {
            this.worker = new DownloadWorker(takeNext());
            this.worker.listener = this;
            this.worker.callback = this.callback;
            this.worker.start();
        }
    }

    public void pause() {
        if (!this.stopped) {
            this.stopped = true;
            if (this.worker != null) {
                this.worker.pause();
            }
        }
    }

    /**
     * Acts when paused, or when no worker exists even though the queue is not paused. A paused
     * worker is restarted directly; with no worker, start() pulls the next pending request.
     */
    public void resume() {
        if (this.stopped || this.worker == null) {
            this.stopped = false;
            if (this.worker != null) {
                this.worker.start();
            } else {
                start();
            }
        }
    }

    /**
     * Reads the queue size under the vector's lock, then decides under this object's lock. An
     * existing worker is resumed only if it reports finished, with listener and callback
     * reattached; with no worker, the head request gets a new one. With an empty queue and no
     * worker, nothing changes, not even the stopped flag.
     */
    public synchronized void start() {
        int pendingCount;
        synchronized (this.pending) {
            pendingCount = this.pending.size();
        }
        if (pendingCount > 0 || this.worker != null) {
            this.stopped = false;
            if (this.worker != null) {
                if (this.worker.isFinished()) {
                    this.worker.listener = this;
                    this.worker.callback = this.callback;
                    this.worker.resume();
                }
            } else if (pendingCount > 0) {
                this.worker = new DownloadWorker(takeNext());
                this.worker.listener = this;
                this.worker.callback = this.callback;
                this.worker.start();
            }
        }
    }

    /**
     * The IllegalArgumentException from addDownResQuest propagates before start is reached.
     */
    public void start(ResQuest resQuest) {
        addDownResQuest(resQuest);
        start();
    }

    public void stop() {
        // If the queue is already paused, this does nothing, so pending requests are not cleared.
        // The worker reference is kept here, unlike in deleteDownResquest.
        if (!this.stopped) {
            this.stopped = true;
            if (this.worker != null) {
                this.worker.stop();
            }
            this.pending.clear();
        }
    }
}
