package com.dortevia.gui.misc;

/**
 * A link to a web page, opened in the desktop browser.
 */
public class FBLinkInternet extends FBLink {

    public FBLinkInternet(String text, String url) {
        super(text, url);
    }
}
