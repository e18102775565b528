// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.LoadURLParams, written for this
// project: an address and the data to post to it (name=value pairs joined by &).
package com.teamdev.jxbrowser.chromium;

public class LoadURLParams {

    private final String url;
    private final String postData;

    public LoadURLParams(String url, String postData) {
        this.url = url;
        this.postData = postData;
    }

    public String getURL() {
        return url;
    }

    public String getPostData() {
        return postData;
    }
}
