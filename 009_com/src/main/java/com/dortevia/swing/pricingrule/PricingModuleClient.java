/*
 * Provides the Swing module where users list, open, create, edit, duplicate and delete pricing
 * rules, and start a product-price update wizard. A search list on the left picks a rule. load
 * copies a PricingRule into the form. save checks the form, writes it back into that same object,
 * sends it through eveManager and reloads whatever the server returns. The field pricingRule holds
 * the rule on screen and is null when none is open. A ComponentController flag records unsaved
 * edits, so switching rules, starting a new one or leaving the module can offer to save first.
 * Which fields are enabled depends on edit and delete rights, the selected radio buttons and the
 * checkbox panels.
 */
package com.dortevia.swing.pricingrule;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.common.data.producttree.TreeUtil;
import com.peldatec.common.swing.pricing.panels.PricingSearchPanel;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.SwingUtil;
import com.peldatec.common.swing.swingutil.combo.JideFactory;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.ui.JTextField2;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.ui.OptionMessage;
import com.peldatec.ui.PercentFormatter;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.ui.QuantityRangePanel;
import com.peldatec.ui.RoundingPanel;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;
import com.peldatec.util.RoundingRule;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.PricingRule;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.button.FBButtonMainToolbar;
import com.dortevia.gui.combobox.DefaultFBFilter;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.sdk.constants.CustomerInclTypeConst;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.PABaseAmountTypeConst;
import com.dortevia.sdk.constants.PATypeConst;
import com.dortevia.sdk.constants.ProductInclTypeConst;
import com.dortevia.swing.pricingrule.wizards.updateProductPrices.UpdateProductPricesWizard;
import com.jdc.components.ListItem;
import com.jdc.components.NodeItem;
import com.jdc.util.ComponentController;
import com.jidesoft.combobox.TreeComboBox;
import com.jidesoft.combobox.TreeComboBoxSearchable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Client module for creating/viewing/editing/deleting Pricing Rules.
 */
public class PricingModuleClient extends ClientModule {


    /**
     * Classpath path of the module icon, loaded relative to this class by getMenuIcon;
     * initComponents repeats the same path as a literal for the title label.
     */
    private String moduleIconName = "/com/peldatec/client/modules/pricing/images/pricing.gif";
    /**
     * Handed back unchanged by getMenuItemPreferredLocation; nothing in this class reads it
     * otherwise.
     */
    private int menuItemPreferredLocation = 600;
    /**
     * Cached rights flags. activateModule refreshes them, and so does every enableControls call,
     * so they reflect the rights at the most recent enable pass.
     */
    private boolean hasEditRights = false;
    private boolean hasDeleteRights = false;
    /**
     * Set by every load of a rule and cleared by updateNewPricingPanel once it has pushed the rule
     * to newPricesPanel. Because of it the Details tab refreshes even when the rule ID has not
     * changed, for example after a save that returns the same rule.
     */
    private boolean forceLoad = false;

    /**
     * Help topic ID passed to the help manager by the Help button.
     */
    public static final String DEFAULT_HELP = "pricingmod";

    /**
     * Built with the platform separator, giving \SalesOrder\PricingList.jasper on Windows and
     * /SalesOrder/PricingList.jasper on Unix-like systems; getReportPathDefault returns it.
     */
    public static final String DEFAULT_REPORT = File.separator + "SalesOrder" + File.separator + "PricingList.jasper";

    /**
     * Formats the created and last-modified dates shown on the Details tab. initModule creates it
     * from the EVNT ShortDate system property and falls back to the pattern MM/dd/yyyy when the
     * property is absent.
     */
    private SimpleDateFormat dateFormat;

    
    /**
     * The rule shown in the form. load replaces it. save writes into this same object before
     * sending it, then replaces it with the server's copy. It is null before any rule is opened,
     * after deactivateModule and after the open rule is deleted from the popup menu. Several
     * handlers test it for null to decide whether a rule is being edited.
     */
    private PricingRule pricingRule = null; 

    /**
     * Builds the UI and connects it to data and to the change controller. initComponents must run
     * first because every component field is null until it does. The order of the later steps
     * matters: combos get their constants before anything selects an ID in them, listeners are
     * attached before the first data is pushed, and the closing setModified(false) discards the
     * modified flag raised by this setup.
     */
    protected void initModule() {
        super.initModule();
        initComponents();
        // Asks both money fields to show their maximum number of decimals, so stored amounts
        // appear at full precision when a rule is loaded.
        moneyFormattedTextFieldSetPrice.setShowMaxDecimals(true);
        moneyFormattedTextFieldAmountAmount.setShowMaxDecimals(true);
        // The Buy X get Y free panel stays hidden. load still fills its values, save still reads
        // them, and its checkbox is still registered with the controller.
        panelSpecial.setVisible(false);
        // All five base-amount combos hold the same PABaseAmountTypeConst list. load sets every
        // one of them to the stored ID, and save reads only the combo on the row of the selected
        // adjustment type.
        fbComboBoxBaseAmountTypeMarkdown.init(PABaseAmountTypeConst.values());
        fbComboBoxBaseAmountTypeMarkup.init(PABaseAmountTypeConst.values());
        fbComboBoxBaseAmountTypeMargin.init(PABaseAmountTypeConst.values());
        fbComboBoxBaseAmountTypePercent.init(PABaseAmountTypeConst.values());
        fbComboBoxBaseAmountTypeAmount.init(PABaseAmountTypeConst.values());

        // Fills the sign combo with PLUS and MINUS. The Amount adjustment keeps its sign here, and
        // the money field holds only the magnitude.
        lookupComboBoxAmountPM.init(PlusMinusConst.values());

        // The form starts disabled because no rule is loaded yet. After this call New depends only
        // on the edit right.
        enableControls(false);
        dateFormat = new SimpleDateFormat(System.getProperty("EVNT ShortDate", "MM/dd/yyyy"));
        // Auto-enable is off for this panel, so the listener below does the enabling itself. When
        // the box is ticked it re-enables the six adjustment-type radio buttons and then calls
        // radioButtonAdjustPriceActionPerformed, which turns on only the fields of the selected
        // type. Unticking does nothing in this listener.
        panelPriceAdjustment.setAutoEnable(false);
        panelPriceAdjustment.getCheckBox().addActionListener(new ActionListener() {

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
        // Initializes the product and customer pickers with the shared eveManager. The cast
        // requires the manager's base frame to be a JFrame.
        pnlProduct.init(((JFrame) eveManager.getbaseFrame()), eveManager, true);
        pnlCustomer.init("", "", false, null, eveManager);
        // Whenever the shared customer group list changes, the group combo's filter is rebuilt.
        // isAlive returning true keeps the listener registered for the life of the module.
        eveManager.getLists().addChangeListener(CustomerModule.SOURCE_GROUP_LIST, new DataChangeListener() {
            public void dataChanged() {
                updateCustomerGroups();
            }

            public boolean isAlive() {
                return true;
            }
        });
        // Fills the group combo once now, because the listener only fires on later changes.
        updateCustomerGroups();
        // Sizes the drop-down so the 250-pixel Customer Group column set up in
        // updateCustomerGroups fits, with a 200-pixel height cap.
        comboBoxCustomerGroup.setDropDownWidth(350);
        comboBoxCustomerGroup.setDropDownMaxHeight(200);
        productTreeComboBox.setEditable(false);
        // Makes the read-only tree combo searchable by typing. Recursive mode lets a search match
        // nodes at any depth of the tree, not only the visible ones.
        TreeComboBoxSearchable treeComboBoxSearchable = new TreeComboBoxSearchable(productTreeComboBox);
        treeComboBoxSearchable.setRecursive(true);
        // When the repository's product tree changes, a fresh model without product nodes is built
        // and given to both the tree combo and the search panel, so the two always show the same
        // tree.
        eveManager.getRepository().addChangeListener(ProductModule.SOURCE_TREE_LIST, new DataChangeListener() {

            public void dataChanged() {
                TreeModel treeModel = getProductTreeModel();
                productTreeComboBox.setTreeModel(treeModel);
                pnlPricingSearch.updateTreeModel(treeModel);

            }

            public boolean isAlive() {
                return true;
            }
        });
        // Initial tree load. The search panel gets this first model through init and later ones
        // through updateTreeModel.
        TreeModel treeModel = getProductTreeModel();
        productTreeComboBox.setTreeModel(treeModel);
        pnlPricingSearch.init(eveManager, treeModel);


        // Registers each editable field with the controller so that user edits raise its modified
        // flag; saveAnyChanges and checkSave read that flag. FB combos go through
        // addComponentController, and the date and quantity range panels through property change
        // listeners, so they feed the same flag. The Boolean arguments are passed to
        // ComponentController unchanged.
        ComponentController cc = getController();
        cc.registerComponent(textFieldName, true, true, true);
        cc.registerComponent(txtTitleDesc, true, true, true);
        cc.registerComponent(checkBoxActive, true);
        cc.registerComponent(textFieldDescription, true, true, true);
        cc.registerComponent(radioButtonAllProducts, true);
        cc.registerComponent(radioButtonProduct, true);
        cc.registerComponent(radioButtonProductTree, true);
        // The product picker's combo reports its changes by calling the controller as an
        // ActionListener.
        pnlProduct.getComboBox().addActionListener(cc);
        cc.registerComponent(panelPriceAdjustment.getCheckBox(), true);
        cc.registerComponent(radioButtonAdjustPriceMarkdown, true);
        cc.registerComponent(radioButtonAdjustPriceMarkup, true);
        cc.registerComponent(radioButtonAdjustPriceMargin, true);
        cc.registerComponent(radioButtonAdjustPricePercent, true);
        cc.registerComponent(radioButtonAdjustPriceAmount, true);
        cc.registerComponent(radioButtonAdjustPriceSetPrice, true);
        cc.registerComponent(formattedTextFieldMarkdownPercent, true, true, true);
        cc.registerComponent(formattedTextFieldMarkupPercent, true, true, true);
        cc.registerComponent(formattedTextFieldMarginPercent, true, true, true);
        cc.registerComponent(formattedTextFieldPercentPercent, true, true, true);
        addComponentController(fbComboBoxBaseAmountTypeMarkdown);
        addComponentController(fbComboBoxBaseAmountTypeMarkup);
        addComponentController(fbComboBoxBaseAmountTypeMargin);
        addComponentController(fbComboBoxBaseAmountTypePercent);
        addComponentController(fbComboBoxBaseAmountTypeAmount);
        // The tree combo is linked to the controller through SwingUtil rather than through
        // registerComponent.
        SwingUtil.addComponentController(productTreeComboBox, cc);
        cc.registerComponent(moneyFormattedTextFieldAmountAmount, true, true, true);
        addComponentController(lookupComboBoxAmountPM);
        cc.registerComponent(moneyFormattedTextFieldSetPrice, true, true, true);
        cc.registerComponent(panelRounding.getCheckBox(), true);
        cc.registerComponent(radioButtonEveryone, true);
        cc.registerComponent(radioButtonCustomer, true);
        cc.registerComponent(radioButtonCustomerGroup, true);
        addComponentController(pnlCustomer.getComboBox());
        addComponentController(comboBoxCustomerGroup);
        cc.registerComponent(panelDate.getCheckBox(), true);
        // Any property change from the date range panel marks the form modified, including changes
        // made while load fills it. load clears the flag afterwards.
        ppDateRange.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                getController().setModified(true);
            }
        });
        cc.registerComponent(panelQuantity.getCheckBox(), true);
        // Same treatment for the quantity range panel: any property change counts as an edit.
        quantityRangePanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                getController().setModified(true);
            }
        });
        // Registered even though initModule hides the special panel, so a toggle of its checkbox
        // still counts as an edit.
        cc.registerComponent(panelSpecial.getCheckBox(), true);
        cc.registerComponent(quantityFormattedTextFieldspcBuyX, true, true, true);
        cc.registerComponent(quantityFormattedTextFieldspcGetYFree, true, true, true);
        cc.registerComponent(checkBoxAutoApply, true);
        cc.registerComponent(radioButtonTier2, true);
        cc.registerComponent(radioButtonTier3, true);

        // Registers the split pane with GUIProperties under the module name.
        // GUIProperties.loadComponents at the end of this method and saveComponents in
        // deactivateModule use the same name.
        GUIProperties.registerComponent(splPircingSearch, getModuleName());
        // The search panel and the new-prices panel load their own stored GUI settings here and
        // save them in deactivateModule.
        pnlPricingSearch.loadGuiSettings();
        newPricesPanel.setEveModule(eveManager);
        newPricesPanel.loadGuiSettings();
        // Enter in the search panel loads the selected pricing rule
        pnlPricingSearch.getDBSearchPanel().addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent evt) {
            }

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelected();
                }
            }

            public void keyReleased(KeyEvent evt) {
            }
        });

        // Ctrl shortcuts for the toolbar buttons: N new, D delete, S save, U duplicate, A adjust
        // prices, H help.
        registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
        registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
        registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
        registerCtrlKeyEvent(btnDuplicate, KeyEvent.VK_U);
        registerCtrlKeyEvent(btnAdjustProductPrices, KeyEvent.VK_A);
        registerCtrlKeyEvent(btnHelp, KeyEvent.VK_H);
        // The rounding and date range panels also get the controller directly, alongside the
        // listeners registered above.
        roundingPanel.setComponentController(cc);
        ppDateRange.setComponentController(cc);
        // Restores stored settings for the components registered under this module name, after
        // every component has been created and configured.
        GUIProperties.loadComponents(getModuleName());
        // Clears the modified flag raised while components were registered and filled during
        // setup, so the first load or leave does not prompt to save.
        cc.setModified(false);
    }


    /**
     * Adds a change listner to the combo box.  Any item changes cause the controller to be modified.
     */
    private void addComponentController(FBConstComboBox c) {
        // Any change event on the combo counts as an edit, including selections made by load. load
        // clears the flag after it has filled the form.
        c.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                getController().setModified(true);
            }
        }
        );
    }


    /**
     * Adds a change listner to the combo box.  Any item changes cause the controller to be modified.
     */
    private void addComponentController(FBComboBox c) {
        // Same behaviour as the FBConstComboBox overload, for FBComboBox instances.
        c.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                getController().setModified(true);
            }
        }
        );
    }

    /**
     * Rebuilds the customer group combo's filter from the shared group list. The list is copied
     * into a new ArrayList and wrapped by JideFactory. When the list is absent, a DefaultFBFilter
     * is used instead, so the combo always gets a filter.
     */
    private void updateCustomerGroups() {
        FBFilter fbFilter;
        if (eveManager.getLists().getFullList(CustomerModule.SOURCE_GROUP_LIST) != null) {
            ArrayList<ListItem> groupList = new ArrayList<ListItem>(eveManager.getLists().getFullList(CustomerModule.SOURCE_GROUP_LIST));
            fbFilter = JideFactory.createFBFilter(groupList);
        } else {
            fbFilter = new DefaultFBFilter();
        }

        // One visible column of strings, 250 pixels wide, titled Customer Group. This is the width
        // the drop-down setup in initModule is sized for.
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        settings.addColumn(new FBTableColumn(0, "Customer Group", String.class, 250, "", false, false, false, false));
        comboBoxCustomerGroup.setFilter(fbFilter, settings);
    }


    /**
     * Works only while connected. It refreshes both rights flags before the superclass activation,
     * then re-runs the search so the list is current, and returns isInitialized(). When
     * disconnected it returns false without activating.
     */
    public boolean activateModule() {
        if (eveManager.isConnected()) {
            hasDeleteRights = hasAccess("Pricing Rule-Delete");
            hasEditRights = hasAccess("Pricing Rule-Edit");
            super.activateModule();

            pnlPricingSearch.executeSearch();
            return isInitialized();
        }
        return false;
    }

    public boolean deactivateModule() {
        // GUI layout settings are saved whether or not the connection is up.
        GUIProperties.saveComponents(getModuleName());
        if (eveManager.isConnected()) {
            // Blanks the form by loading a new rule stamped with the current user's ID and name.
            // It then drops the reference and disables the form; enableControls(false) must come
            // after load, because load enables the controls.
            pricingRule = FBObjectFactory.createPricingRule();
            pricingRule.setUserID(eveManager.getUserCredentials().getUserID());
            pricingRule.setUsername(eveManager.getUserCredentials().getUsername());
            load(pricingRule);
            pricingRule = null;
            enableControls(false);

        }


        // Clearing the flag here means the abandoned form never triggers a later save prompt. This
        // method always returns true.
        getController().setModified(false);
        pnlPricingSearch.saveGuiSettings();
        newPricesPanel.saveGuiSettings();
        return true;
    }


    /**
     * Enum for identifying Adding/Subtracting.
     */
    public enum PlusMinusConst implements FBConst {

        /**
         * IDs 0 and 1 are what lookupComboBoxAmountPM stores. save compares the selected ID with
         * MINUS.id to decide whether to negate the amount, and load picks MINUS for a negative
         * stored amount.
         */
        PLUS(0, "+ (Plus)"),
        MINUS(1, "- (Minus)");

        /**
         * load and save read id directly instead of calling getID; both give the same value.
         */
        private final int id;
        private final String cName;

        PlusMinusConst(int id, String cName) {
            this.id = id;
            this.cName = cName;
        }

        public int getID() {
            return id;
        }

        public String getName() {
            return cName;
        }
    }


    /**
     * When a rule is open, the parameter PricingName is set to the literal "%" rather than to the
     * rule's name. With no rule open the map is returned empty.
     */
    public HashMap getReportInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (pricingRule != null) {
            params.put("PricingName", "%");
        }
        return params;
    }

    public String getReportPathDefault() {
        return DEFAULT_REPORT;
    }

    /**
     * This name is the key for stored GUIProperties settings. The rights strings such as Pricing
     * Rule-Edit are separate literals and do not come from it.
     */
    public String getModuleName() {
        return "Pricing Rule";
    }

    /**
     * HTML lets the title break onto two centred lines.
     */
    public String getModuleTitle() {
        return "<html><center>Pricing<br>Rule</center></html>";
    }

    public String getMenuGroup() {
        return "Sales";
    }

    /**
     * Loads the icon from the classpath path held in moduleIconName.
     */
    public ImageIcon getMenuIcon() {
        return new ImageIcon(getClass().getResource(getModuleIconName()));
    }

    public String getModuleIconName() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    public int getMenuGroupPreferredLocation() {
        return 300;
    }

    /**
     * Returning true enables the options entry, which showOptions serves.
     */
    public boolean hasOptions() {
        return true;
    }

    /**
     * Opens an OptionsDialog owned by the base frame, centred over this module.
     */
    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, eveManager);
        optionsDialog.setLocationRelativeTo(this);
        optionsDialog.setVisible(true);
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Handles only events of message type 201; any other type returns false at once. A
     * non-throwable event with errorCode 1000 or more shows its message, or "Unknown Error." when
     * blank, and stops there. Otherwise a non-empty message is shown; an event with neither is
     * passed to handleException, whose result is returned. Example: code 1200 with message "Name
     * taken" shows it by the first branch; code 50 with the same message shows it by the second;
     * code 50 with no message reaches handleException.
     */
    public boolean handleEvent(EVEvent event) {
        boolean handled = false;
        if (event.getMessageType() != 201) {
            return handled;
        }
        int errorCode = event.getInt("errorCode");
        String message = event.getString("message");
        if (!event.getBoolean("isThrowable") && errorCode >= 1000) {
            if (message == null || message.length() < 1) {
                message = "Unknown Error.";
            }
            OptionMessage msg = new OptionMessage(message, 30, 5);
            JOptionPane.showMessageDialog(this, msg, "Pricing Rule Error", JOptionPane.ERROR_MESSAGE);
            handled = true;
        }
        if (handled) {
            return handled;
        }

        // Reached for throwable events and for codes below 1000. A message still takes priority
        // over the generic handler.
        if (message != null && message.length() > 0) {
            OptionMessage msg = new OptionMessage(message, 30, 5);
            JOptionPane.showMessageDialog(this, msg, "Pricing Rule Error", JOptionPane.ERROR_MESSAGE);
            return true;
        }
        return super.handleException(event);
    }

    /**
     * Save prompt the superclass can call. It returns false only when the user cancels, or chooses
     * Yes and the save fails.
     */
    public boolean checkForSave() {
        return saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Ignores linkText. It only offers to save pending changes and discards the result of that
     * prompt.
     */
    public void handleHyperLink(String linkText) {
        saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Enables or disables the whole form. The requested value is ANDed with the edit right, so
     * without it everything stays read-only. Sub-fields of the rounding, date, quantity and
     * special panels also need their panel's checkbox. New follows only the edit right, Delete
     * needs both the value and the delete right, and the popup Delete item follows only the delete
     * right.
     */
    public void enableControls(boolean value) {
        // The right is queried again here instead of read from hasEditRights, so a change in
        // rights takes effect at the next call.
        boolean editRights = hasAccess("Pricing Rule-Edit");
        value = value && editRights;
        btnSearchView.setEnabled(value);
        pnlPricingSearch.setEnabled(value);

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

        // Rounding, date, quantity and special fields are editable only while their panel's
        // checkbox is ticked, on top of the general value.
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

        txtDateCreated.setEnabled(value);
        txtDateModified.setEnabled(value);
        txtUserName.setEnabled(value);

        btnSave.setEnabled(value);
        btnDuplicate.setEnabled(value);

        // These handlers run last because they turn off the sub-fields that do not match the
        // selected radios. If they ran first, the blanket pass above would enable those fields
        // again. Example: with All Products selected, the product picker enabled above is disabled
        // again here.
        if (value) {
            radioButtonApplyToProductsActionPerformed();
            radioButtonApplyToCustomersActionPerformed();
            radioButtonAdjustPriceActionPerformed();
        }

        // Refreshes the cached rights flags as a side effect, so activateModule is not the only
        // place they change.
        hasEditRights = hasAccess("Pricing Rule-Edit");
        hasDeleteRights = hasAccess("Pricing Rule-Delete");
        btnNew.setEnabled(hasEditRights);
        // Tooltips explain why New or Delete is unavailable when the matching right is missing.
        if (!hasEditRights) {
            btnNew.setToolTipText("Insufficient rights to access this ");
        }

        if (!hasDeleteRights) {
            btnDelete.setToolTipText("Insufficient rights to access this ");
        }
        // Delete requires both an editable loaded rule and the delete right.
        btnDelete.setEnabled(value && hasDeleteRights);

        menuItemDelete.setEnabled(hasDeleteRights);
        repaint();
    }

    /**
     * Blanks the form by loading a new PricingRule. Because load assigns the field and enables
     * controls, pricingRule afterwards refers to this blank, unsaved rule and the form is
     * editable. Callers that want the form disabled call enableControls(false) afterwards, as
     * load(int) does.
     */
    private void clearControls() {
        PricingRule pricingRule = FBObjectFactory.createPricingRule();
        load(pricingRule);
    }

    private void btnSearchViewActionPerformed() {
        loadSelected();
    }

    /**
     * Handles clicks on the search results, and acts only when the click source is a JTable. A
     * left double-click loads the row. A middle or right click shows the popup. When at most one
     * row is selected, the row under the pointer becomes the model's selected row first, so a
     * right-click on another row targets that row. With several rows selected the selection is
     * kept for a multi-row delete.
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
                    int[] selectedIDs = pnlPricingSearch.getSelectedIDs();
                    SortableTable sortableTable = pnlPricingSearch.getDBSearchPanel().getTblData();
                    // The table's model may be wrapped in sorting layers; getActualTableModel
                    // unwraps them down to the FBTableModel whose selected row index is set.
                    FBTableModel<PricingRuleRowData> fbTableModel = (FBTableModel) TableModelWrapperUtils.getActualTableModel(sortableTable.getModel(), FBTableModel.class);
                    // rowAtPoint returns -1 when the pointer is not over a row, and that value is
                    // passed on unchanged.
                    if (selectedIDs.length <= 1) {
                        int selectedRow = sortableTable.rowAtPoint(e.getPoint());
                        fbTableModel.setSelectedRowIndex(selectedRow);
                    }
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                    break;
            }
        }

    }

    /**
     * Starts a new rule with no preset product. The ID test afterwards switches off Delete and
     * Duplicate, which load has just enabled, because a rule without a positive ID cannot be
     * deleted or cloned on the server. If checkSave stopped the new rule, the test applies to
     * whichever rule is still open.
     */
    private void btnNewActionPerformed() {
        doNew(-1);
        if (pricingRule != null && pricingRule.getId() <= 0) {
            btnDelete.setEnabled(false);
            btnDuplicate.setEnabled(false);
        }
    }

    /**
     * Being public, this can start a rule for a given product. A positive productID presets
     * inclusion of that one product; zero or less, such as the toolbar's -1, keeps the default.
     * Nothing happens when checkSave declines. After load fills the form, the General tab (tab
     * index 0) is shown and the name field gets focus.
     */
    public void doNew(int productID) {

        if (checkSave()) {
            pricingRule = FBObjectFactory.createPricingRule();
            pricingRule.setUserID(eveManager.getUserCredentials().getUserID());
            pricingRule.setUsername(eveManager.getUserCredentials().getUsername());
            // Only the inclusion type and ID are preset. load then selects the Product radio and
            // puts that ID in the picker.
            if (productID > 0) {
                pricingRule.setProductInclType(ProductInclTypeConst.PRODUCT);
                pricingRule.setProductInclID(productID);
            }
            clearComponents();
            load(pricingRule);
            tabContent.setSelectedIndex(0);
            textFieldName.requestFocus();
        }

    }

    /**
     * Blanks text fields, pickers and the details text, so nothing from the previous rule stays
     * where load leaves a field alone. Example: load writes txtDateCreated only when the rule has
     * a created date, so without this a new rule would still show the previous rule's date. Radio
     * buttons and checkboxes are left to load, which sets them from the rule.
     */
    private void clearComponents() {
        txtTitleDesc.setText("");
        textFieldName.setText("");
        textFieldDescription.setText("");
        pnlProduct.setSelectedID(-1);
        productTreeComboBox.setSelectedItem(null);
        pnlCustomer.setSelectedCustomerID(-1);
        comboBoxCustomerGroup.setSelectedID(-1);
        txtDateCreated.setText("");
        txtDateModified.setText("");
        txtUserName.setText("");
        newPricesPanel.clearComponents();
    }

    /**
     * Returns true when the current rule may be replaced. With no rule open, or without the edit
     * right, there is nothing to save and it returns true. Otherwise the superclass prompt is
     * shown, titled with the trimmed name when there is one.
     */
    private boolean checkSave() {
        if (pricingRule != null) {
            if (!hasAccess("Pricing Rule-Edit")) {
                return true;
            }
            String msg;
            if (textFieldName.getText() != null && textFieldName.getText().trim().length() > 0) {
                msg = "Pricing Rule: " + textFieldName.getText().trim();
            } else {
                msg = "Pricing Rule";
            }
            // A result of 0 runs save and stops if the save fails. A result of 2 stops. Any other
            // result continues without saving.
            switch (checkForSave(msg)) {
                case 0:
                    if (!save()) {
                        return false;
                    }
                    break;
                case 2:
                    return false;
            }
        }
        return true;
    }

    /**
     * The Boolean result is ignored; save shows its own validation and server error dialogs.
     */
    private void btnSaveActionPerformed() {
        save();
    }

    /**
     * With no rule open, this falls back to the popup path, which asks for confirmation and
     * deletes the rows selected in the search list. With a rule open, a saved rule (positive ID)
     * is deleted without a confirmation dialog and the list is refreshed.
     */
    private void btnDeleteActionPerformed() {
        if (pricingRule == null) {
            menuItemDeleteActionPerformed();
        } else {
            if (pricingRule.getId() > 0) {
                deletePricingRule(pricingRule.getId());
                pnlPricingSearch.executeSearch();
            }
            // The form is then blanked by clearControls, which leaves a new unsaved rule open.
            // Delete and Duplicate are switched off because that rule has no ID.
            clearControls();
            btnDelete.setEnabled(false);
            btnDuplicate.setEnabled(false);
        }
    }

    /**
     * Deletes every rule selected in the search list after one confirmation. Each successful
     * delete refreshes the list. If the deleted ID belongs to the rule open in the form, the form
     * is blanked, the reference dropped, the controls disabled and the modified flag cleared, so
     * no save prompt follows for a rule that no longer exists.
     */
    private void menuItemDeleteActionPerformed() {
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete the pricing rule(s)?", "Delete Pricing Rule(s)", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // The IDs are read once, before the loop, so refreshing the list inside the loop does
            // not change which rules get deleted. A failed delete has already shown its error
            // through handleEvent, and the loop moves on to the next ID.
            int[] selectedIDs = pnlPricingSearch.getSelectedIDs();
            for (int pricingRuleID : selectedIDs) {
                if (deletePricingRule(pricingRuleID)) {
                    pnlPricingSearch.executeSearch();
                    if (pricingRule != null && pricingRuleID == pricingRule.getId()) {
                        pnlPricingSearch.executeSearch();
                        clearControls();
                        // clearControls leaves a blank rule in pricingRule, so the field is set to
                        // null afterwards to mark that no rule is open.
                        pricingRule = null;
                        enableControls(false);
                        getController().setModified(false);
                    }
                }
            }
        }
    }

    /**
     * Sends a deletePricingImmediate request with the ID under the key "pricing data" and waits
     * for the reply. Any reply type other than 201 counts as success. A 201 reply is shown through
     * handleEvent and gives false. Any exception, including the NullPointerException from a null
     * reply, is printed and gives false.
     */
    public boolean deletePricingRule(int pricingRuleID) {
        try {
            EVEvent request = eveManager.createRequest("Pricing Rule", "deletePricingImmediate");
            request.add("pricing data", pricingRuleID);
            EVEvent response = eveManager.sendAndWait(request);
            // Success is any reply that is not type 201; the reply's content is not examined.
            if (response.getMessageType() != 201) {
                return true;
            } else {
                handleEvent(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks the server to clone the open rule by ID, so pricingRule must be non-null. A
     * confirmation result of 0 returns without sending anything. A 201 reply goes to
     * handleException. A 102 reply carries the copy. Any reply other than 102, including null and
     * 201, ends with the copy-failed dialog.
     */
    private void btnDuplicateActionPerformed() {
        if (DlgConfirm.showConfirmDialog(baseFrame, "Duplicate Pricing Rule", "Are you sure you want to duplicate this Pricing Rule?") == 0) {
            return;
        }
        // The clone request identifies the rule only by its ID. Unsaved edits in the form are not
        // included.
        EVEvent request = eveManager.createRequest("Pricing Rule", "clone");
        request.add("ID", pricingRule.getId());

        EVEvent response = eveManager.sendAndWait(request);
        if (response != null && response.getMessageType() == 201) {
            handleException(response);
        }

        if (response != null && response.getMessageType() == 102) {
            // This local variable shadows the field. load then makes the copy the open rule, and
            // it is selected in the refreshed list.
            PricingRule pricingRule = (PricingRule) response.getObject("pricing data");
            if (pricingRule == null) {
                JOptionPane.showMessageDialog(this, "No new Pricing Rule was created.", "Pricing Rule Copy Error", JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, "The following Pricing Rule was created: " + pricingRule.getName(), "Pricing Rule Created", JOptionPane.INFORMATION_MESSAGE);
                load(pricingRule);
                getController().setModified(false);
                pnlPricingSearch.executeSearch();
                pnlPricingSearch.setSelectedID(pricingRule.getId());
            }
        } else {
            JOptionPane.showMessageDialog(this, "Copying the part failed.", "Unable to copy purchase order", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void btnHelpActionPerformed() {
        getHelpManager().showHelpID(DEFAULT_HELP);
    }

    // Loads the pricing rule selected in the search panel, after offering to save pending changes
    public void loadSelected() {
        // An ID of zero or less means no row is selected.
        if (pnlPricingSearch.getSelectedID() <= 0) {
            JOptionPane.showMessageDialog(this, "A Pricing Rule must be selected first.", "View Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Loads only when saveAnyChanges allows it. Cancel, or Yes followed by a failed save,
        // keeps the current form.
        if (saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
            load(pnlPricingSearch.getSelectedID());
        }
    }

    /**
     * Fetches one rule with getPricingDetails. A 102 reply's rule is shown through
     * load(PricingRule). Any other reply blanks and disables the form and then passes the reply to
     * handleException.
     */
    public void load(int pricingRuleID) {
        EVEvent request = eveManager.createRequest("Pricing Rule", "getPricingDetails");
        request.add("ID", pricingRuleID);
        EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() == 102) {
            PricingRule pricingRule = (PricingRule) response.getObject("pricing data");
            load(pricingRule);
        } else {
            // Order matters here: clearControls enables the controls through load, so
            // enableControls(false) must follow it.
            clearControls();
            enableControls(false);
            handleException(response);
        }
    }

    /**
     * Copies every field of the rule into the form, and the rule becomes the object save writes
     * into. forceLoad is raised so the Details tab reloads prices for this rule.
     * enableControls(true) runs after the radios are set, so its narrowing handlers see the loaded
     * choices. setModified(false) follows because filling registered fields raises the flag.
     */
    public void load(PricingRule pricingRule) {
        clearComponents();
        this.pricingRule = pricingRule;
        forceLoad = true;
        txtTitleDesc.setText(pricingRule.getName());
        textFieldName.setText(pricingRule.getName());
        textFieldDescription.setText(pricingRule.getDescription());
        checkBoxActive.setSelected(pricingRule.isActive());
        // Exactly one product radio is selected per inclusion type. The matching picker gets the
        // stored ID; the other picker keeps the blank value clearComponents gave it.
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
                // The stored ID is looked up in the tree combo's current model.
                // getProductTreeModel builds that model, and it holds no product nodes.
                int id = pricingRule.getProductInclID();
                Object item = TreeUtil.findProductTreeNode(id, productTreeComboBox.getTreeModel());

                productTreeComboBox.setSelectedItem(item);
                break;
        }
        // Only the panel's checkbox is set here. The field enabling that follows depends on
        // enableControls near the end of this method.
        panelPriceAdjustment.setSelected(pricingRule.isPaApplies());
        switch (pricingRule.getPaTypeID()) {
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
        // All four percent fields get the same stored percent, because a rule holds one percent
        // value. save reads only the field of the selected type, so the others just show the same
        // number.
        formattedTextFieldMarginPercent.setValue(pricingRule.getPaPercent());
        formattedTextFieldMarkdownPercent.setValue(pricingRule.getPaPercent());
        formattedTextFieldMarkupPercent.setValue(pricingRule.getPaPercent());
        formattedTextFieldPercentPercent.setValue(pricingRule.getPaPercent());
        // Likewise, one stored base amount type is shown in all five combos.
        fbComboBoxBaseAmountTypeMarkdown.setSelectedID(pricingRule.getPaBaseAmountTypeID().getID());
        fbComboBoxBaseAmountTypeMarkup.setSelectedID(pricingRule.getPaBaseAmountTypeID().getID());
        fbComboBoxBaseAmountTypeMargin.setSelectedID(pricingRule.getPaBaseAmountTypeID().getID());
        fbComboBoxBaseAmountTypePercent.setSelectedID(pricingRule.getPaBaseAmountTypeID().getID());
        fbComboBoxBaseAmountTypeAmount.setSelectedID(pricingRule.getPaBaseAmountTypeID().getID());
        // The Amount type stores a signed amount, but the form shows its magnitude and a sign
        // combo. Example: a stored -2.50 shows as 2.50 with MINUS; save negates it again when
        // MINUS is chosen, so the value round-trips.
        Money paAmount = pricingRule.getPaAmount();
        PlusMinusConst pmFlag = PlusMinusConst.PLUS;
        if (paAmount.isNegative()) {
            paAmount = paAmount.negate();
            pmFlag = PlusMinusConst.MINUS;
        }
        lookupComboBoxAmountPM.setSelectedID(pmFlag.id);
        moneyFormattedTextFieldAmountAmount.setMoney(paAmount);

        // The fixed-price field gets the same stored amount, sign included, so for an Amount rule
        // of -2.50 it shows -2.50. save reads it only when Fixed price is selected.
        moneyFormattedTextFieldSetPrice.setMoney(pricingRule.getPaAmount());
        panelRounding.setSelected(pricingRule.isRndApplies());
        // The rounding panel works with a RoundingRule. The rule's four rounding fields are
        // converted by pricingRuleToRoundingRule here and written back by
        // setPricingRuleWithRoundingRule in save.
        roundingPanel.setRoundingRule(pricingRuleToRoundingRule(pricingRule));

        panelSpecial.setSelected(pricingRule.isSpcApplies());
        // The special quantities are stored as counts and wrapped in Quantity for the fields; save
        // reads them back with getCount.
        quantityFormattedTextFieldspcBuyX.setQuantity(new Quantity(pricingRule.getSpcBuyX()));
        quantityFormattedTextFieldspcGetYFree.setQuantity(new Quantity(pricingRule.getSpcGetYFree()));

        panelQuantity.setSelected(pricingRule.isQtyApplies());
        // Minimum and maximum go in together, and the panel's property change then marks the form
        // modified until the flag is cleared below.
        quantityRangePanel.setValues(pricingRule.getQtyMin(), pricingRule.getQtyMax());

        // The dates are loaded even when the date panel is unticked, so ticking it later shows the
        // stored range.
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
                comboBoxCustomerGroup.setSelectedID(pricingRule.getCustomerInclID());
                break;
        }
        checkBoxAutoApply.setSelected(pricingRule.isAutoApply());
        // Tier 2 and Tier 3 share one Boolean: true selects Tier 2 and false selects Tier 3,
        // matching the Tier 3 default in initComponents.
        radioButtonTier2.setSelected(pricingRule.isTier2());
        radioButtonTier3.setSelected(!pricingRule.isTier2());
        // The dates are written only when present. clearComponents has already blanked these
        // fields, so a new rule shows no dates.
        if (pricingRule.getDateCreated() != null) {
            txtDateCreated.setText(dateFormat.format(pricingRule.getDateCreated()));
        }
        if (pricingRule.getDateLastModified() != null) {
            txtDateModified.setText(dateFormat.format(pricingRule.getDateLastModified()));
        }
        txtUserName.setText(pricingRule.getUsername());

        // From here on the form is editable, subject to the edit right.
        enableControls(true);

        // Must follow all the setters above, since filling registered fields raised the modified
        // flag.
        getController().setModified(false);
        // The new-prices panel is refreshed now only if the Details tab is on screen. Otherwise
        // pnlDetailsComponentShown refreshes it when the tab opens, using forceLoad.
        if (pnlDetails.isShowing()) {
            updateNewPricingPanel();
        }
    }


    /**
     * Creates a RoundingRule from the rounding fields of a PricingRule.
     */
    public static RoundingRule pricingRuleToRoundingRule(PricingRule pricingRule) {
        // Passes the rnd type ID, rnd to-amount, rnd is-minus flag and rnd PM amount in that
        // constructor order. setPricingRuleWithRoundingRule does the reverse.
        RoundingRule roundingRule = new RoundingRule(
                pricingRule.getRndTypeID(),
                pricingRule.getRndToAmount(),
                pricingRule.isRndIsMinus(),
                pricingRule.getRndPMAmount()
        );
        return roundingRule;
    }

    /**
     * Set the pricingRule fields with the rounding rule values.
     */
    public static void setPricingRuleWithRoundingRule(PricingRule pricingRule, RoundingRule roundingRule) {

        // Writes the four rounding fields back. rndApplies is left alone; save sets it from the
        // panel checkbox.
        pricingRule.setRndTypeID(roundingRule.getRoundingType());
        pricingRule.setRndToAmount(roundingRule.getRoundToAmount());
        pricingRule.setRndIsMinus(roundingRule.isMinus());
        pricingRule.setRndPMAmount(roundingRule.getPMAmount());
    }


    /**
     * Offers to save only when Save is enabled and the controller reports changes; otherwise
     * returns true. Cancel returns false. No, and any result the switch does not match, such as
     * closing the dialog, returns true and the caller continues without saving. Save is disabled
     * without the edit right, so users who cannot edit are never prompted.
     */
    private boolean saveAnyChanges(int optionType) {
        boolean proceed = true;
        // Both conditions must hold. Edits made while the form is disabled, or fields changed only
        // by load, never trigger the prompt.
        if (btnSave.isEnabled() && getController().isModified()) {
            OptionMessage msg = new OptionMessage("This Pricing Rule has been modified. Would you like to save changes?");
            int result = JOptionPane.showConfirmDialog(this, msg, "Pricing Rule Modified", optionType, JOptionPane.QUESTION_MESSAGE);
            switch (result) {
                case JOptionPane.YES_OPTION:
                    // A successful save returns true. A failed save has no break, falls through
                    // into the cancel case and returns false, so the caller stops.
                    if (save()) {
                        return proceed;
                    }
                case JOptionPane.CANCEL_OPTION:
                    proceed = false;
                    break;
            }
        }
        return proceed;
    }

    /**
     * Checks the form before saving and stops at the first problem, which it shows before focusing
     * the field concerned. Name comes first, then the chosen customer, customer group, product and
     * tree node. Last come the fields of the selected price-adjustment type, checked only when the
     * adjustment panel is ticked. A name of only spaces counts as missing.
     */
    public boolean isPriceValid() {
        OptionMessage msg = null;

        Component component = null;
        // The customer, product and adjustment checks run only when a non-blank name exists, so a
        // missing name is always reported first.
        if (textFieldName.getText() != null && textFieldName.getText().trim().length() > 0) {
            if (radioButtonCustomer.isSelected() && pnlCustomer.getSelectedCustomerID() <= 0) {
                msg = new OptionMessage("Select the Customer the pricing rule applies to.", 30, 1);
                component = pnlCustomer.getComboBox();
            } else if (radioButtonCustomerGroup.isSelected() && comboBoxCustomerGroup.getSelectedID() <= 0) {
                msg = new OptionMessage("Select the Customer Group the pricing rule applies to.", 30, 1);
                component = comboBoxCustomerGroup;
            } else if (radioButtonProduct.isSelected() && pnlProduct.getSelectedID() <= 0) {
                msg = new OptionMessage("Select which product the pricing rule applies to.", 30, 1);
                component = pnlProduct;
            } else if (radioButtonProductTree.isSelected() && productTreeComboBox.getSelectedItem() == null) {
                msg = new OptionMessage("Select which product tree node the pricing rule applies to.", 30, 1);
                component = productTreeComboBox;

            } else if (panelPriceAdjustment.isSelected()) {
                if (radioButtonAdjustPriceMarkdown.isSelected()) {


                    // The field's committed value must exist, and its text, parsed as a Percent,
                    // must not be below zero. Markup and margin below use the same test.
                    if (formattedTextFieldMarkdownPercent.getValue() == null || (new Percent(formattedTextFieldMarkdownPercent.getText())).lessThan(0)) {
                        component = formattedTextFieldMarkdownPercent;
                        msg = new OptionMessage("Enter a positive percent markdown value.", 30, 1);
                    }
                } else if (radioButtonAdjustPriceMarkup.isSelected()) {
                    if (formattedTextFieldMarkupPercent.getValue() == null || (new Percent(formattedTextFieldMarkupPercent.getText())).lessThan(0)) {
                        component = formattedTextFieldMarkupPercent;
                        msg = new OptionMessage("Enter a positive percent markup value.", 30, 1);
                    }
                } else if (radioButtonAdjustPriceMargin.isSelected()) {
                    if (formattedTextFieldMarginPercent.getValue() == null || (new Percent(formattedTextFieldMarginPercent.getText())).lessThan(0)) {
                        component = formattedTextFieldMarginPercent;
                        msg = new OptionMessage("Enter a positive percent margin value.", 30, 1);
                    }
                } else if (radioButtonAdjustPricePercent.isSelected()) {
                    // Only presence is checked for the plain percent; its focus-lost handler
                    // already turns negatives positive.
                    if (formattedTextFieldPercentPercent.getValue() == null) {
                        component = formattedTextFieldPercentPercent;
                        msg = new OptionMessage("Enter a percent value.", 30, 1);
                    }
                } else if (radioButtonAdjustPriceAmount.isSelected()) {
                    // Both money amounts must be present and not negative. The Amount sign comes
                    // from the combo, not from the field.
                    if (moneyFormattedTextFieldAmountAmount.getValue() == null || moneyFormattedTextFieldAmountAmount.getMoney().isNegative()) {
                        component = moneyFormattedTextFieldAmountAmount;
                        msg = new OptionMessage("Enter a positive amount.", 30, 1);
                    }
                } else if (radioButtonAdjustPriceSetPrice.isSelected()) {
                    if (moneyFormattedTextFieldSetPrice.getValue() == null || moneyFormattedTextFieldSetPrice.getMoney().isNegative()) {
                        component = moneyFormattedTextFieldSetPrice;
                        msg = new OptionMessage("Enter a positive amount.", 30, 1);
                    }
                }
            }
        } else {
            msg = new OptionMessage("A Name must be specified.", 30, 1);
            component = textFieldName;
        }
        // msg and component are always assigned together, so the cast and focus request apply to
        // the field that failed.
        if (msg != null) {
            JOptionPane.showMessageDialog(this, msg, "Pricing Rule Error", JOptionPane.ERROR_MESSAGE);
            ((JComponent) component).requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Validates the form, then returns true at once without contacting the server if nothing
     * changed. Otherwise it copies the form into the open PricingRule and sends it with
     * savePricing. On success pricingRule is replaced by the server's copy and the form reloaded
     * from it. A 201 reply (shown by handleEvent) or an IOException (printed) returns false and
     * keeps the edited object as pricingRule.
     */
    private boolean save() {
        if (!isPriceValid()) {
            return false;
        }
        // The unmodified case counts as a successful save, so callers such as saveAnyChanges
        // proceed.
        if (!getController().isModified()) {
            return true;
        }
        boolean success = false;
        // From here on the form's values are written into the open rule; pricingRule must be
        // non-null. Names and descriptions are trimmed before storing.
        pricingRule.setName(textFieldName.getText().trim());
        pricingRule.setDescription(textFieldDescription.getText().trim());
        pricingRule.setActive(checkBoxActive.isSelected());
        if (radioButtonAllProducts.isSelected()) {
            pricingRule.setProductInclType(ProductInclTypeConst.ALL);
        } else if (radioButtonProduct.isSelected()) {
            pricingRule.setProductInclType(ProductInclTypeConst.PRODUCT);
            pricingRule.setProductInclID(pnlProduct.getSelectedID());
        } else if (radioButtonProductTree.isSelected()) {
            pricingRule.setProductInclType(ProductInclTypeConst.PRODUCT_TREE);
            // The tree combo's selection can be a NodeItem or a TreePath whose last component is a
            // NodeItem. Both lead to the TreeNodeData whose ID is stored.
            int id;
            if (productTreeComboBox.getSelectedItem() instanceof NodeItem) {
                id = ((TreeNodeData) ((NodeItem) productTreeComboBox.getSelectedItem()).getUserObject()).getID();
            } else {
                id = ((TreeNodeData) ((NodeItem) ((TreePath) productTreeComboBox.getSelectedItem()).getLastPathComponent()).getUserObject()).getID();
            }
            pricingRule.setProductInclID(id);
        } else {
            // The three product radios share buttonGroup1 and All Products starts selected, so
            // this branch runs only if none is selected. With assertions disabled, the previous
            // inclusion type is kept.
            assert false : "Why isn't a radio button selected.";
        }
        pricingRule.setPaApplies(panelPriceAdjustment.isSelected());
        // When the adjustment panel is unticked, the rule's type, percent, amount and base type
        // keep their earlier values; only paApplies changes.
        if (pricingRule.isPaApplies()) {
            if (radioButtonAdjustPriceMarkdown.isSelected()) {
                pricingRule.setPaTypeID(PATypeConst.MARKDOWN);
                pricingRule.setPaPercent(new Percent(formattedTextFieldMarkdownPercent.getText()));
                // Each type reads its own percent field and base combo. The fields of the other
                // types are ignored even though they show the same loaded values.
                pricingRule.setPaBaseAmountTypeID(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypeMarkdown.getSelectedID()));
            } else if (radioButtonAdjustPriceMarkup.isSelected()) {
                pricingRule.setPaTypeID(PATypeConst.MARKUP);
                pricingRule.setPaPercent(new Percent(formattedTextFieldMarkupPercent.getText()));
                pricingRule.setPaBaseAmountTypeID(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypeMarkup.getSelectedID()));
            } else if (radioButtonAdjustPriceMargin.isSelected()) {
                pricingRule.setPaTypeID(PATypeConst.MARGIN);
                pricingRule.setPaPercent(new Percent(formattedTextFieldMarginPercent.getText()));
                pricingRule.setPaBaseAmountTypeID(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypeMargin.getSelectedID()));
            } else if (radioButtonAdjustPricePercent.isSelected()) {
                pricingRule.setPaTypeID(PATypeConst.PERCENT);
                pricingRule.setPaPercent(new Percent(formattedTextFieldPercentPercent.getText()));
                pricingRule.setPaBaseAmountTypeID(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypePercent.getSelectedID()));
            } else if (radioButtonAdjustPriceAmount.isSelected()) {
                pricingRule.setPaTypeID(PATypeConst.AMOUNT);
                Money paAmount = moneyFormattedTextFieldAmountAmount.getMoney();
                // The sign combo is applied here: 3.00 with MINUS is stored as -3.00, and with
                // PLUS as 3.00.
                if (lookupComboBoxAmountPM.getSelectedID() == PlusMinusConst.MINUS.id) {
                    paAmount = paAmount.negate();
                }
                pricingRule.setPaAmount(paAmount);
                pricingRule.setPaBaseAmountTypeID(PABaseAmountTypeConst.getConst(fbComboBoxBaseAmountTypeAmount.getSelectedID()));
            } else if (radioButtonAdjustPriceSetPrice.isSelected()) {
                // Fixed price stores the amount as entered and leaves the stored base amount type
                // unchanged.
                pricingRule.setPaTypeID(PATypeConst.FIXEDPRICE);
                pricingRule.setPaAmount(moneyFormattedTextFieldSetPrice.getMoney());
            }
        }
        // The rounding values are copied from the panel even when rounding is not applied, so they
        // are kept while the checkbox is off.
        RoundingRule roundingRule = roundingPanel.getRoundingRule();

        pricingRule.setRndApplies(panelRounding.isSelected());
        setPricingRuleWithRoundingRule(pricingRule, roundingRule);

        // Same pattern as the product scope. The customer ID is written only for Customer and
        // Customer Group, so with Everyone the previous ID stays on the rule.
        if (radioButtonEveryone.isSelected()) {
            pricingRule.setCustomerInclType(CustomerInclTypeConst.ALL);
        } else if (radioButtonCustomer.isSelected()) {
            pricingRule.setCustomerInclType(CustomerInclTypeConst.CUSTOMER);
            pricingRule.setCustomerInclID(pnlCustomer.getSelectedCustomerID());
        } else if (radioButtonCustomerGroup.isSelected()) {
            pricingRule.setCustomerInclType(CustomerInclTypeConst.CUSTOMER_GROUP);
            pricingRule.setCustomerInclID(comboBoxCustomerGroup.getSelectedID());
        } else {
            assert false : "An 'Apply To Customer' radiobutton should have been set.";
        }

        // Set from the checkbox first, then overridden below when the range cannot be used.
        pricingRule.setDateApplies(panelDate.isSelected());

        //With "All" or an invalid date range, don't apply the date logic.
        if (ppDateRange.getNameFilter().equals("All") || !ppDateRange.isDateRangeValid()) {
            // The date panel is also unticked here, so the form already matches the saved flag
            // even if the request below fails and no reload happens.
            pricingRule.setDateApplies(false);
            pricingRule.setDateBegin(null);
            pricingRule.setDateEnd(null);
            if (panelDate.isSelected()) {
                panelDate.setSelected(false);
            }


        } else {
            pricingRule.setDateBegin(ppDateRange.getFromDate());
            pricingRule.setDateEnd(ppDateRange.getToDate());
        }
        // The quantity and special values are stored whether or not their panels are ticked; only
        // the applies flags record the checkbox state.
        pricingRule.setQtyApplies(panelQuantity.isSelected());
        pricingRule.setQtyMin(quantityRangePanel.getMinQty());
        pricingRule.setQtyMax(quantityRangePanel.getMaxQty());

        // The special values are read from the hidden panel's fields, which hold either the loaded
        // values or the defaults of 4 and 1.
        pricingRule.setSpcApplies(panelSpecial.isSelected());
        pricingRule.setSpcBuyX(quantityFormattedTextFieldspcBuyX.getQuantity().getCount());
        pricingRule.setSpcGetYFree(quantityFormattedTextFieldspcGetYFree.getQuantity().getCount());
        pricingRule.setAutoApply(checkBoxAutoApply.isSelected());
        // Tier 3 is stored as tier2 false.
        pricingRule.setTier2(radioButtonTier2.isSelected());

        try {
            // The rule travels under the key "pricing data", the same key under which the reply
            // returns the saved rule.
            EVEvent request = eveManager.createRequest("Pricing Rule", "savePricing");
            request.addObject("pricing data", pricingRule);

            EVEvent response = eveManager.sendAndWait(request);
            // A 201 reply is shown and success stays false. Any other reply type is treated as
            // carrying the saved rule.
            if (response.getMessageType() == 201) {
                handleEvent(response);
            } else {
                // The reply's rule replaces the edited object, so the form shows the rule exactly
                // as returned, including its ID and dates, and load raises forceLoad for the
                // Details tab.
                pricingRule = (PricingRule) response.getObject("pricing data");
                load(pricingRule);
                success = true;
                getController().setModified(false);
                // The list is re-queried so a new or renamed rule appears in it.
                pnlPricingSearch.executeSearch();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Opens the price update wizard. It passes the open rule's ID whatever that ID is, or else the
     * ID selected in the search list when that is positive. With neither, the wizard runs without
     * a rule ID being set.
     */
    private void btnAdjustProductPricesActionPerformed() {
        UpdateProductPricesWizard uppWizard = new UpdateProductPricesWizard(baseFrame, eveManager);
        if (pricingRule != null) {
            uppWizard.setPricingRuleID(pricingRule.getId());
        } else {
            if (pnlPricingSearch.getSelectedID() > 0) {
                uppWizard.setPricingRuleID(pnlPricingSearch.getSelectedID());
            }
        }
        uppWizard.execute();
    }

    /**
     * Enables only the picker that matches the selected product scope: the product picker for
     * Product, the tree combo for Product Tree, and neither for All Products or when no radio is
     * selected.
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
     * Enables the value field, label and combos of the selected adjustment type and disables those
     * of the other five. Only these sub-fields change; the six radio buttons are not touched.
     * Fixed price has only its money field.
     */
    private void radioButtonAdjustPriceActionPerformed() {
        boolean markdown, markup, margin, percent, amount, setPrice;
        // Everything is disabled when the adjustment panel is unticked or no rule is open, which
        // is why this handler is a no-op for enabling before the first load.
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
     * Customer counterpart of radioButtonApplyToProductsActionPerformed. It enables the customer
     * picker for Customer, the group combo for Customer Group, and neither for Everyone.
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

    /**
     * Percent type only gets the common normalisation, with no upper limit.
     */
    private void formattedTextFieldPercentPercentFocusLost() {
        percentFocusLost(formattedTextFieldPercentPercent);
    }


    /**
     * Called when a percent JFormattedTextField lostFocus.
     */
    private void percentFocusLost(JFormattedTextField ftf) {
        // Commits the typed text first. A parse failure is printed, and the field keeps its last
        // committed value.
        try {
            ftf.commitEdit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast requires the field's formatter to produce Number values. A negative value is
        // replaced by its absolute value as a float, so a committed -0.15 becomes 0.15.
        if (ftf.getValue() != null) {
            if (((Number) ftf.getValue()).floatValue() < 0) {
                ftf.setValue(-((Number) ftf.getValue()).floatValue());
            }
        } else {
            // An empty field becomes 0, so save and isPriceValid never see a null percent after
            // the user clears the field.
            ftf.setValue(0);
        }
    }

    /**
     * Keeps the adjustment sub-fields in step with the panel whenever the panel fires a property
     * change.
     */
    private void panelPriceAdjustmentPropertyChange() {
        radioButtonAdjustPriceActionPerformed();
    }

    /**
     * Builds the model for the tree combo and search panel from the repository's decoded product
     * tree. The root and every non-product node are copied into new NodeItems that share the
     * original user objects, so the repository's own nodes are not moved. The casts require a
     * DefaultTreeModel whose nodes are NodeItems.
     */
    private TreeModel getProductTreeModel() {
        DefaultTreeModel newModel;
        DefaultTreeModel model = null;
        DefaultMutableTreeNode orgRoot;
        DefaultMutableTreeNode newRoot;
        try {
            model = (DefaultTreeModel) eveManager.getRepository().getDecodedData(ProductModule.SOURCE_TREE_LIST);
            orgRoot = (NodeItem) model.getRoot();

            // With no root there is nothing to filter, so the repository model itself is returned.
            if (orgRoot == null) {
                return model;
            }

            //creating root
            newRoot = new NodeItem();
            ((NodeItem) newRoot).setId(((NodeItem) orgRoot).getId());
            ((NodeItem) newRoot).setText(((NodeItem) orgRoot).getText());
            ((NodeItem) newRoot).setIcon(((NodeItem) orgRoot).getIcon());
            ((NodeItem) newRoot).setUserObject(orgRoot.getUserObject());

            // The new model is filled before it is returned, so no view sees a partly built tree.
            newModel = new DefaultTreeModel(newRoot);
            addChildren(newModel, orgRoot, newRoot);
            return newModel;

        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the decoded model is returned unfiltered; it is null if the exception
            // came from getDecodedData itself.
            return model;
        }
    }


    /**
     * Recursively copies orgParent's children under newParent, depth first. Any child whose
     * TreeNodeData says it is a product is skipped together with its whole subtree. Every child's
     * user object must be a TreeNodeData, or the cast fails.
     */
    private void addChildren(DefaultTreeModel newModel, DefaultMutableTreeNode orgParent, DefaultMutableTreeNode newParent) {
        DefaultMutableTreeNode orgChild, newChild;
        NodeItem orgNI;
        int index = 0;

        for (Enumeration e = orgParent.children(); e.hasMoreElements();) {
            orgChild = (DefaultMutableTreeNode) e.nextElement();

            // Products are dropped, so only the category structure can be picked as a Product Tree
            // scope.
            TreeNodeData tnd = ((TreeNodeData) orgChild.getUserObject());
            if (tnd.isProduct()) {
                continue;
            }

            //creating node
            orgNI = (NodeItem) orgChild;
            // A new node copies the ID, text, icon and user object; children are added by the
            // recursive call below.
            newChild = new NodeItem();
            ((NodeItem) newChild).setId(orgNI.getId());
            ((NodeItem) newChild).setText(orgNI.getText());
            ((NodeItem) newChild).setIcon(orgNI.getIcon());
            ((NodeItem) newChild).setUserObject(orgChild.getUserObject());

            // index counts only copied children, so positions stay contiguous. Example: children
            // Cat A, Product X, Cat B become Cat A at 0 and Cat B at 1.
            newModel.insertNodeInto(newChild, newParent, index++);
            addChildren(newModel, orgChild, newChild);

        }
    }

    /**
     * Same as the Edit button: offers to save, then loads the selected row.
     */
    private void menuItemViewActionPerformed() {
        loadSelected();
    }

    /**
     * Commits the typed amount and puts 0 into an empty field, so save and isPriceValid never read
     * a null amount after the user clears it.
     */
    private void moneyFormattedTextFieldAmountAmountFocusLost() {
        try {
            moneyFormattedTextFieldAmountAmount.commitEdit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Unlike the percent fields, a negative amount is left as typed; isPriceValid rejects it
        // when saving.
        if (moneyFormattedTextFieldAmountAmount.getValue() == null) {
            moneyFormattedTextFieldAmountAmount.setValue(0);
        }
    }

    /**
     * Fires when the Details tab becomes visible, so the new-prices panel is only refreshed when
     * someone looks at it.
     */
    private void pnlDetailsComponentShown() {
        updateNewPricingPanel();
    }

    /**
     * Pushes the open rule to the new-prices panel only when the rule has a positive ID. A new
     * unsaved rule leaves the panel as it is.
     */
    private void updateNewPricingPanel() {
        if (pricingRule != null && pricingRule.getId() > 0) {
            // The panel is reloaded when it shows no rule or a different rule, or when forceLoad
            // is set. Clearing forceLoad means that showing the tab again for the same unchanged
            // rule does no work.
            if (newPricesPanel.getPricingRule() == null || newPricesPanel.getPricingRule().getId() != pricingRule.getId() || forceLoad) {
                forceLoad = false;
                newPricesPanel.setPricingRule(pricingRule);
            }
        }

    }

    /**
     * Same commit and zero fill as the Amount field, here for the fixed price.
     */
    private void moneyFormattedTextFieldSetPriceFocusLost() {
        try {
            moneyFormattedTextFieldSetPrice.commitEdit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (moneyFormattedTextFieldSetPrice.getValue() == null) {
            moneyFormattedTextFieldSetPrice.setValue(0);
        }

    }

    /**
     * Margin gets the common normalisation and then an upper bound.
     */
    private void formattedTextFieldMarginPercentFocusLost() {
        percentFocusLost(formattedTextFieldMarginPercent);
        // If the absolute Percent value parsed from the text is greater than 1, the field is reset
        // to 100%.
        if ((new Percent(formattedTextFieldMarginPercent.getText())).abs().greaterThan(1)) {
            formattedTextFieldMarginPercent.setValue(new Percent("100%"));

        }
    }

    /**
     * Markdown and markup get only the common normalisation, with no upper bound.
     */
    private void formattedTextFieldMarkdownPercentFocusLost() {
        percentFocusLost(formattedTextFieldMarkdownPercent);
    }

    private void formattedTextFieldMarkupPercentFocusLost() {
        percentFocusLost(formattedTextFieldMarkupPercent);
    }

    /**
     * Creates and lays out every component. The split pane holds the search list on the left; on
     * the right a title bar sits above the General, Advanced and Details tabs. The toolbar, popup
     * menu and radio button groups are built here too. Listeners only delegate to the handler
     * methods; data, rights and change tracking are added later in initModule. Initial selections
     * and texts are defaults that load overwrites.
     */
    private void initComponents() {
        splPircingSearch = new FBSplitPane();
        pnlLeft = new JPanel();
        tabSearch = new JTabbedPane();
        pnlSearch = new JPanel();
        pnlPricingSearch = new PricingSearchPanel();

        pnlSearchButtons = new JPanel();
        btnSearchView = new JButton();
        pnlRight = new JPanel();
        pnlTitle = new JPanel();
        lblTitle = new JLabel();
        txtTitleDesc = new JLabel();
        pnlContent = new JPanel();
        tabContent = new JTabbedPane();
        pnlGeneral = new JPanel();
        panelGeneral = new JPanel();
        label6 = new JLabel();
        textFieldName = new JTextField2();
        checkBoxActive = new JCheckBox();
        label7 = new JLabel();
        textFieldDescription = new JTextField2();
        panelAppliesTo = new JPanel();
        radioButtonEveryone = new JRadioButton();
        radioButtonCustomer = new JRadioButton();
        pnlCustomer = new PPStringCustomerID();
        radioButtonCustomerGroup = new JRadioButton();
        comboBoxCustomerGroup = new FBComboBox();
        productPanel = new JPanel();



        radioButtonAllProducts = new JRadioButton();
        radioButtonProduct = new JRadioButton();
        pnlProduct = new PPStringProductNum();
        radioButtonProductTree = new JRadioButton();
        productTreeComboBox = new TreeComboBox();
        panelPriceAdjustment = new CheckBoxBorderPanel();
        panelMarkdown = new JPanel();
        radioButtonAdjustPriceMarkdown = new JRadioButton();
        // Each percent field uses the pattern 0.####%, which allows up to four decimals in the
        // displayed percent.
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
        // The sign combo is an FBConstComboBox like the base-amount combos, filled with
        // PlusMinusConst in initModule.
        lookupComboBoxAmountPM = new FBConstComboBox();
        moneyFormattedTextFieldAmountAmount = new MoneyFormattedTextField();
        setPriceToBePanel = new JPanel();
        radioButtonAdjustPriceSetPrice = new JRadioButton();
        moneyFormattedTextFieldSetPrice = new MoneyFormattedTextField();
        // The spacer panels take the spare vertical weight at the bottom of the General and
        // Advanced tabs, keeping the groups packed at the top.
        vSpacer1 = new JPanel(null);
        panelAdvanced = new JPanel();
        panelRounding = new CheckBoxBorderPanel();
        roundingPanel = new RoundingPanel();
        panelSpecial = new CheckBoxBorderPanel();
        labelBuy = new JLabel();
        quantityFormattedTextFieldspcBuyX = new QuantityFormattedTextField();
        labelGet = new JLabel();
        quantityFormattedTextFieldspcGetYFree = new QuantityFormattedTextField();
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
        btnNew = new FBButtonMainToolbar();
        btnSave = new FBButtonMainToolbar();
        btnDelete = new FBButtonMainToolbar();
        jSeparator2 = new JSeparator();
        btnDuplicate = new FBButtonMainToolbar();
        btnAdjustProductPrices = new FBButtonMainToolbar();
        jSeparator1 = new JSeparator();
        btnHelp = new FBButtonMainToolbar();
        popupMenu = new JPopupMenu();
        menuItemView = new JMenuItem();
        menuItemDelete = new JMenuItem();
        buttonGroup2 = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();
        buttonGroup4 = new ButtonGroup();

        //======== this ========
        setName("PricingRuleModulePanel");
        setLayout(new BorderLayout());

        //======== splPircingSearch ========
        {
            splPircingSearch.setBorder(null);
            // The list starts 220 pixels wide; the one-touch arrows let the user collapse either
            // side.
            splPircingSearch.setDividerLocation(220);
            splPircingSearch.setOneTouchExpandable(true);
            splPircingSearch.setFocusable(false);
            splPircingSearch.setName("splPircingSearch");

            //======== pnlLeft ========
            {
                pnlLeft.setMinimumSize(new Dimension(1, 1));
                pnlLeft.setName("pricingSearchPanel");
                pnlLeft.setLayout(new BorderLayout());

                //======== tabSearch ========
                {
                    tabSearch.setName("pricingSearchTabPane");
                    tabSearch.setPreferredSize(new Dimension(150, 139));

                    //======== pnlSearch ========
                    {
                        pnlSearch.setName("pricingSearchPanel");
                        pnlSearch.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlSearch.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)pnlSearch.getLayout()).rowHeights = new int[] {0, 0, 0};
                        ((GridBagLayout)pnlSearch.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)pnlSearch.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

                        //---- pnlPricingSearch ----
                        pnlPricingSearch.setName("pnlPricingSearch");
                        pnlPricingSearch.setPreferredSize(new Dimension(73, 515));
                        pnlPricingSearch.setMinimumSize(new Dimension(73, 130));
                        pnlPricingSearch.setMaximumSize(new Dimension(32767, 32767));
                        // Clicks go to pnlPricingSearchMouseClicked, which ignores events whose
                        // source component is not a JTable.
                        pnlPricingSearch.addMouseListener(new MouseAdapter() {
                            public void mouseClicked(MouseEvent e) {
                                pnlPricingSearchMouseClicked(e);
                            }
                        });
                        pnlSearch.add(pnlPricingSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));

                        //======== pnlSearchButtons ========
                        {
                            pnlSearchButtons.setBorder(new EtchedBorder());
                            pnlSearchButtons.setName("pricingSearchButtonsPanel");
                            pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

                            //---- btnSearchView ----
                            btnSearchView.setMnemonic('i');
                            // The search area's Edit button loads the selected row, like a
                            // double-click or the View menu item.
                            btnSearchView.setText("Edit");
                            btnSearchView.setToolTipText("Edit the selected Pricing Rule.");
                            btnSearchView.setName("btnSearchView");
                            btnSearchView.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    btnSearchViewActionPerformed();
                                }
                            });
                            pnlSearchButtons.add(btnSearchView);
                        }
                        pnlSearch.add(pnlSearchButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                    }
                    tabSearch.addTab("Search", null, pnlSearch, "");
                }
                pnlLeft.add(tabSearch, BorderLayout.CENTER);
            }
            splPircingSearch.setLeftComponent(pnlLeft);

            //======== pnlRight ========
            {
                pnlRight.setMinimumSize(new Dimension(1, 1));
                pnlRight.setName("PricingRuleMainPanel");
                pnlRight.setLayout(new BorderLayout());

                //======== pnlTitle ========
                {
                    pnlTitle.setBackground(Color.gray);
                    pnlTitle.setBorder(new EtchedBorder());
                    pnlTitle.setName("PricingRuleTitlePanel");
                    pnlTitle.setLayout(new FlowLayout(FlowLayout.LEFT));

                    //---- lblTitle ----
                    lblTitle.setFont(new Font("Dialog", Font.PLAIN, 18));
                    lblTitle.setForeground(Color.white);
                    lblTitle.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/modules/pricing/images/pricing.gif")));
                    lblTitle.setText("Pricing Rule:");
                    lblTitle.setName("lblTitle");
                    pnlTitle.add(lblTitle);

                    //---- txtTitleDesc ----
                    txtTitleDesc.setFont(new Font("Dialog", Font.PLAIN, 18));
                    // txtTitleDesc shows the open rule's name beside the title. load sets it, and
                    // clearComponents blanks it.
                    txtTitleDesc.setForeground(Color.white);
                    txtTitleDesc.setBorder(null);
                    txtTitleDesc.setName("txtTitleDesc");
                    txtTitleDesc.setOpaque(false);
                    pnlTitle.add(txtTitleDesc);
                }
                pnlRight.add(pnlTitle, BorderLayout.NORTH);

                //======== pnlContent ========
                {
                    pnlContent.setName("PricingRuleInfoPanel");
                    pnlContent.setLayout(new BorderLayout());

                    //======== tabContent ========
                    {
                        tabContent.setName("PricingRuleTabs");

                        //======== pnlGeneral ========
                        {
                            pnlGeneral.setName("pnlGeneral");
                            pnlGeneral.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {1.0};

                            //======== panelGeneral ========
                            {
                                panelGeneral.setName("panelGeneral");
                                panelGeneral.setLayout(new GridBagLayout());
                                ((GridBagLayout)panelGeneral.getLayout()).columnWidths = new int[] {0, 205, 237, 0};
                                ((GridBagLayout)panelGeneral.getLayout()).rowHeights = new int[] {0, 0, 0};
                                ((GridBagLayout)panelGeneral.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
                                ((GridBagLayout)panelGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                                //---- label6 ----
                                label6.setText("Name:");
                                label6.setName("label6");
                                panelGeneral.add(label6, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 15, 5, 5), 0, 0));

                                //---- textFieldName ----
                                textFieldName.setName("textFieldName");
                                panelGeneral.add(textFieldName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 5), 0, 0));

                                //---- checkBoxActive ----
                                checkBoxActive.setText("Active");
                                // Active and auto-apply start ticked; load replaces both from the
                                // rule.
                                checkBoxActive.setSelected(true);
                                checkBoxActive.setFocusable(false);
                                checkBoxActive.setName("checkBoxActive");
                                panelGeneral.add(checkBoxActive, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                                        new Insets(0, 0, 5, 8), 0, 0));

                                //---- label7 ----
                                label7.setText("Description:");
                                label7.setName("label7");
                                panelGeneral.add(label7, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 15, 0, 5), 0, 0));

                                //---- textFieldDescription ----
                                textFieldDescription.setName("textFieldDescription");
                                panelGeneral.add(textFieldDescription, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 8), 0, 0));
                            }
                            pnlGeneral.add(panelGeneral, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(12, 0, 0, 0), 0, 0));

                            //======== panelAppliesTo ========
                            {
                                // Customer scope: Everyone is the default, and each of the other
                                // two radios enables only its own picker through
                                // radioButtonApplyToCustomersActionPerformed.
                                panelAppliesTo.setBorder(new TitledBorder(null, "Apply To Customer(s)", TitledBorder.LEADING, TitledBorder.TOP));
                                panelAppliesTo.setName("panelAppliesTo");
                                panelAppliesTo.setLayout(new GridBagLayout());
                                ((GridBagLayout)panelAppliesTo.getLayout()).columnWidths = new int[] {114, 0, 0, 0};
                                ((GridBagLayout)panelAppliesTo.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                                ((GridBagLayout)panelAppliesTo.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
                                ((GridBagLayout)panelAppliesTo.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                                //---- radioButtonEveryone ----
                                radioButtonEveryone.setText("Everyone");
                                radioButtonEveryone.setSelected(true);
                                radioButtonEveryone.setName("radioButtonEveryone");
                                radioButtonEveryone.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        radioButtonApplyToCustomersActionPerformed();
                                    }
                                });
                                panelAppliesTo.add(radioButtonEveryone, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 5), 0, 0));

                                //---- radioButtonCustomer ----
                                radioButtonCustomer.setText("Customer:");
                                radioButtonCustomer.setName("radioButtonCustomer");
                                radioButtonCustomer.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        radioButtonApplyToCustomersActionPerformed();
                                    }
                                });
                                panelAppliesTo.add(radioButtonCustomer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 5), 0, 0));

                                //---- pnlCustomer ----
                                pnlCustomer.setPreferredSize(new Dimension(200, 20));
                                pnlCustomer.setName("pnlCustomer");
                                panelAppliesTo.add(pnlCustomer, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 0), 0, 0));

                                //---- radioButtonCustomerGroup ----
                                radioButtonCustomerGroup.setText("Customer Group:");
                                radioButtonCustomerGroup.setName("radioButtonCustomerGroup");
                                radioButtonCustomerGroup.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        radioButtonApplyToCustomersActionPerformed();
                                    }
                                });
                                panelAppliesTo.add(radioButtonCustomerGroup, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 5), 0, 0));

                                //---- comboBoxCustomerGroup ----
                                comboBoxCustomerGroup.setPreferredSize(new Dimension(200, 20));
                                comboBoxCustomerGroup.setName("comboBoxCustomerGroup");
                                panelAppliesTo.add(comboBoxCustomerGroup, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 5), 0, 0));
                            }
                            pnlGeneral.add(panelAppliesTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(12, 6, 0, 6), 0, 0));

                            //======== productPanel ========
                            {
                                // Product scope: All Products is the default, and the other two
                                // radios enable the product picker or the tree combo through
                                // radioButtonApplyToProductsActionPerformed.
                                productPanel.setBorder(new TitledBorder(null, "Apply To Product(s)", TitledBorder.LEADING, TitledBorder.TOP));
                                productPanel.setName("productPanel");
                                productPanel.setLayout(new GridBagLayout());
                                ((GridBagLayout)productPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
                                ((GridBagLayout)productPanel.getLayout()).rowHeights = new int[] {0, 27, 0, 0};
                                ((GridBagLayout)productPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                                ((GridBagLayout)productPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                                //---- radioButtonAllProducts ----
                                radioButtonAllProducts.setText("All Products");
                                radioButtonAllProducts.setSelected(true);
                                radioButtonAllProducts.setName("radioButtonAllProducts");
                                radioButtonAllProducts.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        radioButtonApplyToProductsActionPerformed();
                                    }
                                });
                                productPanel.add(radioButtonAllProducts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 5), 0, 0));

                                //---- radioButtonProduct ----
                                radioButtonProduct.setText("Product:");
                                radioButtonProduct.setName("radioButtonProduct");
                                radioButtonProduct.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        radioButtonApplyToProductsActionPerformed();
                                    }
                                });
                                productPanel.add(radioButtonProduct, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 5), 0, 0));

                                //---- pnlProduct ----
                                pnlProduct.setMinimumSize(new Dimension(5, 20));
                                pnlProduct.setPreferredSize(new Dimension(200, 20));
                                pnlProduct.setName("pnlProduct");
                                productPanel.add(pnlProduct, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 0), 0, 0));

                                //---- radioButtonProductTree ----
                                radioButtonProductTree.setText("Product Tree:");
                                radioButtonProductTree.setPreferredSize(new Dimension(109, 22));
                                radioButtonProductTree.setName("radioButtonProductTree");
                                radioButtonProductTree.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        radioButtonApplyToProductsActionPerformed();
                                    }
                                });
                                productPanel.add(radioButtonProductTree, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 5), 0, 0));

                                //---- productTreeComboBox ----
                                productTreeComboBox.setPreferredSize(new Dimension(200, 20));
                                productTreeComboBox.setName("productTreeComboBox");
                                productPanel.add(productTreeComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
                            }
                            pnlGeneral.add(productPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(12, 6, 0, 6), 0, 0));

                            //======== panelPriceAdjustment ========
                            {
                                panelPriceAdjustment.setBorder(new TitledBorder(null, "_ Price Adjustment", TitledBorder.LEADING, TitledBorder.TOP));
                                panelPriceAdjustment.setTitle("Apply Price Adjustment");
                                panelPriceAdjustment.setBold(false);
                                panelPriceAdjustment.setName("panelPriceAdjustment");
                                // Property changes on the panel re-run the narrowing of the
                                // adjustment fields.
                                panelPriceAdjustment.addPropertyChangeListener(new PropertyChangeListener() {
                                    public void propertyChange(PropertyChangeEvent e) {
                                        panelPriceAdjustmentPropertyChange();
                                    }
                                });
                                panelPriceAdjustment.setLayout(new GridBagLayout());
                                ((GridBagLayout)panelPriceAdjustment.getLayout()).columnWidths = new int[] {0, 0};
                                ((GridBagLayout)panelPriceAdjustment.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 23, 0, 0};
                                ((GridBagLayout)panelPriceAdjustment.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                                ((GridBagLayout)panelPriceAdjustment.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                                //======== panelMarkdown ========
                                {
                                    panelMarkdown.setPreferredSize(new Dimension(460, 22));
                                    panelMarkdown.setName("panelMarkdown");
                                    panelMarkdown.setLayout(new GridBagLayout());
                                    ((GridBagLayout)panelMarkdown.getLayout()).columnWidths = new int[] {90, 105, 0, 0, 0};
                                    ((GridBagLayout)panelMarkdown.getLayout()).rowHeights = new int[] {0, 0};
                                    ((GridBagLayout)panelMarkdown.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
                                    ((GridBagLayout)panelMarkdown.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                    //---- radioButtonAdjustPriceMarkdown ----
                                    radioButtonAdjustPriceMarkdown.setText("Markdown:");
                                    // Per the tooltip, a 10% markdown on a cost of 20.00 gives
                                    // 20.00 × 0.90 = 18.00.
                                    radioButtonAdjustPriceMarkdown.setToolTipText("ie. Cost * (1 - Markdown %)");
                                    radioButtonAdjustPriceMarkdown.setPreferredSize(new Dimension(90, 22));
                                    radioButtonAdjustPriceMarkdown.setName("radioButtonAdjustPriceMarkdown");
                                    radioButtonAdjustPriceMarkdown.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            radioButtonAdjustPriceActionPerformed();
                                        }
                                    });
                                    panelMarkdown.add(radioButtonAdjustPriceMarkdown, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- formattedTextFieldMarkdownPercent ----
                                    formattedTextFieldMarkdownPercent.setName("apPercentageFormattedTextField");
                                    formattedTextFieldMarkdownPercent.setPreferredSize(new Dimension(30, 20));
                                    // 10% is only the initial text; load sets each percent field
                                    // from the rule.
                                    formattedTextFieldMarkdownPercent.setText("10%");
                                    formattedTextFieldMarkdownPercent.addFocusListener(new FocusAdapter() {
                                        public void focusLost(FocusEvent e) {
                                            formattedTextFieldMarkdownPercentFocusLost();
                                        }
                                    });
                                    panelMarkdown.add(formattedTextFieldMarkdownPercent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- labelRelativeToMarkdown ----
                                    labelRelativeToMarkdown.setText("relative to the");
                                    labelRelativeToMarkdown.setName("labelRelativeToMarkdown");
                                    panelMarkdown.add(labelRelativeToMarkdown, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- fbComboBoxBaseAmountTypeMarkdown ----
                                    fbComboBoxBaseAmountTypeMarkdown.setPreferredSize(new Dimension(145, 21));
                                    fbComboBoxBaseAmountTypeMarkdown.setMaximumSize(new Dimension(350, 32767));
                                    fbComboBoxBaseAmountTypeMarkdown.setEditable(false);
                                    fbComboBoxBaseAmountTypeMarkdown.setName("fbComboBoxBaseAmountTypeMarkdown");
                                    panelMarkdown.add(fbComboBoxBaseAmountTypeMarkdown, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
                                }
                                panelPriceAdjustment.add(panelMarkdown, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 0), 0, 0));

                                //======== panelMarkup ========
                                {
                                    panelMarkup.setPreferredSize(new Dimension(460, 22));
                                    panelMarkup.setName("panelMarkup");
                                    panelMarkup.setLayout(new GridBagLayout());
                                    ((GridBagLayout)panelMarkup.getLayout()).columnWidths = new int[] {0, 105, 0, 0, 0};
                                    ((GridBagLayout)panelMarkup.getLayout()).rowHeights = new int[] {0, 0};
                                    ((GridBagLayout)panelMarkup.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
                                    ((GridBagLayout)panelMarkup.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                    //---- radioButtonAdjustPriceMarkup ----
                                    radioButtonAdjustPriceMarkup.setText("Markup:");
                                    // Per the tooltip, a 10% markup on a cost of 20.00 gives 20.00
                                    // × 1.10 = 22.00.
                                    radioButtonAdjustPriceMarkup.setToolTipText("ie. Cost * (1 + Markup %)");
                                    radioButtonAdjustPriceMarkup.setPreferredSize(new Dimension(90, 22));
                                    radioButtonAdjustPriceMarkup.setName("radioButtonAdjustPriceMarkup");
                                    radioButtonAdjustPriceMarkup.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            radioButtonAdjustPriceActionPerformed();
                                        }
                                    });
                                    panelMarkup.add(radioButtonAdjustPriceMarkup, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- formattedTextFieldMarkupPercent ----
                                    formattedTextFieldMarkupPercent.setName("apPercentageFormattedTextField");
                                    formattedTextFieldMarkupPercent.setText("10%");
                                    formattedTextFieldMarkupPercent.setPreferredSize(new Dimension(30, 20));
                                    formattedTextFieldMarkupPercent.addFocusListener(new FocusAdapter() {
                                        public void focusLost(FocusEvent e) {
                                            formattedTextFieldMarkupPercentFocusLost();
                                        }
                                    });
                                    panelMarkup.add(formattedTextFieldMarkupPercent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- labelRelativeToMarkup ----
                                    labelRelativeToMarkup.setText("relative to the");
                                    labelRelativeToMarkup.setName("labelRelativeToMarkup");
                                    panelMarkup.add(labelRelativeToMarkup, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- fbComboBoxBaseAmountTypeMarkup ----
                                    fbComboBoxBaseAmountTypeMarkup.setPreferredSize(new Dimension(145, 21));
                                    fbComboBoxBaseAmountTypeMarkup.setMaximumSize(new Dimension(350, 32767));
                                    fbComboBoxBaseAmountTypeMarkup.setEditable(false);
                                    fbComboBoxBaseAmountTypeMarkup.setName("fbComboBoxBaseAmountTypeMarkup");
                                    panelMarkup.add(fbComboBoxBaseAmountTypeMarkup, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
                                }
                                panelPriceAdjustment.add(panelMarkup, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 0), 0, 0));

                                //======== panelMargin ========
                                {
                                    panelMargin.setPreferredSize(new Dimension(460, 22));
                                    panelMargin.setName("panelMargin");
                                    panelMargin.setLayout(new GridBagLayout());
                                    ((GridBagLayout)panelMargin.getLayout()).columnWidths = new int[] {0, 105, 0, 0, 0};
                                    ((GridBagLayout)panelMargin.getLayout()).rowHeights = new int[] {0, 0};
                                    ((GridBagLayout)panelMargin.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
                                    ((GridBagLayout)panelMargin.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                    //---- radioButtonAdjustPriceMargin ----
                                    radioButtonAdjustPriceMargin.setText("Margin:");
                                    // Per the tooltip, a 10% margin on a cost of 20.00 gives 20.00
                                    // / 0.90 ≈ 22.22. The focus-lost handler caps the margin field
                                    // at 100%.
                                    radioButtonAdjustPriceMargin.setToolTipText("Gross Margin: ie. Cost / (1 - Margin %) ");
                                    radioButtonAdjustPriceMargin.setPreferredSize(new Dimension(90, 22));
                                    radioButtonAdjustPriceMargin.setName("radioButtonAdjustPriceMargin");
                                    radioButtonAdjustPriceMargin.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            radioButtonAdjustPriceActionPerformed();
                                        }
                                    });
                                    panelMargin.add(radioButtonAdjustPriceMargin, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- formattedTextFieldMarginPercent ----
                                    formattedTextFieldMarginPercent.setName("apPercentageFormattedTextField");
                                    formattedTextFieldMarginPercent.setText("10%");
                                    formattedTextFieldMarginPercent.setPreferredSize(new Dimension(30, 20));
                                    formattedTextFieldMarginPercent.addFocusListener(new FocusAdapter() {
                                        public void focusLost(FocusEvent e) {
                                            formattedTextFieldMarginPercentFocusLost();
                                        }
                                    });
                                    panelMargin.add(formattedTextFieldMarginPercent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- labelRelativeToMargin ----
                                    labelRelativeToMargin.setText("relative to the");
                                    labelRelativeToMargin.setName("labelRelativeToMargin");
                                    panelMargin.add(labelRelativeToMargin, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- fbComboBoxBaseAmountTypeMargin ----
                                    fbComboBoxBaseAmountTypeMargin.setPreferredSize(new Dimension(145, 21));
                                    fbComboBoxBaseAmountTypeMargin.setMaximumSize(new Dimension(350, 32767));
                                    fbComboBoxBaseAmountTypeMargin.setEditable(false);
                                    fbComboBoxBaseAmountTypeMargin.setName("fbComboBoxBaseAmountTypeMargin");
                                    panelMargin.add(fbComboBoxBaseAmountTypeMargin, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
                                }
                                panelPriceAdjustment.add(panelMargin, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 0), 0, 0));

                                //======== panelAdjustPricePer ========
                                {
                                    panelAdjustPricePer.setName("panelAdjustPricePer");
                                    panelAdjustPricePer.setLayout(new GridBagLayout());
                                    ((GridBagLayout)panelAdjustPricePer.getLayout()).columnWidths = new int[] {0, 105, 0, 101, 0};
                                    ((GridBagLayout)panelAdjustPricePer.getLayout()).rowHeights = new int[] {0, 0};
                                    ((GridBagLayout)panelAdjustPricePer.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
                                    ((GridBagLayout)panelAdjustPricePer.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                    //---- radioButtonAdjustPricePercent ----
                                    radioButtonAdjustPricePercent.setText("Percent:");
                                    // Percent is the selected adjustment type before any rule is
                                    // loaded.
                                    radioButtonAdjustPricePercent.setSelected(true);
                                    // Per the tooltip, 10% on a cost of 20.00 gives 2.00.
                                    radioButtonAdjustPricePercent.setToolTipText("ie. Cost * Percent % ");
                                    radioButtonAdjustPricePercent.setPreferredSize(new Dimension(90, 22));
                                    radioButtonAdjustPricePercent.setName("radioButtonAdjustPricePercent");
                                    radioButtonAdjustPricePercent.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            radioButtonAdjustPriceActionPerformed();
                                        }
                                    });
                                    panelAdjustPricePer.add(radioButtonAdjustPricePercent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- formattedTextFieldPercentPercent ----
                                    formattedTextFieldPercentPercent.setName("apPercentageFormattedTextField");
                                    formattedTextFieldPercentPercent.setText("10%");
                                    formattedTextFieldPercentPercent.setPreferredSize(new Dimension(30, 20));
                                    formattedTextFieldPercentPercent.addFocusListener(new FocusAdapter() {
                                        public void focusLost(FocusEvent e) {
                                            formattedTextFieldPercentPercentFocusLost();
                                        }
                                    });
                                    panelAdjustPricePer.add(formattedTextFieldPercentPercent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- labelOfThePercent ----
                                    labelOfThePercent.setText("of the");
                                    labelOfThePercent.setName("labelOfThePercent");
                                    panelAdjustPricePer.add(labelOfThePercent, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- fbComboBoxBaseAmountTypePercent ----
                                    fbComboBoxBaseAmountTypePercent.setPreferredSize(new Dimension(145, 21));
                                    fbComboBoxBaseAmountTypePercent.setMaximumSize(new Dimension(350, 32767));
                                    fbComboBoxBaseAmountTypePercent.setEditable(false);
                                    fbComboBoxBaseAmountTypePercent.setName("fbComboBoxBaseAmountTypePercent");
                                    panelAdjustPricePer.add(fbComboBoxBaseAmountTypePercent, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
                                }
                                panelPriceAdjustment.add(panelAdjustPricePer, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 0), 0, 0));

                                //======== panelAdjustPriceAmount ========
                                {
                                    // The Amount row is ordered differently from the percent rows:
                                    // base combo first, then the sign combo, then the money field.
                                    panelAdjustPriceAmount.setName("panelAdjustPriceAmount");
                                    panelAdjustPriceAmount.setLayout(new GridBagLayout());
                                    ((GridBagLayout)panelAdjustPriceAmount.getLayout()).columnWidths = new int[] {0, 105, 55, 0, 0};
                                    ((GridBagLayout)panelAdjustPriceAmount.getLayout()).rowHeights = new int[] {22, 0};
                                    ((GridBagLayout)panelAdjustPriceAmount.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
                                    ((GridBagLayout)panelAdjustPriceAmount.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                    //---- radioButtonAdjustPriceAmount ----
                                    radioButtonAdjustPriceAmount.setText("Amount:");
                                    radioButtonAdjustPriceAmount.setPreferredSize(new Dimension(90, 22));
                                    radioButtonAdjustPriceAmount.setName("radioButtonAdjustPriceAmount");
                                    radioButtonAdjustPriceAmount.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            radioButtonAdjustPriceActionPerformed();
                                        }
                                    });
                                    panelAdjustPriceAmount.add(radioButtonAdjustPriceAmount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- fbComboBoxBaseAmountTypeAmount ----
                                    fbComboBoxBaseAmountTypeAmount.setPreferredSize(new Dimension(145, 21));
                                    fbComboBoxBaseAmountTypeAmount.setMaximumSize(new Dimension(350, 32767));
                                    fbComboBoxBaseAmountTypeAmount.setEditable(false);
                                    fbComboBoxBaseAmountTypeAmount.setName("fbComboBoxBaseAmountTypeAmount");
                                    panelAdjustPriceAmount.add(fbComboBoxBaseAmountTypeAmount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- lookupComboBoxAmountPM ----
                                    lookupComboBoxAmountPM.setPreferredSize(new Dimension(75, 20));
                                    lookupComboBoxAmountPM.setEditable(false);
                                    lookupComboBoxAmountPM.setName("lookupComboBoxAmountPM");
                                    panelAdjustPriceAmount.add(lookupComboBoxAmountPM, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- moneyFormattedTextFieldAmountAmount ----
                                    moneyFormattedTextFieldAmountAmount.setPreferredSize(new Dimension(100, 20));
                                    moneyFormattedTextFieldAmountAmount.setName("moneyFormattedTextFieldAmountAmount");
                                    moneyFormattedTextFieldAmountAmount.addFocusListener(new FocusAdapter() {
                                        public void focusLost(FocusEvent e) {
                                            moneyFormattedTextFieldAmountAmountFocusLost();
                                        }
                                    });
                                    panelAdjustPriceAmount.add(moneyFormattedTextFieldAmountAmount, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
                                }
                                panelPriceAdjustment.add(panelAdjustPriceAmount, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 0), 0, 0));

                                //======== setPriceToBePanel ========
                                {
                                    // Fixed price has no base combo; its single money field is
                                    // read by save as the price.
                                    setPriceToBePanel.setName("setPriceToBePanel");
                                    setPriceToBePanel.setLayout(new GridBagLayout());
                                    ((GridBagLayout)setPriceToBePanel.getLayout()).columnWidths = new int[] {0, 100, 0};
                                    ((GridBagLayout)setPriceToBePanel.getLayout()).rowHeights = new int[] {0, 0};
                                    ((GridBagLayout)setPriceToBePanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                                    ((GridBagLayout)setPriceToBePanel.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                    //---- radioButtonAdjustPriceSetPrice ----
                                    radioButtonAdjustPriceSetPrice.setText("Fixed price:");
                                    radioButtonAdjustPriceSetPrice.setPreferredSize(new Dimension(90, 22));
                                    radioButtonAdjustPriceSetPrice.setName("radioButtonAdjustPriceSetPrice");
                                    radioButtonAdjustPriceSetPrice.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            radioButtonAdjustPriceActionPerformed();
                                        }
                                    });
                                    setPriceToBePanel.add(radioButtonAdjustPriceSetPrice, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 5), 0, 0));

                                    //---- moneyFormattedTextFieldSetPrice ----
                                    moneyFormattedTextFieldSetPrice.setPreferredSize(new Dimension(30, 20));
                                    moneyFormattedTextFieldSetPrice.setName("moneyFormattedTextFieldSetPrice");
                                    moneyFormattedTextFieldSetPrice.addFocusListener(new FocusAdapter() {
                                        public void focusLost(FocusEvent e) {
                                            moneyFormattedTextFieldSetPriceFocusLost();
                                        }
                                    });
                                    setPriceToBePanel.add(moneyFormattedTextFieldSetPrice, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
                                }
                                panelPriceAdjustment.add(setPriceToBePanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
                            }
                            pnlGeneral.add(panelPriceAdjustment, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(12, 6, 0, 6), 0, 0));

                            //---- vSpacer1 ----
                            vSpacer1.setName("vSpacer1");
                            pnlGeneral.add(vSpacer1, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 0), 0, 0));
                        }
                        tabContent.addTab("General", pnlGeneral);

                        //======== panelAdvanced ========
                        {
                            panelAdvanced.setName("panelAdvanced");
                            panelAdvanced.setLayout(new GridBagLayout());
                            ((GridBagLayout)panelAdvanced.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 6, 0, 0};
                            ((GridBagLayout)panelAdvanced.getLayout()).columnWeights = new double[] {1.0, 0.0};

                            //======== panelRounding ========
                            {
                                // The rounding panel's checkbox is registered with the controller
                                // and decides in enableControls whether roundingPanel is editable.
                                panelRounding.setBold(false);
                                panelRounding.setTitle("Apply Rounding");
                                panelRounding.setName("panelRounding");
                                panelRounding.setLayout(new GridBagLayout());
                                ((GridBagLayout)panelRounding.getLayout()).columnWidths = new int[] {432, 0};
                                ((GridBagLayout)panelRounding.getLayout()).rowHeights = new int[] {0, 0};
                                ((GridBagLayout)panelRounding.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
                                ((GridBagLayout)panelRounding.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                //---- roundingPanel ----
                                roundingPanel.setName("roundingPanel");
                                panelRounding.add(roundingPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 6, 0, 0), 0, 0));
                            }
                            // Advanced tab rows from top to bottom: rounding, dates, quantities,
                            // special, tier type, auto-apply, then the spacer. The panels are
                            // added out of this order; the gridy values decide placement.
                            panelAdvanced.add(panelRounding, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(12, 6, 5, 11), 0, 0));

                            //======== panelSpecial ========
                            {
                                // The special panel defaults to buy 4 get 1 and is hidden by
                                // initModule.
                                panelSpecial.setBorder(new TitledBorder(null, "_ Apply Special", TitledBorder.LEADING, TitledBorder.TOP));
                                panelSpecial.setTitle("Apply Special");
                                panelSpecial.setBold(false);
                                panelSpecial.setName("panelSpecial");
                                panelSpecial.setLayout(new GridBagLayout());
                                ((GridBagLayout)panelSpecial.getLayout()).columnWidths = new int[] {0, 75, 25, 75, 0, 0};
                                ((GridBagLayout)panelSpecial.getLayout()).rowHeights = new int[] {0, 9, 0};
                                ((GridBagLayout)panelSpecial.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};
                                ((GridBagLayout)panelSpecial.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

                                //---- labelBuy ----
                                labelBuy.setText("Buy");
                                labelBuy.setName("labelBuy");
                                panelSpecial.add(labelBuy, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 6, 0, 5), 0, 0));

                                //---- quantityFormattedTextFieldspcBuyX ----
                                quantityFormattedTextFieldspcBuyX.setText("4");
                                // 4 and 1 are only initial texts; load sets both quantities from
                                // the rule.
                                quantityFormattedTextFieldspcBuyX.setName("quantityFormattedTextFieldspcBuyX");
                                panelSpecial.add(quantityFormattedTextFieldspcBuyX, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 5), 0, 0));

                                //---- labelGet ----
                                labelGet.setText("get");
                                labelGet.setName("labelGet");
                                panelSpecial.add(labelGet, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 5), 0, 0));

                                //---- quantityFormattedTextFieldspcGetYFree ----
                                quantityFormattedTextFieldspcGetYFree.setText("1");
                                quantityFormattedTextFieldspcGetYFree.setName("quantityFormattedTextFieldspcGetYFree");
                                panelSpecial.add(quantityFormattedTextFieldspcGetYFree, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 5), 0, 0));

                                //---- labelFree ----
                                labelFree.setText("free.");
                                labelFree.setName("labelFree");
                                panelSpecial.add(labelFree, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
                            }
                            panelAdvanced.add(panelSpecial, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(6, 6, 5, 11), 0, 0));

                            //======== panelQuantity ========
                            {
                                // Edits in the quantity range panel are tracked through the
                                // property change listener added in initModule.
                                panelQuantity.setBorder(new TitledBorder(null, "_ Apply To Quantity", TitledBorder.LEADING, TitledBorder.TOP));
                                panelQuantity.setBold(false);
                                panelQuantity.setTitle("Apply To Quantities");
                                panelQuantity.setName("panelQuantity");
                                panelQuantity.setLayout(new GridBagLayout());
                                ((GridBagLayout)panelQuantity.getLayout()).columnWidths = new int[] {234, 0};
                                ((GridBagLayout)panelQuantity.getLayout()).rowHeights = new int[] {0, 0};
                                ((GridBagLayout)panelQuantity.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
                                ((GridBagLayout)panelQuantity.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                //---- quantityRangePanel ----
                                quantityRangePanel.setName("quantityRangePanel");
                                panelQuantity.add(quantityRangePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
                            }
                            panelAdvanced.add(panelQuantity, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(6, 6, 5, 11), 0, 0));

                            //======== panelDate ========
                            {
                                panelDate.setBorder(new TitledBorder(null, "_ Apply To Dates", TitledBorder.LEADING, TitledBorder.TOP));
                                panelDate.setTitle("Apply To Dates");
                                panelDate.setBold(false);
                                panelDate.setName("panelDate");
                                panelDate.setLayout(new GridBagLayout());
                                ((GridBagLayout)panelDate.getLayout()).columnWidths = new int[] {0, 0};
                                ((GridBagLayout)panelDate.getLayout()).rowHeights = new int[] {0, 0};
                                ((GridBagLayout)panelDate.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
                                ((GridBagLayout)panelDate.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                //---- ppDateRange ----
                                ppDateRange.setName("ppDateRange");
                                panelDate.add(ppDateRange, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 6, 0), 0, 0));
                            }
                            panelAdvanced.add(panelDate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(6, 6, 5, 11), 0, 0));

                            //======== panel1 ========
                            {
                                // The two tier radios map to the rule's single tier2 Boolean; Tier
                                // 3 starts selected.
                                panel1.setBorder(new TitledBorder(null, "Tiered Pricing Type", TitledBorder.LEADING, TitledBorder.TOP));
                                panel1.setName("panel1");
                                panel1.setLayout(new GridBagLayout());
                                ((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0};
                                ((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                                ((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
                                ((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                                //---- label1 ----
                                label1.setText("The Tier 1 price is always the price set on the product.");
                                label1.setName("label1");
                                panel1.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(6, 6, 5, 0), 0, 0));

                                //---- radioButtonTier2 ----
                                radioButtonTier2.setText("Tier 2 pricing rule");
                                radioButtonTier2.setName("radioButtonTier2");
                                panel1.add(radioButtonTier2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 0), 0, 0));

                                //---- radioButtonTier3 ----
                                radioButtonTier3.setText("Tier 3 pricing rule");
                                radioButtonTier3.setSelected(true);
                                radioButtonTier3.setName("radioButtonTier3");
                                panel1.add(radioButtonTier3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
                            }
                            panelAdvanced.add(panel1, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(6, 6, 5, 11), 0, 0));

                            //---- checkBoxAutoApply ----
                            checkBoxAutoApply.setText("Apply this rule as products are added to a Sales Order");
                            // Auto-apply is a plain checkbox stored as autoApply, independent of
                            // the tier choice.
                            checkBoxAutoApply.setSelected(true);
                            checkBoxAutoApply.setName("checkBoxAutoApply");
                            panelAdvanced.add(checkBoxAutoApply, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 10, 5, 5), 0, 0));

                            //---- vSpacer2 ----
                            vSpacer2.setName("vSpacer2");
                            panelAdvanced.add(vSpacer2, new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 5), 0, 0));
                        }
                        tabContent.addTab("Advanced", panelAdvanced);

                        //======== pnlDetails ========
                        {
                            pnlDetails.setName("pnlDetails");
                            // Showing the Details tab triggers updateNewPricingPanel.
                            pnlDetails.addComponentListener(new ComponentAdapter() {
                                public void componentShown(ComponentEvent e) {
                                    pnlDetailsComponentShown();
                                }
                            });
                            pnlDetails.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlDetails.getLayout()).columnWidths = new int[] {124, 0};
                            ((GridBagLayout)pnlDetails.getLayout()).columnWeights = new double[] {0.0, 1.0};
                            ((GridBagLayout)pnlDetails.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0};

                            //---- txtDateCreated ----
                            txtDateCreated.setEditable(false);
                            // The date and user fields are read-only; enableControls only changes
                            // whether they appear enabled.
                            txtDateCreated.setBorder(null);
                            txtDateCreated.setName("dateCreatedTextField");
                            txtDateCreated.setPreferredSize(new Dimension(0, 21));
                            pnlDetails.add(txtDateCreated, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                    new Insets(6, 6, 0, 0), 0, 0));

                            //---- txtDateModified ----
                            txtDateModified.setEditable(false);
                            txtDateModified.setBorder(null);
                            txtDateModified.setName("lastModifiedTextField");
                            txtDateModified.setPreferredSize(new Dimension(0, 21));
                            pnlDetails.add(txtDateModified, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                    new Insets(6, 6, 0, 0), 0, 0));

                            //---- lblDateModified ----
                            lblDateModified.setText("Last Modified:");
                            lblDateModified.setName("lastModifiedLabel");
                            pnlDetails.add(lblDateModified, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(6, 15, 0, 0), 0, 0));

                            //---- lblDateCreated ----
                            lblDateCreated.setText("Date Created:");
                            lblDateCreated.setName("dateCreatedLabel");
                            pnlDetails.add(lblDateCreated, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(6, 15, 0, 0), 0, 0));

                            //---- lblUserName ----
                            lblUserName.setText("Last Modifiedy By:");
                            lblUserName.setName("lastUserLabel");
                            pnlDetails.add(lblUserName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(6, 15, 0, 0), 0, 0));

                            //---- txtUserName ----
                            txtUserName.setEditable(false);
                            txtUserName.setBorder(null);
                            txtUserName.setName("lastUserTextField");
                            txtUserName.setPreferredSize(new Dimension(0, 21));
                            pnlDetails.add(txtUserName, new GridBagConstraints(1, 2, 1, 1, 2.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                    new Insets(6, 6, 0, 0), 0, 0));

                            //---- newPricesPanel ----
                            newPricesPanel.setName("newPricesPanel");
                            // newPricesPanel spans both columns and takes the remaining height
                            // through the last row's weight.
                            pnlDetails.add(newPricesPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(12, 12, 12, 12), 0, 0));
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

        //======== mainToolBar ========
        {
            // The toolbar is not added to this panel; getToolBar hands it out instead.
            mainToolBar.setFloatable(false);
            mainToolBar.setRollover(true);
            mainToolBar.setName("PricingRuleToolbar");

            //---- btnNew ----
            btnNew.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_new.png")));
            btnNew.setText("New");
            btnNew.setToolTipText("Create a new Pricing Rule");
            btnNew.setHorizontalTextPosition(SwingConstants.CENTER);
            btnNew.setIconTextGap(0);
            btnNew.setMargin(new Insets(0, 2, 0, 2));
            btnNew.setName("btnNew");
            btnNew.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnNew.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnNewActionPerformed();
                }
            });
            mainToolBar.add(btnNew);

            //---- btnSave ----
            btnSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_blue.png")));
            btnSave.setText("Save");
            btnSave.setToolTipText("Save the Pricing Rule");
            btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
            btnSave.setIconTextGap(0);
            btnSave.setMargin(new Insets(0, 2, 0, 2));
            btnSave.setName("btnSave");
            btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnSave.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnSaveActionPerformed();
                }
            });
            mainToolBar.add(btnSave);

            //---- btnDelete ----
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
            btnDelete.setText("Delete");
            btnDelete.setToolTipText("Delete the Pricing Rule");
            btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
            btnDelete.setIconTextGap(0);
            btnDelete.setMargin(new Insets(0, 2, 0, 2));
            btnDelete.setName("btnDelete");
            btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnDelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnDeleteActionPerformed();
                }
            });
            mainToolBar.add(btnDelete);

            //---- jSeparator2 ----
            jSeparator2.setOrientation(SwingConstants.VERTICAL);
            jSeparator2.setMaximumSize(new Dimension(10, 50));
            jSeparator2.setName("jSeparator2");
            mainToolBar.add(jSeparator2);

            //---- btnDuplicate ----
            btnDuplicate.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/documents_new.png")));
            btnDuplicate.setText("Duplicate");
            btnDuplicate.setToolTipText("Duplicate the Pricing Rule");
            btnDuplicate.setHorizontalTextPosition(SwingConstants.CENTER);
            btnDuplicate.setIconTextGap(0);
            btnDuplicate.setMargin(new Insets(0, 2, 0, 2));
            btnDuplicate.setName("btnDuplicate");
            btnDuplicate.setVerticalTextPosition(SwingConstants.BOTTOM);
            // Duplicate and Adjust Prices get explicit button sizes, 52 and 80 pixels wide.
            btnDuplicate.setButtonSize(new Dimension(52, 35));
            btnDuplicate.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnDuplicateActionPerformed();
                }
            });
            mainToolBar.add(btnDuplicate);

            //---- btnAdjustProductPrices ----
            btnAdjustProductPrices.setText("Adjust Prices");
            btnAdjustProductPrices.setToolTipText("Adjust Product Prices");
            btnAdjustProductPrices.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png")));
            btnAdjustProductPrices.setHorizontalTextPosition(SwingConstants.CENTER);
            btnAdjustProductPrices.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnAdjustProductPrices.setMargin(new Insets(0, 2, 0, 2));
            btnAdjustProductPrices.setName("btnAdjustProductPrices");
            btnAdjustProductPrices.setIconTextGap(0);
            btnAdjustProductPrices.setPreferredSize(new Dimension(90, 35));
            btnAdjustProductPrices.setMinimumSize(new Dimension(71, 35));
            btnAdjustProductPrices.setButtonSize(new Dimension(80, 35));
            btnAdjustProductPrices.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnAdjustProductPricesActionPerformed();
                }
            });
            mainToolBar.add(btnAdjustProductPrices);

            //---- jSeparator1 ----
            jSeparator1.setOrientation(SwingConstants.VERTICAL);
            jSeparator1.setMaximumSize(new Dimension(10, 50));
            jSeparator1.setName("jSeparator1");
            mainToolBar.add(jSeparator1);

            //---- btnHelp ----
            btnHelp.setIcon(new ImageIcon(getClass().getResource("/icon16/helpandsupport/help.png")));
            btnHelp.setText("Help");
            btnHelp.setToolTipText("Open Help for Pricing Rules");
            btnHelp.setHorizontalTextPosition(SwingConstants.CENTER);
            btnHelp.setIconTextGap(0);
            btnHelp.setMargin(new Insets(0, 2, 0, 2));
            btnHelp.setName("btnHelp");
            btnHelp.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnHelp.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnHelpActionPerformed();
                }
            });
            mainToolBar.add(btnHelp);
        }

        //======== popupMenu ========
        {
            // Shown by a middle or right click in the search list. View loads the row, and Delete
            // removes every selected row after one confirmation.
            popupMenu.setName("popupMenu");

            //---- menuItemView ----
            menuItemView.setText("View");
            menuItemView.setName("menuItemView");
            menuItemView.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuItemViewActionPerformed();
                }
            });
            popupMenu.add(menuItemView);

            //---- menuItemDelete ----
            menuItemDelete.setText("Delete");
            menuItemDelete.setName("menuItemDelete");
            menuItemDelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuItemDeleteActionPerformed();
                }
            });
            popupMenu.add(menuItemDelete);
        }

        //---- buttonGroup2 ----
        buttonGroup2 = new ButtonGroup();
        // Each ButtonGroup makes its radios mutually exclusive, which the if/else-if chains in
        // save and in the radio handlers depend on.
        buttonGroup2.add(radioButtonEveryone);
        buttonGroup2.add(radioButtonCustomer);
        buttonGroup2.add(radioButtonCustomerGroup);

        //---- buttonGroup1 ----
        buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(radioButtonAllProducts);
        buttonGroup1.add(radioButtonProduct);
        buttonGroup1.add(radioButtonProductTree);

        //---- buttonGroup3 ----
        buttonGroup3 = new ButtonGroup();
        buttonGroup3.add(radioButtonAdjustPriceMarkdown);
        buttonGroup3.add(radioButtonAdjustPriceMarkup);
        buttonGroup3.add(radioButtonAdjustPriceMargin);
        buttonGroup3.add(radioButtonAdjustPricePercent);
        buttonGroup3.add(radioButtonAdjustPriceAmount);
        buttonGroup3.add(radioButtonAdjustPriceSetPrice);

        //---- buttonGroup4 ----
        buttonGroup4 = new ButtonGroup();
        // The two tier radios share a group, so saving reads only radioButtonTier2.
        buttonGroup4.add(radioButtonTier2);
        buttonGroup4.add(radioButtonTier3);
    }

    private FBSplitPane splPircingSearch;
    private JPanel pnlLeft;
    private JTabbedPane tabSearch;
    private JPanel pnlSearch;
    /**
     * Search list: supplies the selected IDs and re-runs its query after saves, deletes and
     * clones.
     */
    private PricingSearchPanel pnlPricingSearch;
    private JPanel pnlSearchButtons;
    private JButton btnSearchView;
    private JPanel pnlRight;
    private JPanel pnlTitle;
    private JLabel lblTitle;
    /**
     * Despite its name this is a JLabel; it shows the open rule's name in the title bar.
     */
    private JLabel txtTitleDesc;
    private JPanel pnlContent;
    private JTabbedPane tabContent;
    private JPanel pnlGeneral;
    private JPanel panelGeneral;
    private JLabel label6;
    private JTextField2 textFieldName;
    private JCheckBox checkBoxActive;
    private JLabel label7;
    private JTextField2 textFieldDescription;
    private JPanel panelAppliesTo;
    private JRadioButton radioButtonEveryone;
    private JRadioButton radioButtonCustomer;
    private PPStringCustomerID pnlCustomer;
    private JRadioButton radioButtonCustomerGroup;
    /**
     * Customer group picker whose filter is rebuilt by updateCustomerGroups whenever the shared
     * group list changes.
     */
    private FBComboBox comboBoxCustomerGroup;
    private JPanel productPanel;
    private JRadioButton radioButtonAllProducts;
    private JRadioButton radioButtonProduct;
    private PPStringProductNum pnlProduct;
    private JRadioButton radioButtonProductTree;
    /**
     * Tree combo holding the model built by getProductTreeModel. Its selection can be a NodeItem
     * or a TreePath, and save handles both.
     */
    private TreeComboBox productTreeComboBox;
    private CheckBoxBorderPanel panelPriceAdjustment;
    private JPanel panelMarkdown;
    private JRadioButton radioButtonAdjustPriceMarkdown;
    private JFormattedTextField formattedTextFieldMarkdownPercent;
    private JLabel labelRelativeToMarkdown;
    /**
     * One of five base-amount combos, one per type that uses a base; load sets all five to the
     * same ID.
     */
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
    /**
     * Sign of the Amount adjustment; save negates the amount when MINUS is selected.
     */
    private FBConstComboBox<PlusMinusConst> lookupComboBoxAmountPM;
    private MoneyFormattedTextField moneyFormattedTextFieldAmountAmount;
    private JPanel setPriceToBePanel;
    private JRadioButton radioButtonAdjustPriceSetPrice;
    private MoneyFormattedTextField moneyFormattedTextFieldSetPrice;
    private JPanel vSpacer1;
    private JPanel panelAdvanced;
    private CheckBoxBorderPanel panelRounding;
    /**
     * Edits a RoundingRule that is converted to and from the rule's rounding fields.
     */
    private RoundingPanel roundingPanel;
    private CheckBoxBorderPanel panelSpecial;
    private JLabel labelBuy;
    private QuantityFormattedTextField quantityFormattedTextFieldspcBuyX;
    private JLabel labelGet;
    private QuantityFormattedTextField quantityFormattedTextFieldspcGetYFree;
    private JLabel labelFree;
    private CheckBoxBorderPanel panelQuantity;
    private QuantityRangePanel quantityRangePanel;
    private CheckBoxBorderPanel panelDate;
    /**
     * A name filter of All, or an invalid range, makes save drop the date limits and untick the
     * date panel.
     */
    private PPDateRange ppDateRange;
    private JPanel panel1;
    private JLabel label1;
    /**
     * Tier 2 and Tier 3 radios, stored as the single tier2 Boolean.
     */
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
     * Panel on the Details tab fed by updateNewPricingPanel; it loads and saves its own GUI
     * settings.
     */
    private NewPricesPanel newPricesPanel;
    private JToolBar mainToolBar;
    private FBButtonMainToolbar btnNew;
    private FBButtonMainToolbar btnSave;
    /**
     * Enabled only with a loaded editable rule and the delete right; new-rule and delete actions
     * switch it off because the resulting rule has no ID.
     */
    private FBButtonMainToolbar btnDelete;
    private JSeparator jSeparator2;
    private FBButtonMainToolbar btnDuplicate;
    private FBButtonMainToolbar btnAdjustProductPrices;
    private JSeparator jSeparator1;
    private FBButtonMainToolbar btnHelp;
    private JPopupMenu popupMenu;
    private JMenuItem menuItemView;
    private JMenuItem menuItemDelete;
    /**
     * Groups: 1 product scope, 2 customer scope, 3 adjustment types, 4 tiers.
     */
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup3;
    private ButtonGroup buttonGroup4;
}
