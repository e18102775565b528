package com.peldatec.client.modules.setup.dialogs;

import com.peldatec.client.common.EVEManagerUtil;

/**
 * The Settings module's options: the company-wide options (general, display, USPS, LDAP) of the
 * company options dialog, loaded and saved through the client's own server connection.
 */
public class OptionsDialog extends com.peldatec.client.modules.company.dialogs.OptionsDialog {

    public OptionsDialog() {
        super(EVEManagerUtil.getEveManager());
    }
}
