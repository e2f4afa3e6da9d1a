package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * Stand-in for the game engine's activity: an empty Activity that the launch screen starts.
 */
public class AppActivity extends Activity {
}
