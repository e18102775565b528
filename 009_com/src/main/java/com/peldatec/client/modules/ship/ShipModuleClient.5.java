package com.peldatec.client.modules.ship;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrierService;
import com.peldatec.client.modules.ship.data.ShipItemRowTreeData;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.ship.panels.ShipSearchPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.ui.EmailUtil;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.fbdata.integration.ShipUPSDetails;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.sdk.constants.integration.UPSPaymentTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import java.util.Date;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ShipModuleClient extends ClientModuleImpl
{
	private final boolean isInternational = AccountingModule.isInternational();
	private final static Logger LOGGER = FBLogger.getLogger(ShipModuleClient.class);

	private FBTreeTableModel<ShipItemRowTreeData> tblShipItemModel;
	private List<ShipItemRowTreeData> shipItemTreeData;
	
	private Shipment shipment;
	private ShipUPSDetails shipUPSDetails;
	private Carton selectedCarton = null;
	private int selectedCartonIndex = -1;
	private int cartonNumber = 0;
	private int menuItemPreferredLocation = 300;
	private boolean isShipmentPacked;
	private boolean isShipped;
	private boolean hadErrors = false;
	private UtilResourceBundle resourceBundle;

	private String container;
	private ShipSearchPanel pnlShipSearch;
	private RefreshTitlePanel pnlTitle;
	private FBTabbedPane tabMain;
	private AddressPanel pnlAddress;
	private JLabel lblStatus;
	private FBLinkLabel lnkOrder;
	private JLabel lblDateShipped;
	private JLabel lblCarrier;
	protected FBComboBox<CarrierRowData> cboCarrier;
	protected FBComboBox<CarrierServiceRowData> cboCarrierServices;
	private FBLabel txtPhone;
	private FBLabel txtShippedBy;
	private FBLabel txtEmail;
	private JLabel lblCartonCount;
	private JLabel lblDateCreated;
	private FBLabel txtLocGroup;
	private FBLabel txtLocation;
	private FBTextField txtContact;
	private ImagePanel pnlImage;
	private FBTextArea txtNote;
	protected JCheckBox chkSaturdayDelivery;
	protected FBTextField txtCustomerPhone;
	protected FBTextField txtNotificationEmails;
	protected FBTextField txtExceptionEmails;
	protected FBTextField txtDeliveryEmails;
	protected FBConstComboBox<UPSPaymentTypeConst> cboPaymentType;
	protected FBTextField txtPaymentAccount;
	protected FBTextField txtPaymentZip;
	protected FBTextArea txtStreet;
	protected FBTextField txtCity;
	protected FBComboBox<StateRowData> cboState;
	protected FBTextField txtZip;
	private PnlCustomFields customFieldPanel;

	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnPack;
	private FBMainToolbarButton cancelButton;
	protected FBMainToolbarButton btnReceive;
	private FBMainToolbarButton btnUPSQuote;
	private FBMainToolbarButton btnUPSAccept;
	private FBMainToolbarButton btnUPSReturn;

	/**
	 * Offers to save pending changes to the current shipment.
	 * 
	 * @return false if the user cancels or the save fails
	 */
	public boolean checkSave()
	{
		if (shipment == null)
			return true;

		// Only YES and CANCEL are handled; any other answer, such as NO, falls through to true and
		// the pending edits are dropped.
		switch (checkForSave(resourceBundle.getString("shipment.for.0.1", shipment.getOrderType(), lnkOrder.getText())))
		{
			case JOptionPane.YES_OPTION:
			{
				if (!saveData(false))
					return false;
				break;
			}
			case JOptionPane.CANCEL_OPTION:
				return false;
		}
		return true;
	}

	private void loadSelectedShipment()
	{
		if (pnlShipSearch.getSelectedIDs().length == 0)
		{
			UtilGui.showErrorMessageDialog(resourceBundle.getString("select.an.item.to.be.viewed"), resourceBundle.getString("CustomerModuleClient.loadSelectedCustomerTitle"));
			return;
		}
		// The ID is read before checkSave because a save reruns the search, which can change the
		// selection.
		int selectedID = pnlShipSearch.getSelectedID();

		if (!checkSave())
			return;

		// When the flag is set, this one load is skipped and the flag is cleared, so the next
		// attempt goes ahead.
		if (hadErrors)
		{
			hadErrors = false;
			return;
		}

		loadData(selectedID);
	}

	/**
	 * Transfer modified data from the fields to the selected shipment.
	 */
	private boolean getData()
	{
		CarrierRowData rowData = cboCarrier.getSelectedData();
		if (rowData != null)
			shipment.setCarrier(rowData.getValue());

		String carrierService = "";
		int carrierServiceId = cboCarrierServices.getSelectedID();
		// -1 means no service is selected; it is stored as ID 0 with an empty service name.
		if (carrierServiceId == -1)
		{
			carrierServiceId = 0;
		}
		else
		{
			carrierService = cboCarrierServices.getSelectedData().getValue();
		}
		shipment.setCarrierServiceId(carrierServiceId);
		shipment.setCarrierService(carrierService);
		shipment.setNote(txtNote.getText());
		shipment.setContact(txtContact.getText());
		shipment.setCustomFieldList(customFieldPanel.getData());
		shipment.setShipTo(pnlAddress.getAddress());
		
		String customerPhone = txtCustomerPhone.getText();
		
		// The phone is stored as an OTHER entry named "UPS Contact" on the ship-to address, and it
		// is added only when no entry with this number is already there.
		if (!customerPhone.isEmpty() && !checkCustomerPhoneExists(customerPhone))
		{
			AddressInformation addressInfo = new AddressInformation();
			addressInfo.setType(AddressInformationTypeConst.OTHER);
			addressInfo.setData(customerPhone);
			addressInfo.setName("UPS Contact");
			shipment.getShipTo().getAddressInformationList().add(addressInfo);
		}
		
		// A false result from the UPS tab check stops saveData before anything is sent.
		return createShipUPSDetailsFromFields();
	}

	private boolean checkCustomerPhoneExists(String customerPhone)
	{
		boolean exists = false;
		
		// "UPS Contact" entries that hold a different number are removed, so a changed phone
		// replaces the old one.
		for(AddressInformation addInfo : shipment.getShipTo().getAddressInformationList())
		{
			if(addInfo.getName().equals("UPS Contact"))
				if(addInfo.getData().equals(customerPhone))
					exists = true;
				else
					shipment.getShipTo().removeAddressInformation(addInfo);
		}
		
		return exists;
	}

	protected boolean createShipUPSDetailsFromFields()
	{
		// Without UPS credentials the UPS fields are ignored, and shipUPSDetails keeps whatever it
		// held before.
		if (!hasUPSCredentials(true))
			return true;
		
		if (hasUPSCredentials(true))
			if (!isUPSTabValid())
				return false;
		
		// All payment fields are reset before filling, so switching the payment type drops stale
		// values, e.g. going from third party to freight collect removes the street, city and
		// state.
		clearShipUPSDetails();
		
		shipUPSDetails.setPaymentType(cboPaymentType.getSelectedID());
		
		if (shipUPSDetails.getPaymentType() == UPSPaymentTypeConst.FREIGHT_COLLECT.getId())
		{
			shipUPSDetails.setAccountNumber(txtPaymentAccount.getText());
			shipUPSDetails.setZip(txtPaymentZip.getText());
		}
		else if (shipUPSDetails.getPaymentType() == UPSPaymentTypeConst.THIRD_PARTY.getId())
		{
			shipUPSDetails.setAccountNumber(txtPaymentAccount.getText());
			shipUPSDetails.setCity(txtCity.getText());
			shipUPSDetails.setZip(txtZip.getText());
			shipUPSDetails.setAddress(txtStreet.getText());
			shipUPSDetails.setStateId(cboState.getSelectedData().getID());
		}
		
		
		if (txtCustomerPhone.getText() != null && !txtCustomerPhone.getText().isEmpty())
		{
			shipUPSDetails.setPhone(txtCustomerPhone.getText());
		}
		
		// An empty field leaves the null set by clearShipUPSDetails.
		if (txtNotificationEmails.getText() != null && !txtNotificationEmails.getText().isEmpty())
		{
			shipUPSDetails.setNotificationEmails(txtNotificationEmails.getText());
		}
		
		if (txtExceptionEmails.getText() != null && !txtExceptionEmails.getText().isEmpty())
		{
			shipUPSDetails.setExceptionEmails(txtExceptionEmails.getText());
		}

		if (txtDeliveryEmails.getText() != null && !txtDeliveryEmails.getText().isEmpty())
		{
			shipUPSDetails.setDeliveryEmails(txtDeliveryEmails.getText());
		}
		
		shipUPSDetails.setSaturdayDelivery(chkSaturdayDelivery.isSelected());
		
		return true;
	}
	/**
	 * Creates the details on first use and binds them to the current shipment ID.
	 */
	private void clearShipUPSDetails()
	{
		if (shipUPSDetails == null)
			shipUPSDetails = new ShipUPSDetails();
		
		shipUPSDetails.setShipId(shipment.getID());
		shipUPSDetails.setAccountNumber("");
		shipUPSDetails.setZip("");
		shipUPSDetails.setCity(null);
		shipUPSDetails.setAddress(null);
		shipUPSDetails.setStateId(-1);
		shipUPSDetails.setDeliveryEmails(null);
		shipUPSDetails.setExceptionEmails(null);
		shipUPSDetails.setNotificationEmails(null);
		shipUPSDetails.setSaturdayDelivery(Boolean.FALSE);
	}

	/**
	 * Checks the UPS fields, shows the collected errors and moves the focus to the first invalid field.
	 */
	protected boolean isUPSTabValid()
	{
		// Messages are inserted at the front and every failing check calls requestFocus, so the
		// last failing check both takes the focus and heads the message. The email checks run
		// last, so they win over the payment fields.
		StringBuilder errorMessage = new StringBuilder();
		
		if (cboPaymentType.getSelectedID() == -1)
		{
			errorMessage.insert(0, resourceBundle.getString("payment.type.is.required.n"));
			cboPaymentType.requestFocus();	
		}
		else if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.THIRD_PARTY.getId())
		{
			if (Util.isEmpty(txtZip.getText()))
			{
				errorMessage.insert(0, resourceBundle.getString("zip.is.required.n"));
				txtZip.requestFocus();	
			}

			if (cboState.getSelectedData() == null)
			{
				errorMessage.insert(0, resourceBundle.getString("state.is.required.n"));
				cboState.requestFocus();	
			}

			if (Util.isEmpty(txtCity.getText()))
			{
				errorMessage.insert(0, resourceBundle.getString("city.is.required.n"));
				txtCity.requestFocus();	
			}

			if (Util.isEmpty(txtStreet.getText()))
			{
				errorMessage.insert(0, resourceBundle.getString("street.is.required.n"));
				txtStreet.requestFocus();	
			}

			// The account number must be exactly 6 characters; a longer or shorter value is
			// rejected like an empty one.
			if (Util.isEmpty(txtPaymentAccount.getText()) || txtPaymentAccount.getText().length() != 6)
			{
				errorMessage.insert(0, resourceBundle.getString("the.account.number.must.be.6.characters.n"));
				txtPaymentAccount.requestFocus();	
			}
			
		} else if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.FREIGHT_COLLECT.getId())
		{
			if (Util.isEmpty(txtPaymentZip.getText()))
			{
				errorMessage.insert(0, resourceBundle.getString("zip.is.required.n"));
				txtPaymentZip.requestFocus();	
			}

			if (Util.isEmpty(txtPaymentAccount.getText()) || txtPaymentAccount.getText().length() != 6)
			{
				errorMessage.insert(0, resourceBundle.getString("the.account.number.must.be.6.characters.n"));
				txtPaymentAccount.requestFocus();	
			}
		}

		// Each email field accepts at most 5 addresses; the same 5 is passed into the message.
		if(!txtDeliveryEmails.getText().isEmpty())
			if( !EmailUtil.validateEmails(txtDeliveryEmails.getText(), 5))
			{
				errorMessage.insert(0, resourceBundle.getString("the.email.address.s.entered.for.delivery.is.not.valid.or.you.have.entered.more.than.0.email.addresses.n",
						Integer.valueOf(5)));
				txtDeliveryEmails.requestFocus();
			}
		if(!txtExceptionEmails.getText().isEmpty())
			if( !EmailUtil.validateEmails(txtExceptionEmails.getText(), 5))
			{
				errorMessage.insert(0, resourceBundle.getString("the.email.address.s.entered.for.exception.is.not.valid.or.you.have.entered.more.than.0.email.addresses.n",
						Integer.valueOf(5)));
				txtExceptionEmails.requestFocus();
			}
		if(!txtNotificationEmails.getText().isEmpty())
			if( !EmailUtil.validateEmails(txtNotificationEmails.getText(), 5))
			{
				errorMessage.insert(0, resourceBundle.getString("the.email.address.s.entered.for.notification.is.not.valid.or.you.have.entered.more.than.0.email.addresses.n",
						Integer.valueOf(5)));
				txtNotificationEmails.requestFocus();
			}
		
		if (!errorMessage.toString().isEmpty())
		{
			UtilGui.showMessageDialog(errorMessage.toString(), resourceBundle.getString("error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else
		{
			return true;
		}
	}
	
	
	private boolean saveData(boolean ship)
	{
		// Returns false right away when nothing is modified, so no carton save or server request
		// happens.
		if (!getController().isModified())
			return false;
		try
		{
			// If the carton save fails, this returns before getData, so the shipment fields stay
			// as they were.
			saveCarton();
		}
		catch (FbiException e)
		{
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showMessageDialog(e.getMessage(), resourceBundle.getString("0.error", container), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		combineItems();
		if (!getData())
			return false;
		// Checked after getData because the carrier is copied from the combo box there.
		if (shipment.getCarrierID() <= 0)
		{
			UtilGui.showErrorMessageDialog(resourceBundle.getString("please.select.a.carrier"), resourceBundle.getString("no.carrier.selected"));
			return false;
		}
		// The rights check applies only when shipping; a plain save can go on without it.
		if (ship && !customFieldPanel.validateRequiredFieldsRights())
		{
			UtilGui.showErrorMessageDialog("Required custom field(s) need to be completed to ship this order. You do not have sufficient rights to access these custom field(s). The order may be saved, but you must contact your administrator to ship the order.", "Empty custom field(s)");
			tabMain.setSelectedIndex(2);
			return false;
		}
		if (!customFieldPanel.isPanelValid(!ship))
		{
			UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
			tabMain.setSelectedIndex(2);
			return false;
		}
        try
        {
        	EVEvent saveRequest = getEveManager().createRequest("Shipping", "saveShipment");
        	saveRequest.getSource().setModule(getModuleName());
        	saveRequest.getSource().setHandler("save shipment");
        	saveRequest.addObject("shipment", shipment);
        	saveRequest.addObject("ShipUPSDetails", shipUPSDetails);
        	pnlImage.store(saveRequest);
        	// On a failed response the search list is not refreshed.
        	boolean success = handleEvent(getEveManager().sendAndWait(saveRequest));
            if (!success)
            	return false;
        }
		catch (ExceptionMainFree e)
		{
			UtilGui.showErrorMessageDialog(resourceBundle.getString("unable.to.save.shipment"), resourceBundle.getString("server.error"));
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			return false;
		}
		// Refreshes the search list so it shows the saved values.
		pnlShipSearch.executeSearch();
        return true;
	}
    
	protected String validateCartonWeights()
	{
		if (shipment != null)
		{
			// Check that each carton weighs between .1 and 150 lbs
			for (Carton carton : shipment.getCartons())
			{
				if (carton.getFreightWeight().lessThan(new Quantity(.1)))
				{
					return resourceBundle.getString("all.0.must.have.a.weight.of.at.least.0.1.lbs", container);
				}
				else if (carton.getFreightWeight().greaterThan(150))
				{
					return resourceBundle.getString("0.cannot.exceed.1.lbs", container, 150);
				}
			}
		}
		// An empty string means every carton is in range, or there is no shipment.
		return "";
	}

	/**
	 * @return the menuItemPreferredLocation
	 */
	public int getMenuItemPreferredLocation()
	{
		return menuItemPreferredLocation;
	}

	public String getModuleIconClassPath()
	{
		return "/module/shipping48.png";
	}


	@Override
	public String getModuleName()
	{
		return "Shipping";
	}

	
	/**
	 * Joins the names of the given locations, or returns the "already shipped" text when there are none.
	 */
	private String getItemLocationNames(List<Location> itemLocationList)
	{
		// For example, locations named A and B give "A, B"; an empty list gives the
		// already-shipped text.
		StringBuilder shipLocations = new StringBuilder();
		if (!Util.isEmpty(itemLocationList))
		{
			boolean firstTime = true;
			for (Location location : itemLocationList)
			{
				if (firstTime)
				{
					shipLocations.append(location.getName());
					firstTime = false;
				}
				else
					shipLocations.append(", ").append(location.getName());
			}
		}
		else
			shipLocations = new StringBuilder(resourceBundle.getString("already.shipped"));
		return shipLocations.toString();
	}

	/**
	 * Rebuilds the tree from the shipment. A null rowId skips reselecting; otherwise the row with
	 * that ID is selected again, and if several rows match, the last one wins.
	 */
	private void resetShipItemTree(Integer rowId)
	{
		shipItemTreeData = getShipItemTreeData(shipment);
		tblShipItemModel.setTableData(shipItemTreeData);
		tblShipItemModel.expandAll();
		// reset the selected row
		if (rowId != null)
		{
			for (int i = 0; i < tblShipItemModel.getTableData().size(); i++)
			{
				if (tblShipItemModel.getRow(i).getID() == rowId.intValue())
					tblShipItemModel.setSelectedRowIndex(i);
			}
		}
	}

	private void setData()
	{
		resetShipItemTree(null);
		refreshTotalWeight();
		refreshTotalCubicSize();
		// Any status ID at or above PACKED counts as packed, so this relies on the order of the
		// status IDs.
		isShipmentPacked = shipment.getStatus() >= ShipStatusConst.PACKED.getId();
		isShipped = shipment.getStatus() == ShipStatusConst.SHIPPED.getId();
		selectedCarton = null;
		selectedCartonIndex = -1;
		txtShippedBy.setText(shipment.getShippedBy());
		pnlAddress.setAddress(shipment.getShipTo());
		String shipLocations = getItemLocationNames(shipment.getItemLocations());
		txtLocation.setText(shipLocations);
		txtLocation.setToolTipText(shipLocations);
		txtLocGroup.setText(shipment.getLocGroupName());
		customFieldPanel.setCustomFields(shipment.getCustomFieldList());
		String orderNumString = shipment.getOrderNumber();
		pnlTitle.setDetails(shipment.getShipNumber());
		int cartonCount = shipment.getCartons().size();
		// The carton counter starts from the number of cartons already on the shipment.
		cartonNumber = cartonCount;
		lblCartonCount.setText(Integer.toString(cartonCount));
		lnkOrder.setLink(getOrderLink(orderNumString));
		lblStatus.setText(ShipStatusConst.getConstant(shipment.getStatus()).getName());
		cboCarrier.setSelectedID(shipment.getCarrierID());
		
		// The filter is set before the service ID, so the service is looked up among the selected
		// carrier's services.
		cboCarrierServices.setFilter(new FBFilterCarrierService(shipment.getCarrierID()), CarrierServiceRowData.getCboSettings());
		cboCarrierServices.setSelectedID(shipment.getCarrierServiceId());
		
		lblDateCreated.setText(Util.format(shipment.getCreateDate(), 2));
		// Email and phone are filled only for shipments tied to a sales or purchase order.
		if (shipment.getSoId() > 0 || shipment.getPoId() > 0)
		{
			txtEmail.setText(shipment.getEmail());
			txtPhone.setText(shipment.getPhone());
		}
		Date dateShipped = shipment.getDateShipped();
		if (dateShipped != null)
			lblDateShipped.setText(Util.format(dateShipped, 2));
		else
			lblDateShipped.setText(resourceBundle.getString("not.yet.shipped"));
		String note = shipment.getNote();
		if (note != null)
			txtNote.setText(note.trim());
		if (shipment.getContact() != null)
			txtContact.setText(shipment.getContact().trim());

		// Cancel starts out enabled and visible. A shipped shipment then needs the void right and
		// an SO order type, and a UPS identification number hides it below.
		cancelButton.setEnabled(true);
		cancelButton.setVisible(true);
		
		int statusID = shipment.getStatus();
		if (statusID != ShipStatusConst.SHIPPED.getId())
		{
			enableControls(true);
			btnUPSReturn.setEnabled(false);
		}
		else
		{
			enableControls(false);
			// A UPS return is offered only for shipped shipments with a UPS account that are not
			// transfer orders.
			btnUPSReturn.setEnabled(hasUPSAccount(true) && !shipment.getOrderType().equals(OrderTypeConst.TO.getName()));
			
			cancelButton.setEnabled(hasAccess("Shipping-Void Fulfilled Shipments") && shipment.getOrderType().equals(OrderTypeConst.SO.getName()));
			cancelButton.setVisible(hasAccess("Shipping-Void Fulfilled Shipments") && shipment.getOrderType().equals(OrderTypeConst.SO.getName()));
		}
		setDataShipUPSFields();
		// A packed shipment cannot be packed again but can still be saved.
		if (statusID == ShipStatusConst.PACKED.getId())
		{
			btnPack.setEnabled(false);
			btnSave.setEnabled(true);
		}
		// Receiving is offered only with access rights and a receivable shipment
		if (shipment != null)
			btnReceive.setVisible(hasAccess(ReceivingModule.ACCESS_VIEW) && isReceivable());
		else
			btnReceive.setVisible(false);
		
		// A shipment with an identification number offers the UPS void option instead of the cancel button
		if (shipment != null && !Util.isEmpty(shipment.getShipmentIdentificationNumber()))
		{
			btnUPSAccept.setText(resourceBundle.getString("cancelButton.toolTipText"));
			
			btnUPSAccept.setToolTipText(resourceBundle.getString("cancelButton.toolTipText"));
			btnUPSQuote.setToolTipText(resourceBundle.getString("void.current.shipment.to.get.another.quote"));
			
			cancelButton.setVisible(false);
			cancelButton.setEnabled(false);
		}
		else
			btnUPSAccept.setText(resourceBundle.getString("btnUPSAccept.text"));
		
		setEditMode(10);
		// The UPS icon appears only for domestic setups whose carrier is UPS with the integration
		// active.
		if (!isInternational && ShipModule.isCarrierUps(shipment.getCarrier()) && checkIntegratedUPS())
			lblCarrier.setIcon(new ImageIcon(getClass().getResource("/icon16/others/ups.png")));
		else
			lblCarrier.setIcon(null);
	}
	
}
