package com.up.ads.adapter.platform;

/** An adapter entry of the global config: up to three assets to download, each with its size and MD5. */
public class AdapterConfig {
    public String firstUrl;
    public long firstSize;
    public String firstMd5;
    public String secondUrl;
    public long secondSize;
    public String secondMd5;
    public String thirdUrl;
    public long thirdSize;
    public String thirdMd5;
}
