// Stand-in for Crosswalk's Cordova view: an XWalkView.
package org.crosswalk.engine;

import android.content.Context;
import android.util.AttributeSet;

import org.xwalk.core.XWalkView;

public class XWalkCordovaView extends XWalkView {
    public XWalkCordovaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
