/* Stand-in for the MLGame service's role data: the key/value pairs the game reports. */
package com.mlgame.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class MLUserExtraData {
    public final Map<String, String> params = new LinkedHashMap<>();

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
