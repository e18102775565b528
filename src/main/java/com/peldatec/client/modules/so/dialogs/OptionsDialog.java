/*
 * Modal dialog for sales-order options. Each time it is shown, it refreshes the auto-number from
 * the server, copies the stored option values into a fresh map and pushes them into checkboxes,
 * combos and text fields across six tabs. On OK, getData validates the input and rewrites every
 * map entry as a string. saveData then sends the map to the server, mirrors it into JVM system
 * properties, stores per-client options through ClientProperties and updates the order-expiry
 * schedule. Two maps are shared state: properties for server-side options and clientProperties for
 * local ones. The call order loadData, setData, then getData and saveData matters, because setData
 * casts the typed values loadData stores while saveData expects strings.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldPercent;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.reports.PrintOptionConst;
import com.dortevia.sdk.constants.so.InsufficientInventoryConst;
import com.dortevia.sdk.constants.so.RoundingOptionConst;
import com.dortevia.sdk.constants.so.SoDuplicationRulesConst;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * OptionsDialog shows the Options dialog for Sales Order and allows the user to 
 * modify the options that are stored.
 */
public class OptionsDialog extends JDialog
{	
  /**
   * Built in init after the components exist; supplies the localized validation messages, the
   * carton description text and the two auto-number captions.
   */
  private UtilResourceBundle resourceBundle;
  /**
   * Server-side options keyed by property name. loadData fills it with mixed types (Boolean,
   * Integer, Double, String) that setData casts back, and a successful getData overwrites each of
   * those entries with a string, which saveData needs because it casts every value to String.
   */
  private HashMap<String, Object> properties;
  /**
   * Options kept only on this client. loadData puts the email choice here, and getData adds the
   * print-options flag and receipt copy count, which are also written to properties.
   */
  private HashMap<String, Object> clientProperties;
	/**
	 * Taken once when the dialog is created and used for every server call: the shipping product
	 * list, the auto-number lookup, the property save and the expiry schedule update.
	 */
	private EVEManager eveManager = EVEManagerUtil.getEveManager();

	/**
	 * getData validates and stores the starting number only while this box is ticked; unticked, it
	 * clears the stored number and turns auto-numbering off.
	 */
	private JCheckBox autoNumChk;
	private JTextField soNumStartTxt;
	/**
	 * Its text is set only in setData: the next-number caption when numbering is on with a stored
	 * value, the starting-number caption otherwise. Toggling the box does not change it.
	 */
	private JLabel lblStartLabel;

	/**
	 * Each of these checkboxes round-trips one true/false option: setData ticks it from the map
	 * and getData writes its state back as the string true or false.
	 */
	private JCheckBox chkStartQuickFulfill;
	private JCheckBox chkWarnQuickFulfill;
	private JCheckBox invoiceCheckBox;
	private JCheckBox checkBOMItemsCheckBox;
	private JCheckBox chkPromptTaxRate;
	private JCheckBox useDefSalesmanCheckBox;
	private JCheckBox showDifferenceListPriceCheckBox;
	private JCheckBox chkKeepTaxRate;
	private JCheckBox chkPrintOptions;
	private JCheckBox chkShowMarkUp;
	private JCheckBox chkRoundCashTxn;
  /**
   * Enabled only while chkRoundCashTxn is ticked; its selected ID is saved as the rounding option
   * even when it is disabled or hidden.
   */
  private FBConstComboBox<RoundingOptionConst> cboRoundCashTxn;
	private JCheckBox chkPaidStamp;
	private JCheckBox chkAmountIncludesTax;
	/**
	 * Whole number of days; saveData also turns it into the schedule's active flag, which is on
	 * only for a value above zero.
	 */
	private FBTextFieldInt txtExpiresDays;
  private FBConstComboBox<SoDuplicationRulesConst> cboDuplicationRule;
  private FBConstComboBox<InsufficientInventoryConst> cboInsufficientInv;
	/**
	 * Number of credit card receipt copies; getData rejects negative values and stores the raw
	 * field text in both maps.
	 */
	private FBTextFieldInt txtCCRCopies;
	/**
	 * getData will not save while this combo reports a negative selected ID, which it treats as no
	 * option chosen.
	 */
	private FBConstComboBox<PrintOptionConst> cboPrintPayment;
	private JPanel pnlCustom;
	/**
	 * Free-text options edited on the Custom tab and saved as typed.
	 */
	private FBTextField txtQuickFulfill;
	private FBTextField txtEstimateTitle;
	private FBTextArea noticeTextArea;

	/**
	 * Master switch for the four dependent SO to PO boxes below; updateSO2POCheckBoxes ties their
	 * enabled state to it.
	 */
	private JCheckBox chkSO2PO;
	private JCheckBox chkSO2PORoundUp;
	private JCheckBox chkSO2POSOUOM;
  private JCheckBox chkSO2POCombine;
  private JCheckBox chkSO2PODescription;

	/**
	 * Standard and carton based shipping share a ButtonGroup built at the end of initComponents,
	 * so selecting one clears the other; getData stores only whether carton is selected.
	 */
	private JRadioButton soShipping;
  private JRadioButton cartonShipping;
  private JTextArea txtCartonBasedShippingDescription;
	/**
	 * Filled in the constructor with active shipping products behind a blank first entry; getData
	 * needs a positive selected ID here when carton based shipping is chosen.
	 */
	private JLookupComboBox cboShippingProduct;
	/**
	 * Read as a percent and saved with Double.toString; loadData supplies it as a Double, which
	 * setData casts.
	 */
	private FBTextFieldPercent txtShippingMarkup;

  /**
   * Both flags are loaded as Booleans, cast in setData, and saved back as strings.
   */
  private JCheckBox chkPromptShipping;
  private JCheckBox chkAllowDropShip;

	/**
	 * The three email radios form one ButtonGroup and map to the client-side strings always,
	 * prompt and never.
	 */
	private JRadioButton alwaysEmailRadioButton;
  private JRadioButton promptEmailRadioButton;
  private JRadioButton neverEmailRadioButton;

  /**
   * Builds the components, then asks the server for the active products of the shipping part type
   * and loads them into the shipping product combo before sizing the window.
   */
  public OptionsDialog() {
		// Modal with the application's frame as owner, so setVisible(true) blocks the caller until
		// the dialog is hidden.
		super(UtilGui.getParentFrame(), true);
		// Must run before the request below, because it creates cboShippingProduct.
		init();
		
    EVEvent request = eveManager.createRequest("Product", "getProductComboList");
    request.add("activeOnly", true);
    request.add("productType", PartTypeConst.SHIPPING.getId());
    // sendAndWait blocks until the reply arrives; the product list is cast without a check, so the
    // reply must carry a list of ListItem under productList.
    EVEvent response = eveManager.sendAndWait(request);
    
    List<ListItem> list = (ArrayList<ListItem>) response.getObject("productList");
    // A blank entry built with 0 goes first so the combo can show no product; getData rejects a
    // selected ID of 0 or less only when carton based shipping is chosen.
    list.add(0, new DefaultListItem(0, ""));
		
		cboShippingProduct.setRefillData(list);
		
		// Sizes the window to its components' preferred sizes, replacing the 450 by 740 size set
		// at the end of initComponents; the minimum size still applies.
		pack();
	}
	
	/**
	 * Completes construction: creates the components, formats the carton description with the
	 * default container name, hides the tax and cash-rounding controls outside international mode,
	 * and loads enum values into the four constant combos.
	 */
	private void init() {
		// Has to come first, since every later step here touches fields it creates.
		initComponents();
		
		resourceBundle = new UtilResourceBundle();

		String container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
    // Replaces the placeholder text set in initComponents with a bundle message formatted with the
    // container name.
    txtCartonBasedShippingDescription.setText(resourceBundle.getString("OptionsDialog.txtCartonBasedShippingDescription.text", container));

    // The hidden controls are still filled by setData and read by getData, so their stored values
    // pass through to the save.
    if ( !AccountingModule.isInternational() ) {
		  chkAmountIncludesTax.setEnabled(false);
		  chkAmountIncludesTax.setVisible(false);
		  chkRoundCashTxn.setEnabled(false);
		  chkRoundCashTxn.setVisible(false);
      cboRoundCashTxn.setEnabled(false);
      cboRoundCashTxn.setVisible(false);
		}
		
    // The combos need their values before setData, which selects entries by ID.
    cboInsufficientInv.init(InsufficientInventoryConst.values());
    cboDuplicationRule.init(SoDuplicationRulesConst.values());
    cboRoundCashTxn.init(RoundingOptionConst.values());
    cboPrintPayment.init(PrintOptionConst.values());		
	}
	
	/**
	 * Only swaps the map reference; loadData, run by every setVisible call, replaces it with a
	 * fresh map.
	 */
	protected void setProperties(HashMap<String, Object> properties) {
	  this.properties = properties;
	}

	/**
	 * Change listener for the rounding box: keeps the rounding combo enabled only while the box is
	 * ticked.
	 */
	private void chkRoundCashTxnStateChanged() {
		cboRoundCashTxn.setEnabled(chkRoundCashTxn.isSelected());
	}

	/**
	 * Action listener of chkSO2PO; action events come from user clicks, so setData calls
	 * updateSO2POCheckBoxes itself after loading.
	 */
	private void chkSO2POActionPerformed() {
		updateSO2POCheckBoxes();
	}

  /**
   * Checks a right on the current user's credentials held by eveManager.
   */
  public boolean hasAccess(String key) {
    return eveManager.getUserCredentials().hasRight(key);
  } 

  /**
   * Action listener for the auto-number box: enables the start field only while the box is ticked
   * and moves focus there when it becomes ticked.
   */
  private void autoNumChkActionPerformed() {
    boolean showData = false;
    if (autoNumChk.isSelected())
      showData = true;
    soNumStartTxt.setEnabled(showData);
    if(showData)
      soNumStartTxt.requestFocus();
  }
  
  /**
   * A failed validation leaves the dialog open, since getData has already shown the error message.
   */
  private void okButtonActionPerformed() {
    if (!saveData())
      return;
    closeDialog();
  }
  
  /**
   * Cancel drops edits; nothing is written, because only saveData sends or stores values.
   */
  private void cancelButtonActionPerformed() {
    closeDialog();
  } 
  
  /**
   * Hides, then disposes. The setVisible override runs its reloads for false as well, so hiding
   * also fetches the auto-number and resets the controls before the window goes; for a shown modal
   * dialog this is where the blocked setVisible(true) returns.
   */
  private void closeDialog() {
    setVisible(false);
    dispose();
  }

	/**
	 * Each dependent box follows the master box. Their ticked state is kept while disabled, so it
	 * is still saved.
	 */
	private void updateSO2POCheckBoxes() {
		chkSO2PORoundUp.setEnabled(chkSO2PO.isSelected());
		chkSO2POSOUOM.setEnabled(chkSO2PO.isSelected());
    chkSO2POCombine.setEnabled(chkSO2PO.isSelected());
    chkSO2PODescription.setEnabled(chkSO2PO.isSelected());
	}

	/**
	 * Collects and validates input through getData, then pushes the options to the server, mirrors
	 * them into JVM system properties, stores the client options and updates the expiry schedule.
	 * Returns false, with nothing sent, when validation fails.
	 */
	public boolean saveData() {
	  if (!getData())
	    return false;

		// Uses send rather than sendAndWait and reads no reply, so the steps below do not depend
		// on the server's answer.
		EVEvent event = eveManager.createRequest("Property", "setProperties");
    event.addObject("propertyList", properties);
    eveManager.send(event);

    //update system properties
    for (Map.Entry<String, Object> entry : properties.entrySet()) {
      // Every value is a string here because getData replaced all typed entries; null keys and
      // values are skipped because System.setProperty rejects null.
      String key = entry.getKey();
      String value = (String) entry.getValue();
      if (key != null && value != null)
        System.setProperty(key, value);
    }
    
    // Client values are set even when null; ClientProperties.saveProperties below persists them.
    for (Map.Entry<String, Object> entry : clientProperties.entrySet()) {
      String value = (String) entry.getValue();
      ClientProperties.setProperty(entry.getKey(), value);
    }
    
    EVEvent request = eveManager.createRequest("Schedule", "updateExpireSo");
    // Expiry scheduling is active only for a positive day count, e.g. 30 gives true and 0 gives
    // false.
    request.add(KeyConst.ACTIVE_FLAG, txtExpiresDays.getInt() > 0);
    eveManager.send(request);

    // Runs last, after every client value has been set above.
    ClientProperties.saveProperties();
    
	  return true;
	}

  /**
   * Rebuilds both maps from the current stored values, so each showing starts from saved state
   * rather than from earlier unsaved edits. Value types vary by key (Boolean, Integer, Double or
   * String) and setData casts each one to the type put here, so changing a getter here means
   * changing the matching cast there.
   */
  private void loadData() {
    properties = new HashMap<String, Object>();
    clientProperties = new HashMap<String, Object>();
    
    // setVisible calls this right after updateAutoNumber, so this read comes after that refresh.
    properties.put(SystemPropertyConst.SO_AUTO_NUMBER.getName(), SystemPropertyConst.SO_AUTO_NUMBER.getString());
    properties.put(SystemPropertyConst.SO_AUTO_NUMBER_ENABLED.getName(), SystemPropertyConst.SO_AUTO_NUMBER_ENABLED.getBoolean());
    properties.put(SystemPropertyConst.SO_QUICK_FULFILL_WARNING.getName(), SystemPropertyConst.SO_QUICK_FULFILL_WARNING.getBoolean());
    properties.put(SystemPropertyConst.SO_QUICK_FULFILL_FROM_PAYMENT.getName(), SystemPropertyConst.SO_QUICK_FULFILL_FROM_PAYMENT.getBoolean());
    properties.put(SystemPropertyConst.SO_PRINT_INVOICES.getName(), SystemPropertyConst.SO_PRINT_INVOICES.getString());
    properties.put(SystemPropertyConst.SO_USE_CUSTOMER_DEF_SALESMAN.getName(), SystemPropertyConst.SO_USE_CUSTOMER_DEF_SALESMAN.getString());
    properties.put(SystemPropertyConst.SO_SHOW_DIFF_PRICE_AFTER_SAVE.getName(), SystemPropertyConst.SO_SHOW_DIFF_PRICE_AFTER_SAVE.getString());
    properties.put(SystemPropertyConst.SO_NUM_CC_RPTS.getName(), SystemPropertyConst.SO_NUM_CC_RPTS.getString());
    // Stored as an Integer; setData casts it, and getData replaces it with a string.
    properties.put(SystemPropertyConst.SO_PRINT_PAYMENT_RECEIPT.getName(), SystemPropertyConst.SO_PRINT_PAYMENT_RECEIPT.getInt());
    properties.put(SystemPropertyConst.SO_SO_TO_PO.getName(), SystemPropertyConst.SO_SO_TO_PO.getString());
    properties.put(SystemPropertyConst.SO_SO_TO_PO_ROUND.getName(), SystemPropertyConst.SO_SO_TO_PO_ROUND.getString());
    properties.put(SystemPropertyConst.SO_SO_TO_PO_SO_UOM.getName(), SystemPropertyConst.SO_SO_TO_PO_SO_UOM.getString());
    properties.put(SystemPropertyConst.SO_SO_TO_PO_COMBINE.getName(), SystemPropertyConst.SO_SO_TO_PO_COMBINE.getString());
    properties.put(SystemPropertyConst.SO_SO_TO_PO_DESCRIPTION.getName(), SystemPropertyConst.SO_SO_TO_PO_DESCRIPTION.getString());
    // The combo options are stored as text here and parsed back to IDs in setData, with defaults
    // when parsing fails.
    properties.put(SystemPropertyConst.SO_INSUF_INV.getName(), SystemPropertyConst.SO_INSUF_INV.getString());
    properties.put(SystemPropertyConst.SO_DUP_RULE.getName(), SystemPropertyConst.SO_DUP_RULE.getString());              
    properties.put(SystemPropertyConst.SO_CHECK_BOM_ITEMS_INVENTORY.getName(), SystemPropertyConst.SO_CHECK_BOM_ITEMS_INVENTORY.getString());
    properties.put(SystemPropertyConst.SO_PROMPT_TAX.getName(), SystemPropertyConst.SO_PROMPT_TAX.getBoolean());
    properties.put(SystemPropertyConst.SO_QUICK_FULFILL_NAME.getName(), SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString());
    properties.put(SystemPropertyConst.SO_NOTICE.getName(), SystemPropertyConst.SO_NOTICE.getString());
    properties.put(SystemPropertyConst.SO_ESTIMATE_TITLE.getName(), SystemPropertyConst.SO_ESTIMATE_TITLE.getString());

    // Shipping flags are Booleans and the markup is a Double, matching the casts in setData.
    properties.put(SystemPropertyConst.SO_SHIPPING_COST.getName(), SystemPropertyConst.SO_SHIPPING_COST.getBoolean());
    properties.put(SystemPropertyConst.SO_SHIPPING_MARKUP.getName(), SystemPropertyConst.SO_SHIPPING_MARKUP.getDouble());
    properties.put(SystemPropertyConst.SO_PROMPT_SHIPPING.getName(), SystemPropertyConst.SO_PROMPT_SHIPPING.getBoolean());
    properties.put(SystemPropertyConst.SO_ALLOW_DROP_SHIP.getName(), SystemPropertyConst.SO_ALLOW_DROP_SHIP.getBoolean());
    properties.put(SystemPropertyConst.SO_DEFAULT_SHIPPING.getName(), SystemPropertyConst.SO_DEFAULT_SHIPPING.getInteger());

    properties.put(SystemPropertyConst.SO_TOTAL_INCLUDES_TAX.getName(), SystemPropertyConst.SO_TOTAL_INCLUDES_TAX.getString());
    properties.put(SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getName(), SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getString());
    properties.put(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getString());
    // Integer here; setData casts it before showing it as text.
    properties.put(SystemPropertyConst.SO_EXPIRED_DAYS.getName(), SystemPropertyConst.SO_EXPIRED_DAYS.getInt());

    properties.put(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName(), SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getString());

    properties.put(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName(), SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getString());
    properties.put(SystemPropertyConst.SO_SHOW_MARK_UP.getName(), SystemPropertyConst.SO_SHOW_MARK_UP.getString());
    properties.put(SystemPropertyConst.SO_SHOW_PAID_STAMP.getName(), SystemPropertyConst.SO_SHOW_PAID_STAMP.getString());

    // The only client-side value loaded; it defaults to prompt when nothing is stored locally.
    clientProperties.put(SystemPropertyConst.EMAIL_EMAIL_SO.getName(), ClientProperties.getProperty(SystemPropertyConst.EMAIL_EMAIL_SO.getName(), "prompt"));
	}
  
  /**
   * Returns the map value for key, or an empty string when it is absent, so text fields never get
   * null. The value must be a String or the cast fails.
   */
  private String getCustomProperty(String key) {
  	String custStr = (String)properties.get(key);
  	if (custStr == null) custStr = "";
  	return custStr;
  }
  
	/**
	 * Validates the controls and copies their state into the two maps as strings. Shows an error
	 * and returns false for a missing or digitless start number, a start number that parses to
	 * zero or less, negative receipt copies, no receipt option, or carton shipping without a
	 * positive product ID. Entries written before a failure stay in the map.
	 */
	private boolean getData() 
	{
    // If auto-numbering is enabled, verify the starting number
    if (autoNumChk.isSelected()) 
    {
      // Trimmed, so spaces alone count as empty.
      String soNum = soNumStartTxt.getText().trim();

      // a starting number is required
      if (soNum.length() == 0) {
        UtilGui.showErrorMessageDialog(resourceBundle.getString("no.starting.number.entered"), 
            resourceBundle.getString("illegal.starting.number"));
        return false;
      }

      if (!Util.hasDigitGroup(soNum)) {
        UtilGui.showErrorMessageDialog(resourceBundle.getString("starting.number.must.contain.at.least.one.digit"), 
            resourceBundle.getString("illegal.starting.number"));
        return false;
      }

      try {
        // Text that parses as an int must be positive, e.g. 0 is rejected. The text is stored as
        // typed, so 00042 keeps its zeros rather than becoming 42.
        int num = Integer.parseInt(soNum);
        if (num <= 0) {
          UtilGui.showErrorMessageDialog(resourceBundle.getString("starting.number.must.be.greater.than.zero"), 
              resourceBundle.getString("illegal.starting.number"));
          return false;
        }
        properties.put(SystemPropertyConst.SO_AUTO_NUMBER.getName(), soNum);
      } 
      catch (NumberFormatException e) {
        // a non-numeric starting number is stored as entered
        properties.put(SystemPropertyConst.SO_AUTO_NUMBER.getName(), soNum);
      } 
      // Stored as the string true; loadData reads it back as a Boolean on the next showing.
      properties.put(SystemPropertyConst.SO_AUTO_NUMBER_ENABLED.getName(), "true");
    } else {
      // Turning auto-numbering off clears the stored start number, so setData shows the box
      // unticked next time.
      properties.put(SystemPropertyConst.SO_AUTO_NUMBER.getName(), "");
      properties.put(SystemPropertyConst.SO_AUTO_NUMBER_ENABLED.getName(), "false");
    }

    // Checkbox states are stored as the strings true or false, which setData reads back with
    // Boolean.valueOf or through loadData's typed getters.
    properties.put(SystemPropertyConst.SO_QUICK_FULFILL_WARNING.getName(), Boolean.toString(chkWarnQuickFulfill.isSelected()));
    properties.put(SystemPropertyConst.SO_QUICK_FULFILL_FROM_PAYMENT.getName(), Boolean.toString(chkStartQuickFulfill.isSelected()));
    properties.put(SystemPropertyConst.SO_PRINT_INVOICES.getName(), Boolean.toString(invoiceCheckBox.isSelected()));
    properties.put(SystemPropertyConst.SO_USE_CUSTOMER_DEF_SALESMAN.getName(), Boolean.toString(useDefSalesmanCheckBox.isSelected()));
    properties.put(SystemPropertyConst.SO_SHOW_DIFF_PRICE_AFTER_SAVE.getName(), Boolean.toString(showDifferenceListPriceCheckBox.isSelected()));
    // Combos store their selected constant ID as text, e.g. an ID of 2 is stored as 2; setData
    // parses it back.
    properties.put(SystemPropertyConst.SO_INSUF_INV.getName(), String.valueOf(cboInsufficientInv.getSelectedID()));
    properties.put(SystemPropertyConst.SO_DUP_RULE.getName(), String.valueOf(cboDuplicationRule.getSelectedID()));
    properties.put(SystemPropertyConst.SO_CHECK_BOM_ITEMS_INVENTORY.getName(), Boolean.toString(checkBOMItemsCheckBox.isSelected()));
    properties.put(SystemPropertyConst.SO_PROMPT_TAX.getName(), Boolean.toString(chkPromptTaxRate.isSelected()));
    properties.put(SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getName(), Boolean.toString(chkKeepTaxRate.isSelected()));
    properties.put(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), Boolean.toString(chkPrintOptions.isSelected()));
    // The print-options flag goes into both maps, so it is saved on the server and on this client.
    clientProperties.put(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), Boolean.toString(chkPrintOptions.isSelected()));
    properties.put(SystemPropertyConst.SO_TOTAL_INCLUDES_TAX.getName(), Boolean.toString(chkAmountIncludesTax.isSelected()));
    // Written as text; saveData reads the same field again for the schedule flag.
    properties.put(SystemPropertyConst.SO_EXPIRED_DAYS.getName(), Integer.toString(txtExpiresDays.getInt()));
    properties.put(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName(), Boolean.toString(chkRoundCashTxn.isSelected()));
    properties.put(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName(), String.valueOf(cboRoundCashTxn.getSelectedID()));
    properties.put(SystemPropertyConst.SO_SHOW_MARK_UP.getName(), Boolean.toString(chkShowMarkUp.isSelected()));
    properties.put(SystemPropertyConst.SO_SHOW_PAID_STAMP.getName(), Boolean.toString(chkPaidStamp.isSelected()));

    // Checked after the flags above are already in the map; the raw field text, not num, is what
    // gets stored.
    int num = txtCCRCopies.getInt();
    if (num < 0) {
    	UtilGui.showErrorMessageDialog(resourceBundle.getString("the.number.of.receipts.cannot.be.negative"), 
          resourceBundle.getString("illegal.number"));
      txtCCRCopies.requestFocusInWindow();
      return false;
    }
    properties.put(SystemPropertyConst.SO_NUM_CC_RPTS.getName(), txtCCRCopies.getText());
    clientProperties.put(SystemPropertyConst.SO_NUM_CC_RPTS.getName(), txtCCRCopies.getText());

    // A negative selected ID counts as no choice; the message text here is inline.
    if (cboPrintPayment.getSelectedID() < 0) {
      UtilGui.showErrorMessageDialog("You must select an option for printing payment receipts.", "Validation Error");
      cboPrintPayment.requestFocusInWindow();
      return false;
    }
    properties.put(SystemPropertyConst.SO_PRINT_PAYMENT_RECEIPT.getName(), Integer.toString(cboPrintPayment.getSelectedID()));

    // Text fields are stored as typed, including empty text.
    properties.put(SystemPropertyConst.SO_QUICK_FULFILL_NAME.getName(), txtQuickFulfill.getText());
    properties.put(SystemPropertyConst.SO_NOTICE.getName(), noticeTextArea.getText());
    properties.put(SystemPropertyConst.SO_ESTIMATE_TITLE.getName(), txtEstimateTitle.getText());

    // The dependent SO to PO flags are saved whether or not the master box is ticked.
    properties.put(SystemPropertyConst.SO_SO_TO_PO.getName(), Boolean.toString(chkSO2PO.isSelected()));
    properties.put(SystemPropertyConst.SO_SO_TO_PO_ROUND.getName(), Boolean.toString(chkSO2PORoundUp.isSelected()));
    properties.put(SystemPropertyConst.SO_SO_TO_PO_SO_UOM.getName(), Boolean.toString(chkSO2POSOUOM.isSelected()));
    properties.put(SystemPropertyConst.SO_SO_TO_PO_COMBINE.getName(), Boolean.toString(chkSO2POCombine.isSelected()));
    properties.put(SystemPropertyConst.SO_SO_TO_PO_DESCRIPTION.getName(), Boolean.toString(chkSO2PODescription.isSelected()));

    // True means carton based shipping; false implies the standard radio.
    properties.put(SystemPropertyConst.SO_SHIPPING_COST.getName(), Boolean.toString(cartonShipping.isSelected()));
    properties.put(SystemPropertyConst.SO_SHIPPING_MARKUP.getName(), Double.toString(txtShippingMarkup.getPercent()));
    properties.put(SystemPropertyConst.SO_PROMPT_SHIPPING.getName(), Boolean.toString(chkPromptShipping.isSelected()));
    properties.put(SystemPropertyConst.SO_ALLOW_DROP_SHIP.getName(), Boolean.toString(chkAllowDropShip.isSelected()));

    // Validated only together with carton shipping: carton with an ID of 0 or less is rejected,
    // while standard shipping accepts any ID.
    int shippingProductID = cboShippingProduct.getSelectedID();
    if(shippingProductID <= 0 && cartonShipping.isSelected()) {
			UtilGui.showErrorMessageDialog(resourceBundle.getString("the.default.shipping.product.is.required.when.using.carton.based.shipping"), 
          resourceBundle.getString("required.field"));
			cboShippingProduct.requestFocus();
			return false;
		}

    // IDs of zero or more are stored as they are; a negative ID, e.g. -1, is stored as 0.
    if(shippingProductID >= 0) {
      properties.put(SystemPropertyConst.SO_DEFAULT_SHIPPING.getName(), Integer.toString(shippingProductID));
    } else {
    	properties.put(SystemPropertyConst.SO_DEFAULT_SHIPPING.getName(), "0");
    }
    
    // Maps the selected radio to the client string; never is the fallback when neither of the
    // first two is selected.
    String emailOption;
    if (alwaysEmailRadioButton.isSelected()) {
      emailOption = "always";
    } else if (promptEmailRadioButton.isSelected()) {
      emailOption = "prompt";
    } else emailOption = "never";
    
    // The email choice is client-only and is not sent to the server.
    clientProperties.put(SystemPropertyConst.EMAIL_EMAIL_SO.getName(), emailOption);
    
		return true;
	}
	
	/**
	 * Loads property from properties hashtable.
	 */
	protected void setData() {
    // NOTE: do not catch null pointer exceptions here
    // they should never occur since the properties are
    // properly initialized during the 'load' method.
    String soStartNum = (String) properties.get(SystemPropertyConst.SO_AUTO_NUMBER.getName());
    // The box shows as ticked only when the flag is true and a start number exists, so an enabled
    // flag with an empty number displays as off.
    soNumStartTxt.setText(soStartNum);
    // Cast to Boolean because loadData stores this flag typed; running setData after getData,
    // which stores strings, would fail here.
    boolean autoNumber = ((Boolean) properties.get(SystemPropertyConst.SO_AUTO_NUMBER_ENABLED.getName())).booleanValue();
    if (autoNumber && !Util.isEmpty(soStartNum)) {
      autoNumChk.setSelected(true);
      soNumStartTxt.setEnabled(true);
      // Caption switches to the next-number text when numbering is already running.
      lblStartLabel.setText(resourceBundle.getString("next.number"));
    } else {
      autoNumChk.setSelected(false);
      // The field is disabled in this branch and enabled in the other, so it always matches the
      // box.
      soNumStartTxt.setEnabled(false);
      lblStartLabel.setText(resourceBundle.getString("starting.number"));
    }
    
    // Both quick fulfill flags are Booleans from loadData; the string keys below go through
    // Boolean.valueOf, which yields false for null or any text other than true, ignoring case.
    chkWarnQuickFulfill.setSelected(((Boolean) properties.get(SystemPropertyConst.SO_QUICK_FULFILL_WARNING.getName())).booleanValue());
    chkStartQuickFulfill.setSelected(((Boolean) properties.get(SystemPropertyConst.SO_QUICK_FULFILL_FROM_PAYMENT.getName())).booleanValue());
    invoiceCheckBox.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_PRINT_INVOICES.getName())).booleanValue());
    useDefSalesmanCheckBox.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_USE_CUSTOMER_DEF_SALESMAN.getName())).booleanValue());
    showDifferenceListPriceCheckBox.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_SHOW_DIFF_PRICE_AFTER_SAVE.getName())).booleanValue());

    chkPrintOptions.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName())).booleanValue());
    chkAmountIncludesTax.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_TOTAL_INCLUDES_TAX.getName())).booleanValue());
    // Integer in the map; the combo got its entries in init, before this runs.
    cboPrintPayment.setSelectedID(((Integer) properties.get(SystemPropertyConst.SO_PRINT_PAYMENT_RECEIPT.getName())).intValue());
    txtCCRCopies.setText((String) properties.get(SystemPropertyConst.SO_NUM_CC_RPTS.getName()));
        
		int insufficientInventoryCheck;
		// set the insufficient inventory option
		try {
			// Any failure, such as a missing value or non-numeric text, falls back to the location
			// group option, and a negative ID gets the same default.
			insufficientInventoryCheck = Integer.parseInt((String) properties.get(SystemPropertyConst.SO_INSUF_INV.getName()));
			if (insufficientInventoryCheck < 0) insufficientInventoryCheck = InsufficientInventoryConst.SO_LOCATION_GROUP.getId();
		} catch (Exception e) {
			insufficientInventoryCheck = InsufficientInventoryConst.SO_LOCATION_GROUP.getId();
		}
		cboInsufficientInv.setSelectedID(insufficientInventoryCheck);

    int duplicationRule;
    // set the sales order duplication rule flag
    try {
      // Same fallback scheme as above, defaulting to the user-as-salesperson rule.
      duplicationRule = Integer.parseInt((String) properties.get(SystemPropertyConst.SO_DUP_RULE.getName()));
      if (duplicationRule < 0) duplicationRule = SoDuplicationRulesConst.USER_AS_SALESPERSON.getId();
    } catch (Exception e) {
      duplicationRule = SoDuplicationRulesConst.USER_AS_SALESPERSON.getId();
    }
    cboDuplicationRule.setSelectedID(duplicationRule);

    checkBOMItemsCheckBox.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_CHECK_BOM_ITEMS_INVENTORY.getName())).booleanValue());
    // Reads the constant's current value rather than the map entry loadData made for it.
    chkPromptTaxRate.setSelected(SystemPropertyConst.SO_PROMPT_TAX.getBoolean());
    chkKeepTaxRate.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getName())).booleanValue());
    // Integer in the map, shown as plain text, e.g. 30.
    txtExpiresDays.setText(Integer.toString(((Integer)properties.get(SystemPropertyConst.SO_EXPIRED_DAYS.getName())).intValue()));
    chkShowMarkUp.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_SHOW_MARK_UP.getName())).booleanValue());
    chkPaidStamp.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_SHOW_PAID_STAMP.getName())).booleanValue());

    // The quick fulfill name comes from the constant directly; notice and title go through
    // getCustomProperty, so an absent value shows as empty.
    txtQuickFulfill.setText(SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString());
    noticeTextArea.setText(getCustomProperty(SystemPropertyConst.SO_NOTICE.getName()));
    txtEstimateTitle.setText(getCustomProperty(SystemPropertyConst.SO_ESTIMATE_TITLE.getName()));
    
    // The dependent boxes are ticked from storage before their enabled state is set.
    chkSO2PO.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_SO_TO_PO.getName())).booleanValue());
    chkSO2PORoundUp.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_SO_TO_PO_ROUND.getName())).booleanValue());
    chkSO2POSOUOM.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_SO_TO_PO_SO_UOM.getName())).booleanValue());
    chkSO2POCombine.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_SO_TO_PO_COMBINE.getName())).booleanValue());
    chkSO2PODescription.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_SO_TO_PO_DESCRIPTION.getName())).booleanValue());

    // Needed because setSelected does not fire the action listener that normally calls this.
    updateSO2POCheckBoxes();

    // Boolean from loadData; the chosen radio clears the other through their ButtonGroup.
    boolean shipping = ((Boolean) properties.get(SystemPropertyConst.SO_SHIPPING_COST.getName())).booleanValue();
    if(shipping) {
      cartonShipping.setSelected(true);
    } else {
      soShipping.setSelected(true);
    }
    
    // Double and Boolean casts match the types loadData stored for these keys.
    txtShippingMarkup.setPercent(((Double) properties.get(SystemPropertyConst.SO_SHIPPING_MARKUP.getName())).doubleValue());
    chkPromptShipping.setSelected(((Boolean) properties.get(SystemPropertyConst.SO_PROMPT_SHIPPING.getName())).booleanValue());
    chkAllowDropShip.setSelected(((Boolean) properties.get(SystemPropertyConst.SO_ALLOW_DROP_SHIP.getName())).booleanValue());
    // Selects by the constant's stored ID rather than the map entry.
    cboShippingProduct.setSelectedID(SystemPropertyConst.SO_DEFAULT_SHIPPING.getInt());
    
    // The email radios come from clientProperties rather than properties.
    setupEmailTab();
		
    chkRoundCashTxn.setSelected(Boolean.valueOf((String) properties.get(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName())).booleanValue());
		// Set explicitly because the change listener fires only when the selection actually
		// changes.
		cboRoundCashTxn.setEnabled(chkRoundCashTxn.isSelected());
    int cashRoundingOption;
    try {
      // Only NumberFormatException is caught, which includes a null value; the ten-cent option is
      // the fallback, and a negative ID is passed through.
      cashRoundingOption = Integer.parseInt((String) properties.get(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName()));
    } catch (NumberFormatException e) {
      cashRoundingOption = RoundingOptionConst.TEN_CENT.getId();
    }
    cboRoundCashTxn.setSelectedID(cashRoundingOption);
	}
	
	/**
	 * Selects the radio for the stored client email option: exact, case-sensitive matches for
	 * always and prompt, prompt when nothing is stored, and never for any other text, e.g. Always
	 * with a capital A selects never.
	 */
	protected void setupEmailTab() {
	  String emailOption = (String)clientProperties.get(SystemPropertyConst.EMAIL_EMAIL_SO.getName());
    if(emailOption == null)
      emailOption = "prompt";
    if (emailOption.compareTo("always") == 0)
      alwaysEmailRadioButton.setSelected(true);
    else if (emailOption.compareTo("prompt") == 0)
      promptEmailRadioButton.setSelected(true);
    else
      neverEmailRadioButton.setSelected(true);
	}

	/**
	 * Refreshes state on every call, for true and false alike: pulls the server's next
	 * auto-number, rebuilds both maps and pushes them into the controls before the superclass
	 * shows or hides the window. Because the dialog is modal, super.setVisible(true) returns only
	 * once the dialog is closed.
	 */
	@Override
	public void setVisible(boolean value) {
    // Must come before loadData so the auto-number read there follows the refresh.
    updateAutoNumber();
    loadData(); // load into fresh HashMap
		// setData depends on the types loadData just stored, so these two stay in this order.
		setData();
		super.setVisible(value);
	}

  /**
   * Asks the server for the current SO auto-number and stores it as a JVM system property under
   * the same key; a null reply leaves the existing property as it was.
   */
  private void updateAutoNumber() {
    // get the next auto-number (update this value)
    EVEvent request = eveManager.createRequest("Property", "getProperty");
    request.add("key", SystemPropertyConst.SO_AUTO_NUMBER.getName());
    // Blocks until the server replies.
    EVEvent response = eveManager.sendAndWait(request);
    
    String nextNum = response.getString("value");
    if (nextNum != null)
      System.setProperty(SystemPropertyConst.SO_AUTO_NUMBER.getName(), nextNum);
  }

  /**
   * Creates and lays out every control: the title on top, six tabs in a GridBag content panel, and
   * OK and Cancel at the bottom. It sets only layout, captions, tooltips, defaults and listeners;
   * stored values arrive later from setData.
   */
  private void initComponents() {
    TitlePanel pnlTitle = new TitlePanel();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JPanel contentPanel = new JPanel();
    FBTabbedPane optionsTabbedPane = new FBTabbedPane();
    JPanel generalPanel = new JPanel();
    JPanel panel1 = new JPanel();
    JPanel jPanel5 = new JPanel();
    autoNumChk = new JCheckBox();
    soNumStartTxt = new JTextField();
    lblStartLabel = new JLabel();
    chkStartQuickFulfill = new JCheckBox();
    chkWarnQuickFulfill = new JCheckBox();
    invoiceCheckBox = new JCheckBox();
    checkBOMItemsCheckBox = new JCheckBox();
    chkPromptTaxRate = new JCheckBox();
    useDefSalesmanCheckBox = new JCheckBox();
    showDifferenceListPriceCheckBox = new JCheckBox();
    chkKeepTaxRate = new JCheckBox();
    chkPrintOptions = new JCheckBox();
    chkShowMarkUp = new JCheckBox();
    chkRoundCashTxn = new JCheckBox();
    // The typed combo fields are built here without values; init fills them with constants.
    cboRoundCashTxn = new FBConstComboBox();
    chkPaidStamp = new JCheckBox();
    chkAmountIncludesTax = new JCheckBox();
    JLabel lblExpiresDays = new JLabel();
    txtExpiresDays = new FBTextFieldInt();
    JLabel lblDuplicationRule = new JLabel();
    cboDuplicationRule = new FBConstComboBox();
    JLabel lblInsufficientInv = new JLabel();
    cboInsufficientInv = new FBConstComboBox();
    JPanel vSpacer1 = new JPanel(null);
    JPanel pnlPrinting = new JPanel();
    IconTitleBorderPanel pnlPrintPayment = new IconTitleBorderPanel();
    JLabel lblCCRCopies = new JLabel();
    txtCCRCopies = new FBTextFieldInt();
    JLabel lblPrintPayment = new JLabel();
    cboPrintPayment = new FBConstComboBox();
    pnlCustom = new JPanel();
    JLabel lblQuickFulfill = new JLabel();
    txtQuickFulfill = new FBTextField();
    JLabel lblEstimateTitle = new JLabel();
    txtEstimateTitle = new FBTextField();
    JLabel jLabel2 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    noticeTextArea = new FBTextArea();
    JPanel pnlSOtoPO = new JPanel();
    chkSO2PO = new JCheckBox();
    chkSO2PORoundUp = new JCheckBox();
    chkSO2POSOUOM = new JCheckBox();
    chkSO2POCombine = new JCheckBox();
    chkSO2PODescription = new JCheckBox();
    JPanel pnlSpacerSO2PO = new JPanel();
    JPanel pnlShipping = new JPanel();
    JPanel jPanel3 = new JPanel();
    IconTitleBorderPanel pnlShippingCharges = new IconTitleBorderPanel();
    soShipping = new JRadioButton();
    JTextArea jTextArea1 = new JTextArea();
    cartonShipping = new JRadioButton();
    txtCartonBasedShippingDescription = new JTextArea();
    JPanel pnlShppingChargesSpacer = new JPanel();
    JLabel lblShippingProduct = new JLabel();
    cboShippingProduct = new JLookupComboBox();
    JLabel lblShippingMarkup = new JLabel();
    txtShippingMarkup = new FBTextFieldPercent();
    chkPromptShipping = new JCheckBox();
    chkAllowDropShip = new JCheckBox();
    JPanel emailPanel = new JPanel();
    alwaysEmailRadioButton = new JRadioButton();
    promptEmailRadioButton = new JRadioButton();
    JLabel jLabel9 = new JLabel();
    neverEmailRadioButton = new JRadioButton();

    //======== this ========
    setTitle("Module Options");
    setModal(true);
    setMinimumSize(new Dimension(440, 625));
    setName("this");
    // Closing from the window frame goes through closeDialog, so the window is disposed and not
    // just hidden.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        closeDialog();
      }
    });
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    //---- pnlTitle ----
    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
    pnlTitle.setModuleTitle("Options");
    pnlTitle.setName("pnlTitle");
    contentPane.add(pnlTitle, BorderLayout.NORTH);

    //======== buttonPanel ========
    {
      buttonPanel.setBorder(new EtchedBorder());
      buttonPanel.setName("buttonPanel");
      // Right-aligned flow keeps OK and Cancel at the bottom right.
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

      //---- okButton ----
      okButton.setText("OK");
      okButton.setName("SOOptionsOKButton");
      okButton.addActionListener(e -> okButtonActionPerformed());
      buttonPanel.add(okButton);

      //---- cancelButton ----
      cancelButton.setText("Cancel");
      cancelButton.setName("SOOptionsCancelButton");
      cancelButton.addActionListener(e -> cancelButtonActionPerformed());
      buttonPanel.add(cancelButton);
    }
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    //======== contentPanel ========
    {
      contentPanel.setPreferredSize(new Dimension(434, 460));
      contentPanel.setMinimumSize(new Dimension(434, 1000));
      contentPanel.setName("contentPanel");
      // The tabbed pane fills the one weighted cell; the 1.0E-4 weights on the extra column and
      // row leave them almost none of the spare space.
      contentPanel.setLayout(new GridBagLayout());
      ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0};
      ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0};
      ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

      //======== optionsTabbedPane ========
      {
        optionsTabbedPane.setPreferredSize(new Dimension(434, 480));
        optionsTabbedPane.setMinimumSize(new Dimension(434, 460));
        optionsTabbedPane.setName("optionsTabbedPane");

        //======== generalPanel ========
        {
          generalPanel.setName("generalPanel");
          generalPanel.setLayout(new BorderLayout());

          //======== panel1 ========
          {
            panel1.setName("panel1");
            panel1.setLayout(new BorderLayout());

            //======== jPanel5 ========
            {
              jPanel5.setMinimumSize(new Dimension(360, 395));
              jPanel5.setPreferredSize(new Dimension(360, 395));
              jPanel5.setName("jPanel5");
              // Three columns: labels, a 103 pixel field column, and a last column with weight 1.0
              // that takes spare width. Only the last of the 19 rows has weight, so spare height
              // sinks to the spacer in row 18 and keeps the options packed at the top.
              jPanel5.setLayout(new GridBagLayout());
              ((GridBagLayout)jPanel5.getLayout()).columnWidths = new int[] {0, 103, 0};
              ((GridBagLayout)jPanel5.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0};
              ((GridBagLayout)jPanel5.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

              //---- autoNumChk ----
              autoNumChk.setText("Auto-assign SO numbers");
              autoNumChk.setName("SOOptionsGeneralAutoAssignSONumbersChkBox");
              autoNumChk.addActionListener(e -> autoNumChkActionPerformed());
              // Spans all three columns; the ipady of -5 makes it shorter.
              jPanel5.add(autoNumChk, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 0), 0, -5));

              //---- soNumStartTxt ----
              soNumStartTxt.setMinimumSize(new Dimension(75, 21));
              soNumStartTxt.setName("SOOptionsGeneralStartingSONumberTxtfld");
              soNumStartTxt.setPreferredSize(new Dimension(75, 21));
              soNumStartTxt.setToolTipText("The next SO Number assigned to a newly created SO.");
              // The field spans columns 1 and 2 beside its caption in column 0 of the same row.
              jPanel5.add(soNumStartTxt, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));

              //---- lblStartLabel ----
              lblStartLabel.setText("Starting Number:");
              lblStartLabel.setName("soNumStartLabel");
              jPanel5.add(lblStartLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 30, 5, 5), 0, 0));

              //---- chkStartQuickFulfill ----
              chkStartQuickFulfill.setText("Start fulfillment wizard after taking a payment");
              chkStartQuickFulfill.setName("chkStartQuickFulfill");
              jPanel5.add(chkStartQuickFulfill, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

              //---- chkWarnQuickFulfill ----
              chkWarnQuickFulfill.setText("Warn user when order has not been paid");
              chkWarnQuickFulfill.setName("chkWarnQuickFulfill");
              jPanel5.add(chkWarnQuickFulfill, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

              //---- invoiceCheckBox ----
              invoiceCheckBox.setText("Print invoices from Acmeware");
              invoiceCheckBox.setName("SOOptionsGeneralPrintInvoicechkbx");
              jPanel5.add(invoiceCheckBox, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

              //---- checkBOMItemsCheckBox ----
              checkBOMItemsCheckBox.setText("Check bill of material parts when checking inventory");
              checkBOMItemsCheckBox.setName("SOOptionsGeneralCheckBOMchkbx");
              jPanel5.add(checkBOMItemsCheckBox, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

              //---- chkPromptTaxRate ----
              chkPromptTaxRate.setText("Verify when the user selects 'None' as the tax rate");
              chkPromptTaxRate.setName("SOOptionsGeneralVerifyNoTaxRatechkbx");
              jPanel5.add(chkPromptTaxRate, new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

              //---- useDefSalesmanCheckBox ----
              useDefSalesmanCheckBox.setText("Default the salesperson field to the customer's default salesperson");
              useDefSalesmanCheckBox.setName("SOOptionsGeneralDefaultSalespersonchkbx");
              jPanel5.add(useDefSalesmanCheckBox, new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

              //---- showDifferenceListPriceCheckBox ----
              showDifferenceListPriceCheckBox.setText("Highlight difference in the list price after saving the order");
              showDifferenceListPriceCheckBox.setName("SOOptionsGeneralDefaultSalespersonchkbx");
              jPanel5.add(showDifferenceListPriceCheckBox, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

              //---- chkKeepTaxRate ----
              chkKeepTaxRate.setText("Do not change sales tax for tax exempt customers");
              chkKeepTaxRate.setToolTipText("Normally the sales tax gets set to 'None' for tax exempt customers.\nSetting this option will prevent Acmeware from changing it to 'None'.");
              chkKeepTaxRate.setName("SOOptionsGeneralRoundUnitPricechkbx");
              jPanel5.add(chkKeepTaxRate, new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

              //---- chkPrintOptions ----
              chkPrintOptions.setText("Show printer options for credit card receipts");
              chkPrintOptions.setName("POSOptionsDontshowPritnerOptionschk");
              jPanel5.add(chkPrintOptions, new GridBagConstraints(0, 10, 3, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

              //---- chkShowMarkUp ----
              chkShowMarkUp.setText("Show markup and margin on sales order");
              chkShowMarkUp.setToolTipText("Shows the line item markup and margin on sales order line items. Also shows order total markup and margin.");
              chkShowMarkUp.setName("chkShowMarkUp");
              jPanel5.add(chkShowMarkUp, new GridBagConstraints(0, 11, 3, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

              //---- chkRoundCashTxn ----
              chkRoundCashTxn.setText("Round cash transactions to the nearest:");
              chkRoundCashTxn.setName("chkRoundCashTxn");
              // Keeps the combo's enabled state in step with the box for user clicks and
              // setSelected changes alike.
              chkRoundCashTxn.addChangeListener(e -> chkRoundCashTxnStateChanged());
              // Takes only column 0 so the rounding combo can share row 12.
              jPanel5.add(chkRoundCashTxn, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

              //---- cboRoundCashTxn ----
              cboRoundCashTxn.setName("cboRoundCashTxn");
              jPanel5.add(cboRoundCashTxn, new GridBagConstraints(1, 12, 2, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));

              //---- chkPaidStamp ----
              chkPaidStamp.setText("Show Paid Stamp");
              chkPaidStamp.setName("chkPaidStamp");
              jPanel5.add(chkPaidStamp, new GridBagConstraints(0, 13, 3, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

              //---- chkAmountIncludesTax ----
              chkAmountIncludesTax.setText("Amount includes tax by default");
              chkAmountIncludesTax.setName("POSOptionsDontshowPritnerOptionschk");
              chkAmountIncludesTax.setActionCommand("Amount includes tax by default.");
              jPanel5.add(chkAmountIncludesTax, new GridBagConstraints(0, 14, 3, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

              //---- lblExpiresDays ----
              lblExpiresDays.setText("Days to expire:");
              lblExpiresDays.setName("lblExpiresDays");
              jPanel5.add(lblExpiresDays, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));

              //---- txtExpiresDays ----
              txtExpiresDays.setText("0");
              txtExpiresDays.setHorizontalAlignment(SwingConstants.TRAILING);
              txtExpiresDays.setToolTipText("<html>Specifies the number of days until the order is marked as expired.<br/>\nBy entering a value of zero orders will not expire.</html>");
              txtExpiresDays.setName("txtExpiresDays");
              // The default text 0 is replaced by setData before the dialog appears.
              jPanel5.add(txtExpiresDays, new GridBagConstraints(1, 15, 2, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 5, 10), 0, 0));

              //---- lblDuplicationRule ----
              lblDuplicationRule.setText("Duplication rule:");
              lblDuplicationRule.setName("lblInsufficientInv");
              lblDuplicationRule.setPreferredSize(new Dimension(113, 22));
              jPanel5.add(lblDuplicationRule, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

              //---- cboDuplicationRule ----
              cboDuplicationRule.setName("SOOptionsGeneralInsufficientInvcmbx");
              cboDuplicationRule.setDropDownWidth(300);
              jPanel5.add(cboDuplicationRule, new GridBagConstraints(1, 16, 2, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

              //---- lblInsufficientInv ----
              lblInsufficientInv.setText("Insufficient inventory:");
              lblInsufficientInv.setName("lblInsufficientInv");
              lblInsufficientInv.setPreferredSize(new Dimension(113, 22));
              jPanel5.add(lblInsufficientInv, new GridBagConstraints(0, 17, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

              //---- cboInsufficientInv ----
              cboInsufficientInv.setName("SOOptionsGeneralInsufficientInvcmbx");
              jPanel5.add(cboInsufficientInv, new GridBagConstraints(1, 17, 2, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

              //---- vSpacer1 ----
              vSpacer1.setName("vSpacer1");
              // Empty panel in the one weighted row, taking up leftover height.
              jPanel5.add(vSpacer1, new GridBagConstraints(0, 18, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
            }
            panel1.add(jPanel5, BorderLayout.CENTER);
          }
          generalPanel.add(panel1, BorderLayout.CENTER);
        }
        optionsTabbedPane.addTab("General", generalPanel);

        //======== pnlPrinting ========
        {
          pnlPrinting.setName("pnlPrinting");
          pnlPrinting.setLayout(new GridBagLayout());
          ((GridBagLayout)pnlPrinting.getLayout()).columnWidths = new int[] {0, 0};
          ((GridBagLayout)pnlPrinting.getLayout()).rowHeights = new int[] {0, 0, 0};
          ((GridBagLayout)pnlPrinting.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
          ((GridBagLayout)pnlPrinting.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

          //======== pnlPrintPayment ========
          {
            pnlPrintPayment.setType(IconTitleBorderPanel.IconConst.Accounting);
            pnlPrintPayment.setTitle("Payment Receipts");
            pnlPrintPayment.setName("pnlPrintPayment");
            pnlPrintPayment.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlPrintPayment.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)pnlPrintPayment.getLayout()).rowHeights = new int[] {0, 0, 0};
            ((GridBagLayout)pnlPrintPayment.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((GridBagLayout)pnlPrintPayment.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

            //---- lblCCRCopies ----
            lblCCRCopies.setHorizontalAlignment(SwingConstants.LEFT);
            lblCCRCopies.setText("Credit card receipt copies:");
            lblCCRCopies.setToolTipText("The number of times to print the credit card receipt when a credit card is processed. 0 = do not print.");
            lblCCRCopies.setFocusable(false);
            lblCCRCopies.setHorizontalTextPosition(SwingConstants.LEFT);
            lblCCRCopies.setName("lblCCRCopies");
            pnlPrintPayment.add(lblCCRCopies, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            //---- txtCCRCopies ----
            txtCCRCopies.setHorizontalAlignment(SwingConstants.TRAILING);
            txtCCRCopies.setName("POSOptionsCCRCopiestxt");
            // Starts at 1 with grouping off; setData replaces the value with the stored text.
            txtCCRCopies.setGroupingUsed(false);
            txtCCRCopies.setInt(1);
            pnlPrintPayment.add(txtCCRCopies, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

            //---- lblPrintPayment ----
            lblPrintPayment.setText("Payment Receipt:");
            lblPrintPayment.setName("lblPrintPayment");
            pnlPrintPayment.add(lblPrintPayment, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

            //---- cboPrintPayment ----
            cboPrintPayment.setName("cboPrintPayment");
            pnlPrintPayment.add(cboPrintPayment, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
          }
          // The later rows of pnlPrinting carry no real weight, so the receipt box stays at the
          // top.
          pnlPrinting.add(pnlPrintPayment, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 10, 5), 0, 0));
        }
        optionsTabbedPane.addTab("Printing", pnlPrinting);

        //======== pnlCustom ========
        {
          pnlCustom.setName("pnlCustom");
          pnlCustom.setLayout(new GridBagLayout());
          ((GridBagLayout)pnlCustom.getLayout()).columnWidths = new int[] {0, 111, 171};

          //---- lblQuickFulfill ----
          lblQuickFulfill.setText("Quick Fulfill Name:");
          lblQuickFulfill.setName("lblQuickFulfill");
          pnlCustom.add(lblQuickFulfill, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 12, 5, 5), 0, 0));

          //---- txtQuickFulfill ----
          txtQuickFulfill.setToolTipText("Name of the button associated with quick fulfilling.");
          txtQuickFulfill.setMaxCharacters(15);
          txtQuickFulfill.setName("txtQuickFulfill");
          pnlCustom.add(txtQuickFulfill, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 5, 12), 0, 0));

          //---- lblEstimateTitle ----
          lblEstimateTitle.setText("Estimate Report Title:");
          lblEstimateTitle.setName("lblEstimateTitle");
          pnlCustom.add(lblEstimateTitle, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12, 5, 5), 0, 0));

          //---- txtEstimateTitle ----
          txtEstimateTitle.setToolTipText("Title shown on the Sales Order report for estimates.");
          txtEstimateTitle.setMaxCharacters(19);
          txtEstimateTitle.setName("txtEstimateTitle");
          pnlCustom.add(txtEstimateTitle, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 5, 12), 0, 0));

          //---- jLabel2 ----
          jLabel2.setText("Notice(s) to print on all sales orders (up to 4 lines):");
          jLabel2.setName("jLabel2");
          pnlCustom.add(jLabel2, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 5, 0), 0, 0));

          //======== jScrollPane1 ========
          {
            jScrollPane1.setName("jScrollPane1");

            //---- noticeTextArea ----
            noticeTextArea.setName("noticeTextArea");
            jScrollPane1.setViewportView(noticeTextArea);
          }
          // The notice area is the only weighted cell on this tab, so it grows with the dialog.
          pnlCustom.add(jScrollPane1, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12, 12, 12), 0, 0));
        }
        optionsTabbedPane.addTab("Custom", pnlCustom);

        //======== pnlSOtoPO ========
        {
          pnlSOtoPO.setName("pnlSOtoPO");
          pnlSOtoPO.setLayout(new GridBagLayout());

          //---- chkSO2PO ----
          chkSO2PO.setText("Enable sales order to purchase order conversion");
          chkSO2PO.setToolTipText("Checking this box will display a toolbar button in the sales order module to create a purchase order from the current order.");
          chkSO2PO.setName("SOOptionsSO2POEnablechk");
          chkSO2PO.addActionListener(e -> chkSO2POActionPerformed());
          pnlSOtoPO.add(chkSO2PO, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

          //---- chkSO2PORoundUp ----
          chkSO2PORoundUp.setText("Round quantities up to nearest whole number");
          chkSO2PORoundUp.setToolTipText("Checking this box will round the quantities on the purchase order up to the nearest whole number.");
          chkSO2PORoundUp.setName("SOOptionsSO2PORoundUpchk");
          // The indent of 25 sets the dependent options under the master box.
          pnlSOtoPO.add(chkSO2PORoundUp, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 0), 0, 0));

          //---- chkSO2POSOUOM ----
          chkSO2POSOUOM.setText("Use the sales order's UOM on the purchase order(s)");
          chkSO2POSOUOM.setToolTipText("If checked, any POs created for SOs will use the same UOM as the part on the SO. Otherwise, the PO will use the UOM from the default vendor part.");
          chkSO2POSOUOM.setName("SOOptionsSO2POSOUOMchk");
          pnlSOtoPO.add(chkSO2POSOUOM, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 0), 0, 0));

          //---- chkSO2POCombine ----
          chkSO2POCombine.setText("Combine line items of the same part number");
          chkSO2POCombine.setName("chkSO2POCombine");
          pnlSOtoPO.add(chkSO2POCombine, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
              GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 0), 0, 0));

          //---- chkSO2PODescription ----
          chkSO2PODescription.setText("Use sales order item description as purchase order item description");
          chkSO2PODescription.setName("chkSO2PODescription");
          pnlSOtoPO.add(chkSO2PODescription, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 25, 0, 0), 0, 0));

          //======== pnlSpacerSO2PO ========
          {
            pnlSpacerSO2PO.setName("pnlSpacerSO2PO");
            pnlSpacerSO2PO.setLayout(new FlowLayout());
          }
          // Weighted spacer in row 5 pushes the boxes to the top.
          pnlSOtoPO.add(pnlSpacerSO2PO, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
        optionsTabbedPane.addTab("SO to PO", pnlSOtoPO);

        //======== pnlShipping ========
        {
          pnlShipping.setName("pnlShipping");
          pnlShipping.setLayout(new BorderLayout());

          //======== jPanel3 ========
          {
            jPanel3.setName("jPanel3");
            jPanel3.setLayout(new GridBagLayout());
            ((GridBagLayout)jPanel3.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 33, 0};

            //======== pnlShippingCharges ========
            {
              pnlShippingCharges.setName("pnlShippingCharges");
              pnlShippingCharges.setType(IconTitleBorderPanel.IconConst.Shipping);
              pnlShippingCharges.setTitle("Shipping Charges");
              pnlShippingCharges.setLayout(new GridBagLayout());

              //---- soShipping ----
              soShipping.setSelected(true);
              soShipping.setText("Standard Shipping Cost (Default)");
              soShipping.setName("SOOptionsShippingStandardShippingCostrdb");
              pnlShippingCharges.add(soShipping, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

              //---- jTextArea1 ----
              jTextArea1.setEditable(false);
              jTextArea1.setLineWrap(true);
              jTextArea1.setText("Shipping costs are determined on the SO");
              jTextArea1.setWrapStyleWord(true);
              jTextArea1.setOpaque(false);
              jTextArea1.setName("jTextArea1");
              pnlShippingCharges.add(jTextArea1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 32, 0, 5), 0, 0));

              //---- cartonShipping ----
              cartonShipping.setText("Carton Based Shipping");
              cartonShipping.setName("SOOptionsShippingCartonBasedShippingrdb");
              pnlShippingCharges.add(cartonShipping, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

              //---- txtCartonBasedShippingDescription ----
              txtCartonBasedShippingDescription.setEditable(false);
              txtCartonBasedShippingDescription.setLineWrap(true);
              // The {0} placeholder shows only until init replaces this text with the formatted
              // bundle message.
              txtCartonBasedShippingDescription.setText("Shipping costs are determined by the actual costs associated with all {0}(s) for each SO");
              txtCartonBasedShippingDescription.setWrapStyleWord(true);
              txtCartonBasedShippingDescription.setOpaque(false);
              txtCartonBasedShippingDescription.setName("txtCartonBasedShippingDescription");
              pnlShippingCharges.add(txtCartonBasedShippingDescription, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 32, 0, 5), 0, 0));

              //======== pnlShppingChargesSpacer ========
              {
                pnlShppingChargesSpacer.setName("pnlShppingSpacer");
                pnlShppingChargesSpacer.setLayout(new FlowLayout());
              }
              // Weighted 1.0 both ways, so it takes the shipping panel's spare space.
              pnlShippingCharges.add(pnlShppingChargesSpacer, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }
            jPanel3.add(pnlShippingCharges, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

            //---- lblShippingProduct ----
            lblShippingProduct.setText("Default Shipping Product:");
            lblShippingProduct.setName("lblShippingProduct");
            jPanel3.add(lblShippingProduct, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 16, 0, 0), 0, 0));

            //---- cboShippingProduct ----
            cboShippingProduct.setModel(new DefaultComboBoxModel<>(new String[] {}));
            cboShippingProduct.setName("SOOptionsShippingShippingProductcbo");
            jPanel3.add(cboShippingProduct, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 2, 0, 0), 0, 0));

            //---- lblShippingMarkup ----
            lblShippingMarkup.setText("Shipping Markup:");
            lblShippingMarkup.setName("lblShippingMarkup");
            jPanel3.add(lblShippingMarkup, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 16, 0, 0), 0, 0));

            //---- txtShippingMarkup ----
            txtShippingMarkup.setColumns(5);
            txtShippingMarkup.setText("0");
            txtShippingMarkup.setToolTipText("Set a markup percent when using carton based shipping.");
            txtShippingMarkup.setName("txtShippingMarkup");
            jPanel3.add(txtShippingMarkup, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 2, 0, 0), 0, 0));

            //---- chkPromptShipping ----
            chkPromptShipping.setText("Prompt the user when saving if there are no shipping line items");
            chkPromptShipping.setName("SOOptionsshippingPromptShippingchk");
            jPanel3.add(chkPromptShipping, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 12, 0, 0), 0, 0));

            //---- chkAllowDropShip ----
            chkAllowDropShip.setText("Allow users to put drop ship items on a sales order");
            chkAllowDropShip.setName("SOOptionsShippingAllowDropShipchk");
            // Weights of 1.0 on the last row push the shipping controls to the top left.
            jPanel3.add(chkAllowDropShip, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 12, 0, 0), 0, 0));
          }
          pnlShipping.add(jPanel3, BorderLayout.CENTER);
        }
        optionsTabbedPane.addTab("Shipping", pnlShipping);

        //======== emailPanel ========
        {
          emailPanel.setName("emailPanel");
          emailPanel.setLayout(new GridBagLayout());

          //---- alwaysEmailRadioButton ----
          alwaysEmailRadioButton.setText("Always");
          alwaysEmailRadioButton.setName("SOOptionsEmailAlwaysrdb");
          // The caption sits in row 0 above the three radios in rows 1 to 3.
          emailPanel.add(alwaysEmailRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

          //---- promptEmailRadioButton ----
          promptEmailRadioButton.setSelected(true);
          // Prompt starts selected, matching the default used when no email option is stored.
          promptEmailRadioButton.setText("Prompt");
          promptEmailRadioButton.setName("SOOptionsEmailPromptrdb");
          emailPanel.add(promptEmailRadioButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

          //---- jLabel9 ----
          jLabel9.setText("Send email when sales order is issued:");
          jLabel9.setName("jLabel9");
          emailPanel.add(jLabel9, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 10, 10, 10), 0, 0));

          //---- neverEmailRadioButton ----
          neverEmailRadioButton.setText("Never");
          neverEmailRadioButton.setName("SOOptionsEmailrdb");
          // Weight on the last radio's row keeps the group at the top.
          emailPanel.add(neverEmailRadioButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
        }
        optionsTabbedPane.addTab("Email", emailPanel);
      }
      contentPanel.add(optionsTabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
    contentPane.add(contentPanel, BorderLayout.CENTER);
    // Replaced by the constructor's pack once the components are in place.
    setSize(450, 740);
    setLocationRelativeTo(getOwner());

    //---- buttonGroup1 ----
    ButtonGroup buttonGroup1 = new ButtonGroup();
    // The groups are built after the radios exist; they make each set of choices exclusive, and
    // only the default selections above apply until setData runs.
    buttonGroup1.add(soShipping);
    buttonGroup1.add(cartonShipping);

    //---- emailButtonGroup ----
    ButtonGroup emailButtonGroup = new ButtonGroup();
    emailButtonGroup.add(alwaysEmailRadioButton);
    emailButtonGroup.add(promptEmailRadioButton);
    emailButtonGroup.add(neverEmailRadioButton);
  }

}
