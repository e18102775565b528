// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.LoadParams, written for this project:
// the address a page load goes to.
package com.teamdev.jxbrowser.chromium;

public class LoadParams {

    private final String url;

    LoadParams(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }
}
