package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.discount.dialogs.OverridePanel;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;

import javax.swing.JOptionPane;

/**
 * Util for misc functions for swing.
 *
 */
public final class SwingUtil
{
    private SwingUtil()
    {

    }

    /**
     * Ids of zero or less mean none and return null without a cache lookup.
     */
    public static State getState( int stateID, EVEManager eveManager )
    {
        if ( stateID <= 0 )
            return null;
        return ((State)eveManager.getCacheFBData().getData( CacheListTypeConst.STATE, stateID ));
    }

    public static Country getCountry( int countryID, EVEManager eveManager )
    {
        if ( countryID <= 0 )
            return null;
        return ((Country)eveManager.getCacheFBData().getData( CacheListTypeConst.COUNTRY, countryID ));
    }

    /**
     * Prompt for an override; asks for manager credentials if the user does not have that right.
     * @param message - The message.
     * @param accessRight - The access right needed to override the action.
     * @return True if the override is allowed.
     */
    public static boolean checkOverride(String message, String accessRight)
    {
        // A user who already has the right only confirms. Anyone else must enter credentials, and
        // the server decides whether they hold accessRight.
        message += "\nWould you like to override?";

        OverridePanel overridePanel = new OverridePanel();
        overridePanel.setMessage(message);

        // User has access, so no panel needed.
        if (EVEManagerUtil.getEveManager().getUserCredentials().hasRight(accessRight))
        {
            int result = UtilGui.showConfirmDialog(message, "Manager Override", JOptionPane.OK_CANCEL_OPTION);
            return result == JOptionPane.OK_OPTION;
        }
        int result = UtilGui.showConfirmDialog(overridePanel, "Manager Override", JOptionPane.OK_CANCEL_OPTION);
        // Cancelling the credential panel denies the override without contacting the server.
        if (result != JOptionPane.OK_OPTION)
        {
            return false;
        }
        EVEvent request = EVEManagerUtil.getEveManager().createRequest( "User", "verifyUserOverride" );
        request.add( "username",      overridePanel.getUsername() );
        request.add( "passwordEncrypted", overridePanel.getPassword() );
        request.add( "SecurityKey",   accessRight );

        // This blocks until the server answers. The result is allowed only when the response's
        // HasSecurityAccess is true.
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        if (!response.getBoolean("HasSecurityAccess"))
        {
            UtilGui.showErrorMessageDialog("Override was not successful", "Error");
            return false;
        }
        return true;
    }
}
