/*
 * Stand-in for the Cocos2d-x engine's JS bridge. There is no JS runtime: every script the game
 * would evaluate is kept, in order, so the start and the tests can read what the game was sent.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String script) {
        synchronized (evaluated) {
            evaluated.add(script);
        }
        return 0;
    }
}
