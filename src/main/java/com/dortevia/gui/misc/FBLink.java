package com.dortevia.gui.misc;

import java.awt.Desktop;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A clickable link value (shown by FBLinkCell / FBLinkLabel). By default clicking it opens its URL
 * in the desktop browser; subclasses override {@link #openLink()} for other actions.
 */
public class FBLink {

    private static final Logger LOGGER = Logger.getLogger(FBLink.class.getName());

    private String text = "";
    private String url = "";

    public FBLink() {
    }

    public FBLink(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Opens the URL in the default browser.
     */
    public void openLink() {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                LOGGER.warning("No desktop browser available to open " + url);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Cannot open " + url, e);
        }
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
