/*
 * Downloads one segment of a file over HTTP into the target file, as a Runnable whose run does the
 * whole transfer. Each attempt requests data from the segment's current position, writes each
 * chunk at the matching file offset through RandomAccessFile, and reports chunk sizes through the
 * listener's onProgress. When retries end it calls onEnd once, and cancel sets a flag that the
 * loops poll between reads.
 */
package com.up.ads.tool.down;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    /**
     * Static and unsynchronized; each new task takes the next value, starting from 1.
     */
    private static long idCounter = 0;
    private DownloadProgressListener listener;
    private DownloadSegment segment;
    String fileName = null;
    /**
     * volatile so a cancel from another thread is seen by the read loop.
     */
    private volatile boolean cancelled;
    private boolean finished;
    private boolean resumable = true;
    private long taskId = 0;
    private File targetFile = null;
    private String url = null;

    public DownloadTask(String downloadUrl, DownloadSegment segment, File targetFile, boolean resumable) {
        this.url = downloadUrl;
        this.targetFile = targetFile;
        this.resumable = resumable;
        this.segment = segment;
        idCounter++;
        this.taskId = idCounter;
        // The name is everything after the last slash, so "a/b/c.apk" gives "c.apk"; it stays null
        // when the only slash is at index 0 or there is none.
        int pos = downloadUrl.lastIndexOf("/");
        if (pos > 0) {
            this.fileName = downloadUrl.substring(pos + 1);
        }
    }

    private void notifyProgress(int progress) {
        if (this.listener != null) {
            // Passes the byte count of the chunk just written, not a percentage, together with the
            // segment index.
            this.listener.onProgress(progress, this.segment.index);
        }
    }

    private void notifyEnd(Exception e, int code, long remainLength) {
        if (this.listener != null) {
            // remainLength is the last value from getContentLength, which is -1 when the server
            // gives no length, or 0 when no connection got that far.
            this.listener.onEnd(this.finished, e, code, this.segment, remainLength);
        }
    }

    private void download() {
        this.finished = false;
        long contentLength = 0;
        int retryCount = 0;
        Throwable cause = null;
        int lastResponseCode = -1;
        // Gives up after three attempts in a row that receive no data; each attempt resumes at the segment position
        while (!this.finished && !this.cancelled && retryCount < 3) {
            retryCount++;
            long start = this.segment.position;
            long end = this.segment.end;
            HttpURLConnection connection = null;
            try {
                // Only spaces are encoded; the changed url is kept for later attempts.
                this.url = this.url.replaceAll(" ", "%20");
                connection = (HttpURLConnection) new URL(this.url).openConnection();
                // 10-second connect and read timeouts make a stalled connection fail and move on
                // to the next attempt.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                connection.setRequestProperty("Accept", "*/*");
                if (this.resumable) {
                    // The range is open-ended, so the server sends from start to the end of the
                    // file; segment.end is not part of the request.
                    connection.setRequestProperty("Range", "bytes=" + start + "-");
                }
                // asked before the length is read, which connects: a compressed answer has no length
                connection.setRequestProperty("Accept-Encoding", "identity");
                contentLength = connection.getContentLength();
                if (contentLength < 0) {
                    connection.connect();
                }
                lastResponseCode = connection.getResponseCode();
                // Accepts 206 for a ranged request, or 200 only when no range was sent; any other
                // code writes nothing and counts as a failed attempt.
                if (lastResponseCode == HttpURLConnection.HTTP_PARTIAL || (lastResponseCode == HttpURLConnection.HTTP_OK && !this.resumable)) {
                    InputStream inputStream = connection.getInputStream();
                    // "rwd" mode writes file content to storage on each write, so the written
                    // bytes survive a crash at the cost of speed.
                    RandomAccessFile raf = new RandomAccessFile(this.targetFile, "rwd");
                    // Seeking to start makes this segment's bytes land at their offset in the
                    // shared file.
                    raf.seek(start);
                    byte[] buffer = new byte[4096];
                    try {
                        while (!this.cancelled) {
                            int count = inputStream.read(buffer, 0, buffer.length);
                            if (count <= 0) {
                                break;
                            }
                            raf.write(buffer, 0, count);
                            notifyProgress(count);
                            // Example: two failed attempts leave the count at 2; a third attempt
                            // that reads any data resets it to 0, so the loop keeps retrying after
                            // a later drop.
                            if (retryCount > 0) {
                                retryCount = 0;
                            }
                        }
                        // End of stream without a cancel marks the segment finished, even if fewer
                        // bytes arrived than the server announced.
                        if (!this.cancelled) {
                            this.finished = true;
                        }
                    } catch (Throwable th) {
                        // A read or write error is kept as the cause, and the streams are still
                        // closed below.
                        cause = th;
                    }
                    try {
                        inputStream.close();
                    } catch (Throwable th3) {
                    }
                    try {
                        raf.close();
                    } catch (Throwable th4) {
                    }
                }
            } catch (Throwable th8) {
                cause = th8;
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable th10) {
                        th10.printStackTrace();
                    }
                }
            }
            // On cancel, retrying stops at once and the one-second pause is skipped.
            if (this.cancelled) {
                break;
            }
            if (!this.finished) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the running thread, then stops retrying.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        // Always reported; the listener tells success from failure by the finished flag
        notifyEnd(new Exception(cause), lastResponseCode, contentLength);
    }

    /**
     * Only sets the flag; a blocking read in progress still completes or times out before the loop
     * checks it.
     */
    void cancel() {
        this.cancelled = true;
    }

    /**
     * Set this before run; with no listener, progress and the end result are not reported.
     */
    void setListener(DownloadProgressListener l) {
        this.listener = l;
    }

    @Override
    public void run() {
        download();
    }
}
