// Stand-in for the Cocos2d-x engine's activity: no GL view and no GL thread, only a plain view
// for the game and the game's native library (stubs/jni/game.c).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        System.loadLibrary("cocos2dcpp");
        View game = new View(this);
        game.setBackgroundColor(Color.BLACK);
        setContentView(game);
    }

    /** There is no GL thread here, so the runnable runs at once. */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
