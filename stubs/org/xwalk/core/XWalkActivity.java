// Stand-in for Crosswalk's activity: calls onXWalkReady() once, on the first onResume.
package org.xwalk.core;

import android.app.Activity;

public abstract class XWalkActivity extends Activity {
    private boolean ready;

    protected abstract void onXWalkReady();

    @Override
    protected void onResume() {
        super.onResume();
        if (!ready) {
            ready = true;
            onXWalkReady();
        }
    }
}
