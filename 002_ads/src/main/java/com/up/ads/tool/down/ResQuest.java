package com.up.ads.tool.down;

/** One file to download: where from, where to, what it should be, and who hears how it went. */
public class ResQuest {
    public String url;
    public String savepath;
    public String md5;
    public long fileSize;
    public int retryTimes;
    public DownQueue.DownCallback processCallback;
}
