// Stand-in for the Cocos2d-x engine's base activity (the engine is not rebuilt here):
// a plain Activity, so that the project's activity can run without the engine.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
