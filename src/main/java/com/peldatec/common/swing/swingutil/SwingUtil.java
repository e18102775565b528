package com.peldatec.common.swing.swingutil;

import com.peldatec.common.AccessRights;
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
 * Static helpers for cache lookups and the manager override prompt; not instantiable.
 */
public final class SwingUtil
{

	private SwingUtil() { }

	/**
	 * Retrieves the state from the FB Cache.  If id &le; 0 null is returned.
	 */
	public static State getState(int stateID, EVEManager eveManager)
	{
		if (stateID <= 0)
			return null;
		else
			return (State) eveManager.getCacheFBData().getData(CacheListTypeConst.STATE, stateID);
	}
	
	/**
	 * Retrieves the country from the FB Cache.  If id &le; 0 null is returned.
	 */
	public static Country getCountry(int countryID, EVEManager eveManager)
	{
		if (countryID <= 0)
			return null;
		else
			return (Country) eveManager.getCacheFBData().getData(CacheListTypeConst.COUNTRY, countryID);
	}

	/**
	 * Ask the user to override an action.
	 * @param accessRight is the access right to validate for the manager override.
	 * @return true if the user oeverrides otherwise false;
	 */
	public static boolean checkOverride(String accessRight)
	{
		// With an empty message, the prompt is just the newline followed by the question.
		return checkOverride("", accessRight);
	}

	public static boolean checkOverride(AccessRights accessRight)
	{
		return checkOverride(accessRight.getRightName());
	}

	public static boolean checkOverride(String message, AccessRights accessRight)
	{
		return checkOverride(message, accessRight.getRightName());
	}

	/**
	 * Ask the user to override an action.
	 * @param message is the message to prompt to the user for why we need to override something.
	 * @param accessRight is the access right to validate for the manager override.
	 * @return true if the user oeverrides otherwise false;
	 */
	public static boolean checkOverride(String message, String accessRight)
	{
		// The question is always appended, so the prompt ends with it even when the caller gives a
		// message.
		message += "\nWould you like to override?";
		
		OverridePanel pnl = new OverridePanel();
		pnl.setMessage(message);
		
		// Users who hold the right themselves only confirm. Other users must enter credentials for
		// someone who holds it, and the server checks them.
		boolean hasManagerAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight(accessRight);
		
		if (hasManagerAccess)
		{
			// This branch shows the plain message, so the OverridePanel built above goes unused
			// here.
			int val = UtilGui.showConfirmDialog(message, "Manager Override", JOptionPane.OK_CANCEL_OPTION);
			if (val != JOptionPane.OK_OPTION)
				return false;
		}
		else
		{
			int val = UtilGui.showConfirmDialog(pnl, "Manager Override", JOptionPane.OK_CANCEL_OPTION);
			if (val != JOptionPane.OK_OPTION)
				return false;
			
			EVEvent req = EVEManagerUtil.getEveManager().createRequest("User", "verifyUserOverride");
			req.add("username", pnl.getUsername());
			req.add("passwordEncrypted", pnl.getPassword());
			req.add("SecurityKey", accessRight);
			
			// This blocks until the server replies; the result is true only if the reply's
			// HasSecurityAccess flag is set.
			EVEvent res = EVEManagerUtil.getEveManager().sendAndWait(req);
			
			if (!res.getBoolean("HasSecurityAccess"))
			{
				UtilGui.showErrorMessageDialog("Override was not successful", "Error");
				return false;
			}
		}
		return true;
	}
}
