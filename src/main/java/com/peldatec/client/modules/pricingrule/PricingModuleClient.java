/*
 * Provides the screen for creating, viewing, editing, duplicating and deleting pricing rules, with
 * a searchable list of rules on the left and a tabbed editor on the right. Each server call is a
 * request created with the module name "Pricing Rule" and sent with sendAndWait, so the user waits
 * for every answer. The pricingRule field holds the rule on the form: load copies a rule into the
 * controls, and save copies the controls back into that same object, sends it and loads whatever
 * the server returns. Listeners wired in initModule and initComponents mark the controller as
 * modified on each edit, and saveAnyChanges or checkSave offer to save before the form is
 * replaced. initComponents must run before any other setup, because it creates every control the
 * rest of the class reads.
 */
package com.peldatec.client.modules.pricingrule;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.pricingrule.data.PricingRuleRowData;
import com.peldatec.client.modules.pricingrule.dialogs.OptionsDialog;
import com.peldatec.client.modules.pricingrule.panels.NewPricesPanel;
import com.peldatec.client.modules.pricingrule.wizards.updateProductPrices.UpdateProductPricesWizard;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.common.data.producttree.TreeUtil;
import com.peldatec.common.swing.pricing.panels.PricingSearchPanel;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.PricingModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.ui.PercentFormatter;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;
import com.peldatec.util.RoundingRule;
import com.peldatec.util.Util;
import com.dortevia.fbo.PricingRule;
import com.dortevia.fbo.impl.PricingRuleImpl;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.button.FBArrowButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.panel.QuantityRangePanel;
import com.dortevia.gui.panel.RoundingPanel;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CustomerInclTypeConst;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.PABaseAmountTypeConst;
import com.dortevia.sdk.constants.PATypeConst;
import com.dortevia.sdk.constants.PlusMinusConst;
import com.dortevia.sdk.constants.ProductInclTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainForce;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.NodeItem;
import com.jidesoft.combobox.TreeComboBox;
import com.jidesoft.combobox.TreeComboBoxSearchable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PricingModuleClient extends ClientModuleImpl {
	private static final Logger LOGGER = FBLogger.getLogger(PricingModuleClient.class);

	/**
	 * Icon resource path returned by getModuleIconClassPath; the title panel built in
	 * initComponents loads its own separate icon resource.
	 */
	private static final String moduleIconName = "/module/pricingrule48.png";

	/**
	 * Returned unchanged by getMenuItemPreferredLocation; nothing in this class assigns it again.
	 */
	private int menuItemPreferredLocation = 600;
	/**
	 * Rights flags cached from hasAccess in activateModule and read again at the end of every
	 * enableControls call; enableControls also checks edit rights on its own before it enables the
	 * rule controls.
	 */
	private boolean hasEditRights = false;
	private boolean hasDeleteRights = false;
	/**
	 * Raised by every load and cleared by updateNewPricingPanel, so the Details tab's price panel
	 * is given the rule again after a reload even when the rule id has not changed.
	 */
	private boolean forceLoad = false;

	/**
	 * The rule shown on the form, or null when none is open. save writes the controls back into
	 * this same object, and getObjectId, the delete and duplicate handlers, the wizard button and
	 * the price-adjustment enabling all test it for null.
	 */
	private PricingRule pricingRule = null;

	/**
	 * Only sets the menu group; the controls are built later, when initModule calls
	 * initComponents.
	 */
	public PricingModuleClient() {
		super();
		setMenuGroup(MenuGroupNameConst.SALES);
	}

	@Override
	public int getObjectId() {
		// Reports the open rule's id while one is on the form; with no rule open the superclass
		// value is used instead.
		if (pricingRule != null) {
			return pricingRule.getId();
		}
		return super.getObjectId();
	}

	@Override
	protected void initModule() {
		// initComponents has to run right after the superclass setup, because every statement
		// below reads a field it creates.
		super.initModule();
		initComponents();
		defaultHelpPath = "pricingmod";

		// Both money fields show all decimal places, so an amount loaded from a rule is not shown
		// cut short.
		moneyFormattedTextFieldSetPrice.setShowMaxDecimals(true);
		moneyFormattedTextFieldAmountAmount.setShowMaxDecimals(true);

		// The Buy X get Y special panel is hidden, yet load and save still read and write its
		// values and its checkbox is still tracked for edits.
		panelSpecial.setVisible(false);
		// Each price-adjustment type has its own base-amount combo, all filled with the same
		// PABaseAmountTypeConst values; load sets all five to one id and save reads only the combo
		// of the selected type.
		fbComboBoxBaseAmountTypeMarkdown.init((FBConst[]) PABaseAmountTypeConst.values());
		fbComboBoxBaseAmountTypeMarkup.init((FBConst[]) PABaseAmountTypeConst.values());
		fbComboBoxBaseAmountTypeMargin.init((FBConst[]) PABaseAmountTypeConst.values());
		fbComboBoxBaseAmountTypePercent.init((FBConst[]) PABaseAmountTypeConst.values());
		fbComboBoxBaseAmountTypeAmount.init((FBConst[]) PABaseAmountTypeConst.values());
		// Plus/minus selector for the Amount adjustment; load and save use it to carry the sign of
		// the stored amount, so the money field itself holds a non-negative value.
		lookupComboBoxAmountPM.init((FBConst[]) PlusMinusConst.values());

		// The editor starts disabled; load enables it once a rule is on the form.
		enableControls(false);

		// Auto-enable is switched off, so the checkbox listener below and
		// radioButtonAdjustPriceActionPerformed decide which adjustment controls are enabled.
		panelPriceAdjustment.setAutoEnable(false);
		// Ticking the box re-enables the six type buttons and then enables only the fields of the
		// selected type; this listener does nothing when the box is cleared.
		panelPriceAdjustment.getCheckBox().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (panelPriceAdjustment.isSelected()) {
					radioButtonAdjustPriceMarkdown.setEnabled(true);
					radioButtonAdjustPriceMarkup.setEnabled(true);
					radioButtonAdjustPriceMargin.setEnabled(true);
					radioButtonAdjustPricePercent.setEnabled(true);
					radioButtonAdjustPriceAmount.setEnabled(true);
					radioButtonAdjustPriceSetPrice.setEnabled(true);
					radioButtonAdjustPriceActionPerformed();
				}
			}
		});

		pnlProduct.init(true, false);

		pnlCustomer.init();

		comboBoxCustomerGroup.init("", "", false);

		// Selection is by picking a node; the searchable below adds type-to-find over the tree,
		// and making it recursive lets typed text match nodes below the top level.
		productTreeComboBox.setEditable(false);
		TreeComboBoxSearchable treeComboBoxSearchable = new TreeComboBoxSearchable(productTreeComboBox);
		treeComboBoxSearchable.setRecursive(true);
		// Whenever the repository's product tree data changes, a fresh filtered tree is built and
		// handed to both the combo box and the search panel so the two stay in step.
		getEveManager().getRepository().addChangeListener(ProductModule.SOURCE_TREE_LIST, new DataChangeListener() {
			@Override
			public void dataChanged() {
				TreeModel treeModel = getProductTreeModel();
				productTreeComboBox.setTreeModel(treeModel);
				pnlPricingSearch.updateTreeModel(treeModel);
			}

			@Override
			public boolean isAlive() {
				return true;
			}
		});
		// The first tree model is built once here and shared with the search panel in its init
		// call further down.
		TreeModel treeModel = getProductTreeModel();
		productTreeComboBox.setTreeModel(treeModel);

		// A west-pointing arrow button coloured from the current look-and-feel's combo box colours
		// replaces the combo's default popup button.
		FBArrowButton btnArrow = new FBArrowButton(SwingConstants.WEST, UIManager.getColor("ComboBox.buttonBackground"), UIManager.getColor("ComboBox.buttonShadow"),
				UIManager.getColor("ComboBox.buttonDarkShadow"), UIManager.getColor("ComboBox.buttonHighlight"), UIManager.getColor("ComboBox.foreground"), UIManager
						.getColor("ComboBox.disabledForeground"));
		productTreeComboBox.setPopupButton(btnArrow);
		// Picking a tree node marks the form modified; this combo is not among the controls
		// registered with addComponentListener below.
		productTreeComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getController().setModified(true);
			}
		});

		pnlPricingSearch.init(getEveManager(), treeModel);

		// Every control that edits a rule field is registered here, through the inherited
		// addComponentListener or through addComponentController for the combos, so edits set the
		// modified flag; a control left out would let its edits be dropped without a prompt, and
		// save returns early when nothing is marked modified.
		addComponentListener(textFieldName);
		addComponentListener(checkBoxActive);
		addComponentListener(textFieldDescription);
		addComponentListener(radioButtonAllProducts);
		addComponentListener(radioButtonProduct);
		addComponentListener(radioButtonProductTree);
		// The product picker's inner combo also gets the controller as a direct action listener,
		// besides the panel itself being registered on the next line.
		pnlProduct.getComboBox().addActionListener(getController());
		addComponentListener(pnlProduct);
		addComponentListener(panelPriceAdjustment.getCheckBox());
		addComponentListener(radioButtonAdjustPriceMarkdown);
		addComponentListener(radioButtonAdjustPriceMarkup);
		addComponentListener(radioButtonAdjustPriceMargin);
		addComponentListener(radioButtonAdjustPricePercent);
		addComponentListener(radioButtonAdjustPriceAmount);
		addComponentListener(radioButtonAdjustPriceSetPrice);
		addComponentListener(formattedTextFieldMarkdownPercent);
		addComponentListener(formattedTextFieldMarkupPercent);
		addComponentListener(formattedTextFieldMarginPercent);
		addComponentListener(formattedTextFieldPercentPercent);
		addComponentController(fbComboBoxBaseAmountTypeMarkdown);
		addComponentController(fbComboBoxBaseAmountTypeMarkup);
		addComponentController(fbComboBoxBaseAmountTypeMargin);
		addComponentController(fbComboBoxBaseAmountTypePercent);
		addComponentController(fbComboBoxBaseAmountTypeAmount);
		addComponentListener(moneyFormattedTextFieldAmountAmount);
		addComponentController(lookupComboBoxAmountPM);
		addComponentListener(moneyFormattedTextFieldSetPrice);
		addComponentListener(panelRounding.getCheckBox());
		addComponentListener(radioButtonEveryone);
		addComponentListener(radioButtonCustomer);
		addComponentListener(radioButtonCustomerGroup);
		addComponentController(pnlCustomer.getComboBox());
		addComponentController(comboBoxCustomerGroup.getComboBox());
		addComponentListener(panelDate.getCheckBox());
		// The date range and quantity range panels report edits as property changes, so they mark
		// the form modified through plain property listeners instead of the component registration
		// above.
		ppDateRange.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				getController().setModified(true);
			}
		});
		addComponentListener(panelQuantity.getCheckBox());
		quantityRangePanel.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				getController().setModified(true);
			}
		});
		addComponentListener(panelSpecial.getCheckBox());
		addComponentListener(quantityFormattedTextFieldspcBuyX);
		addComponentListener(quantityFormattedTextFieldspcGetYFree);
		addComponentListener(checkBoxAutoApply);
		addComponentListener(radioButtonTier2);
		addComponentListener(radioButtonTier3);

		// The split pane is registered before GUIProperties.loadComponents runs at the end of this
		// method, so its saved settings can be restored; closeModule saves them back.
		GUIProperties.registerComponent(splPircingSearch, getModuleName());

		pnlPricingSearch.loadGuiSettings();

		newPricesPanel.setEveModule(getEveManager());
		newPricesPanel.loadGuiSettings();

		pnlPricingSearch.getDBSearchPanel().addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(@SuppressWarnings("unused") KeyEvent evt) {

			}

			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					loadSelected();
				}
			}

			@Override
			public void keyReleased(@SuppressWarnings("unused") KeyEvent evt) {

			}
		});

		registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
		registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
		registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
		registerCtrlKeyEvent(btnDuplicate, KeyEvent.VK_U);
		registerCtrlKeyEvent(btnAdjustProductPrices, KeyEvent.VK_A);

		roundingPanel.setComponentController(getController());

		ppDateRange.setComponentController(getController());

		// Tier captions depend on system properties, so they are set here and again after the
		// options dialog closes.
		setTierPricingLabels();

		// Restores the saved settings of components registered under this module name, such as the
		// split pane registered above.
		GUIProperties.loadComponents(getModuleName());

		// Cleared last, so any change events fired while the controls were set up above do not
		// leave a freshly opened module marked as modified.
		getController().setModified(false);
	}

	/**
	 * Appends to each tier caption whether that tier takes the highest or lowest price, read from
	 * two separate system properties; for example, with the tier-two property false the caption
	 * becomes "Tier 2 pricing rule (Lowest Price)".
	 */
	private void setTierPricingLabels() {
		String tierText = "Tier 2 pricing rule";
		if (SystemPropertyConst.PRICING_RULE_TIER_TWO_IS_HIGH.getBoolean()) {
			tierText += " (Highest Price)";
		} else {
			tierText += " (Lowest Price)";
		}
		radioButtonTier2.setText(tierText);

		tierText = "Tier 3 pricing rule";
		if (SystemPropertyConst.PRICING_RULE_TIER_THREE_IS_HIGH.getBoolean()) {
			tierText += " (Highest Price)";
		} else {
			tierText += " (Lowest Price)";
		}
		radioButtonTier3.setText(tierText);
	}

	/**
	 * Marks the form modified on any change of a constant combo; used for the five base-amount
	 * combos and the plus/minus combo.
	 */
	private void addComponentController(FBConstComboBox c) {
		c.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(@SuppressWarnings("unused") ChangeEvent e) {
				getController().setModified(true);
			}
		});

	}

	/**
	 * Same as the overload above for plain FBComboBox instances, used for the customer and
	 * customer-group combos.
	 */
	private void addComponentController(FBComboBox c) {
		c.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(@SuppressWarnings("unused") ChangeEvent e) {
				getController().setModified(true);
			}
		});

	}

	/**
	 * Activates the module to allow use by the user
	 *
	 * @return initialized status for the module
	 */
	@Override
	public boolean activateModule() {
		// Nothing is set up while disconnected and false is returned; otherwise the delete and
		// edit rights are cached, the superclass activation runs and the rule list is searched so
		// the left panel is filled.
		if (getEveManager().isConnected()) {
			hasDeleteRights = hasAccess(PricingModule.ACCESS_DELETE);
			hasEditRights = hasAccess(PricingModule.ACCESS_EDIT);
			super.activateModule();
			pnlPricingSearch.executeSearch();
			return isInitialized();
		}
		return false;
	}

	/**
	 * Closes the individual module to the parent pane
	 */
	@Override
	public boolean closeModule() {
		// Saved first and on every path, so component settings are kept even when the connected
		// branch below is skipped.
		GUIProperties.saveComponents(getModuleName());

		if (getEveManager().isConnected() && isInitialized()) {
			// Clear the current pricing rule.
			pricingRule = new PricingRuleImpl();
			pricingRule.setUserID(getEveManager().getUserCredentials().getUserID());
			pricingRule.setUsername(getEveManager().getUserCredentials().getUsername());
			load(pricingRule);
			// Set back to null after load, which had made the blank rule the open one, so
			// getObjectId, Delete and the price-adjustment enabling treat the module as having no
			// rule open.
			pricingRule = null;

			enableControls(false);

			// Search and new-prices panel settings are saved only in this connected branch, unlike
			// the component settings saved above.
			pnlPricingSearch.saveGuiSettings();
			newPricesPanel.saveGuiSettings();
		}

		// Cleared on every path before the superclass closes the module, so no pending edit state
		// survives the close.
		getController().setModified(false);

		return super.closeModule();
	}

	@Override
	public Map<String, Object> getReportInfo() {
		// The map is empty when no rule is open; otherwise it holds one PricingName entry set to
		// "%".
		Map<String, Object> params = new HashMap<>();
		if (pricingRule != null) {
			params.put("PricingName", "%");
		}
		return params;
	}

	@Override
	public String getModuleName() {
		return "Pricing Rule";
	}

	public String getModuleTitle() {
		// HTML text lets the module title wrap onto two centred lines.
		return "<html><center>Pricing<br>Rule</center></html>";
	}

	public String getModuleIconClassPath() {
		return moduleIconName;
	}

	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	/**
	 * Allows the module to show the options available
	 */
	public boolean hasOptions() {
		return true;
	}

	/**
	 * Shows any options for the module
	 */
	public void showOptions() {
		// Tier captions are rebuilt after the dialog because their text is read from system
		// properties each time setTierPricingLabels runs.
		OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, getEveManager());
		optionsDialog.setLocationRelativeTo(this);
		optionsDialog.setVisible(true);

		// Update the tier pricing labels
		setTierPricingLabels();
	}

	/**
	 * returns the toolbar for the module
	 */
	public JToolBar getToolBar() {
		return mainToolBar;
	}

	/**
	 * This method deals with exceptions that might have occurred in the server.
	 *
	 * @param event
	 *          EveEvent containing the error message type (201).
	 * @return boolean indicating an error occured and was handled.
	 */
	public boolean handleEvent(EVEvent event) {
		boolean handled = false;

		// Only exception messages are handled; any other message type returns false so the caller
		// treats it as not handled.
		if (event.getMessageType() != MesgConst.MSG_EXCEPTION)
			return handled;

		int errorCode = event.getInt("errorCode");
		String msg = event.getString("message");

		// A non-throwable error with code 1000 or more is a user-facing message, shown as sent or
		// as "Unknown Error." when empty; for example errorCode 1005 with an empty message shows
		// "Unknown Error.".
		if (!event.getBoolean("isThrowable") && (errorCode >= 1000)) {
			// User generated message
			if ((msg == null) || (msg.length() < 1))
				msg = "Unknown Error.";
			UtilGui.showErrorMessageDialog(msg, "Pricing Rule Error");
			handled = true;
		}

		if (handled)
			return handled;

		// Other errors still show their message when they have one; only a throwable or low-code
		// error with no message falls through to the superclass handler.
		if ((msg != null) && (msg.length() > 0)) {
			UtilGui.showErrorMessageDialog(msg, "Pricing Rule Error");
			return true;
		}

		return super.handleException(event);
	}

	@Override
	public boolean checkForSave() {
		// Asks with Yes/No/Cancel; false means the user cancelled or the save failed, so the
		// caller should not go on.
		return saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
	}

	@Override
	public void handleHyperLink(String linkText) {
		// Any hyperlink first offers to save pending changes, using the same Yes/No/Cancel prompt
		// as checkForSave.
		saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Enables or disables the editor; value is ANDed with the edit right, so a user without it
	 * never gets editable rule controls. Sub-controls of the optional panels (rounding, date,
	 * quantity, special) also follow their panel's checkbox, and when enabling, the three
	 * radio-group handlers run last to disable the pickers of options that are not selected.
	 */
	public void enableControls(boolean value) {
		boolean editRights = hasAccess(PricingModule.ACCESS_EDIT);
		value = value && editRights;

		// Search controls
		btnSearchView.setEnabled(value);
		pnlPricingSearch.setEnabled(value);

		// Pricing rule controls
		textFieldName.setEnabled(value);
		checkBoxActive.setEnabled(value);
		textFieldDescription.setEnabled(value);
		radioButtonAllProducts.setEnabled(value);
		radioButtonProduct.setEnabled(value);
		pnlProduct.setEnabled(value);
		radioButtonProductTree.setEnabled(value);
		productTreeComboBox.setEnabled(value);
		panelPriceAdjustment.setEnabled(value);
		radioButtonAdjustPriceMarkdown.setEnabled(value);
		formattedTextFieldMarkdownPercent.setEnabled(value);
		labelRelativeToMarkdown.setEnabled(value);
		fbComboBoxBaseAmountTypeMarkdown.setEnabled(value);
		radioButtonAdjustPriceMarkup.setEnabled(value);
		formattedTextFieldMarkupPercent.setEnabled(value);
		labelRelativeToMarkup.setEnabled(value);
		fbComboBoxBaseAmountTypeMarkup.setEnabled(value);
		radioButtonAdjustPriceMargin.setEnabled(value);
		formattedTextFieldMarginPercent.setEnabled(value);
		labelRelativeToMargin.setEnabled(value);
		fbComboBoxBaseAmountTypeMargin.setEnabled(value);
		radioButtonAdjustPricePercent.setEnabled(value);
		formattedTextFieldPercentPercent.setEnabled(value);
		labelOfThePercent.setEnabled(value);
		fbComboBoxBaseAmountTypePercent.setEnabled(value);
		radioButtonAdjustPriceAmount.setEnabled(value);
		moneyFormattedTextFieldAmountAmount.setEnabled(value);
		lookupComboBoxAmountPM.setEnabled(value);
		fbComboBoxBaseAmountTypeAmount.setEnabled(value);
		radioButtonAdjustPriceSetPrice.setEnabled(value);
		moneyFormattedTextFieldSetPrice.setEnabled(value);
		panelRounding.setEnabled(value);
		roundingPanel.setEnabled(value && panelRounding.isSelected());
		radioButtonEveryone.setEnabled(value);
		radioButtonCustomer.setEnabled(value);
		pnlCustomer.setEnabled(value);
		radioButtonCustomerGroup.setEnabled(value);
		comboBoxCustomerGroup.setEnabled(value);
		panelDate.setEnabled(value);
		ppDateRange.setEnabled(value && panelDate.isSelected());
		panelQuantity.setEnabled(value);
		quantityRangePanel.setEnabled(value && panelQuantity.isSelected());
		panelSpecial.setEnabled(value);
		labelBuy.setEnabled(value && panelSpecial.isSelected());
		quantityFormattedTextFieldspcBuyX.setEnabled(value && panelSpecial.isSelected());
		labelGet.setEnabled(value && panelSpecial.isSelected());
		quantityFormattedTextFieldspcGetYFree.setEnabled(value && panelSpecial.isSelected());
		labelFree.setEnabled(value && panelSpecial.isSelected());
		checkBoxAutoApply.setEnabled(value);
		radioButtonTier2.setEnabled(value);
		radioButtonTier3.setEnabled(value);

		// These detail fields are set non-editable in initComponents, so enabling them only
		// changes how they are drawn.
		txtDateCreated.setEnabled(value);
		txtDateModified.setEnabled(value);
		txtUserName.setEnabled(value);

		// Toolbar buttons
		btnSave.setEnabled(value);
		btnDuplicate.setEnabled(value);

		// Runs after the blanket enable above, which turned on every picker and value field; these
		// handlers switch off the ones whose option is not chosen.
		if (value) {
			radioButtonApplyToProductsActionPerformed();
			radioButtonApplyToCustomersActionPerformed();
			radioButtonAdjustPriceActionPerformed();
		}

		// New and the popup Delete item depend on rights alone, so they stay usable with no rule
		// open, while the toolbar Delete also needs value to be true.
		hasEditRights = hasAccess(PricingModule.ACCESS_EDIT);
		hasDeleteRights = hasAccess(PricingModule.ACCESS_DELETE);

		btnNew.setEnabled(hasEditRights);
		if (!hasEditRights) {
			btnNew.setToolTipText("Insufficient rights to access this ");
		}
		if (!hasDeleteRights) {
			btnDelete.setToolTipText("Insufficient rights to access this ");
		}
		btnDelete.setEnabled(value && hasDeleteRights);
		menuItemDelete.setEnabled(hasDeleteRights);

		repaint();
	}

	/**
	 * Loads a blank rule, which also makes it the open rule and enables the editor; callers that
	 * want no rule open afterwards reset pricingRule or disable the controls themselves.
	 */
	private void clearControls() {
		PricingRule pricingRule = new PricingRuleImpl();
		load(pricingRule);
	}

	private void btnSearchViewActionPerformed() {
		loadSelected();
	}

	/**
	 * Acts only on clicks whose source is the results table: a left double-click opens the clicked
	 * rule, and a middle or right click shows the View/Delete popup.
	 */
	private void pnlPricingSearchMouseClicked(MouseEvent e) {
		if (e.getComponent() instanceof JTable) {
			switch (e.getButton()) {
				case MouseEvent.BUTTON1:
					if (e.getClickCount() == 2) {
						loadSelected();
					}
					break;
				case MouseEvent.BUTTON2:
				case MouseEvent.BUTTON3:
					int selectedID[] = pnlPricingSearch.getSelectedIDs();
					SortableTable sortableTable = pnlPricingSearch.getDBSearchPanel().getTblData();
					@SuppressWarnings("unchecked")
					FBTableModel<PricingRuleRowData> fbTableModel = (FBTableModel<PricingRuleRowData>) TableModelWrapperUtils.getActualTableModel(sortableTable.getModel(),
							FBTableModel.class);
					// With at most one row selected, the row under the pointer becomes the model's
					// selected row so the popup acts on what was clicked; a multi-row selection is
					// kept so Delete covers all of it. The view row is converted to a model index
					// because the table can be sorted, and a click below the last row gives -1.
					if (selectedID.length <= 1) {
						int selectedRow = sortableTable.rowAtPoint(e.getPoint());
						fbTableModel.setSelectedRowIndex(selectedRow < 0 ? -1 : sortableTable.convertRowIndexToModel(selectedRow));
					}
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
					break;
			}
		}
	}

	/**
	 * A new rule is unsaved, so Delete and Duplicate are disabled after doNew; an early return
	 * from doNew leaves them as they were for the rule still open.
	 */
	private void btnNewActionPerformed() {
		doNew(-1);
		if (pricingRule != null && pricingRule.getId() <= 0) {
			btnDelete.setEnabled(false);
			btnDuplicate.setEnabled(false);
		}
	}

	/**
	 * Starts a new unsaved rule after offering to save the open one; a cancelled or failed save
	 * returns early and leaves the open rule untouched. A productID above 0 presets the rule to
	 * that single product, while the -1 passed by the New button keeps the rule's own defaults.
	 */
	public void doNew(int productID) {
		if (!checkSave()) {
			return;
		}

		pricingRule = new PricingRuleImpl();
		pricingRule.setUserID(getEveManager().getUserCredentials().getUserID());
		pricingRule.setUsername(getEveManager().getUserCredentials().getUsername());

		if (productID > 0) {
			pricingRule.setProductInclType(ProductInclTypeConst.PRODUCT);
			pricingRule.setProductInclID(productID);
		}

		clearComponents();
		load(pricingRule);
		// Goes back to the General tab, index 0, and puts the cursor in Name, the first field
		// isPriceValid requires.
		tabContent.setSelectedIndex(0);
		textFieldName.requestFocus();
	}

	/**
	 * Blanks the text fields and resets each picker to no selection, -1 or null; load calls it
	 * first so a picker for an option the new rule does not use keeps no stale id from the
	 * previous rule.
	 */
	private void clearComponents() {
		pnlTitle.setDetails("");

		textFieldName.setText("");
		textFieldDescription.setText("");
		pnlProduct.setSelectedID(-1);
		productTreeComboBox.setSelectedItem(null);
		pnlCustomer.setSelectedCustomerID(-1);
		comboBoxCustomerGroup.setSelectedId(-1);
		txtDateCreated.setText("");
		txtDateModified.setText("");
		txtUserName.setText("");

		newPricesPanel.clearComponents();
	}

	/**
	 * Returns true when the open rule may be replaced. With no rule open, or without edit rights,
	 * there is nothing to save and no prompt. The text given to the inherited checkForSave names
	 * the rule when Name has text, for example "Pricing Rule: Spring Sale"; Yes saves and aborts
	 * if the save fails, Cancel aborts, and any other answer drops the edits.
	 */
	private boolean checkSave() {
		if (pricingRule != null) {
			if (!hasAccess(PricingModule.ACCESS_EDIT))
				return true;

			String msg;
			if ((textFieldName.getText() != null) && (textFieldName.getText().trim().length() > 0)) {
				msg = "Pricing Rule: " + textFieldName.getText().trim();
			} else {
				msg = "Pricing Rule";
			}
			switch (checkForSave(msg)) {
				case JOptionPane.YES_OPTION:
					if (!save())
						return false;
					break;
				case JOptionPane.CANCEL_OPTION:
					return false;
				default:
					break;
			}
		}

		return true;
	}

	private void btnSaveActionPerformed() {
		save();
	}

	/**
	 * With no rule loaded, Delete works on the rows selected in the search list. Otherwise it
	 * deletes the loaded rule if it has been saved (a rule not deleted stays on the form), and an
	 * unsaved one is just cleared.
	 */
	private void btnDeleteActionPerformed() {
		if (pricingRule == null) {
			menuItemDeleteActionPerformed();
		} else {
			if (pricingRule.getId() > 0) {
				if (!deletePricingRule(pricingRule.getId())) {
					return;
				}
				pnlPricingSearch.executeSearch();
			}
			// A blank rule replaces the form, and Delete and Duplicate are switched off because
			// that rule has nothing saved.
			clearControls();
			btnDelete.setEnabled(false);
			btnDuplicate.setEnabled(false);
		}
	}

	/**
	 * Deletes each rule selected in the search list after one overall confirmation, calling
	 * deletePricingRule for every id. The list is searched again after each successful delete, and
	 * if the open rule was among them the form is cleared, closed, disabled and marked unmodified.
	 */
	private void menuItemDeleteActionPerformed() {
		if (UtilGui.showConfirmDialog("Are you sure you want to delete the pricing rule(s)?", "Delete Pricing Rule(s)", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			int[] selectedIDs = pnlPricingSearch.getSelectedIDs();
			for (int pricingRuleID : selectedIDs) {
				if (deletePricingRule(pricingRuleID)) {
					pnlPricingSearch.executeSearch();
					if ((pricingRule != null) && (pricingRuleID == pricingRule.getId())) {
						pnlPricingSearch.executeSearch();
						clearControls();
						pricingRule = null;
						enableControls(false);
						getController().setModified(false);
					}
				}
			}
		}
	}

	/**
	 * Asks for confirmation, then sends deletePricingImmediate with the id and waits. Returns true
	 * only when the reply is not an exception; a No answer, an exception reply (shown through
	 * handleEvent) or a thrown error (logged) returns false, and callers then keep the rule on the
	 * form.
	 */
	public boolean deletePricingRule(int pricingRuleID) {
		int dialog = UtilGui.showConfirmDialog("Are you sure you want to delete the pricing rule?", "Delete Pricing Rule", JOptionPane.YES_NO_OPTION);
		if (dialog == JOptionPane.YES_OPTION) {
			try {
				EVEvent request = getEveManager().createRequest("Pricing Rule", "deletePricingImmediate");
				request.add("pricing data", pricingRuleID);
				EVEvent response = getEveManager().sendAndWait(request);
				if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
					handleEvent(response);
					return false;
				}
				return true;
			} catch (Exception e) {
				LOGGER.log(Level.ERROR, e.getMessage(), e);
				return false;
			}
		}
		return false;
	}

	/**
	 * The server clones the rule by id, and the copy is loaded and selected in the list.
	 */
	private void btnDuplicateActionPerformed() {
		if (DlgConfirm.showConfirmDialog("Duplicate Pricing Rule", "Are you sure you want to duplicate this Pricing Rule?") == DlgConfirm.OPTION_NO) {
			return;
		}

		EVEvent request = getEveManager().createRequest("Pricing Rule", "clone");
		request.add("ID", pricingRule.getId());

		EVEvent response = getEveManager().sendAndWait(request);

		if ((response != null) && (response.getMessageType() == MesgConst.MSG_EXCEPTION)) {
			handleException(response);
		}

		if ((response != null) && (response.getMessageType() == MesgConst.MSG_RESPONSE)) {
			PricingRule pricingRule = (PricingRule) response.getObject("pricing data");

			if (pricingRule == null) {
				UtilGui.showErrorMessageDialog("No new Pricing Rule was created.", "Pricing Rule Copy Error");

				return;
			}

			UtilGui.showMessageDialog("The following Pricing Rule was created: " + pricingRule.getName(), "Pricing Rule Created", JOptionPane.INFORMATION_MESSAGE);

			load(pricingRule);
			getController().setModified(false);

			// Refresh the search list
			pnlPricingSearch.executeSearch();
			// Searching again adds the copy to the list before it is selected by its new id.
			pnlPricingSearch.setSelectedID(pricingRule.getId());
		} else {
			// Obviously, something very bad has happened
			UtilGui.showErrorMessageDialog("Copying the pricing rule failed.", "Unable to copy pricing rule");
		}
	}

	/**
	 * Opens the rule selected in the search list; an id of 0 or less means nothing is selected and
	 * an error is shown. Pending edits are offered for saving first, and a cancelled or failed
	 * save keeps the current rule on the form.
	 */
	public void loadSelected() {
		if (pnlPricingSearch.getSelectedID() <= 0) {
			UtilGui.showErrorMessageDialog("A Pricing Rule must be selected first.", "View Error");
			return;
		}
		if (saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
			loadData(pnlPricingSearch.getSelectedID());
		}
	}

	@Override
	public void loadData(int objectId) {
		// Fetches the rule by id with getPricingDetails and loads it; any reply other than a
		// normal response clears and disables the form before the error is shown.
		EVEvent request = getEveManager().createRequest("Pricing Rule", "getPricingDetails");
		request.add("ID", objectId);
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
			pricingRule = (PricingRule) response.getObject("pricing data");
			load(pricingRule);
		} else {
			clearControls();
			enableControls(false);
			handleException(response);
		}
	}

	/**
	 * Copies a rule into every control and makes it the open rule. Order matters: clearComponents
	 * resets the pickers first, forceLoad is raised so the Details tab refreshes,
	 * enableControls(true) runs after the values are set so its handlers enable only the chosen
	 * options, and the modified flag is cleared last because the setters above can fire the
	 * modified listeners.
	 */
	public void load(PricingRule pricingRule) {
		clearComponents();

		this.pricingRule = pricingRule;

		forceLoad = true;

		pnlTitle.setDetails(pricingRule.getName());

		textFieldName.setText(pricingRule.getName());
		textFieldDescription.setText(pricingRule.getDescription());
		checkBoxActive.setSelected(pricingRule.isActive());

		// Only the picker matching the include type is filled; the others stay as clearComponents
		// left them.
		switch (pricingRule.getProductInclType()) {
			case ALL:
				radioButtonAllProducts.setSelected(true);
				break;
			case PRODUCT:
				radioButtonProduct.setSelected(true);
				pnlProduct.setSelectedID(pricingRule.getProductInclID());
				break;
			case PRODUCT_TREE:
				radioButtonProductTree.setSelected(true);
				int id = pricingRule.getProductInclID();

				// The node is looked up by id in the combo's own model, which getProductTreeModel
				// built without product nodes.
				Object item = TreeUtil.findProductTreeNode(id, productTreeComboBox.getTreeModel());
				productTreeComboBox.setSelectedItem(item);
				break;
		}

		panelPriceAdjustment.setSelected(pricingRule.isPaApplies());
		// PATypeConst.getConst turns the stored type id back into a constant for the switch.
		switch (PATypeConst.getConst(pricingRule.getPaTypeID())) {
			case MARKDOWN:
				radioButtonAdjustPriceMarkdown.setSelected(true);
				break;
			case MARKUP:
				radioButtonAdjustPriceMarkup.setSelected(true);
				break;
			case MARGIN:
				radioButtonAdjustPriceMargin.setSelected(true);
				break;
			case PERCENT:
				radioButtonAdjustPricePercent.setSelected(true);
				break;
			case AMOUNT:
				radioButtonAdjustPriceAmount.setSelected(true);
				break;
			case FIXEDPRICE:
				radioButtonAdjustPriceSetPrice.setSelected(true);
				break;
		}
		// All four percent fields and all five base-amount combos get the same stored values; save
		// reads back only those of the selected type.
		formattedTextFieldMarginPercent.setValue(pricingRule.getPaPercent());
		formattedTextFieldMarkdownPercent.setValue(pricingRule.getPaPercent());
		formattedTextFieldMarkupPercent.setValue(pricingRule.getPaPercent());
		formattedTextFieldPercentPercent.setValue(pricingRule.getPaPercent());
		fbComboBoxBaseAmountTypeMarkdown.setSelectedID(pricingRule.getPaBaseAmountType().getId());
		fbComboBoxBaseAmountTypeMarkup.setSelectedID(pricingRule.getPaBaseAmountType().getId());
		fbComboBoxBaseAmountTypeMargin.setSelectedID(pricingRule.getPaBaseAmountType().getId());
		fbComboBoxBaseAmountTypePercent.setSelectedID(pricingRule.getPaBaseAmountType().getId());
		fbComboBoxBaseAmountTypeAmount.setSelectedID(pricingRule.getPaBaseAmountType().getId());

		// The signed amount is split for the Amount row: -2.50 selects MINUS and shows 2.50, while
		// 2.50 selects PLUS and shows 2.50; save negates the field again when MINUS is chosen.
		Money paAmount = pricingRule.getPaAmount();
		PlusMinusConst pmFlag = PlusMinusConst.PLUS;
		if (paAmount.isNegative()) {
			paAmount = paAmount.negate();
			pmFlag = PlusMinusConst.MINUS;
		}
		lookupComboBoxAmountPM.setSelectedID(pmFlag.getId());
		moneyFormattedTextFieldAmountAmount.setMoney(paAmount);

		// The fixed price shares paAmount with the Amount type and is shown with its sign
		// unchanged.
		moneyFormattedTextFieldSetPrice.setMoney(pricingRule.getPaAmount());

		panelRounding.setSelected(pricingRule.isRndApplies());
		roundingPanel.setRoundingRule(pricingRuleToRoundingRule(pricingRule));

		panelSpecial.setSelected(pricingRule.isSpcApplies());
		// Special quantities are stored as ints and wrapped in Quantity for the fields; save reads
		// them back with intValue.
		quantityFormattedTextFieldspcBuyX.setQuantity(new Quantity(pricingRule.getSpcBuyX()));
		quantityFormattedTextFieldspcGetYFree.setQuantity(new Quantity(pricingRule.getSpcGetYFree()));

		panelQuantity.setSelected(pricingRule.isQtyApplies());
		quantityRangePanel.setValues(pricingRule.getQtyMin(), pricingRule.getQtyMax());

		panelDate.setSelected(pricingRule.isDateApplies());
		ppDateRange.setFromDate(pricingRule.getDateBegin());
		ppDateRange.setToDate(pricingRule.getDateEnd());

		switch (pricingRule.getCustomerInclType()) {
			case ALL:
				radioButtonEveryone.setSelected(true);
				break;
			case CUSTOMER:
				radioButtonCustomer.setSelected(true);
				pnlCustomer.setSelectedCustomerID(pricingRule.getCustomerInclID());
				break;
			case CUSTOMER_GROUP:
				radioButtonCustomerGroup.setSelected(true);
				comboBoxCustomerGroup.setSelectedId(pricingRule.getCustomerInclID());
				break;
		}

		checkBoxAutoApply.setSelected(pricingRule.isAutoApply());
		// Tier 2 and Tier 3 share one flag: true selects Tier 2 and false selects Tier 3.
		radioButtonTier2.setSelected(pricingRule.isTier2());
		radioButtonTier3.setSelected(!pricingRule.isTier2());

		// Timestamps are filled only when present, so a rule without them keeps the blank text
		// clearComponents set.
		if (pricingRule.getDateCreated() != null) {
			txtDateCreated.setText(Util.format(pricingRule.getDateCreated(), DateFormat.MEDIUM));
		}
		if (pricingRule.getDateLastModified() != null) {
			txtDateModified.setText(Util.format(pricingRule.getDateLastModified(), DateFormat.MEDIUM));
		}
		txtUserName.setText(pricingRule.getUsername());

		enableControls(true);
		getController().setModified(false);

		// If the Details tab is showing, the new-prices panel is updated now; otherwise
		// pnlDetailsComponentShown does it when the tab is opened.
		if (pnlDetails.isShowing()) {
			updateNewPricingPanel();
		}
	}

	/**
	 * Builds a RoundingRule from the rule's four rounding fields; setPricingRuleWithRoundingRule
	 * writes the same four fields back, so the pair carries rounding between the rule and the
	 * rounding panel.
	 */
	public static RoundingRule pricingRuleToRoundingRule(PricingRule pricingRule) {
		return new RoundingRule(pricingRule.getRndTypeID(), pricingRule.getRndToAmount(), pricingRule.isRndIsMinus(), pricingRule.getRndPMAmount());
	}

	/**
	 * Inverse of pricingRuleToRoundingRule; it leaves rndApplies alone, which save sets from the
	 * rounding panel's checkbox.
	 */
	public static void setPricingRuleWithRoundingRule(PricingRule pricingRule, RoundingRule roundingRule) {
		pricingRule.setRndTypeID(roundingRule.getRoundingType());
		pricingRule.setRndToAmount(roundingRule.getRoundToAmount());
		pricingRule.setRndIsMinus(roundingRule.isMinus());
		pricingRule.setRndPMAmount(roundingRule.getPMAmount());
	}

	/**
	 * Offers to save only when Save is enabled and the form is modified; otherwise returns true at
	 * once. Yes returns the result of save, Cancel returns false, and any other answer returns
	 * true with the edits left unsaved. A disabled Save button, as for a user without edit rights,
	 * skips the prompt entirely.
	 */
	private boolean saveAnyChanges(int optionType) {
		if (btnSave.isEnabled() && getController().isModified()) {
			String msg = "This Pricing Rule has been modified. Would you like to save changes?";
			int result = UtilGui.showConfirmDialog(msg, "Pricing Rule Modified", optionType, JOptionPane.QUESTION_MESSAGE);
			if (result == JOptionPane.YES_OPTION) {
				return save();
			} else if (result == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks the form before saving and stops at the first problem, showing it and moving focus to
	 * that control. Name is checked first, then the customer and product pickers for whichever
	 * option is chosen, then, only when price adjustment is ticked, the value field of the
	 * selected type.
	 */
	public boolean isPriceValid() {
		String msg = null;
		Component component = null;

		if ((textFieldName.getText() == null) || (textFieldName.getText().trim().length() <= 0)) {
			msg = "A Name must be specified.";
			component = textFieldName;
		} else if (radioButtonCustomer.isSelected() && (pnlCustomer.getSelectedCustomerID() <= 0)) {
			msg = "Select the Customer the pricing rule applies to.";
			component = pnlCustomer.getComboBox();
		} else if (radioButtonCustomerGroup.isSelected() && (comboBoxCustomerGroup.getSelectedId() <= 0)) {
			msg = "Select the Customer Group the pricing rule applies to.";
			component = comboBoxCustomerGroup;
		} else if (radioButtonProduct.isSelected() && (pnlProduct.getSelectedID() <= 0)) {
			msg = "Select which product the pricing rule applies to.";
			component = pnlProduct;
		} else if (radioButtonProductTree.isSelected() && (productTreeComboBox.getSelectedItem() == null)) {
			msg = "Select which product tree node the pricing rule applies to.";
			component = productTreeComboBox;
		} else if (panelPriceAdjustment.isSelected()) {
			if (radioButtonAdjustPriceMarkdown.isSelected()) {
				// Markdown, markup and margin reject a blank or negative value but accept zero, so
				// "-5%" fails here; Percent accepts any sign, and margins of 100% or more are
				// caught later in save.
				if ((formattedTextFieldMarkdownPercent.getValue() == null) || (new Percent(formattedTextFieldMarkdownPercent.getText()).lessThan(0))) {
					component = formattedTextFieldMarkdownPercent;
					msg = "Enter a positive percent markdown value.";
				}
			} else if (radioButtonAdjustPriceMarkup.isSelected()) {
				if ((formattedTextFieldMarkupPercent.getValue() == null) || (new Percent(formattedTextFieldMarkupPercent.getText()).lessThan(0))) {
					component = formattedTextFieldMarkupPercent;
					msg = "Enter a positive percent markup value.";
				}
			} else if (radioButtonAdjustPriceMargin.isSelected()) {
				if ((formattedTextFieldMarginPercent.getValue() == null) || (new Percent(formattedTextFieldMarginPercent.getText()).lessThan(0))) {
					component = formattedTextFieldMarginPercent;
					msg = "Enter a positive percent margin value.";
				}
			} else if (radioButtonAdjustPricePercent.isSelected()) {
				if (formattedTextFieldPercentPercent.getValue() == null) {
					component = formattedTextFieldPercentPercent;
					msg = "Enter a percent value.";
				}
			} else if (radioButtonAdjustPriceAmount.isSelected()) {
				// Amount and fixed price must be non-negative; the sign of an Amount adjustment
				// comes from the plus/minus combo instead.
				if ((moneyFormattedTextFieldAmountAmount.getValue() == null) || moneyFormattedTextFieldAmountAmount.getMoney().isNegative()) {
					component = moneyFormattedTextFieldAmountAmount;
					msg = "Enter a positive amount.";
				}
			} else if (radioButtonAdjustPriceSetPrice.isSelected()) {
				if ((moneyFormattedTextFieldSetPrice.getValue() == null) || moneyFormattedTextFieldSetPrice.getMoney().isNegative()) {
					component = moneyFormattedTextFieldSetPrice;
					msg = "Enter a positive amount.";
				}
			}
		}

		if (msg != null) {
			UtilGui.showErrorMessageDialog(msg, "Pricing Rule Error");
			((JComponent) component).requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Validates, copies the controls into the open rule, sends it with savePricing and loads the
	 * copy the server returns. An unmodified form returns true without contacting the server. On
	 * an exception reply the error is shown, the form keeps its edits and false is returned. A
	 * rule must be open, since its fields are written directly.
	 */
	private boolean save() {
		if (!isPriceValid()) {
			return false;
		}

		if (!getController().isModified()) {
			return true;
		}

		boolean success = false;

		pricingRule.setName(textFieldName.getText().trim());
		pricingRule.setDescription(textFieldDescription.getText().trim());
		pricingRule.setActive(checkBoxActive.isSelected());
		// Only the include id of the chosen product option is written to the rule.
		if (radioButtonAllProducts.isSelected()) {
			pricingRule.setProductInclType(ProductInclTypeConst.ALL);
		} else if (radioButtonProduct.isSelected()) {
			pricingRule.setProductInclType(ProductInclTypeConst.PRODUCT);
			pricingRule.setProductInclID(pnlProduct.getSelectedID());
		} else if (radioButtonProductTree.isSelected()) {
			pricingRule.setProductInclType(ProductInclTypeConst.PRODUCT_TREE);
			int id;
			// The combo's selection can arrive as the node itself or as a TreePath to it; both
			// lead to the TreeNodeData whose id is stored.
			if (productTreeComboBox.getSelectedItem() instanceof NodeItem) {
				id = ((TreeNodeData) ((NodeItem) productTreeComboBox.getSelectedItem()).getUserObject()).getID();
			} else {
				id = ((TreeNodeData) ((NodeItem) ((TreePath) productTreeComboBox.getSelectedItem()).getLastPathComponent()).getUserObject()).getID();
			}
			pricingRule.setProductInclID(id);
		} else {
			assert false : "Why isn't a radio button selected.";
		}
		pricingRule.setPaApplies(panelPriceAdjustment.isSelected());
		// With adjustment unticked, the type, percent, amount and base-amount fields keep whatever
		// the rule already had.
		if (pricingRule.isPaApplies()) {
			if (radioButtonAdjustPriceMarkdown.isSelected()) {
				pricingRule.setPaTypeID(PATypeConst.MARKDOWN);
				pricingRule.setPaPercent(new Percent(formattedTextFieldMarkdownPercent.getText()));
				pricingRule.setPaBaseAmountType(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypeMarkdown.getSelectedID()));
			} else if (radioButtonAdjustPriceMarkup.isSelected()) {
				pricingRule.setPaTypeID(PATypeConst.MARKUP);
				pricingRule.setPaPercent(new Percent(formattedTextFieldMarkupPercent.getText()));
				pricingRule.setPaBaseAmountType(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypeMarkup.getSelectedID()));
			} else if (radioButtonAdjustPriceMargin.isSelected()) {
				pricingRule.setPaTypeID(PATypeConst.MARGIN);
				// A margin of 100% or more fails the Cost / (1 - Margin %) formula in the tooltip,
				// for example 100% divides by zero, so the error is shown and nothing is saved.
				if (new Percent(formattedTextFieldMarginPercent.getText()).abs().greaterThanOrEqualTo(1)) {
					ExceptionMainForce error = new ExceptionMainForce(CodeObjectConst.PRICING_RULE, CodeErrorConst.INVALID);
					DlgExceptionMain.showError(error);
					return false;
				}
				pricingRule.setPaPercent(new Percent(formattedTextFieldMarginPercent.getText()));
				pricingRule.setPaBaseAmountType(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypeMargin.getSelectedID()));
			} else if (radioButtonAdjustPricePercent.isSelected()) {
				pricingRule.setPaTypeID(PATypeConst.PERCENT);
				pricingRule.setPaPercent(new Percent(formattedTextFieldPercentPercent.getText()));
				pricingRule.setPaBaseAmountType(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypePercent.getSelectedID()));
			} else if (radioButtonAdjustPriceAmount.isSelected()) {
				pricingRule.setPaTypeID(PATypeConst.AMOUNT);
				// The field holds a non-negative amount; MINUS in the combo makes the stored value
				// negative, so 3.00 with MINUS is saved as -3.00.
				Money paAmount = moneyFormattedTextFieldAmountAmount.getMoney();
				if (lookupComboBoxAmountPM.getSelectedID() == PlusMinusConst.MINUS.getId()) {
					paAmount = paAmount.negate();
				}
				pricingRule.setPaAmount(paAmount);
				pricingRule.setPaBaseAmountType(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypeAmount.getSelectedID()));
			} else if (radioButtonAdjustPriceSetPrice.isSelected()) {
				// A fixed price stores its value in paAmount and sets no base-amount type.
				pricingRule.setPaTypeID(PATypeConst.FIXEDPRICE);
				pricingRule.setPaAmount(moneyFormattedTextFieldSetPrice.getMoney());
			}
		}

		// Rounding values are written whether or not rounding is ticked; rndApplies alone records
		// whether they are used.
		RoundingRule roundingRule = roundingPanel.getRoundingRule();
		pricingRule.setRndApplies(panelRounding.isSelected());
		setPricingRuleWithRoundingRule(pricingRule, roundingRule);

		if (radioButtonEveryone.isSelected()) {
			pricingRule.setCustomerInclType(CustomerInclTypeConst.ALL);
		} else if (radioButtonCustomer.isSelected()) {
			pricingRule.setCustomerInclType(CustomerInclTypeConst.CUSTOMER);
			pricingRule.setCustomerInclID(pnlCustomer.getSelectedCustomerID());
		} else if (radioButtonCustomerGroup.isSelected()) {
			pricingRule.setCustomerInclType(CustomerInclTypeConst.CUSTOMER_GROUP);
			pricingRule.setCustomerInclID(comboBoxCustomerGroup.getSelectedId());
		} else {
			assert false : "An 'Apply To Customer' radiobutton should have been set.";
		}
		pricingRule.setDateApplies(panelDate.isSelected());
		// Dates are saved only for a valid range whose filter is not "All"; otherwise the dates
		// are cleared, dateApplies is forced false and the Dates checkbox is unticked to match
		// what was saved.
		if (!ppDateRange.getNameFilter().equals("All") && ppDateRange.isDateRangeValid()) {
			pricingRule.setDateBegin(ppDateRange.getDisplayedFromDate());
			pricingRule.setDateEnd(ppDateRange.getToDate());
		} else {
			pricingRule.setDateApplies(false);
			pricingRule.setDateBegin(null);
			pricingRule.setDateEnd(null);
			if (panelDate.isSelected()) {
				panelDate.setSelected(false);
			}
		}
		// Quantity and special values are saved even when their panels are unticked, with the
		// applies flags recording whether they count.
		pricingRule.setQtyApplies(panelQuantity.isSelected());
		pricingRule.setQtyMin(quantityRangePanel.getMinQty());
		pricingRule.setQtyMax(quantityRangePanel.getMaxQty());
		pricingRule.setSpcApplies(panelSpecial.isSelected());
		pricingRule.setSpcBuyX(quantityFormattedTextFieldspcBuyX.getQuantity().intValue());
		pricingRule.setSpcGetYFree(quantityFormattedTextFieldspcGetYFree.getQuantity().intValue());
		pricingRule.setAutoApply(checkBoxAutoApply.isSelected());
		// Tier 2 selected stores true; Tier 3 selected stores false.
		pricingRule.setTier2(radioButtonTier2.isSelected());

		EVEvent request = getEveManager().createRequest("Pricing Rule", "savePricing");
		request.addObject("pricing data", pricingRule);

		EVEvent response = getEveManager().sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleEvent(response);
		} else {
			// The server's copy replaces the open rule so the form shows what was stored, and the
			// list is searched again so it reflects the saved rule.
			pricingRule = (PricingRule) response.getObject("pricing data");
			load(pricingRule);
			success = true;
			getController().setModified(false);

			pnlPricingSearch.executeSearch();
		}
		return success;
	}

	private void btnAdjustProductPricesActionPerformed() {
		// With no rule open and nothing selected in the list, the wizard is started without a rule
		// id.
		UpdateProductPricesWizard uppWizard = new UpdateProductPricesWizard(baseFrame, getEveManager());

		// Prefer the loaded pricing rule; otherwise fall back to the one selected in the search panel.
		if (pricingRule != null) {
			uppWizard.setPricingRuleID(pricingRule.getId());
		} else if (pnlPricingSearch.getSelectedID() > 0) {
			// Use the pricing rule id selected in the pricing rule search panel
			uppWizard.setPricingRuleID(pnlPricingSearch.getSelectedID());
		}

		uppWizard.execute();
	}

	/**
	 * Enables only the picker that belongs to the chosen product option; All Products disables
	 * both pickers.
	 */
	private void radioButtonApplyToProductsActionPerformed() {
		boolean product = false;
		boolean productTree = false;

		if (radioButtonAllProducts.isSelected()) {
			product = false;
			productTree = false;
		} else if (radioButtonProduct.isSelected()) {
			product = true;
			productTree = false;
		} else if (radioButtonProductTree.isSelected()) {
			product = false;
			productTree = true;
		}

		pnlProduct.setEnabled(product);
		productTreeComboBox.setEnabled(productTree);
	}

	/**
	 * Enables the value field, caption and base combo of the selected adjustment type and disables
	 * those of the other types; all are disabled when adjustment is unticked or no rule is open.
	 * The fixed-price row has only its money field.
	 */
	private void radioButtonAdjustPriceActionPerformed() {
		boolean markdown, markup, margin, percent, amount, setPrice;

		if (panelPriceAdjustment.isSelected() && pricingRule != null) {
			markdown = radioButtonAdjustPriceMarkdown.isSelected();
			markup = radioButtonAdjustPriceMarkup.isSelected();
			margin = radioButtonAdjustPriceMargin.isSelected();
			percent = radioButtonAdjustPricePercent.isSelected();
			amount = radioButtonAdjustPriceAmount.isSelected();
			setPrice = radioButtonAdjustPriceSetPrice.isSelected();
		} else {
			markdown = false;
			markup = false;
			margin = false;
			percent = false;
			amount = false;
			setPrice = false;
		}

		formattedTextFieldMarkdownPercent.setEnabled(markdown);
		labelRelativeToMarkdown.setEnabled(markdown);
		fbComboBoxBaseAmountTypeMarkdown.setEnabled(markdown);
		formattedTextFieldMarkupPercent.setEnabled(markup);
		labelRelativeToMarkup.setEnabled(markup);
		fbComboBoxBaseAmountTypeMarkup.setEnabled(markup);
		formattedTextFieldMarginPercent.setEnabled(margin);
		labelRelativeToMargin.setEnabled(margin);
		fbComboBoxBaseAmountTypeMargin.setEnabled(margin);
		formattedTextFieldPercentPercent.setEnabled(percent);
		labelOfThePercent.setEnabled(percent);
		fbComboBoxBaseAmountTypePercent.setEnabled(percent);
		moneyFormattedTextFieldAmountAmount.setEnabled(amount);
		lookupComboBoxAmountPM.setEnabled(amount);
		fbComboBoxBaseAmountTypeAmount.setEnabled(amount);
		moneyFormattedTextFieldSetPrice.setEnabled(setPrice);
	}

	/**
	 * Enables only the customer or group picker that matches the chosen option; Everyone disables
	 * both.
	 */
	private void radioButtonApplyToCustomersActionPerformed() {
		boolean customerValue = false;
		boolean customerGroupValue = false;

		if (radioButtonEveryone.isSelected()) {
			customerValue = false;
			customerGroupValue = false;
		} else if (radioButtonCustomer.isSelected()) {
			customerValue = true;
			customerGroupValue = false;
		} else if (radioButtonCustomerGroup.isSelected()) {
			customerValue = false;
			customerGroupValue = true;
		}

		pnlCustomer.setEnabled(customerValue);
		comboBoxCustomerGroup.setEnabled(customerGroupValue);
	}

	private void formattedTextFieldPercentPercentFocusLost() {
		percentFocusLost(formattedTextFieldPercentPercent);

	}

	/**
	 * Commits the typed text, logging a parse failure and keeping the last valid value, then turns
	 * a negative value positive and a blank value into 0; for example a committed -0.05 is
	 * replaced by 0.05 as a float.
	 */
	private void percentFocusLost(JFormattedTextField ftf) {
		try {
			ftf.commitEdit();
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
		if (ftf.getValue() != null) {
			if (((Number) ftf.getValue()).floatValue() < 0) {
				ftf.setValue(-((Number) ftf.getValue()).floatValue());
			}
		} else {
			ftf.setValue(0);
		}

	}

	/**
	 * Any property change on the adjustment panel re-runs the enabling of the type fields, so they
	 * follow the panel's state.
	 */
	private void panelPriceAdjustmentPropertyChange() {
		radioButtonAdjustPriceActionPerformed();
	}

	/**
	 * Returns a copy of the repository's product tree without product nodes, so the pickers list
	 * only tree nodes. The root is copied with its id, text, icon and user object, and addChildren
	 * copies the rest. A model with a null root is returned as it stands, and an IOException is
	 * logged and the model is returned as far as it was obtained, null if decoding failed.
	 */
	private TreeModel getProductTreeModel() {
		DefaultTreeModel model = null;
		try {
			model = (DefaultTreeModel) getEveManager().getRepository().getDecodedData(ProductModule.SOURCE_TREE_LIST);
			NodeItem orgRoot = (NodeItem) model.getRoot();
			if (orgRoot == null) {
				return model;
			}
			NodeItem newRoot = new NodeItem();
			newRoot.setId(orgRoot.getId());
			newRoot.setText(orgRoot.getText());
			newRoot.setIcon(orgRoot.getIcon());
			newRoot.setUserObject(orgRoot.getUserObject());
			DefaultTreeModel newModel = new DefaultTreeModel(newRoot);

			addChildren(newModel, orgRoot, newRoot);

			return newModel;
		} catch (IOException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
		return model;
	}

	/**
	 * Recursively copies non-product children depth-first; a product node is skipped along with
	 * its whole subtree. The insert index counts only copied children, so children [folder A,
	 * product P, folder B] become A at index 0 and B at index 1.
	 */
	private void addChildren(DefaultTreeModel newModel, DefaultMutableTreeNode orgParent, DefaultMutableTreeNode newParent) {
		int index = 0;
		Enumeration<?> e = orgParent.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode orgChild = (DefaultMutableTreeNode) e.nextElement();
			// Every child is expected to carry TreeNodeData as its user object, and every kept
			// child to be a NodeItem.
			TreeNodeData tnd = (TreeNodeData) orgChild.getUserObject();
			if (tnd.isProduct()) {
				continue;
			}
			NodeItem orgNI = (NodeItem) orgChild;
			NodeItem newChild = new NodeItem();
			newChild.setId(orgNI.getId());
			newChild.setText(orgNI.getText());
			newChild.setIcon(orgNI.getIcon());
			newChild.setUserObject(orgChild.getUserObject());
			newModel.insertNodeInto(newChild, newParent, index++);

			addChildren(newModel, orgChild, newChild);
		}
	}

	private void menuItemViewActionPerformed() {
		loadSelected();
	}

	/**
	 * Commits the typed amount, logging a parse failure, and puts 0 in a field left blank, so a
	 * blank field passes isPriceValid as zero instead of failing as missing.
	 */
	private void moneyFormattedTextFieldAmountAmountFocusLost() {
		try {
			moneyFormattedTextFieldAmountAmount.commitEdit();
		} catch (Exception ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
		}
		if (moneyFormattedTextFieldAmountAmount.getValue() == null) {
			moneyFormattedTextFieldAmountAmount.setValue(0);
		}
	}

	private void pnlDetailsComponentShown() {
		updateNewPricingPanel();
	}

	/**
	 * Gives the open rule to the new-prices panel only once it is saved (id above 0), and only
	 * when the panel holds no rule, holds a different id, or forceLoad says the rule was reloaded;
	 * forceLoad is then cleared.
	 */
	private void updateNewPricingPanel() {
		if ((pricingRule != null) && (pricingRule.getId() > 0)) {
			if ((newPricesPanel.getPricingRule() == null) || (newPricesPanel.getPricingRule().getId() != pricingRule.getId()) || forceLoad) {
				forceLoad = false;
				newPricesPanel.setPricingRule(pricingRule);
			}
		}
	}

	/**
	 * Same commit and blank-to-zero handling as the Amount field, applied to the fixed price.
	 */
	private void moneyFormattedTextFieldSetPriceFocusLost() {
		try {
			moneyFormattedTextFieldSetPrice.commitEdit();
		} catch (Exception ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
		}
		if (moneyFormattedTextFieldSetPrice.getValue() == null) {
			moneyFormattedTextFieldSetPrice.setValue(0);
		}
	}

	/**
	 * After the shared clean-up, a margin of 100% or more is replaced with 99%, so 150% becomes
	 * 99% and the value stays under the limit save enforces.
	 */
	private void formattedTextFieldMarginPercentFocusLost() {
		percentFocusLost(formattedTextFieldMarginPercent);
		if (new Percent(formattedTextFieldMarginPercent.getText()).abs().greaterThanOrEqualTo(1)) {
			formattedTextFieldMarginPercent.setValue(new Percent("99%"));
		}
	}

	private void formattedTextFieldMarkdownPercentFocusLost() {
		percentFocusLost(formattedTextFieldMarkdownPercent);
	}

	private void formattedTextFieldMarkupPercentFocusLost() {
		percentFocusLost(formattedTextFieldMarkupPercent);
	}

	/**
	 * initialize the GUI
	 */
	private void initComponents() {
		// Builds the whole screen: a split pane with the search list on the left and, on the
		// right, the title panel above the General, Advanced and Details tabs, plus the toolbar
		// and the search popup menu. Mostly creation and layout happen here; initModule fills the
		// combos and wires most of the edit tracking afterwards.
		splPircingSearch = new FBSplitPane();
		pnlLeft = new JPanel();
		pnlSearchTitle = new IconTitleBorderPanel();
		pnlSearch = new JPanel();
		pnlPricingSearch = new PricingSearchPanel();
		pnlSearchButtons = new JPanel();
		btnSearchView = new JButton();
		pnlRight = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		pnlContent = new JPanel();
		tabContent = new FBTabbedPane();
		pnlGeneral = new JPanel();
		panelGeneral = new JPanel();
		label6 = new JLabel();
		textFieldName = new FBTextField();
		checkBoxActive = new JCheckBox();
		label7 = new JLabel();
		textFieldDescription = new FBTextField();
		panelAppliesTo = new JPanel();
		radioButtonEveryone = new JRadioButton();
		radioButtonCustomer = new JRadioButton();
		pnlCustomer = new PPStringCustomerID();
		radioButtonCustomerGroup = new JRadioButton();
		comboBoxCustomerGroup = new PPStringCustomerGroupID();
		productPanel = new JPanel();
		radioButtonAllProducts = new JRadioButton();
		radioButtonProduct = new JRadioButton();
		pnlProduct = new PPStringProductNum();
		radioButtonProductTree = new JRadioButton();
		productTreeComboBox = new TreeComboBox();
		panelPriceAdjustment = new CheckBoxBorderPanel();
		panelMarkdown = new JPanel();
		radioButtonAdjustPriceMarkdown = new JRadioButton();
		// The four percent fields share one pattern that keeps up to four decimal places of a
		// percent, such as 12.3456%.
		formattedTextFieldMarkdownPercent = new JFormattedTextField(new PercentFormatter("0.####%"));
		labelRelativeToMarkdown = new JLabel();
		fbComboBoxBaseAmountTypeMarkdown = new FBConstComboBox();
		panelMarkup = new JPanel();
		radioButtonAdjustPriceMarkup = new JRadioButton();
		formattedTextFieldMarkupPercent = new JFormattedTextField(new PercentFormatter("0.####%"));
		labelRelativeToMarkup = new JLabel();
		fbComboBoxBaseAmountTypeMarkup = new FBConstComboBox();
		panelMargin = new JPanel();
		radioButtonAdjustPriceMargin = new JRadioButton();
		formattedTextFieldMarginPercent = new JFormattedTextField(new PercentFormatter("0.####%"));
		labelRelativeToMargin = new JLabel();
		fbComboBoxBaseAmountTypeMargin = new FBConstComboBox();
		panelAdjustPricePer = new JPanel();
		radioButtonAdjustPricePercent = new JRadioButton();
		formattedTextFieldPercentPercent = new JFormattedTextField(new PercentFormatter("0.####%"));
		labelOfThePercent = new JLabel();
		fbComboBoxBaseAmountTypePercent = new FBConstComboBox();
		panelAdjustPriceAmount = new JPanel();
		radioButtonAdjustPriceAmount = new JRadioButton();
		fbComboBoxBaseAmountTypeAmount = new FBConstComboBox();
		lookupComboBoxAmountPM = new FBConstComboBox();
		moneyFormattedTextFieldAmountAmount = new FBTextFieldMoney();
		setPriceToBePanel = new JPanel();
		radioButtonAdjustPriceSetPrice = new JRadioButton();
		moneyFormattedTextFieldSetPrice = new FBTextFieldMoney();
		vSpacer1 = new JPanel(null);
		panelAdvanced = new JPanel();
		panelRounding = new CheckBoxBorderPanel();
		roundingPanel = new RoundingPanel();
		panelSpecial = new CheckBoxBorderPanel();
		labelBuy = new JLabel();
		quantityFormattedTextFieldspcBuyX = new FBTextFieldQuantity();
		labelGet = new JLabel();
		quantityFormattedTextFieldspcGetYFree = new FBTextFieldQuantity();
		labelFree = new JLabel();
		panelQuantity = new CheckBoxBorderPanel();
		quantityRangePanel = new QuantityRangePanel();
		panelDate = new CheckBoxBorderPanel();
		ppDateRange = new PPDateRange();
		panel1 = new JPanel();
		label1 = new JLabel();
		radioButtonTier2 = new JRadioButton();
		radioButtonTier3 = new JRadioButton();
		checkBoxAutoApply = new JCheckBox();
		vSpacer2 = new JPanel(null);
		pnlDetails = new JPanel();
		txtDateCreated = new JTextField();
		txtDateModified = new JTextField();
		lblDateModified = new JLabel();
		lblDateCreated = new JLabel();
		lblUserName = new JLabel();
		txtUserName = new JTextField();
		newPricesPanel = new NewPricesPanel();
		mainToolBar = new JToolBar();
		btnNew = new FBMainToolbarButton();
		btnSave = new FBMainToolbarButton();
		btnDelete = new FBMainToolbarButton();
		jSeparator2 = new JSeparator();
		btnDuplicate = new FBMainToolbarButton();
		btnAdjustProductPrices = new FBMainToolbarButton();
		popupMenu = new JPopupMenu();
		menuItemView = new JMenuItem();
		menuItemDelete = new JMenuItem();
		buttonGroup2 = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		buttonGroup3 = new ButtonGroup();
		buttonGroup4 = new ButtonGroup();

		// ======== this ========
		setName("PricingRuleModulePanel");
		setLayout(new BorderLayout());

		// ======== splPircingSearch ========
		{
			splPircingSearch.setBorder(null);
			// Starting divider position; a saved one can be restored later by
			// GUIProperties.loadComponents in initModule.
			splPircingSearch.setDividerLocation(220);
			splPircingSearch.setOneTouchExpandable(true);
			splPircingSearch.setFocusable(false);
			splPircingSearch.setName("splPircingSearch");

			// ======== pnlLeft ========
			{
				pnlLeft.setMinimumSize(new Dimension(1, 1));
				pnlLeft.setName("pricingSearchPanel");
				pnlLeft.setLayout(new BorderLayout());

				// ======== pnlSearchTitle ========
				{
					pnlSearchTitle.setTitle("Search");
					pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
					pnlSearchTitle.setName("pnlSearchTitle");
					pnlSearchTitle.setLayout(new GridBagLayout());
					((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] { 0, 0 };
					((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] { 0, 0 };
					((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
					((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

					// ======== pnlSearch ========
					{
						pnlSearch.setName("pricingSearchPanel");
						pnlSearch.setLayout(new GridBagLayout());
						((GridBagLayout) pnlSearch.getLayout()).columnWidths = new int[] { 0, 0 };
						((GridBagLayout) pnlSearch.getLayout()).rowHeights = new int[] { 0, 0, 0 };
						((GridBagLayout) pnlSearch.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
						((GridBagLayout) pnlSearch.getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

						// ======== pnlPricingSearch ========
						{
							pnlPricingSearch.setName("pnlPricingSearch");
							pnlPricingSearch.setPreferredSize(new Dimension(73, 515));
							pnlPricingSearch.setMinimumSize(new Dimension(73, 130));
							pnlPricingSearch.setMaximumSize(new Dimension(32767, 32767));
							// Clicks are forwarded to pnlPricingSearchMouseClicked, which acts
							// only when the source component is a JTable.
							pnlPricingSearch.addMouseListener(new MouseAdapter() {
								@Override
								public void mouseClicked(MouseEvent e) {
									pnlPricingSearchMouseClicked(e);
								}
							});
						}
						pnlSearch.add(pnlPricingSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

						// ======== pnlSearchButtons ========
						{
							pnlSearchButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
							pnlSearchButtons.setName("pricingSearchButtonsPanel");
							pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

							// ---- btnSearchView ----
							btnSearchView.setMnemonic('i');
							btnSearchView.setText("View");
							btnSearchView.setToolTipText("View the selected pricing rule");
							btnSearchView.setName("btnSearchView");
							btnSearchView.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									btnSearchViewActionPerformed();
								}
							});
							pnlSearchButtons.add(btnSearchView);
						}
						pnlSearch.add(pnlSearchButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					}
					pnlSearchTitle.add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				pnlLeft.add(pnlSearchTitle, BorderLayout.CENTER);
			}
			splPircingSearch.setLeftComponent(pnlLeft);

			// ======== pnlRight ========
			{
				pnlRight.setMinimumSize(new Dimension(1, 1));
				pnlRight.setName("PricingRuleMainPanel");
				pnlRight.setLayout(new BorderLayout());

				// ---- pnlTitle ----
				pnlTitle.setBorder(new EtchedBorder());
				pnlTitle.setName("PricingRuleTitlePanel");
				pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/pricingrule32.png")));
				pnlTitle.setModuleTitle("Pricing Rule:");
				pnlRight.add(pnlTitle, BorderLayout.NORTH);

				// ======== pnlContent ========
				{
					pnlContent.setName("PricingRuleInfoPanel");
					pnlContent.setLayout(new BorderLayout());

					// ======== tabContent ========
					{
						tabContent.setName("PricingRuleTabs");

						// ======== pnlGeneral ========
						{
							pnlGeneral.setName("pnlGeneral");
							pnlGeneral.setLayout(new GridBagLayout());
							((GridBagLayout) pnlGeneral.getLayout()).columnWeights = new double[] { 1.0 };

							// ======== panelGeneral ========
							{
								panelGeneral.setName("panelGeneral");
								panelGeneral.setLayout(new GridBagLayout());
								((GridBagLayout) panelGeneral.getLayout()).columnWidths = new int[] { 0, 205, 237, 0 };
								((GridBagLayout) panelGeneral.getLayout()).rowHeights = new int[] { 0, 0, 0 };
								((GridBagLayout) panelGeneral.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };
								((GridBagLayout) panelGeneral.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

								// ---- label6 ----
								label6.setText("Name:");
								label6.setName("label6");
								panelGeneral.add(label6, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 5, 5), 0, 0));

								// ---- textFieldName ----
								textFieldName.setMaxCharacters(41);
								// Name input is capped at 41 characters, and isPriceValid rejects
								// a name that is empty after trimming.
								textFieldName.setName("textFieldName");
								panelGeneral.add(textFieldName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

								// ---- checkBoxActive ----
								checkBoxActive.setText("Active");
								// Initial selections here and below (Active, Everyone, All
								// Products, Markdown, Tier 3, auto-apply) are only starting
								// values; load overwrites each one from the rule.
								checkBoxActive.setSelected(true);
								checkBoxActive.setFocusable(false);
								checkBoxActive.setName("checkBoxActive");
								panelGeneral.add(checkBoxActive, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 8), 0,
										0));

								// ---- label7 ----
								label7.setText("Description:");
								label7.setName("label7");
								panelGeneral.add(label7, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 5), 0, 0));

								// ---- textFieldDescription ----
								textFieldDescription.setName("textFieldDescription");
								panelGeneral.add(textFieldDescription, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 8), 0, 0));
							}
							pnlGeneral.add(panelGeneral, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), 0, 0));

							// ======== panelAppliesTo ========
							{
								panelAppliesTo.setBorder(new TitledBorder(null, "Apply To Customer(s)", TitledBorder.LEADING, TitledBorder.TOP));
								panelAppliesTo.setName("panelAppliesTo");
								panelAppliesTo.setLayout(new GridBagLayout());
								((GridBagLayout) panelAppliesTo.getLayout()).columnWidths = new int[] { 114, 0, 0, 0 };
								((GridBagLayout) panelAppliesTo.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
								((GridBagLayout) panelAppliesTo.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };
								((GridBagLayout) panelAppliesTo.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };

								// ---- radioButtonEveryone ----
								radioButtonEveryone.setText("Everyone");
								radioButtonEveryone.setSelected(true);
								radioButtonEveryone.setName("radioButtonEveryone");
								radioButtonEveryone.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										radioButtonApplyToCustomersActionPerformed();
									}
								});
								panelAppliesTo.add(radioButtonEveryone, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0,
										0));

								// ---- radioButtonCustomer ----
								radioButtonCustomer.setText("Customer:");
								radioButtonCustomer.setName("radioButtonCustomer");
								radioButtonCustomer.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										radioButtonApplyToCustomersActionPerformed();
									}
								});
								panelAppliesTo.add(radioButtonCustomer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0,
										0));

								// ======== pnlCustomer ========
								{
									pnlCustomer.setPreferredSize(new Dimension(200, 20));
									pnlCustomer.setName("pnlCustomer");
								}
								panelAppliesTo.add(pnlCustomer, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

								// ---- radioButtonCustomerGroup ----
								radioButtonCustomerGroup.setText("Customer Group:");
								radioButtonCustomerGroup.setName("radioButtonCustomerGroup");
								radioButtonCustomerGroup.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										radioButtonApplyToCustomersActionPerformed();
									}
								});
								panelAppliesTo.add(radioButtonCustomerGroup, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
										0, 5), 0, 0));

								// ---- comboBoxCustomerGroup ----
								comboBoxCustomerGroup.setPreferredSize(new Dimension(200, 20));
								comboBoxCustomerGroup.setName("comboBoxCustomerGroup");
								panelAppliesTo.add(comboBoxCustomerGroup, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0,
										5), 0, 0));
							}
							pnlGeneral.add(panelAppliesTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 0, 6), 0, 0));

							// ======== productPanel ========
							{
								productPanel.setBorder(new TitledBorder(null, "Apply To Product(s)", TitledBorder.LEADING, TitledBorder.TOP));
								productPanel.setName("productPanel");
								productPanel.setLayout(new GridBagLayout());
								((GridBagLayout) productPanel.getLayout()).columnWidths = new int[] { 0, 0, 0 };
								((GridBagLayout) productPanel.getLayout()).rowHeights = new int[] { 0, 27, 0, 0 };
								((GridBagLayout) productPanel.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
								((GridBagLayout) productPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };

								// ---- radioButtonAllProducts ----
								radioButtonAllProducts.setText("All Products");
								radioButtonAllProducts.setSelected(true);
								radioButtonAllProducts.setName("radioButtonAllProducts");
								radioButtonAllProducts.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										radioButtonApplyToProductsActionPerformed();
									}
								});
								productPanel.add(radioButtonAllProducts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5,
										5), 0, 0));

								// ---- radioButtonProduct ----
								radioButtonProduct.setText("Product:");
								radioButtonProduct.setName("radioButtonProduct");
								radioButtonProduct.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										radioButtonApplyToProductsActionPerformed();
									}
								});
								productPanel.add(radioButtonProduct, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5,
										5), 0, 0));

								// ======== pnlProduct ========
								{
									pnlProduct.setMinimumSize(new Dimension(5, 20));
									pnlProduct.setPreferredSize(new Dimension(200, 20));
									pnlProduct.setName("pnlProduct");
								}
								productPanel.add(pnlProduct, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

								// ---- radioButtonProductTree ----
								radioButtonProductTree.setText("Product Tree:");
								radioButtonProductTree.setPreferredSize(new Dimension(109, 22));
								radioButtonProductTree.setName("radioButtonProductTree");
								radioButtonProductTree.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										radioButtonApplyToProductsActionPerformed();
									}
								});
								productPanel.add(radioButtonProductTree, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
										0, 5), 0, 0));

								// ---- productTreeComboBox ----
								productTreeComboBox.setPreferredSize(new Dimension(200, 20));
								productTreeComboBox.setName("productTreeComboBox");
								productPanel.add(productTreeComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0,
										0), 0, 0));
							}
							pnlGeneral.add(productPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 0, 6), 0, 0));

							// ======== panelPriceAdjustment ========
							{
								panelPriceAdjustment.setBorder(new TitledBorder(null, "_ Price Adjustment", TitledBorder.LEADING, TitledBorder.TOP));
								panelPriceAdjustment.setTitle("Apply Price Adjustment");
								panelPriceAdjustment.setBold(false);
								panelPriceAdjustment.setName("panelPriceAdjustment");
								panelPriceAdjustment.addPropertyChangeListener(new PropertyChangeListener() {
									@Override
									public void propertyChange(PropertyChangeEvent e) {
										panelPriceAdjustmentPropertyChange();
									}
								});
								panelPriceAdjustment.setLayout(new GridBagLayout());
								((GridBagLayout) panelPriceAdjustment.getLayout()).columnWidths = new int[] { 0, 0 };
								((GridBagLayout) panelPriceAdjustment.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 23, 0, 0 };
								((GridBagLayout) panelPriceAdjustment.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
								((GridBagLayout) panelPriceAdjustment.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

								// ======== panelMarkdown ========
								{
									panelMarkdown.setPreferredSize(new Dimension(460, 22));
									panelMarkdown.setName("panelMarkdown");
									panelMarkdown.setLayout(new GridBagLayout());
									((GridBagLayout) panelMarkdown.getLayout()).columnWidths = new int[] { 90, 105, 0, 0, 0 };
									((GridBagLayout) panelMarkdown.getLayout()).rowHeights = new int[] { 0, 0 };
									((GridBagLayout) panelMarkdown.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };
									((GridBagLayout) panelMarkdown.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

									// ---- radioButtonAdjustPriceMarkdown ----
									radioButtonAdjustPriceMarkdown.setText("Markdown:");
									// The tooltips give each type's formula; a 20% markdown on a
									// 10.00 cost gives 10.00 * (1 - 0.20) = 8.00.
									radioButtonAdjustPriceMarkdown.setToolTipText("ie. Cost * (1 - Markdown %)");
									radioButtonAdjustPriceMarkdown.setPreferredSize(new Dimension(90, 22));
									radioButtonAdjustPriceMarkdown.setSelected(true);
									radioButtonAdjustPriceMarkdown.setName("radioButtonAdjustPriceMarkdown");
									radioButtonAdjustPriceMarkdown.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											radioButtonAdjustPriceActionPerformed();
										}
									});
									panelMarkdown.add(radioButtonAdjustPriceMarkdown, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- formattedTextFieldMarkdownPercent ----
									formattedTextFieldMarkdownPercent.setName("apPercentageFormattedTextField");
									formattedTextFieldMarkdownPercent.setPreferredSize(new Dimension(30, 20));
									formattedTextFieldMarkdownPercent.setText("0%");
									formattedTextFieldMarkdownPercent.addFocusListener(new FocusAdapter() {
										@Override
										public void focusLost(FocusEvent e) {
											formattedTextFieldMarkdownPercentFocusLost();
										}
									});
									panelMarkdown.add(formattedTextFieldMarkdownPercent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- labelRelativeToMarkdown ----
									labelRelativeToMarkdown.setText("relative to the");
									labelRelativeToMarkdown.setName("labelRelativeToMarkdown");
									panelMarkdown.add(labelRelativeToMarkdown, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- fbComboBoxBaseAmountTypeMarkdown ----
									fbComboBoxBaseAmountTypeMarkdown.setPreferredSize(new Dimension(145, 21));
									fbComboBoxBaseAmountTypeMarkdown.setMaximumSize(new Dimension(350, 32767));
									fbComboBoxBaseAmountTypeMarkdown.setEditable(false);
									fbComboBoxBaseAmountTypeMarkdown.setName("fbComboBoxBaseAmountTypeMarkdown");
									panelMarkdown.add(fbComboBoxBaseAmountTypeMarkdown, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 0), 0, 0));
								}
								panelPriceAdjustment.add(panelMarkdown, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0),
										0, 0));

								// ======== panelMarkup ========
								{
									panelMarkup.setPreferredSize(new Dimension(460, 22));
									panelMarkup.setName("panelMarkup");
									panelMarkup.setLayout(new GridBagLayout());
									((GridBagLayout) panelMarkup.getLayout()).columnWidths = new int[] { 0, 105, 0, 0, 0 };
									((GridBagLayout) panelMarkup.getLayout()).rowHeights = new int[] { 0, 0 };
									((GridBagLayout) panelMarkup.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };
									((GridBagLayout) panelMarkup.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

									// ---- radioButtonAdjustPriceMarkup ----
									radioButtonAdjustPriceMarkup.setText("Markup:");
									// A 20% markup on a 10.00 cost gives 10.00 * (1 + 0.20) =
									// 12.00.
									radioButtonAdjustPriceMarkup.setToolTipText("ie. Cost * (1 + Markup %)");
									radioButtonAdjustPriceMarkup.setPreferredSize(new Dimension(90, 22));
									radioButtonAdjustPriceMarkup.setName("radioButtonAdjustPriceMarkup");
									radioButtonAdjustPriceMarkup.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											radioButtonAdjustPriceActionPerformed();
										}
									});
									panelMarkup.add(radioButtonAdjustPriceMarkup, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- formattedTextFieldMarkupPercent ----
									formattedTextFieldMarkupPercent.setName("apPercentageFormattedTextField");
									formattedTextFieldMarkupPercent.setText("0%");
									formattedTextFieldMarkupPercent.setPreferredSize(new Dimension(30, 20));
									formattedTextFieldMarkupPercent.addFocusListener(new FocusAdapter() {
										@Override
										public void focusLost(FocusEvent e) {
											formattedTextFieldMarkupPercentFocusLost();
										}
									});
									panelMarkup.add(formattedTextFieldMarkupPercent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- labelRelativeToMarkup ----
									labelRelativeToMarkup.setText("relative to the");
									labelRelativeToMarkup.setName("labelRelativeToMarkup");
									panelMarkup.add(labelRelativeToMarkup, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- fbComboBoxBaseAmountTypeMarkup ----
									fbComboBoxBaseAmountTypeMarkup.setPreferredSize(new Dimension(145, 21));
									fbComboBoxBaseAmountTypeMarkup.setMaximumSize(new Dimension(350, 32767));
									fbComboBoxBaseAmountTypeMarkup.setEditable(false);
									fbComboBoxBaseAmountTypeMarkup.setName("fbComboBoxBaseAmountTypeMarkup");
									panelMarkup.add(fbComboBoxBaseAmountTypeMarkup, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 0), 0, 0));
								}
								panelPriceAdjustment.add(panelMarkup, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
										0, 5, 0), 0, 0));

								// ======== panelMargin ========
								{
									panelMargin.setPreferredSize(new Dimension(460, 22));
									panelMargin.setName("panelMargin");
									panelMargin.setLayout(new GridBagLayout());
									((GridBagLayout) panelMargin.getLayout()).columnWidths = new int[] { 0, 105, 0, 0, 0 };
									((GridBagLayout) panelMargin.getLayout()).rowHeights = new int[] { 0, 0 };
									((GridBagLayout) panelMargin.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };
									((GridBagLayout) panelMargin.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

									// ---- radioButtonAdjustPriceMargin ----
									radioButtonAdjustPriceMargin.setText("Margin:");
									// A 20% margin on a 10.00 cost gives 10.00 / (1 - 0.20) =
									// 12.50.
									radioButtonAdjustPriceMargin.setToolTipText("Gross Margin: ie. Cost / (1 - Margin %) ");
									radioButtonAdjustPriceMargin.setPreferredSize(new Dimension(90, 22));
									radioButtonAdjustPriceMargin.setName("radioButtonAdjustPriceMargin");
									radioButtonAdjustPriceMargin.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											radioButtonAdjustPriceActionPerformed();
										}
									});
									panelMargin.add(radioButtonAdjustPriceMargin, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- formattedTextFieldMarginPercent ----
									formattedTextFieldMarginPercent.setName("apPercentageFormattedTextField");
									formattedTextFieldMarginPercent.setText("0%");
									formattedTextFieldMarginPercent.setPreferredSize(new Dimension(30, 20));
									formattedTextFieldMarginPercent.addFocusListener(new FocusAdapter() {
										@Override
										public void focusLost(FocusEvent e) {
											formattedTextFieldMarginPercentFocusLost();
										}
									});
									panelMargin.add(formattedTextFieldMarginPercent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- labelRelativeToMargin ----
									labelRelativeToMargin.setText("relative to the");
									labelRelativeToMargin.setName("labelRelativeToMargin");
									panelMargin.add(labelRelativeToMargin, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
											0, 0, 5), 0, 0));

									// ---- fbComboBoxBaseAmountTypeMargin ----
									fbComboBoxBaseAmountTypeMargin.setPreferredSize(new Dimension(145, 21));
									fbComboBoxBaseAmountTypeMargin.setMaximumSize(new Dimension(350, 32767));
									fbComboBoxBaseAmountTypeMargin.setEditable(false);
									fbComboBoxBaseAmountTypeMargin.setName("fbComboBoxBaseAmountTypeMargin");
									panelMargin.add(fbComboBoxBaseAmountTypeMargin, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 0), 0, 0));
								}
								panelPriceAdjustment.add(panelMargin, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
										0, 5, 0), 0, 0));

								// ======== panelAdjustPricePer ========
								{
									panelAdjustPricePer.setName("panelAdjustPricePer");
									panelAdjustPricePer.setLayout(new GridBagLayout());
									((GridBagLayout) panelAdjustPricePer.getLayout()).columnWidths = new int[] { 0, 105, 0, 101, 0 };
									((GridBagLayout) panelAdjustPricePer.getLayout()).rowHeights = new int[] { 0, 0 };
									((GridBagLayout) panelAdjustPricePer.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };
									((GridBagLayout) panelAdjustPricePer.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

									// ---- radioButtonAdjustPricePercent ----
									radioButtonAdjustPricePercent.setText("Percent:");
									// A Percent of 80% on a 10.00 cost gives 10.00 * 0.80 = 8.00.
									radioButtonAdjustPricePercent.setToolTipText("ie. Cost * Percent % ");
									radioButtonAdjustPricePercent.setPreferredSize(new Dimension(90, 22));
									radioButtonAdjustPricePercent.setName("radioButtonAdjustPricePercent");
									radioButtonAdjustPricePercent.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											radioButtonAdjustPriceActionPerformed();
										}
									});
									panelAdjustPricePer.add(radioButtonAdjustPricePercent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- formattedTextFieldPercentPercent ----
									formattedTextFieldPercentPercent.setName("apPercentageFormattedTextField");
									formattedTextFieldPercentPercent.setText("0%");
									formattedTextFieldPercentPercent.setPreferredSize(new Dimension(30, 20));
									formattedTextFieldPercentPercent.addFocusListener(new FocusAdapter() {
										@Override
										public void focusLost(FocusEvent e) {
											formattedTextFieldPercentPercentFocusLost();
										}
									});
									panelAdjustPricePer.add(formattedTextFieldPercentPercent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- labelOfThePercent ----
									labelOfThePercent.setText("of the");
									labelOfThePercent.setName("labelOfThePercent");
									panelAdjustPricePer.add(labelOfThePercent, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 5), 0, 0));

									// ---- fbComboBoxBaseAmountTypePercent ----
									fbComboBoxBaseAmountTypePercent.setPreferredSize(new Dimension(145, 21));
									fbComboBoxBaseAmountTypePercent.setMaximumSize(new Dimension(350, 32767));
									fbComboBoxBaseAmountTypePercent.setEditable(false);
									fbComboBoxBaseAmountTypePercent.setName("fbComboBoxBaseAmountTypePercent");
									panelAdjustPricePer.add(fbComboBoxBaseAmountTypePercent, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 0), 0, 0));
								}
								panelPriceAdjustment.add(panelAdjustPricePer, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
										0, 5, 0), 0, 0));

								// ======== panelAdjustPriceAmount ========
								{
									panelAdjustPriceAmount.setName("panelAdjustPriceAmount");
									panelAdjustPriceAmount.setLayout(new GridBagLayout());
									((GridBagLayout) panelAdjustPriceAmount.getLayout()).columnWidths = new int[] { 0, 105, 55, 0, 0 };
									((GridBagLayout) panelAdjustPriceAmount.getLayout()).rowHeights = new int[] { 22, 0 };
									((GridBagLayout) panelAdjustPriceAmount.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };
									((GridBagLayout) panelAdjustPriceAmount.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

									// ---- radioButtonAdjustPriceAmount ----
									radioButtonAdjustPriceAmount.setText("Amount:");
									radioButtonAdjustPriceAmount.setPreferredSize(new Dimension(90, 22));
									radioButtonAdjustPriceAmount.setName("radioButtonAdjustPriceAmount");
									radioButtonAdjustPriceAmount.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											radioButtonAdjustPriceActionPerformed();
										}
									});
									panelAdjustPriceAmount.add(radioButtonAdjustPriceAmount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
											GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

									// ---- fbComboBoxBaseAmountTypeAmount ----
									fbComboBoxBaseAmountTypeAmount.setPreferredSize(new Dimension(145, 21));
									fbComboBoxBaseAmountTypeAmount.setMaximumSize(new Dimension(350, 32767));
									fbComboBoxBaseAmountTypeAmount.setEditable(false);
									fbComboBoxBaseAmountTypeAmount.setName("fbComboBoxBaseAmountTypeAmount");
									panelAdjustPriceAmount.add(fbComboBoxBaseAmountTypeAmount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
											GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

									// ---- lookupComboBoxAmountPM ----
									lookupComboBoxAmountPM.setPreferredSize(new Dimension(75, 20));
									lookupComboBoxAmountPM.setEditable(false);
									lookupComboBoxAmountPM.setName("lookupComboBoxAmountPM");
									panelAdjustPriceAmount.add(lookupComboBoxAmountPM, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
											GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));

									// ---- moneyFormattedTextFieldAmountAmount ----
									moneyFormattedTextFieldAmountAmount.setPreferredSize(new Dimension(100, 20));
									moneyFormattedTextFieldAmountAmount.setName("moneyFormattedTextFieldAmountAmount");
									moneyFormattedTextFieldAmountAmount.addFocusListener(new FocusAdapter() {
										@Override
										public void focusLost(FocusEvent e) {
											moneyFormattedTextFieldAmountAmountFocusLost();
										}
									});
									panelAdjustPriceAmount.add(moneyFormattedTextFieldAmountAmount, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
											GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
								}
								panelPriceAdjustment.add(panelAdjustPriceAmount, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 5, 0), 0, 0));

								// ======== setPriceToBePanel ========
								{
									setPriceToBePanel.setName("setPriceToBePanel");
									setPriceToBePanel.setLayout(new GridBagLayout());
									((GridBagLayout) setPriceToBePanel.getLayout()).columnWidths = new int[] { 0, 100, 0 };
									((GridBagLayout) setPriceToBePanel.getLayout()).rowHeights = new int[] { 0, 0 };
									((GridBagLayout) setPriceToBePanel.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
									((GridBagLayout) setPriceToBePanel.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

									// ---- radioButtonAdjustPriceSetPrice ----
									radioButtonAdjustPriceSetPrice.setText("Fixed price:");
									radioButtonAdjustPriceSetPrice.setPreferredSize(new Dimension(90, 22));
									radioButtonAdjustPriceSetPrice.setName("radioButtonAdjustPriceSetPrice");
									radioButtonAdjustPriceSetPrice.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											radioButtonAdjustPriceActionPerformed();
										}
									});
									setPriceToBePanel.add(radioButtonAdjustPriceSetPrice, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
											GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

									// ---- moneyFormattedTextFieldSetPrice ----
									moneyFormattedTextFieldSetPrice.setPreferredSize(new Dimension(30, 20));
									moneyFormattedTextFieldSetPrice.setName("moneyFormattedTextFieldSetPrice");
									moneyFormattedTextFieldSetPrice.addFocusListener(new FocusAdapter() {
										@Override
										public void focusLost(FocusEvent e) {
											moneyFormattedTextFieldSetPriceFocusLost();
										}
									});
									setPriceToBePanel.add(moneyFormattedTextFieldSetPrice, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 0), 0, 0));
								}
								panelPriceAdjustment.add(setPriceToBePanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
										0, 0, 0), 0, 0));
							}
							pnlGeneral.add(panelPriceAdjustment, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 0, 6), 0,
									0));

							// ---- vSpacer1 ----
							vSpacer1.setName("vSpacer1");
							pnlGeneral.add(vSpacer1, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						}
						// Tabs are added General, Advanced, Details, so the index 0 selected by
						// doNew is the General tab.
						tabContent.addTab("General", pnlGeneral);

						// ======== panelAdvanced ========
						{
							panelAdvanced.setName("panelAdvanced");
							panelAdvanced.setLayout(new GridBagLayout());
							((GridBagLayout) panelAdvanced.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 6, 0, 0 };
							((GridBagLayout) panelAdvanced.getLayout()).columnWeights = new double[] { 1.0, 0.0 };

							// ======== panelRounding ========
							{
								panelRounding.setBold(false);
								panelRounding.setTitle("Apply Rounding");
								panelRounding.setName("panelRounding");
								panelRounding.setLayout(new GridBagLayout());
								((GridBagLayout) panelRounding.getLayout()).columnWidths = new int[] { 432, 0 };
								((GridBagLayout) panelRounding.getLayout()).rowHeights = new int[] { 0, 0 };
								((GridBagLayout) panelRounding.getLayout()).columnWeights = new double[] { 0.0, 1.0E-4 };
								((GridBagLayout) panelRounding.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

								// ---- roundingPanel ----
								roundingPanel.setName("roundingPanel");
								panelRounding.add(roundingPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 6, 0, 0), 0, 0));
							}
							panelAdvanced.add(panelRounding, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 5, 11), 0,
									0));

							// ======== panelSpecial ========
							{
								// The special panel built here is hidden again in initModule.
								panelSpecial.setBorder(new TitledBorder(null, "_ Apply Special", TitledBorder.LEADING, TitledBorder.TOP));
								panelSpecial.setTitle("Apply Special");
								panelSpecial.setBold(false);
								panelSpecial.setName("panelSpecial");
								panelSpecial.setLayout(new GridBagLayout());
								((GridBagLayout) panelSpecial.getLayout()).columnWidths = new int[] { 0, 75, 25, 75, 0, 0 };
								((GridBagLayout) panelSpecial.getLayout()).rowHeights = new int[] { 0, 9, 0 };
								((GridBagLayout) panelSpecial.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4 };
								((GridBagLayout) panelSpecial.getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

								// ---- labelBuy ----
								labelBuy.setText("Buy");
								labelBuy.setName("labelBuy");
								panelSpecial.add(labelBuy, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 5), 0, 0));

								// ---- quantityFormattedTextFieldspcBuyX ----
								quantityFormattedTextFieldspcBuyX.setText("4");
								// Buy 4 get 1 are only the starting texts; load sets both fields
								// from the rule.
								quantityFormattedTextFieldspcBuyX.setName("quantityFormattedTextFieldspcBuyX");
								panelSpecial.add(quantityFormattedTextFieldspcBuyX, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 5), 0, 0));

								// ---- labelGet ----
								labelGet.setText("get");
								labelGet.setName("labelGet");
								panelSpecial.add(labelGet, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

								// ---- quantityFormattedTextFieldspcGetYFree ----
								quantityFormattedTextFieldspcGetYFree.setText("1");
								quantityFormattedTextFieldspcGetYFree.setName("quantityFormattedTextFieldspcGetYFree");
								panelSpecial.add(quantityFormattedTextFieldspcGetYFree, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 5), 0, 0));

								// ---- labelFree ----
								labelFree.setText("free.");
								labelFree.setName("labelFree");
								panelSpecial.add(labelFree, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
							}
							panelAdvanced.add(panelSpecial, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 11), 0, 0));

							// ======== panelQuantity ========
							{
								panelQuantity.setBorder(new TitledBorder(null, "_ Apply To Quantity", TitledBorder.LEADING, TitledBorder.TOP));
								panelQuantity.setBold(false);
								panelQuantity.setTitle("Apply To Quantities");
								panelQuantity.setName("panelQuantity");
								panelQuantity.setLayout(new GridBagLayout());
								((GridBagLayout) panelQuantity.getLayout()).columnWidths = new int[] { 234, 0 };
								((GridBagLayout) panelQuantity.getLayout()).rowHeights = new int[] { 0, 0 };
								((GridBagLayout) panelQuantity.getLayout()).columnWeights = new double[] { 0.0, 1.0E-4 };
								((GridBagLayout) panelQuantity.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

								// ---- quantityRangePanel ----
								quantityRangePanel.setName("quantityRangePanel");
								panelQuantity.add(quantityRangePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 0), 0, 0));
							}
							panelAdvanced.add(panelQuantity, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 11), 0, 0));

							// ======== panelDate ========
							{
								panelDate.setBorder(new TitledBorder(null, "_ Apply To Dates", TitledBorder.LEADING, TitledBorder.TOP));
								panelDate.setTitle("Apply To Dates");
								panelDate.setBold(false);
								panelDate.setName("panelDate");
								panelDate.setLayout(new GridBagLayout());
								((GridBagLayout) panelDate.getLayout()).columnWidths = new int[] { 0, 0 };
								((GridBagLayout) panelDate.getLayout()).rowHeights = new int[] { 0, 0 };
								((GridBagLayout) panelDate.getLayout()).columnWeights = new double[] { 0.0, 1.0E-4 };
								((GridBagLayout) panelDate.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

								// ---- ppDateRange ----
								ppDateRange.setName("ppDateRange");
								panelDate.add(ppDateRange, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 6, 0), 0, 0));
							}
							panelAdvanced.add(panelDate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 11), 0, 0));

							// ======== panel1 ========
							{
								panel1.setBorder(new TitledBorder(null, "Tiered Pricing Type", TitledBorder.LEADING, TitledBorder.TOP));
								panel1.setName("panel1");
								panel1.setLayout(new GridBagLayout());
								((GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 0, 0 };
								((GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
								((GridBagLayout) panel1.getLayout()).columnWeights = new double[] { 0.0, 1.0E-4 };
								((GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };

								// ---- label1 ----
								label1.setText("The Tier 1 price is always the price set on the product.");
								label1.setName("label1");
								panel1.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 0), 0, 0));

								// ---- radioButtonTier2 ----
								radioButtonTier2.setText("Tier 2 pricing rule");
								radioButtonTier2.setName("radioButtonTier2");
								panel1.add(radioButtonTier2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

								// ---- radioButtonTier3 ----
								radioButtonTier3.setText("Tier 3 pricing rule");
								radioButtonTier3.setSelected(true);
								radioButtonTier3.setName("radioButtonTier3");
								panel1.add(radioButtonTier3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
							}
							panelAdvanced.add(panel1, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 11), 0, 0));

							// ---- checkBoxAutoApply ----
							checkBoxAutoApply.setText("Apply this rule as products are added to a Sales Order");
							checkBoxAutoApply.setSelected(true);
							checkBoxAutoApply.setName("checkBoxAutoApply");
							panelAdvanced.add(checkBoxAutoApply, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0,
									0));

							// ---- vSpacer2 ----
							vSpacer2.setName("vSpacer2");
							panelAdvanced.add(vSpacer2, new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
						}
						tabContent.addTab("Advanced", panelAdvanced);

						// ======== pnlDetails ========
						{
							pnlDetails.setName("pnlDetails");
							// Opening the Details tab hands the open rule to the new-prices panel
							// through updateNewPricingPanel.
							pnlDetails.addComponentListener(new ComponentAdapter() {
								@Override
								public void componentShown(ComponentEvent e) {
									pnlDetailsComponentShown();
								}
							});
							pnlDetails.setLayout(new GridBagLayout());
							((GridBagLayout) pnlDetails.getLayout()).columnWidths = new int[] { 124, 0 };
							((GridBagLayout) pnlDetails.getLayout()).columnWeights = new double[] { 0.0, 1.0 };
							((GridBagLayout) pnlDetails.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };

							// ---- txtDateCreated ----
							txtDateCreated.setEditable(false);
							txtDateCreated.setBorder(null);
							txtDateCreated.setName("dateCreatedTextField");
							txtDateCreated.setPreferredSize(new Dimension(0, 21));
							pnlDetails.add(txtDateCreated, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0,
									0));

							// ---- txtDateModified ----
							txtDateModified.setEditable(false);
							txtDateModified.setBorder(null);
							txtDateModified.setName("lastModifiedTextField");
							txtDateModified.setPreferredSize(new Dimension(0, 21));
							pnlDetails.add(txtDateModified, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

							// ---- lblDateModified ----
							lblDateModified.setText("Last Modified:");
							lblDateModified.setName("lastModifiedLabel");
							pnlDetails.add(lblDateModified, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 15, 0, 0), 0, 0));

							// ---- lblDateCreated ----
							lblDateCreated.setText("Date Created:");
							lblDateCreated.setName("dateCreatedLabel");
							pnlDetails.add(lblDateCreated, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 15, 0, 0), 0, 0));

							// ---- lblUserName ----
							lblUserName.setText("Last Modifiedy By:");
							lblUserName.setName("lastUserLabel");
							pnlDetails.add(lblUserName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 15, 0, 0), 0, 0));

							// ---- txtUserName ----
							txtUserName.setEditable(false);
							txtUserName.setBorder(null);
							txtUserName.setName("lastUserTextField");
							txtUserName.setPreferredSize(new Dimension(0, 21));
							pnlDetails.add(txtUserName, new GridBagConstraints(1, 2, 1, 1, 2.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0,
									0));

							// ======== newPricesPanel ========
							{
								newPricesPanel.setName("newPricesPanel");
							}
							pnlDetails.add(newPricesPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 12, 12), 0,
									0));
						}
						tabContent.addTab("Details", pnlDetails);
					}
					pnlContent.add(tabContent, BorderLayout.CENTER);
				}
				pnlRight.add(pnlContent, BorderLayout.CENTER);
			}
			splPircingSearch.setRightComponent(pnlRight);
		}
		add(splPircingSearch, BorderLayout.CENTER);

		// ======== mainToolBar ========
		{
			// The enabled state of these toolbar buttons is managed by enableControls and by the
			// new, delete and duplicate handlers.
			mainToolBar.setFloatable(false);
			mainToolBar.setRollover(true);
			mainToolBar.setName("PricingRuleToolbar");

			// ---- btnNew ----
			btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
			btnNew.setText("New");
			btnNew.setToolTipText("Create a new Pricing Rule");
			btnNew.setHorizontalTextPosition(SwingConstants.CENTER);
			btnNew.setIconTextGap(0);
			btnNew.setMargin(new Insets(0, 2, 0, 2));
			btnNew.setName("btnNew");
			btnNew.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnNew.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnNewActionPerformed();
				}
			});
			mainToolBar.add(btnNew);

			// ---- btnSave ----
			btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
			btnSave.setText("Save");
			btnSave.setToolTipText("Save the Pricing Rule");
			btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
			btnSave.setIconTextGap(0);
			btnSave.setMargin(new Insets(0, 2, 0, 2));
			btnSave.setName("btnSave");
			btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnSave.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSaveActionPerformed();
				}
			});
			mainToolBar.add(btnSave);

			// ---- btnDelete ----
			btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
			btnDelete.setText("Delete");
			btnDelete.setToolTipText("Delete the Pricing Rule");
			btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
			btnDelete.setIconTextGap(0);
			btnDelete.setMargin(new Insets(0, 2, 0, 2));
			btnDelete.setName("btnDelete");
			btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnDelete.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnDeleteActionPerformed();
				}
			});
			mainToolBar.add(btnDelete);

			// ---- jSeparator2 ----
			jSeparator2.setOrientation(SwingConstants.VERTICAL);
			jSeparator2.setMaximumSize(new Dimension(10, 50));
			jSeparator2.setName("jSeparator2");
			mainToolBar.add(jSeparator2);

			// ---- btnDuplicate ----
			btnDuplicate.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png")));
			btnDuplicate.setText("Duplicate");
			btnDuplicate.setToolTipText("Duplicate the Pricing Rule");
			btnDuplicate.setHorizontalTextPosition(SwingConstants.CENTER);
			btnDuplicate.setIconTextGap(0);
			btnDuplicate.setMargin(new Insets(0, 2, 0, 2));
			btnDuplicate.setName("btnDuplicate");
			btnDuplicate.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnDuplicate.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnDuplicateActionPerformed();
				}
			});
			mainToolBar.add(btnDuplicate);

			// ---- btnAdjustProductPrices ----
			btnAdjustProductPrices.setText("Adjust Prices");
			btnAdjustProductPrices.setToolTipText("Adjust Product Prices");
			btnAdjustProductPrices.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/edit/edit.png")));
			btnAdjustProductPrices.setHorizontalTextPosition(SwingConstants.CENTER);
			btnAdjustProductPrices.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnAdjustProductPrices.setMargin(new Insets(0, 2, 0, 2));
			btnAdjustProductPrices.setName("btnAdjustProductPrices");
			btnAdjustProductPrices.setIconTextGap(0);
			btnAdjustProductPrices.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnAdjustProductPricesActionPerformed();
				}
			});
			mainToolBar.add(btnAdjustProductPrices);
		}

		// ======== popupMenu ========
		{
			// Popup shown by pnlPricingSearchMouseClicked for middle and right clicks on the
			// results table; its Delete item is enabled by rights alone in enableControls.
			popupMenu.setName("popupMenu");

			// ---- menuItemView ----
			menuItemView.setText("View");
			menuItemView.setName("menuItemView");
			menuItemView.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					menuItemViewActionPerformed();
				}
			});
			popupMenu.add(menuItemView);

			// ---- menuItemDelete ----
			menuItemDelete.setText("Delete");
			menuItemDelete.setName("menuItemDelete");
			menuItemDelete.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					menuItemDeleteActionPerformed();
				}
			});
			popupMenu.add(menuItemDelete);
		}

		// ---- buttonGroup2 ----
		buttonGroup2.add(radioButtonEveryone);
		// Button groups make each set of radio buttons exclusive: customers, products, adjustment
		// type and tier; save and the enabling handlers expect exactly one button of each set to
		// be selected.
		buttonGroup2.add(radioButtonCustomer);
		buttonGroup2.add(radioButtonCustomerGroup);

		// ---- buttonGroup1 ----
		buttonGroup1.add(radioButtonAllProducts);
		buttonGroup1.add(radioButtonProduct);
		buttonGroup1.add(radioButtonProductTree);

		// ---- buttonGroup3 ----
		buttonGroup3.add(radioButtonAdjustPriceMarkdown);
		buttonGroup3.add(radioButtonAdjustPriceMarkup);
		buttonGroup3.add(radioButtonAdjustPriceMargin);
		buttonGroup3.add(radioButtonAdjustPricePercent);
		buttonGroup3.add(radioButtonAdjustPriceAmount);
		buttonGroup3.add(radioButtonAdjustPriceSetPrice);

		// ---- buttonGroup4 ----
		buttonGroup4.add(radioButtonTier2);
		buttonGroup4.add(radioButtonTier3);
	}

	private JPanel pnlLeft;
	private IconTitleBorderPanel pnlSearchTitle;
	private JPanel pnlSearch;
	/**
	 * Search list on the left; its selected id or ids drive View, the popup Delete, the wizard
	 * fallback and the refresh after save, delete and duplicate.
	 */
	private PricingSearchPanel pnlPricingSearch;
	private JPanel pnlSearchButtons;
	private JButton btnSearchView;
	private JPanel pnlRight;
	private RefreshTitlePanel pnlTitle;
	private JPanel pnlContent;
	private FBTabbedPane tabContent;
	private JPanel pnlGeneral;
	private JPanel panelGeneral;
	private JLabel label6;
	private FBTextField textFieldName;
	private JCheckBox checkBoxActive;
	private JLabel label7;
	private FBTextField textFieldDescription;
	private JPanel panelAppliesTo;
	private JRadioButton radioButtonEveryone;
	private JRadioButton radioButtonCustomer;
	private PPStringCustomerID pnlCustomer;
	private JRadioButton radioButtonCustomerGroup;
	private PPStringCustomerGroupID comboBoxCustomerGroup;
	private JPanel productPanel;
	private JRadioButton radioButtonAllProducts;
	private JRadioButton radioButtonProduct;
	private PPStringProductNum pnlProduct;
	private JRadioButton radioButtonProductTree;
	/**
	 * Tree picker whose model is the product-free copy from getProductTreeModel, replaced whenever
	 * the repository's product tree changes.
	 */
	private TreeComboBox productTreeComboBox;
	/**
	 * Its checkbox turns price adjustment on and off; auto-enable is off, so this class enables
	 * the type controls itself.
	 */
	private CheckBoxBorderPanel panelPriceAdjustment;
	private JPanel panelMarkdown;
	private JRadioButton radioButtonAdjustPriceMarkdown;
	private JFormattedTextField formattedTextFieldMarkdownPercent;
	private JLabel labelRelativeToMarkdown;
	private FBConstComboBox<PABaseAmountTypeConst> fbComboBoxBaseAmountTypeMarkdown;
	private JPanel panelMarkup;
	private JRadioButton radioButtonAdjustPriceMarkup;
	private JFormattedTextField formattedTextFieldMarkupPercent;
	private JLabel labelRelativeToMarkup;
	private FBConstComboBox<PABaseAmountTypeConst> fbComboBoxBaseAmountTypeMarkup;
	private JPanel panelMargin;
	private JRadioButton radioButtonAdjustPriceMargin;
	private JFormattedTextField formattedTextFieldMarginPercent;
	private JLabel labelRelativeToMargin;
	private FBConstComboBox<PABaseAmountTypeConst> fbComboBoxBaseAmountTypeMargin;
	private JPanel panelAdjustPricePer;
	private JRadioButton radioButtonAdjustPricePercent;
	private JFormattedTextField formattedTextFieldPercentPercent;
	private JLabel labelOfThePercent;
	private FBConstComboBox<PABaseAmountTypeConst> fbComboBoxBaseAmountTypePercent;
	private JPanel panelAdjustPriceAmount;
	private JRadioButton radioButtonAdjustPriceAmount;
	private FBConstComboBox<PABaseAmountTypeConst> fbComboBoxBaseAmountTypeAmount;
	private FBConstComboBox<PlusMinusConst> lookupComboBoxAmountPM;
	private FBTextFieldMoney moneyFormattedTextFieldAmountAmount;
	private JPanel setPriceToBePanel;
	private JRadioButton radioButtonAdjustPriceSetPrice;
	private FBTextFieldMoney moneyFormattedTextFieldSetPrice;
	private JPanel vSpacer1;
	private JPanel panelAdvanced;
	private CheckBoxBorderPanel panelRounding;
	private RoundingPanel roundingPanel;
	private CheckBoxBorderPanel panelSpecial;
	private JLabel labelBuy;
	private FBTextFieldQuantity quantityFormattedTextFieldspcBuyX;
	private JLabel labelGet;
	private FBTextFieldQuantity quantityFormattedTextFieldspcGetYFree;
	private JLabel labelFree;
	private CheckBoxBorderPanel panelQuantity;
	private QuantityRangePanel quantityRangePanel;
	private CheckBoxBorderPanel panelDate;
	private PPDateRange ppDateRange;
	private JPanel panel1;
	private JLabel label1;
	private JRadioButton radioButtonTier2;
	private JRadioButton radioButtonTier3;
	private JCheckBox checkBoxAutoApply;
	private JPanel vSpacer2;
	private JPanel pnlDetails;
	private JTextField txtDateCreated;
	private JTextField txtDateModified;
	private JLabel lblDateModified;
	private JLabel lblDateCreated;
	private JLabel lblUserName;
	private JTextField txtUserName;
	/**
	 * Shows prices for the open saved rule on the Details tab; it is fed only through
	 * updateNewPricingPanel.
	 */
	private NewPricesPanel newPricesPanel;
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnNew;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private JSeparator jSeparator2;
	private FBMainToolbarButton btnDuplicate;
	private FBMainToolbarButton btnAdjustProductPrices;
	private JPopupMenu popupMenu;
	private JMenuItem menuItemView;
	private JMenuItem menuItemDelete;
	private FBSplitPane splPircingSearch;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup3;
	private javax.swing.ButtonGroup buttonGroup4;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
