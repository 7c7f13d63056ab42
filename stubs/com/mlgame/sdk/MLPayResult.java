/* Stand-in for the MLGame service's pay result. */
package com.mlgame.sdk;

public class MLPayResult {
    public final boolean paid;
    public final String productId;

    public MLPayResult(boolean paid, String productId) {
        this.paid = paid;
        this.productId = productId;
    }
}
