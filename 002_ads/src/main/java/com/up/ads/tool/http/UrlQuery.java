package com.up.ads.tool.http;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** A URL-encoded query string, k=v&k=v. */
public class UrlQuery {

    private final Map<String, String> params = new LinkedHashMap<>();

    public UrlQuery addParams(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
