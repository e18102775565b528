/*
 * Builds a link with empty text whose URL comes from Address.toMapProviderURL, and openLink opens
 * that URL in a browser.
 */
package com.peldatec.common.swing.address.data;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.logging.FBLogger;

import org.apache.log4j.Logger;

public class AddressLink extends FBLink {
    private static final Logger LOGGER = FBLogger.getLogger(AddressLink.class);

    public AddressLink(Address address) {
        setText("");
        setUrl(address.toMapProviderURL());
    }

    /**
     * Opens the map URL with line breaks replaced by '+'.
     */
    public void openLink() {
        // replaceAll takes a regex, but "\n" matches only a literal newline, so "1 Main
        // St\nSpringfield" becomes "1 Main St+Springfield".
        String mapUrl =  getUrl().replaceAll("\n", "+");
        BrowserLauncher.openURL(mapUrl);
    }
}
