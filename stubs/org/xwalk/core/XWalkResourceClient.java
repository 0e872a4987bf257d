// Stand-in for Crosswalk's resource client: no-ops.
package org.xwalk.core;

/**
 * Load callbacks here have empty bodies.
 */
public class XWalkResourceClient {
    public XWalkResourceClient(XWalkView view) {}

    public void onLoadStarted(XWalkView view, String url) {}

    public void onLoadFinished(XWalkView view, String url) {}

    public void onProgressChanged(XWalkView view, int progressInPercent) {}
}
