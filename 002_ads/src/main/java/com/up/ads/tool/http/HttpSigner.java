package com.up.ads.tool.http;

import com.up.ads.abtest.HttpClient;
import com.up.ads.tool.utils.StringUtils;

import java.io.IOException;
import java.net.URLEncoder;

/** Signs an encoded event payload with the device key and sends it to the SDK's event service. */
public class HttpSigner {

    /** Returns the server's answer, or "" when the request fails. */
    public static String sign(String key, String payload, String oldSign) {
        try {
            String sign = StringUtils.getMd5Value(key + payload + oldSign);
            return HttpClient.request("/events?sign=" + URLEncoder.encode(sign, "UTF-8"), payload);
        } catch (IOException e) {
            return "";
        }
    }
}
