// Stand-in for Crosswalk's mark of methods open to page scripts.
package org.xwalk.core;

public @interface JavascriptInterface {
}
