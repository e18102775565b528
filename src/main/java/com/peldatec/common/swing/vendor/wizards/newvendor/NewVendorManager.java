/*
 * Holds the vendor record and main-office address that the new vendor wizard steps fill in, and
 * talks to the server for them. The constructor calls resetData, which starts a fresh VendorFPO
 * stamped with the current date and user, and a default main-office Address. Steps write into
 * getVendor and getAddress, and custom fields arrive through setCustomFields. Each finish method
 * then calls saveVendor, which sends one "updateVendor" request and keeps the returned id.
 * isNameUnique asks the server with a "vendorExists" request.
 */
package com.peldatec.common.swing.vendor.wizards.newvendor;

import com.peldatec.client.common.BaseEVEventHandler;
import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.logging.FBLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * NewVendorManager is used by the new vendor wizard
 */
public class NewVendorManager extends BaseEVEventHandler implements MesgConst {

	private static final Logger LOGGER = FBLogger.getLogger(NewVendorManager.class);

	private EVEManager eveManager;

	private VendorFPO vendorFPO = null;

	/**
	 * The only address sent with the vendor; saveVendor wraps it in a one-element list.
	 */
	private Address address = null;

	/**
	 * Stays null until setCustomFields; when it is null or empty, saveVendor adds no custom field
	 * list to the request.
	 */
	private List<CustomField> customFields = null;

	private JFrame base = null;
	
	private ResourceBundle bundle;

	public NewVendorManager(EVEManager eveManager, JFrame base)	{
		super();

		this.eveManager = eveManager;
		this.base = base;
		bundle = ResourceBundle.getBundle("vendor");
		// Must run after eveManager is assigned, because resetData reads the user name from it.
		resetData();
	}

	public JFrame getBase() {
		return base;
	}

	public EVEManager getEveManager() {
		return eveManager;
	}

	/**
	 * The manager sends and waits for its own replies; it handles no other event.
	 */
	public boolean handleEvent(EVEvent event) {
		return false;
	}

	public void onFinishInVendor(){
		// The id is 0 when the save failed; no details request is sent in that case.
		id = saveVendor();
		if (id == 0)
			return;

		try {

			EVEvent event = eveManager.createRequest("Vendor","getVendorDetails");

			event.getSource().setModule("Vendor");
			event.getSource().setHandler("Edit");

			event.add("vendor ID", id);

			// Plain send rather than sendAndWait, so the reply to the details request is not read
			// here.
			eveManager.send(event);

		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Result of the last saveVendor call: 0 before any save and after a failed one, otherwise the
	 * saved vendor's id.
	 */
	private int id = 0;

	public void onFinishInPO()
	{
		id = saveVendor();
	}

	public void onFinish()
	{
		id = saveVendor();
	}

	public int getID() {
		return id;
	}

	private int saveVendor() {

		// Created outside the try, so an exception from createRequest reaches the caller instead
		// of being logged and turned into 0.
		EVEvent event = eveManager.createRequest("Vendor", "updateVendor");

		try {

			event.addObject("vendor", vendorFPO);

			ArrayList<Address> ar = new ArrayList<Address>();
			ar.add(address);
			event.addObject(KeyConst.ADDRESS, ar);

			if(customFields != null && customFields.size() > 0)
				event.addList(KeyConst.CUSTOM_FIELDS, customFields);

			EVEvent response = eveManager.sendAndWait(event);

			// An exception reply counts as failure here; an error dialog is shown and the held vendor
			// keeps its unsaved state.
			if(response.getMessageType() == MesgConst.MSG_EXCEPTION) {
				UtilGui.showMessageDialog(bundle.getString("NewVendorManager.saveVendor.message"), bundle.getString("NewVendorManager.saveVendor.title"), JOptionPane.ERROR_MESSAGE);
				return 0;
			}

			// Replaces the held vendor with the server's copy, so getVendor afterwards returns the
			// saved record and its id.
			vendorFPO = (VendorFPO)response.getObject("vendor");

			return vendorFPO.getId();

		} catch (Exception e) {
			// Any exception while building the request, sending it or reading the reply ends here:
			// it is logged, no dialog is shown, and 0 is returned.
			LOGGER.log(Level.ERROR, e.getMessage(), e);

			return 0;
		}
	}

	public VendorFPO getVendor() {
		return vendorFPO;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public boolean isNameUnique(String vendorName) {

		EVEvent response = null;

		EVEvent event = eveManager.createRequest("Vendor", "vendorExists");

		try {

			event.add("name", vendorName);

			response = eveManager.sendAndWait(event);

			// A reply without "isUnique" counts as a failed check: an error dialog is shown and
			// false is returned, the same result as an exception.
			if(response.contains("isUnique"))
				return response.getBoolean("isUnique");

			UtilGui.showMessageDialog(bundle.getString("NewVendorManager.isNameUnique.message"), bundle.getString("NewVendorManager.isNameUnique.title"), JOptionPane.ERROR_MESSAGE);

		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}

		return false;
	}

	public void setCustomFields(List<CustomField> customFields) {
		this.customFields = customFields;
	}

	private void resetData() {

		vendorFPO = new VendorFPO();
		vendorFPO.setDateEntered(new Date());
		vendorFPO.setLastChangedUser(eveManager.getUserCredentials().getUsername());

		address = new Address();
		address.setType(AddressTypeConst.MAIN_OFFICE);
		address.setDefaultFlag(true);
	}
}
