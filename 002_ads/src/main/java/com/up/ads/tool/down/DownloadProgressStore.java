/*
 * Keeps resumable download progress for one url: byte-range segments, a running total of
 * downloaded bytes, and the total size. The data is saved to and reloaded from a file beside the
 * target, named with ".tmp" appended. The constructor tries to reload that file and stores in
 * loaded whether it held progress for the same url. Segments are created with addSegment, advanced
 * by addSegmentProgress or advanceSegment, and written out by save, and isComplete compares the
 * running total with the total size.
 */
package com.up.ads.tool.down;

import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DownloadProgressStore {
    /**
     * Sum of every byte count added to any segment; it is persisted with the segments so a reload
     * restores it without recomputing.
     */
    private long downloadedBytes = 0;
    protected boolean loaded;
    /**
     * Keyed by segment index; it stays null until addSegment or a successful load creates it,
     * which is why segmentCount and getSegment check for null.
     */
    private SparseArray<DownloadSegment> segments;
    private String tempPath;
    private long totalSize;
    private String url;

    public DownloadProgressStore(String downloadUrl, String filePath) {
        this.url = downloadUrl;
        // For a target "dir/a.apk" the progress file is "dir/a.apk.tmp".
        this.tempPath = filePath + ".tmp";
        // load also resets loaded to false at its start, but its return value is what ends up
        // stored here.
        this.loaded = load(downloadUrl);
    }

    int segmentCount() {
        return this.segments == null ? 0 : this.segments.size();
    }

    DownloadSegment getSegment(int index) {
        if (this.segments == null) {
            return null;
        }
        return this.segments.get(index);
    }

    void setTotalSize(long val) {
        this.totalSize = val;
    }

    /**
     * Synchronized so concurrent progress reports do not lose updates to the shared total. It
     * needs segments to exist: with none added or loaded the map is null and this throws. An index
     * with no segment is ignored.
     */
    synchronized void addSegmentProgress(long val, int segIndex) {
        DownloadSegment segment = this.segments.get(segIndex);
        if (segment != null) {
            advanceSegment(segment, val);
        }
    }

    /**
     * The index is both the map key and a field of the segment; SparseArray.append is cheapest
     * when indexes arrive in increasing order. position starts at start, so bytes before position
     * count as done.
     */
    void addSegment(long start, long end, int index) {
        if (this.segments == null) {
            this.segments = new SparseArray();
        }
        DownloadSegment segment = new DownloadSegment();
        segment.position = start;
        segment.end = end;
        segment.index = index;
        this.segments.append(index, segment);
    }

    /**
     * Not synchronized itself, so callers that can run concurrently go through addSegmentProgress.
     * Example: position 1000 advanced by 4096 becomes 5096, and the total grows by 4096.
     */
    void advanceSegment(DownloadSegment segment, long val) {
        segment.position += val;
        this.downloadedBytes += val;
    }

    /**
     * Returns true only when the file exists, its url equals downloadUrl, and every field reads
     * without error. Loaded segments are re-keyed 0..n-1 in file order, whatever indexes they had
     * when they were saved.
     */
    boolean load(String downloadUrl) {
        Throwable th;
        FileInputStream fis = null;
        DataInputStream dis = null;
        try {
            this.loaded = false;
            File tempFile = new File(this.tempPath);
            if (tempFile.exists()) {
                fis = new FileInputStream(tempFile);
                dis = new DataInputStream(fis);
                this.url = dis.readUTF();
                // On a different url the file is left in place and this.url takes the new value,
                // so the next save overwrites the old progress.
                if (!downloadUrl.equals(this.url)) {
                    this.url = downloadUrl;
                    if (dis != null) {
                        try {
                            dis.close();
                        } catch (Throwable th2) {
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Throwable th3) {
                        }
                    }
                    return false;
                }
                // Fields must be read in exactly the order save writes them.
                int segmentCount = dis.readInt();
                this.downloadedBytes = dis.readLong();
                this.totalSize = dis.readLong();
                if (this.segments != null) {
                    this.segments.clear();
                }
                // Any earlier map is cleared and replaced instead of being merged.
                this.segments = new SparseArray();
                for (int i = 0; i < segmentCount; i++) {
                    DownloadSegment ds = new DownloadSegment();
                    ds.position = dis.readLong();
                    ds.end = dis.readLong();
                    ds.index = i;
                    this.segments.append(i, ds);
                }
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (Throwable th4) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Throwable th5) {
                    }
                }
                return true;
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (Throwable th6) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable th7) {
                }
            }
            return false;
        } catch (Throwable e) {
            th = e;
        }
        try {
            th.printStackTrace();
            // A truncated or unreadable file is deleted, so later loads do not keep failing on it
            // and the download starts over.
            deleteTempFile();
            if (dis != null) {
                try {
                    dis.close();
                } catch (Throwable th8) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable th9) {
                }
            }
            return false;
        } catch (Throwable th10) {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Throwable th11) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable th12) {
                }
            }
            throw th10;
        }
    }

    boolean isComplete() {
        // Needs at least one byte, so a fresh store with both values at 0 is not complete: 500 of
        // 500 gives true, and 0 of 0 gives false.
        return this.downloadedBytes > 0 && this.downloadedBytes == this.totalSize;
    }

    // Temp file layout: url, segment count, downloaded bytes, total size, then position and end of each segment
    boolean save() {
        Throwable th;
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            File tempFile = new File(this.tempPath);
            // Creates missing parent directories so the first save for a new path can open its
            // file.
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            FileOutputStream fos2 = new FileOutputStream(tempFile);
            try {
                DataOutputStream dos2 = new DataOutputStream(fos2);
                try {
                    // Keys must run 0..count-1 with no gaps, because each segment is fetched by
                    // position i. With no segments the map is null; the exception is caught below
                    // and save returns false.
                    int segmentCount = this.segments.size();
                    // writeUTF allows at most 65535 encoded bytes, so a longer url throws and save
                    // returns false.
                    dos2.writeUTF(this.url);
                    dos2.writeInt(segmentCount);
                    dos2.writeLong(this.downloadedBytes);
                    dos2.writeLong(this.totalSize);
                    for (int i = 0; i < segmentCount; i++) {
                        DownloadSegment segment = this.segments.get(i);
                        dos2.writeLong(segment.position);
                        dos2.writeLong(segment.end);
                    }
                    dos2.close();
                    if (dos2 != null) {
                        try {
                            dos2.close();
                        } catch (Throwable th2) {
                        }
                    }
                    if (fos2 != null) {
                        try {
                            fos2.close();
                        } catch (Throwable th3) {
                        }
                    }
                    // Opening the stream has already truncated the old file, so a failure after
                    // that point leaves a partial file and save returns false instead of throwing.
                    return true;
                } catch (Throwable e) {
                    th = e;
                    dos = dos2;
                    fos = fos2;
                    th.printStackTrace();
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (Throwable th9) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Throwable th10) {
                        }
                    }
                    return false;
                }
            } catch (Throwable e2) {
                th = e2;
                fos = fos2;
                try {
                    th.printStackTrace();
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (Throwable th4) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Throwable th5) {
                        }
                    }
                    return false;
                } catch (Throwable th6) {
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (Throwable th7) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Throwable th8) {
                        }
                    }
                    throw th6;
                }
            }
        } catch (Throwable e3) {
            th = e3;
            th.printStackTrace();
            if (dos != null) {
                try {
                    dos.close();
                } catch (Throwable th42) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable th52) {
                }
            }
            return false;
        }
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    long getTotalSize() {
        return this.totalSize;
    }

    public void deleteTempFile() {
        // A failed delete is only printed; load uses this to drop an unreadable file.
        try {
            File tempFile = new File(this.tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
