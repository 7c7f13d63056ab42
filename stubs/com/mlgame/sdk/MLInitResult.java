/* Stand-in for the MLGame service's init result; the game reads nothing from it. */
package com.mlgame.sdk;

public class MLInitResult {
}
