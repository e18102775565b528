package com.peldatec.common.swing.swingutil;

import com.peldatec.client.modules.integration.data.DeliveryConfirmationRowData;
import com.peldatec.client.modules.integration.data.PackageTypeRowData;
import com.peldatec.client.modules.integration.filter.DeliveryConfirmationFilter;
import com.peldatec.client.modules.integration.filter.PackageTypeFilter;
import com.peldatec.client.modules.ship.dialogs.CartonAdd;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.integration.ShipUPSCartonDetails;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldPhone;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.integration.UPSCODConst;
import com.dortevia.sdk.constants.integration.UPSDryIceConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The Class CartonDetailsPanel.
 */
public class CartonDetailsPanel extends IconTitleBorderPanel {

	/** The integrated. */
	private Boolean integrated = false;
	/** The verbal confirmation available. */
	private boolean verbalConfirmationAvailable;

	/** The resource bundle. */
	private UtilResourceBundle resourceBundle;

	/** The controller. */
	private ComponentController controller;

	/** The pnl tabs. */
	private FBTabbedPane pnlTabs;

	/** The pnl details. */
	private JPanel pnlDetails;

	/** The lbl carton num title. */
	private JLabel lblCartonNumTitle;

	/** The lbl carton num. */
	private JTextField lblCartonNum;

	/** The cbo package type. */
	private FBComboBox<PackageTypeRowData> cboPackageType;

	/** The txt sscc. */
	private JTextField txtSSCC;

	/** The lbl tracking num. */
	private JLabel lblTrackingNum;

	/** The txt tracking num. */
	private FBTextField txtTrackingNum;

	/** The txt cost. */
	private FBTextFieldMoney txtCost;

	/** The txt weight. */
	private FBTextFieldQuantity txtWeight;

	/** The lbl weight uom. */
	private JLabel lblWeightUOM;

	/** The txt insured value. */
	private FBTextFieldMoney txtInsuredValue;

	/** The txt length. */
	private FBTextFieldQuantity txtLength;

	/** The txt width. */
	private FBTextFieldQuantity txtWidth;

	/** The txt height. */
	private FBTextFieldQuantity txtHeight;

	/** The cbo size UOM. */
	private JComboBox cboSizeUOM;

	/** The btn type search. */
	private FBButton btnTypeSearch;

	/** The pnl UPS. */
	private JPanel pnlUPS;

	/** The cbo delivery confirmation. */
	private FBComboBox<DeliveryConfirmationRowData> cboDeliveryConfirmation;

	/** The chk additional handling. */
	private JCheckBox chkAdditionalHandling;

	/** The chk shipper release. */
	private JCheckBox chkShipperRelease;

	/** The pnl verbal conf. */
	protected CheckBoxBorderPanel pnlVerbalConf;

	/** The lbl verb conf name. */
	private JLabel lblVerbConfName;

	/** The txt verb conf name. */
	protected FBTextField txtVerbConfName;

	/** The lbl verb conf phone. */
	private JLabel lblVerbConfPhone;

	/** The txt verb conf phone. */
	protected FBTextFieldPhone txtVerbConfPhone;

	/** The pnl COD. */
	protected CheckBoxBorderPanel pnlCOD;

	/** The lbl COD amount. */
	private JLabel lblCODAmount;

	/** The cbo COD. */
	protected FBConstComboBox<UPSCODConst> cboCOD;

	/** The lbl COD funds. */
	private JLabel lblCODFunds;

	/** The txt COD funds. */
	protected FBTextFieldMoney txtCODFunds;

	/** The pnl dry ice. */
	protected CheckBoxBorderPanel pnlDryIce;

	/** The lbl regulation. */
	private JLabel lblRegulation;

	/** The cbo dry ice regulation. */
	protected FBConstComboBox<UPSDryIceConst> cboDryIceRegulation;

	/** The lbl ice weight. */
	private JLabel lblIceWeight;

	/** The txt dry ice weight. */
	protected FBTextFieldQuantity txtDryIceWeight;

	/** The lbl dry ice weight UOM. */
	private JLabel lblDryIceWeightUOM;

	/** The chk medical use. */
	private JCheckBox chkMedicalUse;

	/**
	 * Instantiates a new carton details panel.
	 */
	public CartonDetailsPanel() {
		initComponents();
	}

	/**
	 * Initializes the container-specific texts and disables the panel.
	 */
	public void init() {
		// Must run after initComponents(), because it writes into labels and the checkbox that
		// initComponents() creates; it ends by disabling the whole panel.
		resourceBundle = new UtilResourceBundle();
		String container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
		lblCartonNumTitle.setText(resourceBundle.getString("0.num", container));
		setPnlTitle(container);
		chkAdditionalHandling.setToolTipText(resourceBundle.getString("CartonDetailsPanel.chkAdditionalHandling.toolTipText_2", container));
		setEnabled(false);
	}

	/**
	 * Sets the pnl title.
	 *
	 * @param containerName
	 *            the new pnl title
	 */
	public void setPnlTitle(String containerName) {
		// Requires init() to have created resourceBundle first; otherwise this call fails on a
		// null bundle.
		setTitle(resourceBundle.getString("0.details", containerName));
	}

	/**
	 * Instantiates a new carton details panel.
	 *
	 * @param integrated
	 *            the integrated
	 */
	protected CartonDetailsPanel(Boolean integrated) {
		// The no-argument constructor only builds components; this one also runs init(), so the
		// panel starts disabled with verbal confirmation available.
		this();
		init();
		setIntegrated(integrated);
		verbalConfirmationAvailable = true;
	}

	/**
	 * Checks if is integrated.
	 *
	 * @return the boolean
	 */

	public Boolean isIntegrated() {
		return integrated;
	}

	/**
	 * Sets the integrated.
	 *
	 * @param integrated
	 *            the new integrated
	 */
	public void setIntegrated(Boolean integrated) {
		// A null argument is stored as false, so isIntegrated() never returns null after this
		// call.
		if (integrated == null) {
			integrated = Boolean.valueOf(false);
		}
		this.integrated = integrated;
	}

	/**
	 * Initializes the panel with the values of a carton.
	 *
	 * @param controller
	 *            the controller
	 * @param cartonNum
	 *            the carton num
	 * @param weight
	 *            the weight
	 * @param weightUOM
	 *            the weight UOM
	 * @param width
	 *            the width
	 * @param length
	 *            the length
	 * @param height
	 *            the height
	 * @param sizeUOM
	 *            the size UOM
	 * @param cost
	 *            the cost
	 * @param sscc
	 *            the sscc
	 * @param trackingNum
	 *            the tracking num
	 * @param insuredValue
	 *            the insured value
	 * @param additionalHandling
	 *            the additional handling
	 * @param packageTypeID
	 *            the package type id
	 * @param deliveryConfirmationID
	 *            the delivery confirmation id
	 * @param shipperRelease
	 *            the shipper release
	 * @param integrated
	 *            the integrated
	 * @param upsCartonDetails
	 *            the ups carton details
	 * @param isVerbalConfirmationAvailable
	 *            the is verbal confirmation available
	 */
	public void init(ComponentController controller, int cartonNum, Quantity weight, String weightUOM, Quantity width, Quantity length, Quantity height, String sizeUOM,
			Money cost, String sscc, String trackingNum, Money insuredValue, boolean additionalHandling, int packageTypeID, int deliveryConfirmationID,
			boolean shipperRelease, boolean integrated, ShipUPSCartonDetails upsCartonDetails, boolean isVerbalConfirmationAvailable) {

		// A missing controller is replaced by a fresh one so that the registerComponent calls and
		// isModified() never see null.
		if (controller == null) {
			controller = new ComponentController();
		}
		this.controller = controller;
		verbalConfirmationAvailable = isVerbalConfirmationAvailable;

		setIntegrated(integrated);
		// Weight is registered with two flags while the other detail fields take three; COD
		// controls take one flag, and dry-ice controls are not registered at all, so edits to them
		// do not affect isModified().
		controller.registerComponent(txtWeight, true, true);
		controller.registerComponent(txtWidth, true, true, true);
		controller.registerComponent(txtLength, true, true, true);
		controller.registerComponent(txtHeight, true, true, true);
		controller.registerComponent(cboSizeUOM, true, true, true);
		controller.registerComponent(txtCost, true, true, true);
		controller.registerComponent(txtTrackingNum, true, true, true);
		controller.registerComponent(txtInsuredValue, true, true, true);
		controller.registerComponent(chkAdditionalHandling, true, true, true);
		controller.registerComponent(cboPackageType, true, true, true);
		controller.registerComponent(cboDeliveryConfirmation, true, true, true);
		controller.registerComponent(chkShipperRelease, true, true, true);
		controller.registerComponent(pnlVerbalConf.getCheckBox(), true, true, true);
		controller.registerComponent(txtVerbConfName, true, true, true);
		controller.registerComponent(txtVerbConfPhone, true, true, true);
		controller.registerComponent(cboCOD.getComboBox(), true);
		controller.registerComponent(txtCODFunds, true);
		controller.registerComponent(pnlCOD.getCheckBox(), true);

		// The size UOM list is rebuilt on every call and holds only inch and centimeter codes; a
		// sizeUOM outside these two leaves the selection unchanged by setSelectedItem.
		String[] sizeUOMList = { UOMConst.INCH.getCode(), UOMConst.CENTIMETER.getCode() };
		cboSizeUOM.setModel(new DefaultComboBoxModel<>(sizeUOMList));

		cboCOD.init(UPSCODConst.values());
		cboCOD.getComboBox().setDropDownWidth(200);
		cboDryIceRegulation.init(UPSDryIceConst.values());

		// Additional handling and shipper release are both enabled and selected from the same
		// flag, so an unselected option is also left disabled until setEnabled(true) is called.
		chkAdditionalHandling.setEnabled(additionalHandling);

		chkShipperRelease.setEnabled(shipperRelease);
		chkShipperRelease.setSelected(shipperRelease);

		chkAdditionalHandling.setSelected(additionalHandling);

		cboPackageType.setFilter(new PackageTypeFilter(false), PackageTypeRowData.getSettings());
		cboPackageType.setSelectedID(packageTypeID);
		cboDeliveryConfirmation.setFilter(new DeliveryConfirmationFilter(), DeliveryConfirmationRowData.getSettings());
		cboDeliveryConfirmation.setSelectedID(deliveryConfirmationID);

		// With UPS details present, each dependent field is enabled from its own flag; without
		// them, all UPS fields are reset to defaults and disabled.
		if (upsCartonDetails != null) {
			pnlVerbalConf.setSelected(upsCartonDetails.isVerbalConfirmation());
			txtVerbConfName.setText(upsCartonDetails.getVerbalConfirmationName());
			txtVerbConfName.setEnabled(upsCartonDetails.isVerbalConfirmation());
			txtVerbConfPhone.setText(upsCartonDetails.getVerbalConfirmationPhone());
			txtVerbConfPhone.setEnabled(upsCartonDetails.isVerbalConfirmation());
			pnlCOD.setSelected(upsCartonDetails.isCOD());
			cboCOD.setEnabled(upsCartonDetails.isCOD());
			txtCODFunds.setEnabled(upsCartonDetails.isCOD());
			if (upsCartonDetails.isCOD()) {
				// A COD carton with no stored funds type defaults to ALL_FUNDS.
				if (upsCartonDetails.getCODFunds() == null) {
					cboCOD.setSelectedID(UPSCODConst.ALL_FUNDS.getId());
				} else {
					cboCOD.setSelectedID(upsCartonDetails.getCODFunds());
				}
				txtCODFunds.setMoney(upsCartonDetails.getCODAmount());
			}
			pnlDryIce.setSelected(upsCartonDetails.hasDryIce());
			cboDryIceRegulation.setEnabled(upsCartonDetails.hasDryIce());

			String regulationSet = upsCartonDetails.getRegulationSet();
			// An empty or null regulation set falls back to DOT; otherwise the name is looked up
			// with findByName.
			if ((regulationSet == null) || (regulationSet.isEmpty())) {
				cboDryIceRegulation.setSelectedID(UPSDryIceConst.DOT.getId());
			} else {
				cboDryIceRegulation.setSelectedID(UPSDryIceConst.findByName(regulationSet).getId());
			}
			txtDryIceWeight.setEnabled(upsCartonDetails.hasDryIce());

			Quantity iceWeight = upsCartonDetails.getIceWeight();
			// A null ice weight is shown as zero instead of leaving the previous carton's value in
			// the field.
			if (iceWeight != null) {
				txtDryIceWeight.setQuantity(iceWeight);
			} else {
				txtDryIceWeight.setQuantity(Quantity.quantityZero);
			}
			chkMedicalUse.setEnabled(upsCartonDetails.hasDryIce());
			chkMedicalUse.setSelected(upsCartonDetails.isMedical());
		} else {
			txtVerbConfName.setText("");
			txtVerbConfPhone.setText("");
			// The verbal-confirmation panel is deselected and disabled here.
			pnlVerbalConf.setSelected(false);
			pnlVerbalConf.setEnabled(false);
			cboCOD.setSelectedID(UPSCODConst.ALL_FUNDS.getId());
			pnlCOD.setSelected(false);
			cboCOD.setEnabled(false);
			txtCODFunds.setEnabled(false);
			pnlDryIce.setSelected(false);
			cboDryIceRegulation.setEnabled(false);
			cboDryIceRegulation.setSelectedID(UPSDryIceConst.DOT.getId());
			txtDryIceWeight.setEnabled(false);
			txtDryIceWeight.setQuantity(Quantity.quantityZero);
			chkMedicalUse.setEnabled(false);
		}
		// Null numeric inputs are shown as zero; an empty or null weight UOM clears both the
		// weight and dry-ice UOM labels.
		if (insuredValue == null) {
			insuredValue = Money.moneyZero;
		}

		if (weight == null) {
			weight = Quantity.quantityZero;
		}
		txtWeight.setQuantity(weight);

		if ((weightUOM != null) && (!weightUOM.isEmpty())) {
			lblWeightUOM.setText(weightUOM);
			lblDryIceWeightUOM.setText(weightUOM);
		} else {
			lblWeightUOM.setText("");
			lblDryIceWeightUOM.setText("");
		}

		if (width == null) {
			width = Quantity.quantityZero;
		}
		txtWidth.setQuantity(width);

		if (length == null) {
			length = Quantity.quantityZero;
		}
		txtLength.setQuantity(length);

		if (height == null) {
			height = Quantity.quantityZero;
		}
		txtHeight.setQuantity(height);

		if ((sizeUOM != null) && (!sizeUOM.isEmpty())) {
			cboSizeUOM.setSelectedItem(sizeUOM);
		} else {
			// With no stored size UOM, international accounting defaults to centimeters and all
			// others default to inches.
			if (AccountingModule.isInternational()) {
				cboSizeUOM.setSelectedItem(UOMConst.CENTIMETER.getCode());
			} else {
				cboSizeUOM.setSelectedItem(UOMConst.INCH.getCode());
			}
		}
		if (cost == null) {
			cost = Money.moneyZero;
		}
		txtCost.setMoney(cost);

		txtInsuredValue.setMoney(insuredValue);

		txtSSCC.setText(sscc);
		txtTrackingNum.setText(trackingNum);
		lblCartonNum.setText(String.valueOf(cartonNum));
		// Resets the modified flag after every field has been filled, so programmatic loading is
		// not counted as a user change; it must stay the last step.
		controller.setModified(false);
	}

	/**
	 * Sets the details title.
	 *
	 * @param title
	 *            the new details title
	 */
	public void setDetailsTitle(String title) {
		pnlTabs.setTitleAt(0, title);
	}

	/**
	 * Sets the package type.
	 *
	 * @param id
	 *            the new package type
	 */
	public void setPackageType(int id) {
		cboPackageType.setSelectedID(id);
	}

	/**
	 * Sets the default package type.
	 */
	public void setDefaultPackageType() {
		// Selects package type ID 2 as the default.
		cboPackageType.setSelectedID(2);
	}

	/**
	 * Sets the default delivery confirmation.
	 */
	public void setDefaultDeliveryConfirmation() {
		// Selects delivery confirmation ID 4 as the default; it is one of the two IDs that enable
		// shipper release.
		cboDeliveryConfirmation.setSelectedID(4);
	}

	/**
	 * Sets the delivery confirmation ID.
	 *
	 * @param confirmationID
	 *            the new delivery confirmation ID
	 */
	public void setDeliveryConfirmationID(int confirmationID) {
		cboDeliveryConfirmation.setSelectedID(confirmationID);
	}

	/**
	 * Gets the controller.
	 *
	 * @return the controller
	 */
	public ComponentController getController() {
		return controller;
	}

	/**
	 * Gets the txt verb conf phone.
	 *
	 * @return the txt verb conf phone
	 */
	public FBTextFieldPhone getTxtVerbConfPhone() {
		return txtVerbConfPhone;
	}

	/**
	 * Gets the weight UOM.
	 *
	 * @return the weight UOM
	 */
	public String getWeightUOM() {
		return lblWeightUOM.getText();
	}

	/**
	 * Gets the weight.
	 *
	 * @return the weight
	 */
	public Quantity getWeight() {
		return txtWeight.getQuantity();
	}

	/**
	 * Gets the cost.
	 *
	 * @return the cost
	 */
	public Money getCost() {
		return txtCost.getMoney();
	}

	/**
	 * Gets the size UOM.
	 *
	 * @return the size UOM
	 */
	public String getSizeUOM() {
		return (String) cboSizeUOM.getSelectedItem();
	}

	/**
	 * Gets the size height.
	 *
	 * @return the size height
	 */
	public Quantity getSizeHeight() {
		return txtHeight.getQuantity();
	}

	/**
	 * Gets the size length.
	 *
	 * @return the size length
	 */
	public Quantity getSizeLength() {
		return txtLength.getQuantity();
	}

	/**
	 * Gets the size width.
	 *
	 * @return the size width
	 */
	public Quantity getSizeWidth() {
		return txtWidth.getQuantity();
	}

	/**
	 * Gets the SSCC.
	 *
	 * @return the SSCC
	 */
	public String getSSCC() {
		return txtSSCC.getText();
	}

	/**
	 * Gets the tracking num.
	 *
	 * @return the tracking num
	 */
	public String getTrackingNum() {
		return txtTrackingNum.getText();
	}

	/**
	 * Checks if is modified.
	 *
	 * @return true, if is modified
	 */
	public boolean isModified() {
		// Depends on init(...) having set the controller; before that call the controller is null.
		return controller.isModified();
	}

	/**
	 * Gets the insured value.
	 *
	 * @return the insured value
	 */
	public Money getInsuredValue() {
		return txtInsuredValue.getMoney();
	}

	/**
	 * Checks for additional handling.
	 *
	 * @return true, if successful
	 */
	public boolean hasAdditionalHandling() {
		return chkAdditionalHandling.isSelected();
	}

	/**
	 * Checks if is shipper release.
	 *
	 * @return the boolean
	 */
	public Boolean isShipperRelease() {
		return Boolean.valueOf(chkShipperRelease.isSelected());
	}

	/**
	 * Sets the txt weight.
	 *
	 * @param txtWeight
	 *            the new txt weight
	 */
	public void setTxtWeight(FBTextFieldQuantity txtWeight) {
		this.txtWeight = txtWeight;
	}

	/**
	 * Gets the package type ID.
	 *
	 * @return the package type ID
	 */
	public int getPackageTypeID() {
		// Assumes a package type is selected; there is no null check here, unlike the
		// delivery-confirmation getters.
		return cboPackageType.getSelectedData().getID();
	}

	/**
	 * Gets the package type code.
	 *
	 * @return the package type code
	 */
	public String getPackageTypeCode() {
		return cboPackageType.getSelectedData().getCode();
	}

	/**
	 * Gets the delivery confirmation ID.
	 *
	 * @return the delivery confirmation ID
	 */
	public int getDeliveryConfirmationID() {
		// Returns -1 when no delivery confirmation is selected.
		DeliveryConfirmationRowData selectedData = cboDeliveryConfirmation.getSelectedData();
		if (selectedData == null) {
			return -1;
		}
		return selectedData.getID();
	}

	/**
	 * Gets the delivery confirmation code.
	 *
	 * @return the delivery confirmation code
	 */
	public String getDeliveryConfirmationCode() {
		// Returns an empty string when nothing is selected.
		DeliveryConfirmationRowData selectedData = cboDeliveryConfirmation.getSelectedData();
		if (selectedData == null) {
			return "";
		}
		return selectedData.getDCISType();
	}

	/**
	 * Checks for verbal conf.
	 *
	 * @return true, if successful
	 */
	public boolean hasVerbalConf() {
		return pnlVerbalConf.isSelected();
	}

	/**
	 * Gets the verbal conf name.
	 *
	 * @return the verbal conf name
	 */
	public String getVerbalConfName() {
		return txtVerbConfName.getText();
	}

	/**
	 * Gets the verbal conf phone.
	 *
	 * @return the verbal conf phone
	 */
	public String getVerbalConfPhone() {
		return txtVerbConfPhone.getText();
	}

	/**
	 * Checks if is COD.
	 *
	 * @return the boolean
	 */
	public Boolean isCOD() {
		return Boolean.valueOf(pnlCOD.isSelected());
	}

	/**
	 * Gets the COD funds.
	 *
	 * @return the COD funds
	 */
	public Money getCODFunds() {
		return txtCODFunds.getMoney();
	}

	/**
	 * Gets the COD type.
	 *
	 * @return the COD type
	 */
	public Integer getCODType() {
		return cboCOD.getSelectedID();
	}

	/**
	 * Gets the chk shipper release.
	 *
	 * @return the chk shipper release
	 */
	public JCheckBox getChkShipperRelease() {
		return chkShipperRelease;
	}

	/**
	 * Checks for dry ice.
	 *
	 * @return the boolean
	 */
	public Boolean hasDryIce() {
		return Boolean.valueOf(pnlDryIce.isSelected());
	}

	/**
	 * Gets the dry ice weight.
	 *
	 * @return the dry ice weight
	 */
	public Quantity getDryIceWeight() {
		return txtDryIceWeight.getQuantity();
	}

	/**
	 * Gets the dry ice regulation.
	 *
	 * @return the dry ice regulation
	 */
	public String getDryIceRegulation() {
		return cboDryIceRegulation.getText();
	}

	/**
	 * Sets the cbo dry ice regulation.
	 *
	 * @param cboDryIceRegulation
	 *            the new cbo dry ice regulation
	 */
	protected void setCboDryIceRegulation(FBConstComboBox<UPSDryIceConst> cboDryIceRegulation) {
		this.cboDryIceRegulation = cboDryIceRegulation;
	}

	/**
	 * Checks if is medical use.
	 *
	 * @return the boolean
	 */
	public Boolean isMedicalUse() {
		return Boolean.valueOf(chkMedicalUse.isSelected());
	}

	/**
	 * Sets the chk medical use.
	 *
	 * @param chkMedicalUse
	 *            the new chk medical use
	 */
	protected void setChkMedicalUse(JCheckBox chkMedicalUse) {
		this.chkMedicalUse = chkMedicalUse;
	}

	/**
	 * Sets the cbo package type.
	 *
	 * @param cboPackageType
	 *            the new cbo package type
	 */
	public void setCboPackageType(FBComboBox<PackageTypeRowData> cboPackageType) {
		this.cboPackageType = cboPackageType;
	}

	/**
	 * Sets the lbl tracking num.
	 *
	 * @param label
	 *            the new lbl tracking num
	 */
	public void setLblTrackingNum(String label) {
		lblTrackingNum.setText(label);
		repaint();
	}

	/**
	 * Sets the enabled.
	 *
	 * @param enabled
	 *            the new enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		enableCartonTracking(enabled);
		txtCost.setEnabled(enabled);
		txtHeight.setEnabled(enabled);
		txtWeight.setEnabled(enabled);
		txtWidth.setEnabled(enabled);
		txtLength.setEnabled(enabled);
		cboSizeUOM.setEnabled(enabled);
		txtInsuredValue.setEnabled(enabled);
		chkAdditionalHandling.setEnabled(enabled);
		cboPackageType.setEnabled(enabled);
		cboDeliveryConfirmation.setEnabled(enabled);
		chkShipperRelease.setEnabled(enabled);
		// The verbal-confirmation panel is enabled only when the panel is enabled and
		// verbalConfirmationAvailable is true; the flag is false until init(...) or the protected
		// constructor sets it.
		pnlVerbalConf.setEnabled(enabled && verbalConfirmationAvailable);
		// Clears a stale verbal-confirmation selection whenever the feature is unavailable, so
		// hasVerbalConf() cannot report true for a carton that does not allow it.
		pnlVerbalConf.setSelected(pnlVerbalConf.isSelected() && verbalConfirmationAvailable);
		btnTypeSearch.setEnabled(enabled);
		// Verb-conf name and phone fields follow the panel state only when verbal confirmation is
		// both selected and available; otherwise they stay disabled even when the whole panel is
		// enabled.
		if (pnlVerbalConf.isSelected() && verbalConfirmationAvailable) {
			txtVerbConfName.setEnabled(enabled);
			txtVerbConfPhone.setEnabled(enabled);
		} else {
			txtVerbConfName.setEnabled(false);
			txtVerbConfPhone.setEnabled(false);
		}
		pnlCOD.setEnabled(enabled);
		// COD, dry ice and medical-use controls are enabled only while their own checkbox panel is
		// selected, so disabling and re-enabling the panel restores that dependency.
		txtCODFunds.setEnabled(enabled && pnlCOD.isSelected());
		cboCOD.setEnabled(enabled && pnlCOD.isSelected());
		pnlDryIce.setEnabled(enabled);
		cboDryIceRegulation.setEnabled(enabled && pnlDryIce.isSelected());
		txtDryIceWeight.setEnabled(enabled && pnlDryIce.isSelected());
		chkMedicalUse.setEnabled(enabled && pnlDryIce.isSelected());
	}

	/**
	 * Enable carton tracking.
	 *
	 * @param enable
	 *            the enable
	 */
	public void enableCartonTracking(boolean enable) {
		txtTrackingNum.setEditable(enable);
	}

	/**
	 * TXT weight focus lost.
	 */
	protected void txtWeightFocusLost() {
		// Weight checks run only for integrated cartons that have a package type selected; a
		// weight of zero or less is reported before the letter limit is checked.
		if (isIntegrated().booleanValue()) {
			PackageTypeRowData rowData = getCboPackageType().getSelectedData();
			if (rowData != null) {
				if (getTxtWeight().getQuantity().lessThanOrEqualTo(0)) {
					createErrorDialog(resourceBundle.getString("package.weight"), resourceBundle.getString("package.weight.must.be.greater.than.0.lbs"));
				} else if ((rowData.getDescription().contains(resourceBundle.getString("letter")))
						&& (getTxtWeight().getQuantity().greaterThan(1))) {
					createErrorDialog(resourceBundle.getString("letter.weight"), resourceBundle.getString("letter.weights.cannot.exceed.1.lbs"));
				}
			}
		}
	}

	/**
	 * Creates the error dialog.
	 *
	 * @param title
	 *            the title
	 * @param message
	 *            the message
	 */
	protected void createErrorDialog(String title, String message) {
		UtilGui.showErrorMessageDialog(message, title);
	}

	/**
	 * Cbo delivery confirmation state changed.
	 */
	private void cboDeliveryConfirmationStateChanged() {
		// Shipper release can be chosen only for delivery confirmation IDs 4 and 1; every other ID
		// disables the checkbox without clearing its selection.
		if ((cboDeliveryConfirmation.getSelectedID() == 4) || (cboDeliveryConfirmation.getSelectedID() == 1)) {
			chkShipperRelease.setEnabled(true);
		} else {
			chkShipperRelease.setEnabled(false);
		}
	}

	/**
	 * Gets the cbo package type.
	 *
	 * @return the cbo package type
	 */
	public FBComboBox<PackageTypeRowData> getCboPackageType() {
		return cboPackageType;
	}

	/**
	 * Gets the txt weight.
	 *
	 * @return the txt weight
	 */
	public FBTextFieldQuantity getTxtWeight() {
		return txtWeight;
	}

	/**
	 * Gets the txt dry ice weight.
	 *
	 * @return the txt dry ice weight
	 */
	public FBTextFieldQuantity getTxtDryIceWeight() {
		return txtDryIceWeight;
	}

	/**
	 * Sets the txt dry ice weight.
	 *
	 * @param txtDryIceWeight
	 *            the new txt dry ice weight
	 */
	protected void setTxtDryIceWeight(FBTextFieldQuantity txtDryIceWeight) {
		this.txtDryIceWeight = txtDryIceWeight;
	}

	/**
	 * Validate data.
	 *
	 * @throws FbiException
	 *             the fbi exception
	 */
	public void validateData() throws FbiException {
		// The COD amount is made non-negative before saving, as on focus loss, for example -12.50
		// becomes 12.50; the phone is validated only when verbal confirmation is selected.
		if (pnlCOD.isSelected()) {
			txtCODFundsFocusLost();
		}
		if (pnlVerbalConf.isSelected()) {
			txtVerbConfPhone.validateData();
		}
	}

	/**
	 * Show UPS tab.
	 *
	 * @param show
	 *            the show
	 */
	public void showUPSTab(boolean show) {
		if (show) {
			pnlTabs.showTab(pnlUPS);
		} else {
			pnlTabs.hideTab(pnlUPS);
		}
	}

	/**
	 * TXT COD funds focus lost.
	 */
	private void txtCODFundsFocusLost() {
		// Stores the absolute value, so a negative COD amount entered by the user is silently
		// flipped positive.
		txtCODFunds.setMoney(txtCODFunds.getMoney().abs());
	}

	/**
	 * Txt dry ice weight focus lost.
	 */
	protected void txtDryIceWeightFocusLost() {
		// The dry-ice weight is checked only when a package type is selected; a value of zero or
		// less shows an error but is kept.
		PackageTypeRowData rowData = getCboPackageType().getSelectedData();
		if (rowData != null) {
			if (getTxtDryIceWeight().getQuantity().lessThanOrEqualTo(Quantity.quantityZero)) {
				UtilGui.showMessageDialog("Dry Ice weight must be greater than 0 lbs.", "Dry Ice Weight", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Btn type search action performed.
	 */
	private void btnTypeSearchActionPerformed() {
		// The carton dialog opens with the current dimensions, and they are replaced only when it
		// is confirmed with OK.
		CartonAdd dlgCarton = new CartonAdd(true);
		dlgCarton.init(txtLength.getQuantity(), txtWidth.getQuantity(), txtHeight.getQuantity());
		dlgCarton.setVisible(true);
		if (dlgCarton.isOkPressed()) {
			txtLength.setQuantity(dlgCarton.getSizeLength());
			txtWidth.setQuantity(dlgCarton.getSizeWidth());
			txtHeight.setQuantity(dlgCarton.getSizeHeight());
		}
	}

	/**
	 * Inits the components.
	 */
	protected void initComponents() {
		ResourceBundle bundle = ResourceBundle.getBundle("shipping");
		pnlTabs = new FBTabbedPane();
		pnlDetails = new JPanel();
		lblCartonNumTitle = new JLabel();
		lblCartonNum = new JTextField();
		JLabel lblPackageType = new JLabel();
		cboPackageType = new FBComboBox();
		JLabel lblSSCC = new JLabel();
		txtSSCC = new JTextField();
		lblTrackingNum = new JLabel();
		txtTrackingNum = new FBTextField();
		JLabel lblCost = new JLabel();
		txtCost = new FBTextFieldMoney();
		JLabel lblWeight = new JLabel();
		txtWeight = new FBTextFieldQuantity();
		lblWeightUOM = new JLabel();
		JLabel lblInsuredValue = new JLabel();
		txtInsuredValue = new FBTextFieldMoney();
		JLabel lblLength = new JLabel();
		txtLength = new FBTextFieldQuantity();
		JLabel lblWidth = new JLabel();
		txtWidth = new FBTextFieldQuantity();
		JLabel lblHeight = new JLabel();
		txtHeight = new FBTextFieldQuantity();
		cboSizeUOM = new JComboBox<>();
		btnTypeSearch = new FBButton();
		pnlUPS = new JPanel();
		JLabel lblDeliveryConfirmation = new JLabel();
		cboDeliveryConfirmation = new FBComboBox();
		chkAdditionalHandling = new JCheckBox();
		chkShipperRelease = new JCheckBox();
		pnlVerbalConf = new CheckBoxBorderPanel();
		lblVerbConfName = new JLabel();
		txtVerbConfName = new FBTextField();
		lblVerbConfPhone = new JLabel();
		txtVerbConfPhone = new FBTextFieldPhone();
		pnlCOD = new CheckBoxBorderPanel();
		lblCODAmount = new JLabel();
		cboCOD = new FBConstComboBox();
		lblCODFunds = new JLabel();
		txtCODFunds = new FBTextFieldMoney();
		pnlDryIce = new CheckBoxBorderPanel();
		lblRegulation = new JLabel();
		cboDryIceRegulation = new FBConstComboBox();
		lblIceWeight = new JLabel();
		txtDryIceWeight = new FBTextFieldQuantity();
		lblDryIceWeightUOM = new JLabel();
		chkMedicalUse = new JCheckBox();

		//======== this ========
		setTitle("Carton Details");
		// Titles set here are placeholders; init() replaces them with container-specific text.
		setType(IconConst.ShippingCarton);
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		//======== pnlTabs ========
		{
			// With only one visible tab, which happens when the UPS tab is hidden, the tab header
			// is not shown.
			pnlTabs.setHideOneTab(true);
			pnlTabs.setName("pnlTabs");

			//======== pnlDetails ========
			{
				pnlDetails.setBorder(new EmptyBorder(5, 5, 5, 5));
				pnlDetails.setName("pnlDetails");
				pnlDetails.setLayout(new GridBagLayout());
				((GridBagLayout) pnlDetails.getLayout()).columnWidths = new int[] { 0, 0, 88, 0, 0, 0, 0, 0, 0, 0 };
				((GridBagLayout) pnlDetails.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0 };
				((GridBagLayout) pnlDetails.getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 1.0, 0.0, 0.0, 1.0E-4 };
				((GridBagLayout) pnlDetails.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

				//---- lblCartonNumTitle ----
				lblCartonNumTitle.setText("Carton #:");
				lblCartonNumTitle.setName("lblCartonNumTitle");
				pnlDetails.add(lblCartonNumTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblCartonNum ----
				lblCartonNum.setName("lblCartonNum");
				lblCartonNum.setEditable(false);
				pnlDetails.add(lblCartonNum, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblPackageType ----
				lblPackageType.setText(bundle.getString("CartonDetailsPanel.lblPackageType.text_2"));
				lblPackageType.setName("lblPackageType");
				pnlDetails.add(lblPackageType, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- cboPackageType ----
				cboPackageType.setName("cboPackageType");
				pnlDetails.add(cboPackageType, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblSSCC ----
				lblSSCC.setText(bundle.getString("CartonDetailsPanel.lblSSCC.text_2"));
				lblSSCC.setName("lblSSCC");
				pnlDetails.add(lblSSCC, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- txtSSCC ----
				txtSSCC.setEditable(false);
				txtSSCC.setName("txtSSCC");
				pnlDetails.add(txtSSCC, new GridBagConstraints(6, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblTrackingNum ----
				lblTrackingNum.setText(bundle.getString("CartonDetailsPanel.lblTrackingNum.text_2"));
				lblTrackingNum.setName("lblTrackingNum");
				pnlDetails.add(lblTrackingNum, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- txtTrackingNum ----
				txtTrackingNum.setName("txtTrackingNum");
				pnlDetails.add(txtTrackingNum, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblCost ----
				lblCost.setText(bundle.getString("CartonDetailsPanel.lblCost.text_2"));
				lblCost.setName("lblCost");
				pnlDetails.add(lblCost, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- txtCost ----
				txtCost.setName("txtCost");
				pnlDetails.add(txtCost, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblWeight ----
				lblWeight.setText(bundle.getString("CartonDetailsPanel.lblWeight.text_2"));
				lblWeight.setName("lblWeight");
				pnlDetails.add(lblWeight, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- txtWeight ----
				txtWeight.setName("txtWeight");
				txtWeight.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						txtWeightFocusLost();
					}
				});
				pnlDetails.add(txtWeight, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblWeightUOM ----
				lblWeightUOM.setName("lblWeightUOM");
				pnlDetails.add(lblWeightUOM, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblInsuredValue ----
				lblInsuredValue.setText(bundle.getString("CartonDetailsPanel.lblInsuredValue.text_2"));
				lblInsuredValue.setName("lblInsuredValue");
				pnlDetails.add(lblInsuredValue, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- txtInsuredValue ----
				txtInsuredValue.setName("txtInsuredValue");
				pnlDetails.add(txtInsuredValue, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblLength ----
				lblLength.setText(bundle.getString("CartonDetailsPanel.lblLength.text_2"));
				lblLength.setName("lblLength");
				pnlDetails.add(lblLength, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- txtLength ----
				txtLength.setName("txtLength");
				pnlDetails.add(txtLength, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- lblWidth ----
				lblWidth.setText(bundle.getString("CartonDetailsPanel.lblWidth.text_2"));
				lblWidth.setName("lblWidth");
				pnlDetails.add(lblWidth, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- txtWidth ----
				txtWidth.setName("txtWidth");
				pnlDetails.add(txtWidth, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- lblHeight ----
				lblHeight.setText(bundle.getString("CartonDetailsPanel.lblHeight.text_2"));
				lblHeight.setName("lblHeight");
				pnlDetails.add(lblHeight, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- txtHeight ----
				txtHeight.setName("txtHeight");
				pnlDetails.add(txtHeight, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- cboSizeUOM ----
				cboSizeUOM.setName("cboSizeUOM");
				pnlDetails.add(cboSizeUOM, new GridBagConstraints(7, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- btnTypeSearch ----
				btnTypeSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
				btnTypeSearch.setName("btnTypeSearch");
				btnTypeSearch.addActionListener(e -> {
btnTypeSearchActionPerformed();
                        });
				pnlDetails.add(btnTypeSearch, new GridBagConstraints(8, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlTabs.addTab(bundle.getString("CartonDetailsPanel.pnlDetails.tab.title_2"), new ImageIcon(getClass().getResource("/icon16/others/box_open.png")), pnlDetails);

			//======== pnlUPS ========
			{
				pnlUPS.setBorder(new EmptyBorder(5, 5, 5, 5));
				pnlUPS.setName("pnlUPS");
				pnlUPS.setLayout(new GridBagLayout());
				((GridBagLayout) pnlUPS.getLayout()).columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
				((GridBagLayout) pnlUPS.getLayout()).rowHeights = new int[] { 0, 0, 0 };
				((GridBagLayout) pnlUPS.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0, 1.0, 1.0, 1.0E-4 };
				((GridBagLayout) pnlUPS.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

				//---- lblDeliveryConfirmation ----
				lblDeliveryConfirmation.setText(bundle.getString("CartonDetailsPanel.lblDeliveryConfirmation.text_2"));
				lblDeliveryConfirmation.setName("lblDeliveryConfirmation");
				pnlUPS.add(lblDeliveryConfirmation, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- cboDeliveryConfirmation ----
				cboDeliveryConfirmation.setName("cboDeliveryConfirmation");
				// Keeps shipper release enabled in step with the chosen delivery confirmation each
				// time the selection changes.
				cboDeliveryConfirmation.addChangeListener(e -> cboDeliveryConfirmationStateChanged());
				pnlUPS.add(cboDeliveryConfirmation, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- chkAdditionalHandling ----
				chkAdditionalHandling.setText(bundle.getString("CartonDetailsPanel.chkAdditionalHandling.text_2"));
				chkAdditionalHandling.setToolTipText(bundle.getString("CartonDetailsPanel.chkAdditionalHandling.toolTipText_2"));
				chkAdditionalHandling.setName("chkAdditionalHandling");
				pnlUPS.add(chkAdditionalHandling, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- chkShipperRelease ----
				chkShipperRelease.setText(bundle.getString("CartonDetailsPanel.chkShipperRelease.text_2"));
				chkShipperRelease.setToolTipText(bundle.getString("CartonDetailsPanel.chkShipperRelease.toolTipText_2"));
				chkShipperRelease.setName("chkShipperRelease");
				pnlUPS.add(chkShipperRelease, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 5, 0), 0, 0));

				//======== pnlVerbalConf ========
				{
					pnlVerbalConf.setTitle(bundle.getString("CartonDetailsPanel.pnlVerbalConf.title_2"));
					pnlVerbalConf.setToolTipText(bundle.getString("CartonDetailsPanel.pnlVerbalConf.toolTipText_2"));
					// The verbal-confirmation controls start disabled; they become active only
					// through setEnabled or init(...).
					pnlVerbalConf.setEnabled(false);
					pnlVerbalConf.setName("pnlVerbalConf");
					pnlVerbalConf.setLayout(new GridBagLayout());
					((GridBagLayout) pnlVerbalConf.getLayout()).columnWidths = new int[] { 0, 100, 0 };
					((GridBagLayout) pnlVerbalConf.getLayout()).rowHeights = new int[] { 0, 0, 0 };
					((GridBagLayout) pnlVerbalConf.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0E-4 };
					((GridBagLayout) pnlVerbalConf.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

					//---- lblVerbConfName ----
					lblVerbConfName.setText(bundle.getString("CartonDetailsPanel.lblVerbConfName.text_2"));
					lblVerbConfName.setEnabled(false);
					lblVerbConfName.setName("lblVerbConfName");
					pnlVerbalConf.add(lblVerbConfName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					//---- txtVerbConfName ----
					txtVerbConfName.setEnabled(false);
					txtVerbConfName.setName("txtVerbConfName");
					pnlVerbalConf.add(txtVerbConfName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					//---- lblVerbConfPhone ----
					lblVerbConfPhone.setText(bundle.getString("CartonDetailsPanel.lblVerbConfPhone.text_2"));
					lblVerbConfPhone.setEnabled(false);
					lblVerbConfPhone.setName("lblVerbConfPhone");
					pnlVerbalConf.add(lblVerbConfPhone, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

					//---- txtVerbConfPhone ----
					txtVerbConfPhone.setEnabled(false);
					txtVerbConfPhone.setName("txtVerbConfPhone");
					pnlVerbalConf.add(txtVerbConfPhone, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				pnlUPS.add(pnlVerbalConf, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//======== pnlCOD ========
				{
					pnlCOD.setTitle(bundle.getString("CartonDetailsPanel.pnlCOD.title_2"));
					pnlCOD.setName("pnlCOD");
					pnlCOD.setLayout(new GridBagLayout());
					((GridBagLayout) pnlCOD.getLayout()).columnWidths = new int[] { 0, 100, 0 };
					((GridBagLayout) pnlCOD.getLayout()).rowHeights = new int[] { 0, 0, 0 };
					((GridBagLayout) pnlCOD.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0E-4 };
					((GridBagLayout) pnlCOD.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

					//---- lblCODAmount ----
					lblCODAmount.setText(bundle.getString("CartonDetailsPanel.lblCODAmount.text_2"));
					lblCODAmount.setName("lblCODAmount");
					pnlCOD.add(lblCODAmount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					//---- cboCOD ----
					cboCOD.setEnabled(false);
					cboCOD.setName("cboCOD");
					pnlCOD.add(cboCOD, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					//---- lblCODFunds ----
					lblCODFunds.setText(bundle.getString("CartonDetailsPanel.lblCODFunds.text_2"));
					lblCODFunds.setName("lblCODFunds");
					pnlCOD.add(lblCODFunds, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

					//---- txtCODFunds ----
					txtCODFunds.setEnabled(false);
					txtCODFunds.setName("txtCODFunds");
					txtCODFunds.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent e) {
							txtCODFundsFocusLost();
						}
					});
					pnlCOD.add(txtCODFunds, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				pnlUPS.add(pnlCOD, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//======== pnlDryIce ========
				{
					pnlDryIce.setTitle(bundle.getString("CartonDetailsPanel.pnlDryIce.title_2"));
					pnlDryIce.setName("pnlDryIce");
					pnlDryIce.setLayout(new GridBagLayout());
					((GridBagLayout) pnlDryIce.getLayout()).columnWidths = new int[] { 0, 105, 33, 0 };
					((GridBagLayout) pnlDryIce.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
					((GridBagLayout) pnlDryIce.getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0E-4 };
					((GridBagLayout) pnlDryIce.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };

					//---- lblRegulation ----
					lblRegulation.setText(bundle.getString("CartonDetailsPanel.lblRegulation.text_2"));
					lblRegulation.setName("lblRegulation");
					pnlDryIce.add(lblRegulation, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					//---- cboDryIceRegulation ----
					cboDryIceRegulation.setEnabled(false);
					cboDryIceRegulation.setName("cboDryIceRegulation");
					pnlDryIce.add(cboDryIceRegulation, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					//---- lblIceWeight ----
					lblIceWeight.setText(bundle.getString("CartonDetailsPanel.lblIceWeight.text_2"));
					lblIceWeight.setName("lblIceWeight");
					pnlDryIce.add(lblIceWeight, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					//---- txtDryIceWeight ----
					txtDryIceWeight.setEnabled(false);
					txtDryIceWeight.setName("txtDryIceWeight");
					txtDryIceWeight.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent e) {
							txtDryIceWeightFocusLost();
						}
					});
					pnlDryIce.add(txtDryIceWeight, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					//---- lblDryIceWeightUOM ----
					lblDryIceWeightUOM.setName("lblDryIceWeightUOM");
					pnlDryIce.add(lblDryIceWeightUOM, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					//---- chkMedicalUse ----
					chkMedicalUse.setText(bundle.getString("CartonDetailsPanel.chkMedicalUse.text_2"));
					chkMedicalUse.setName("chkMedicalUse");
					pnlDryIce.add(chkMedicalUse, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
				}
				pnlUPS.add(pnlDryIce, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlTabs.addTab(bundle.getString("CartonDetailsPanel.pnlUPS.tab.title_2"), new ImageIcon(getClass().getResource("/icon16/others/ups.png")), pnlUPS);
		}
		add(pnlTabs, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
}
