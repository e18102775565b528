package com.peldatec.client.modules.bom.wizards.additem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.bom.data.BOMItemGroupRowData;
import com.peldatec.client.modules.bom.filters.FBFilterBOMItemGroup;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.FbiException;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This wizard step collects the part, quantity, UOM, variable minimum and maximum, and option
 * group for a BOM item. The variable and group panels are shown only for raw goods (see
 * setRawGood).
 */
public class StpBOMItemPart extends FBWizardStep {
    public static final String title = "Part Select";
    public static final String description1 = "Which part would you like to Create?";
    public static final String description2 = "Which part would you like to Repair?";
    public static final String description3 = "Which part would you like to Consume?";

    // required references
    private EVEManager eveManager;

    // internal singles
    private boolean rawGood;
    private FBFilterBOMItemGroup groupFilter;
    private FBFilterUOM fbFilterUOM;

    // region Custom UI Components

    private JPanel pnlContent;
    private JLabel lblPart;
    private PPStringPartNum pnlPart;
    private JLabel lblQty;
    private QuantityFormattedTextField txtQty;
    private FBComboBox<UOMRowData> cboUOM;
    private CheckBoxBorderPanel pnlVariable;
    private JLabel lblMinQty;
    private QuantityFormattedTextField txtMinQty;
    private JLabel lblMaxQty;
    private QuantityFormattedTextField txtMaxQty;
    private JLabel lblMaxInfo;
    private CheckBoxBorderPanel pnlGroup;
    private JLabel lblGroup;
    private FBComboBox<BOMItemGroupRowData> cboGroup;
    private JCheckBox chkGroupDefault;

    // endregion

    /**
     * creates a bill-of-materials part entry wizard step
     *  @param bomItemType  the identity of the bill-of-material item
     * @param groupRowData The list of currently defined bill-of-material item groups
     */
    public StpBOMItemPart(Frame baseFrame, BOMItemTypeConst bomItemType, ArrayList<BOMItemGroupRowData> groupRowData, EVEManager eveManager) {
        // The base class needs some description up front; the switch below replaces it based on
        // the item type. Any type other than FINISHED_GOOD or REPAIR gets the "Consume" wording.
        super(title, description1);

        this.eveManager = eveManager;

        // set description
        switch (bomItemType) {
            case FINISHED_GOOD:
                setDescription(description1);
                break;

            case REPAIR:
                setDescription(description2);
                break;

            default:
                setDescription(description3);
                break;
        }
        setChoiceStep(false);

        // initiate components
        initComponents();

        // assume component goods, not raw good
        setRawGood(false);

        // default quantity of 1
        txtQty.setQuantity(Quantity.quantityOne);

        // enable or disable the UOM combobox manager based on part selection
        checkPartBox();

        // initialize part parameter panel
        pnlPart.init(false, false, null);

        // gets the combobox and change the listener to update the UOM panel
        pnlPart.getComboBox().setTabFireChangeListeners(true);
        // Each time the part changes, the UOM box is re-enabled and reset to the part's own UOM. A
        // UOM chosen earlier is overwritten.
        pnlPart.getComboBox().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                checkPartBox();
            }
        });

        setDefaultFocusComponent(pnlPart.getComboBox());

        // With auto-enable on, the checkbox on each border panel enables or disables its child
        // fields. Both start unchecked, so min/max and group inputs start disabled.
        pnlVariable.setAutoEnable(true);
        pnlGroup.setAutoEnable(true);
        pnlVariable.setSelected(false);
        pnlGroup.setSelected(false);

        // configure the group picker
        groupFilter = new FBFilterBOMItemGroup(groupRowData);
        FBTableColumnSettings settings = BOMItemGroupRowData.getSettings();
        cboGroup.setFilter(groupFilter, settings);
        cboGroup.setDropDownWidth(250);
        cboGroup.setDropDownMaxHeight(200);

        // configure the UOM picker
        fbFilterUOM = new FBFilterUOM();
        // The UOM filter is created last. checkPartBox uses it when a part is selected, so
        // part-change events must not fire before this point.
        cboUOM.setFilter(fbFilterUOM, UOMRowData.getSettings());
    }

    /**
     * @return  returns the list of bill-of-materials item groups held by the group picker
     */
    public ArrayList<BOMItemGroup> getBOMItemGroups() {
        // A new list is built on each call from the group filter's current rows, in filter order.
        // An empty filter gives an empty list.
        ArrayList<BOMItemGroup> groups = new ArrayList<>();
        for (BOMItemGroupRowData data : groupFilter.getData())
            groups.add(data.getBOMItemGroup());
        return groups;
    }

    /**
     * sets up the form based on the bill-of-material item being created
     *
     * @param isRawGood true = BOMItem is a raw-good; false = BOMItem is a component good
     */
    public void setRawGood(boolean isRawGood) {
        this.rawGood = isRawGood;

        pnlVariable.setVisible(rawGood);
        pnlGroup.setVisible(rawGood);
    }

    /**
     * enables/disables the ability to select the UOM based on whether there
     * is a part selected in the parts box
     */
    private void checkPartBox() {
        // IDs of 0 or less mean no part is selected. The conversion UOM is set before selection,
        // so the chosen part's UOM is in the filter's context when it is selected.
        if (pnlPart.getSelectedID() > 0) {
            PartSearchRowData data = pnlPart.getSelectedData();
            cboUOM.setEnabled(true);
            cboUOM.setToolTipText(null);
            int partUOMId = data.getPartSearch().getUOMId();
            fbFilterUOM.setConversionUOMID(data.getPartSearch().getUOMId());
            cboUOM.setSelectedID(partUOMId);
        } else {
            cboUOM.setEnabled(false);
            cboUOM.setToolTipText("A Part must be selected before setting the UOM.");
        }
    }

    /**
     * gets the part selected
     *
     * @return  the PartSearchRowData object pertaining to the selected part
     */
    public PartSearchRowData getPart() { return pnlPart.getSelectedData(); }

    /**
     * gets the part quantity selected
     *
     * @return  the Quantity objects pertaining to the required quantity of the BOMItem to consume
     */
    public Quantity getQty() { return txtQty.getQuantity(); }

    /**
     * checks the status of the variable bill-of-materials item
     *
     * @return  true = BOMItem is a variable quantity item; false = BOMItem has a fixed quantity requirement
     */
    public boolean isVariable() { return pnlVariable.isSelected(); }

    /**
     * gets the minimum quantity for variable BOMItems
     *
     * @return  the Quantity objects pertaining to the minimum acceptable quantity of the variable BOMItem
     */
    public Quantity getMinQty() { return txtMinQty.getQuantity(); }

    /**
     * gets the maximum quantity for variable BOMItems
     *
     * @return  the Quantity objects pertaining to the maximum acceptable quantity of the variable BOMItem
     */
    public Quantity getMaxQty() { return txtMaxQty.getQuantity(); }

    /**
     * checks the status of the group assignment for the bill-of-materials item
     *
     * @return  true = BOMItem is a member of a group; false = BOMItem is not a group member
     */
    public boolean isGrouped() { return pnlGroup.isSelected(); }

    /**
     * gets the identity of the bill-of-material item group
     *
     * @return the ID of the BOMItemGroup associated with this BOMItem
     */
    public int getGroupID() { return cboGroup.getSelectedID(); }

    /**
     * checks whether this bill-of-materials item is the default BOMItem for the selected bill-of-materials item group
     *
     * @return  true = BOMItem is the default BOMItem for the group; false = BOMItem is not the default
     */
    public boolean isGroupDefault() { return chkGroupDefault.isEnabled() && chkGroupDefault.isSelected(); }

    /**
     * gets the selected UOM for this BOMItem
     *
     * @return the ID of the UOM for this BOMItem
     */
    public int getUOMID() { return cboUOM.getSelectedID(); }

    /**
     * Initializes and adds the content panel to the wizard step
     */
    @Override
    protected void initContent() { addComponent(pnlContent); }

    /**
     * Validates the part, quantities, UOM and option group
     *
     * @throws FbiException if any of the entered values are invalid
     */
    @Override
    public void validateStep() throws FbiException {
        StringBuilder errors = new StringBuilder();
        boolean gotFocus = false;

        // test part
        if (pnlPart.getSelectedID() < 1) {
            errors.append("A Part must be selected.\n");
            if (!gotFocus) {
                pnlPart.requestFocus();
                gotFocus = true;
            }
        }

        // test quantity
        if (txtQty.getQuantity() == null) txtQty.setQuantity(Quantity.quantityZero);
        // A null quantity was turned into zero on the line above, so the call cannot fail on null.
        // Zero or negative is accepted only for variable items, whose limits are checked below.
        if (txtQty.getQuantity().lessThanOrEqualTo(0) && !pnlVariable.isSelected()) {
            errors.append("The Quantity must be greater than zero.\n");
            if (!gotFocus) {
                txtQty.requestFocus();
                gotFocus = true;
            }
        }

        // test UOM
        if (cboUOM.getSelectedID() < 1) {
            errors.append("A UOM must be selected.\n");
            if (!gotFocus) cboUOM.requestFocus();
            throw new FbiException(11, errors.toString());
        }

        UOM selectedUOM = UOMUtil.getUOM(cboUOM.getSelectedID(), eveManager);
        // checks quantity for integral value only when the UOM has a valid ID
        if (selectedUOM.getUOMID() > 0) {
            // gets the integral error message
            errors.append(checkIntegralQty(txtQty.getQuantity(), selectedUOM, "quantity"));

            // Focus goes to the quantity field only if the error text is not empty. The text also
            // holds earlier errors, but in that case gotFocus is already true.
            if (!gotFocus && !errors.toString().isEmpty()) {
                txtQty.requestFocus();
                gotFocus = true;
            }
        }

        // if variable good, test minimum and maximum quantities too
        if (pnlVariable.isSelected()) {
            Quantity qtyMin = txtMinQty.getQuantity();
            Quantity qtyMax = txtMaxQty.getQuantity();
            Quantity qty = txtQty.getQuantity();

            // This validation failure is added to the message rather than thrown, so the integral
            // checks for the minimum and maximum still run.
            try {
                BOMModule.validateBOMItemQtys(qty, qtyMin, qtyMax);
            } catch (FbiException e1) {
                errors.append(e1.getMessage());
                if (!gotFocus) {
                    txtMinQty.requestFocus();
                    gotFocus = true;
                }
            }

            // test minimum qty integrity
            if (selectedUOM.getUOMID() > 0) {
                // gets the integral error message
                errors.append(checkIntegralQty(qtyMin, selectedUOM, "minimum quantity"));

                if (!gotFocus && !errors.toString().isEmpty()) {
                    txtMinQty.requestFocus();
                    gotFocus = true;
                }
            }

            // test maximum qty integrity
            if (selectedUOM.getUOMID() > 0) {
                // gets the integral error message
                errors.append(checkIntegralQty(qtyMax, selectedUOM, "maximum quantity"));

                if (!gotFocus && !errors.toString().isEmpty()) {
                    txtMaxQty.requestFocus();
                    gotFocus = true;
                }
            }
        }

        // if grouped, an option group must be selected
        if (pnlGroup.isSelected() && cboGroup.getSelectedID() == -1) {
            errors.append("An Option Group must be seelcted.\n");
            if (!gotFocus) {
                cboGroup.requestFocus();
            }
        }

        // All errors collected so far go out in one exception, one line each, with focus on the
        // first bad field.
        if (!errors.toString().isEmpty())
            throw new FbiException(11, errors.toString());
    }

    /**
     * checks this quantity for integral value
     *
     * @param qty Quantity to check integral value to check
     * @param uom UOM to check with
     * @param qtyName name of quantity value to use in errors
     * @return  error Strings, if necessary
     */
    private String checkIntegralQty(Quantity qty, UOM uom, String qtyName) {
        // Status code 2 from the UOM test means the converted amount is not whole. Any other
        // failure is reported as the quantity itself not being whole. An empty string means the
        // quantity passed.
        try {
            UOMUtil.testQuantityWithUOM(FBObjectFactory.createUOMQuantity(qty, uom));
        } catch (FbiException e1) {
            if (e1.getStatusCode() == 2)
                return "The UOM conversion for the " + qtyName + " must equal a whole number.\n";
            else
                return "The " + qtyName + " must be a whole number.\n";
        }

        return "";
    }
    
    private void initComponents() {
        // region Component Instantiation
        pnlContent = new JPanel();
        lblPart = new JLabel();
        pnlPart = new PPStringPartNum();
        lblQty = new JLabel();
        txtQty = new QuantityFormattedTextField();
        cboUOM = new FBComboBox<>();
        pnlVariable = new CheckBoxBorderPanel();
        lblMinQty = new JLabel();
        txtMinQty = new QuantityFormattedTextField();
        lblMaxQty = new JLabel();
        txtMaxQty = new QuantityFormattedTextField();
        lblMaxInfo = new JLabel();
        pnlGroup = new CheckBoxBorderPanel();
        lblGroup = new JLabel();
        cboGroup = new FBComboBox<>();
        chkGroupDefault = new JCheckBox();
        // endregion
        
        // region Parent Panel
        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 155, 55, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
        // endregion
        
        // region Part
        lblPart.setText("Part:");
        lblPart.setName("lblPart");
        pnlContent.add(lblPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        
        pnlPart.setName("pnlPart");
        pnlContent.add(pnlPart, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        // endregion
        
        // region Quantity
        lblQty.setText("Quantity:");
        lblQty.setName("lblQty");
        pnlContent.add(lblQty, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        
        txtQty.setName("txtQty");
        pnlContent.add(txtQty, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        
        cboUOM.setName("cboUOM");
        pnlContent.add(cboUOM, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        // endregion
        
        // region Variable
        pnlVariable.setTitle("Variable Quantity");
        pnlVariable.setBold(true);
        pnlVariable.setName("pnlVariable");
        pnlVariable.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlVariable.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlVariable.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)pnlVariable.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout)pnlVariable.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};
        
        lblMinQty.setText("Minimum:");
        lblMinQty.setName("lblMinQty");
        pnlVariable.add(lblMinQty, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        
        txtMinQty.setName("txtMinQty");
        pnlVariable.add(txtMinQty, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        
        lblMaxQty.setText("Maximum:");
        lblMaxQty.setName("lblMaxQty");
        pnlVariable.add(lblMaxQty, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        
        txtMaxQty.setName("txtMaxQty");
        pnlVariable.add(txtMaxQty, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        
        // This label marks a maximum of 0 as unbounded. How zero is read is up to
        // BOMModule.validateBOMItemQtys and the caller.
        lblMaxInfo.setText("(0 for infinite)");
        lblMaxInfo.setName("lblMaxInfo");
        pnlVariable.add(lblMaxInfo, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // The variable and group panels span three columns, so they line up under the part,
        // quantity and UOM rows.
        pnlContent.add(pnlVariable, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        // endregion
        
        // region Group
        pnlGroup.setTitle("Option Group");
        pnlGroup.setBold(true);
        pnlGroup.setName("pnlGroup");
        pnlGroup.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlGroup.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlGroup.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlGroup.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout)pnlGroup.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
        
        lblGroup.setText("Group:");
        lblGroup.setName("lblGroup");
        pnlGroup.add(lblGroup, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        
        cboGroup.setName("cboGroup");
        pnlGroup.add(cboGroup, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        
        chkGroupDefault.setToolTipText("Default for Group");
        chkGroupDefault.setName("chkGroupDefault");
        pnlGroup.add(chkGroupDefault, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        pnlContent.add(pnlGroup, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        // endregion
    }
}
