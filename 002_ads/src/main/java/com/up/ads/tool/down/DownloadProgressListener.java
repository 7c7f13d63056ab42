package com.up.ads.tool.down;

/** What a {@link DownloadTask} reports: bytes written, and its end (finished or not). */
interface DownloadProgressListener {
    void onProgress(int bytes, int segmentIndex);

    void onEnd(boolean finished, Exception e, int httpCode, DownloadSegment segment, long contentLength);
}
