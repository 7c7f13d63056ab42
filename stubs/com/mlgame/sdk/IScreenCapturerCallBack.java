/* Stand-in for the MLGame service's screen-capture callback; the game uses no member of it. */
package com.mlgame.sdk;

public interface IScreenCapturerCallBack {
}
