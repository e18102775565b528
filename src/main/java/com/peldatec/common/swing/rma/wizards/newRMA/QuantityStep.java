/*
 * Collects a positive quantity and a unit of measure for an RMA item, and writes both into the
 * shared RMAItem when the wizard validates the step. Call setupUOM before validation: it records
 * the part's UOM id, narrows the combo's filter to that UOM and preselects a default. isStepValid
 * first rejects quantities of zero or less, then has UOMUtil test the quantity against the chosen
 * UOM. Only when both checks pass does it copy the values into the item and, if a part UOM was
 * set, convert the quantity into it for getQtyInPartUOM.
 */
package com.peldatec.common.swing.rma.wizards.newRMA;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard step used to prompt user for needed qty and uom.
 */
public class QuantityStep extends WizardStep {

    /**
     * Logs the FbiException raised when the quantity fails the UOM test.
     */
    private static final Logger LOGGER = FBLogger.getLogger(QuantityStep.class);

    // FIELDS
    //----------------------------------------------------------------------------------------------------------
    private EVEManager eveManager;
    /**
     * Item supplied by the caller and changed in place by isStepValid, so the caller sees the new
     * quantity and UOM once the step passes.
     */
    private RMAItem rmaItem;
    private FBFilterUOM uomFilter;
    /**
     * Stays at zero until a validation passes with a nonzero partUOM, and is recomputed on every
     * later passing validation.
     */
    private Quantity qtyInPartUOM = Quantity.quantityZero;
    /**
     * Zero until setupUOM sets it, and zero turns off the conversion in isStepValid.
     */
    private int partUOM;

    // GUI
    //----------------------------------------------------------------------------------------------------------
    private FBTextFieldQuantity txtQty;
    private FBComboBox<UOMRowData> cboUOM;


    // CONSTRUCTOR
    //----------------------------------------------------------------------------------------------------------

    public QuantityStep(EVEManager eveManager, RMAItem rmaItem) {
        super();
        this.eveManager = eveManager;
        this.rmaItem = rmaItem;
        // Must run before the filter is attached, because cboUOM is created inside initComponents.
        initComponents();
        uomFilter = new FBFilterUOM();
        cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
    }



    // WIZARDSTEP
    //----------------------------------------------------------------------------------------------------------

    public String getStepContentTitle() {
        return "Quantity";
    }

    public String getStepTitle() {
        return "Quantity";
    }

    public String getStepInstructions() {
        return "Specify the quantity of the RMA Item.";
    }

    public boolean isStepValid() {

        // An entry such as 0 or -2 stops here, before any UOM lookup, and the reason is shown on
        // the quantity field.
        if (txtQty.getQuantity().lessThanOrEqualTo(0)) {
            setInvalidStepReason("The quantity must be greater than zero.", txtQty);
            return false;
        }

        try {
            UOM uomForQuantity = UOMUtil.getUOM(cboUOM.getSelectedID());
            UOMQuantity uomTest = new UOMQuantityImpl(txtQty.getQuantity(), uomForQuantity);
            // Throws FbiException when the quantity is not acceptable for the chosen UOM, and its
            // message becomes the step's invalid reason.
            UOMUtil.testQuantityWithUOM(uomTest);
        } catch (FbiException e1) {
            LOGGER.log(Level.ERROR, e1.getMessage(), e1);
            setInvalidStepReason(e1.getMessage(), txtQty);
            return false;
        }

        // The item is updated only after both checks pass, so a failed validation leaves its
        // previous quantity and UOM unchanged.
        rmaItem.setQuantity(txtQty.getQuantity());
        rmaItem.setUOM(UOMUtil.getUOM(cboUOM.getSelectedID()));

        // GET QTY IN PART UOM
        if (partUOM != 0) {
            // Converts the item's quantity from the selected UOM id into the part's UOM id through
            // eveManager.
            qtyInPartUOM = UOMUtil.convertQty(eveManager, rmaItem.getQuantity(), rmaItem.getUOM().getUomId(), partUOM);
        }
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Finish stays off so the wizard cannot finish from this step.
        setFinishButtonEnabled(false);
        txtQty.requestFocus();
    }



    // QUANTITY STEP
    //----------------------------------------------------------------------------------------------------------

    public Quantity getQtyInPartUOM() {
        return qtyInPartUOM;
    }

    /**
     * Initialiaze UOM combo box to list only UOMs that can be converted to part's UOM.
     * If orderItemUOM is specified, it will be selected by default, otherwise the part's UOM.
     */
    public void setupUOM(int partUOM, int orderItemUOM) {

        this.partUOM = partUOM;
        // A missing order item UOM falls back to the part's own UOM: setupUOM(5, 0) selects UOM 5,
        // while setupUOM(5, 7) selects 7.
        if (orderItemUOM <= 0) orderItemUOM = partUOM;

        // POPULATE CBO AND DEFAULT
        uomFilter.setConversionUOMID(partUOM);
        // The filter is set first, so the default is picked from the narrowed list.
        cboUOM.setSelectedID(orderItemUOM);
    }




    // COMPONENTS
    //----------------------------------------------------------------------------------------------------------

    private void initComponents() {
        JLabel lblQty = new JLabel();
        txtQty = new FBTextFieldQuantity();
        JLabel lblUOM = new JLabel();
        // The raw FBComboBox is stored in the field typed for UOMRowData.
        cboUOM = new FBComboBox();

        setName("this");
        // Column 3, which holds the UOM combo, is given a minimum width of 153; the near-zero
        // weight on the trailing column and row takes the spare space, so the controls stay packed
        // at the top left.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0, 153, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        lblQty.setText("Quantity:");
        lblQty.setName("lblQty");
        add(lblQty, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 6, 6, 0), 0, 0));

        // Starts at 1, so the step can pass without typing a quantity.
        txtQty.setText("1");
        txtQty.setName("RMANewQuantityQtytxt");
        txtQty.setPreferredSize(new Dimension(45, 21));
        add(txtQty, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 2, 6, 6), 0, 0));

        lblUOM.setText("UOM:");
        lblUOM.setName("lblUOM");
        add(lblUOM, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 5, 6, 0), 0, 0));

        cboUOM.setName("RMANewQuantityUOMcbo");
        // The combo fills its column sideways, while the other controls keep their preferred size.
        add(cboUOM, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(6, 2, 6, 6), 0, 0));
    }
}
