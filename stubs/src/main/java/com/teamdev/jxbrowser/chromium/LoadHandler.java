// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.LoadHandler, written for this project:
// asked by the stand-in Browser before each page load.
package com.teamdev.jxbrowser.chromium;

public interface LoadHandler {

    /** True stops the load. */
    boolean onLoad(LoadParams params);
}
