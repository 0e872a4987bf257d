// Stand-in for Crosswalk's UI client: no-ops.
package org.xwalk.core;

/**
 * Page-load callbacks here have empty bodies.
 */
public class XWalkUIClient {
    public enum LoadStatus { FINISHED }

    public XWalkUIClient(XWalkView view) {}

    public void onPageLoadStarted(XWalkView view, String url) {}

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {}
}
