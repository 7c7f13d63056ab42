package com.up.ads.tool.down;

/** A part of a download: the next byte to fetch, the last byte of the part, and its place in the file. */
class DownloadSegment {
    long position;
    long end;
    int index;
}
