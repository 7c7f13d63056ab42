/* Stand-in for the MLGame service's login token. */
package com.mlgame.sdk.verify;

public class MLGameToken {
    private final boolean suc;
    private final String token;

    public MLGameToken(boolean suc, String token) {
        this.suc = suc;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getToken() {
        return token;
    }
}
