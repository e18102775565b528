// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.DefaultLoadHandler, written for this
// project: lets every load go ahead.
package com.teamdev.jxbrowser.chromium;

public class DefaultLoadHandler implements LoadHandler {

    @Override
    public boolean onLoad(LoadParams params) {
        return false;
    }
}
