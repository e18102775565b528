package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.user.panels.MemberOfPanel;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.DefaultListItem;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Wizard step that limits an export to all, or chosen, vendors or customers. Its labels, title,
 * instructions and error message depend on the export kind passed to init.
 */
public class VendorsStep extends WizardStep {
    
    /**
     * These names are matched against the export kind string case-insensitively in init.
     */
    public final static String EXPORT_CUSTOMERS_STR = "ExportCustomers";
    public final static String EXPORT_CUSTOMER_PARTS_STR = "ExportCustomerParts";
    public final static String EXPORT_PIPELINE_ACCOUNTS_STR = "ExportPipelineAccounts";
    public final static String EXPORT_VENDORS_STR = "ExportVendors";
    public final static String EXPORT_VENDOR_COST_RULES_STR = "ExportVendorCostRules";
    public final static String EXPORT_PART_PRODUCT_AND_VENDOR_PRICING_STR = "ExportPartProductAndVendorPricing";
    
    private EVEManager eveManager;
    
    private UtilResourceBundle resourceBundle;
   
    private String contentTitle;
    private String instructions;
    private String errorMessage;
    
    /** Creates new form VendorsStep */
    public VendorsStep(EVEManager eveManager) {
      
        super();
        
        this.eveManager = eveManager;
        resourceBundle = new UtilResourceBundle();
        // Defaults used until init is called; init overwrites all three.
        contentTitle = resourceBundle.getString("vendorsStepTitle");
        instructions = resourceBundle.getString("vendorsStepInstructions");
        errorMessage = resourceBundle.getString("vendorsStepErrorMessage");
        
        initComponents();
    }
    
    /**
     * Initializes this step for the given type of export.
     * @param exportString the String representing the type of export.
     */
    public void init(String exportString) {
        
        // Passed to the member panel as an empty second list, so no items start out selected.
        ArrayList memberLocationGroups = new ArrayList();
        ArrayList<DefaultListItem> defaultItemList = new ArrayList<DefaultListItem>();
        
        // Vendor exports: the available list holds every cached vendor.
        if (EXPORT_VENDORS_STR.equalsIgnoreCase(exportString) ||
            EXPORT_VENDOR_COST_RULES_STR.equalsIgnoreCase(exportString)) {

            java.util.List<VendorSearch> vendorList = eveManager.getCacheFBData().getList(CacheListTypeConst.VENDOR);
            for (VendorSearch data : vendorList) {
                defaultItemList.add(new DefaultListItem(data.getId(), data.getName()));
            }

            contentTitle = resourceBundle.getString("vendorsStepContentTitle");
            instructions = resourceBundle.getString("vendorAndCostRulesInstructions");
            errorMessage = resourceBundle.getString("vendorAndCostRulesErrorMessage");
            
            chkIncludeInactive.setText(resourceBundle.getString("vendorAndCostRulesIncludeInactiveCheckBoxMessage"));
            includeAllRadioButton.setText(resourceBundle.getString("vendorAndCostRulesExportAllVendorsMessage"));
            includeAllRadioButton.setToolTipText(resourceBundle.getString("vendorAndCostRulesExportOnlyTheSpecifiedVendorsMessage"));
            includeForVendorsRadioButton.setText(resourceBundle.getString("vendorAndCostRulesExportOnlyTheSpecifiedVendorsMessage"));
            // Inactive vendors can only be included for the plain vendor export, not for cost
            // rules.
            chkIncludeInactive.setVisible(EXPORT_VENDORS_STR.equalsIgnoreCase(exportString));
            vendorMemberOfPanel.setAvailText(resourceBundle.getString("availableVendors"));
            vendorMemberOfPanel.setMemberText(resourceBundle.getString("selectedVendors"));
            vendorPanel.setBorder(new TitledBorder(resourceBundle.getString("vendorPanelTitle")));
        
        } 
        else if (EXPORT_CUSTOMERS_STR.equalsIgnoreCase(exportString) ||
                 EXPORT_PIPELINE_ACCOUNTS_STR.equalsIgnoreCase(exportString) ||
                 EXPORT_CUSTOMER_PARTS_STR.equalsIgnoreCase(exportString)) {
            
            java.util.List<CustomerSearchImpl> customerList = eveManager.getCacheFBData().getList(CacheListTypeConst.CUSTOMER);
            for (CustomerSearchImpl data : customerList) {
                defaultItemList.add(new DefaultListItem(data.getId(), data.getName()));
            }
            
            if (EXPORT_CUSTOMER_PARTS_STR.equalsIgnoreCase(exportString)) {
                instructions = resourceBundle.getString("customerPartInstructions");
            } else {
                instructions = resourceBundle.getString("customerInstructions");
            }            
            contentTitle = resourceBundle.getString("customerContentTitle");
            errorMessage = resourceBundle.getString("customerErrorMessage");
            chkIncludeInactive.setText(resourceBundle.getString("includeInactiveMessage"));
            includeAllRadioButton.setText(resourceBundle.getString("allCustomersMessage"));
            includeAllRadioButton.setToolTipText(resourceBundle.getString("specifiedCustomersMessage"));
            includeForVendorsRadioButton.setText(resourceBundle.getString("specifiedCustomersMessage"));            
            // The inactive checkbox is shown only for the plain customer export.
            chkIncludeInactive.setVisible(EXPORT_CUSTOMERS_STR.equalsIgnoreCase(exportString));
            vendorMemberOfPanel.setAvailText(resourceBundle.getString("availableCustomers"));
            vendorMemberOfPanel.setMemberText(resourceBundle.getString("selectedCustomers"));
            vendorPanel.setBorder(new TitledBorder(resourceBundle.getString("customerTitlePanel")));
        }
        else {
            
            java.util.List<VendorSearch> vendorList = eveManager.getCacheFBData().getList(CacheListTypeConst.VENDOR);
            for (VendorSearch data : vendorList) {
                defaultItemList.add(new DefaultListItem(data.getId(), data.getName()));
            }
            
            contentTitle = resourceBundle.getString("vendorsStepContentTitle");
            instructions = resourceBundle.getString("vendorsStepInstructions");
            errorMessage = resourceBundle.getString("vendorAndCostRulesErrorMessage");
            chkIncludeInactive.setText(resourceBundle.getString("includeInactiveCheckBoxMessage"));
            includeAllRadioButton.setText(resourceBundle.getString("includeAllVendorsBtnMessage"));
            includeAllRadioButton.setToolTipText(resourceBundle.getString("includeForVendorsRadioButtonMessage"));
            includeForVendorsRadioButton.setText(resourceBundle.getString("includeForVendorsRadioButtonMessage"));
            vendorMemberOfPanel.setAvailText(resourceBundle.getString("availableVendors"));
            vendorMemberOfPanel.setMemberText(resourceBundle.getString("selectedVendors"));
            vendorPanel.setBorder(new TitledBorder(resourceBundle.getString("vendorPanelTitle")));
        }
        
        // Refills the available and selected lists, so each init call starts with nothing
        // selected.
        vendorMemberOfPanel.init(defaultItemList, memberLocationGroups);
        
        // Keeps the member panel enabled state in line with the current radio choice, since init
        // can run after the user has changed it.
        vendorMemberOfPanel.enableControls(includeForVendorsRadioButton.isSelected());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents(){
        // Texts set here come from the "vendor" bundle; init later replaces most of them with
        // texts from the utility bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("vendor");
        vendorPanel = new IconTitleBorderPanel();
        includeAllRadioButton = new JRadioButton();
        chkIncludeInactive = new JCheckBox();
        includeForVendorsRadioButton = new JRadioButton();
        vendorMemberOfPanel = new MemberOfPanel(null, null, "Available Vendors:",
         "Selected Vendors:");

        setName("this");
        setLayout(new java.awt.GridBagLayout());

        vendorPanel.setBorder(new javax.swing.border.TitledBorder(null, bundle.getString("vendorPanel.border"), javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
        vendorPanel.setTitle(bundle.getString("vendorPanel.title"));
        vendorPanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Vendor);
        vendorPanel.setName("vendorPanel");
        vendorPanel.setLayout(new java.awt.GridBagLayout());

        // All-items is the starting choice, so the member panel begins disabled once init runs.
        includeAllRadioButton.setSelected(true);
        includeAllRadioButton.setText(bundle.getString("includeAllRadioButton.text"));
        includeAllRadioButton.setToolTipText(bundle.getString("includeAllRadioButton.toolTipText"));
        includeAllRadioButton.setName(bundle.getString("includeAllRadioButton.name"));
        includeAllRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioButtonsActionPerformed();
            }
        });

        vendorPanel.add(includeAllRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        chkIncludeInactive.setName("PartExportExportInactivePartschk");
        chkIncludeInactive.setActionCommand(bundle.getString("includeInactiveCheckBoxMessage"));
        chkIncludeInactive.setText(bundle.getString("includeInactiveCheckBoxMessage"));
        vendorPanel.add(chkIncludeInactive, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));

        includeForVendorsRadioButton.setText(bundle.getString("includeForVendorsRadioButtonMessage"));
        includeForVendorsRadioButton.setName("PartExportPartsAssociatedS[ecifedVendorrdb");
        includeForVendorsRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioButtonsActionPerformed();
            }
        });

        vendorPanel.add(includeForVendorsRadioButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        vendorMemberOfPanel.setName("vendorMemberOfPanel");
        vendorPanel.add(vendorMemberOfPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 12, 12), 0, 0));

        add(vendorPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Grouping makes the two radio buttons mutually exclusive; they have to be added to the
        // group after both are created.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(includeAllRadioButton);
        buttonGroup1.add(includeForVendorsRadioButton);
    }

    /**
     * Obtains the appropriate errorMessage.
     * @return the String error message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
    
    /**
     * Obtains the checkbox used to determine whether or not to include inactive parts.
     * @return the JCheckBox.
     */
    public JCheckBox getIncludeInactiveCheckBox() {
        return chkIncludeInactive;
    }
    
    /**
     * Obtains the radio button used to include all parts of its respective association.
     * @return the JRadioButton.
     */
    public JRadioButton getIncludeAllRadioButton() {
        return includeAllRadioButton;
    }
    
    /**
     * Obtains the radio button used to include only the associated parts of its respective association.
     * @return the JRadioButton.
     */
    public JRadioButton getIncludeForVendorsRadioButton() {
        return includeForVendorsRadioButton;
    }

    /**
     * Obtains the MemberOfPanel associated with vendors.
     * @return the MemberOfPanel.
     */
    public MemberOfPanel getVendorMemberOfPanel() {
        return vendorMemberOfPanel;
    }
    
    /**
     * Obtains the appropriate instructions.
     * @return the String instructions.
     */
    public String getInstructions() {
        return instructions;
    }
    
    /**
     * Determines if the user has chosen to include all parts of its respective association.
     * @return true if the user chose to include all parts; false otherwise.
     */
    public boolean includeAllParts() {
        return includeAllRadioButton.isSelected();
    }
    
    /**
     * Determines if the user has chosen to include inactive parts of its respective association.
     * @return true if the user chose to include inactive parts; false otherwise.
     */
    public boolean includeInactiveParts() {
        return chkIncludeInactive.isSelected();
    }    
    
    /**
     * Obtains the list of items representing vendors.
     * @return the ArrayList of items representing vendors.
     */
    public ArrayList getVendors() {
        // Only meaningful when the specific-items radio button is selected; with all items the
        // list may be empty.
        return vendorMemberOfPanel.getMemberItems();
    }
    
    /**
     * Handles whenever one of the radio buttons is clicked.
     */
    private void radioButtonsActionPerformed() {
        
        // Inactive items apply only to the include-all choice, so the checkbox is disabled when
        // specific items are chosen, while it keeps its checked state.
        chkIncludeInactive.setEnabled(includeAllRadioButton.isSelected());
        vendorMemberOfPanel.enableControls(includeForVendorsRadioButton.isSelected());
    }
    
    
    /** 
     * Obtains the step title for this WizardStep.
     * @return the String step title.
     */
    public String getStepContentTitle() {
        return contentTitle;
    }
    
    /** 
     * Gets the title of this WizardStep.
     * @return the String step title.
     */
    public String getStepTitle() {
        return this.getStepContentTitle();
    }
    
    /** 
     * Gets the instructions of this WizardStep.
     * @return the String step instructions.
     */
    public String getStepInstructions() {
        return instructions;
    }
    
    /**
     * Determines validity of this WizardStep.
     * @return false if only specified items are to be included but none are selected; true otherwise.
     */
    public boolean isStepValid() {
        
        // Choosing specific items with none selected is rejected, using the message init chose for
        // the current export kind.
        if (includeForVendorsRadioButton.isSelected() && vendorMemberOfPanel.getMemberItems().size() <= 0) {
            this.setInvalidStepReason(this.errorMessage);
            return false;
        }

        return true;
    }
    
    /**
     * Shows help for this WizardStep.
     */
    public void showHelp() {}
    
    /**
     * Called when this WizardStep is shown.
     */
    public void onShow() {}
    
    /**
     * Called when this WizardStep is hidden.
     */
    public void onHide() {}
    
    /**
     * Called when the next WizardStep is shown.
     */
    public void onNext() {}
    
    /**
     * Called when the previous WizardStep is shown.
     */
    public void onBack() {}
    
    private com.dortevia.gui.misc.IconTitleBorderPanel vendorPanel;
    private javax.swing.JRadioButton includeAllRadioButton;
    private javax.swing.JCheckBox chkIncludeInactive;
    private javax.swing.JRadioButton includeForVendorsRadioButton;
    private com.peldatec.client.modules.user.panels.MemberOfPanel vendorMemberOfPanel;
    
}
