/*
 * Builds the wizard step for entering a miscellaneous transfer-order line: a free-typed part
 * number and description rather than a catalogue part. The constructor lays out the form, creates
 * a single new item with default values, loads the type list and copies the item's values into the
 * form. validateStep checks every required field, collects all failures into one exception and
 * writes the form back into that same item only when none fail. The wizard later reads the item
 * through getToItem. The form and the item are shared state, so the constructor's call order
 * matters.
 */
package com.peldatec.client.modules.to.wizards.additem;

import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemTypeConst;
import com.dortevia.sdk.constants.to.TOTypeConst;
import com.dortevia.util.FbiException;
import com.jdc.components.JLookupComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * One instance edits exactly one new item; toItem is the only result callers read.
 */
public class AddItemMiscStep extends FBWizardStep {
    // CONSTANTS
    private static final String TITLE = "Add Miscellaneous Item";
    private static final String DESCRIPTION = "Enter details to add a miscellaneous item to the transfer order.";

    // OBJECTS and PRIMITIVES
    private TransferOrder transferOrder;
    /**
     * Created once in createToItem and never replaced; init() reads it to fill the form,
     * validateStep writes the form back into it.
     */
    private TransferOrderItem toItem;
    /**
     * Count of lines already on the order, supplied by the caller; createToItem derives the new
     * item's temporary ID and displayed line number from it.
     */
    private int lineItemCount;

    // COMPONENTS
    private JPanel pnlContent;
    /**
     * The line item and revision are read-only labels; validateStep parses the revision label's
     * text back into a number.
     */
    private FBLabel txtLineItem;
    private FBLabel txtRevision;
    private JLookupComboBox cboItemType;
    private FBTextField txtPartNum;
    private FBLabel txtPartType;
    private FBTextField txtPartDesc;
    private FBTextFieldQuantity txtQuantity;
    /**
     * The choices come from the FBFilterUOM filter that init() installs.
     */
    private FBComboBox<UOMRowData> cboUom;
    private FBDateComboBox txtDateScheduled;
    private FBTextArea txtNotes;


    /**
     * Create a new step to add a miscellaneous transfer order item
     */
    public AddItemMiscStep(TransferOrder transferOrder, int lineItemCount) {
        // Order matters: components must exist before init() touches them, and lineItemCount must
        // be stored before createToItem reads it.
        super(TITLE, DESCRIPTION);

        initComponents();

        this.transferOrder = transferOrder;
        this.lineItemCount = lineItemCount;

        // Must run before init(), which reads every displayed value from toItem.
        createToItem();

        // The type list has to be loaded before init() calls setSelectedID; otherwise there would
        // be nothing to select.
        cboItemType.setRefillData(TOItemTypeConst.getDefaultList());

        init();
    }

    public TransferOrderItem getToItem() {
        return toItem;
    }

    /**
     * Initiate components
     */
    private void init() {
        // Installs the filter that supplies the UOM combo's rows together with their display
        // settings.
        FBFilterUOM uomFilter = new FBFilterUOM();
        cboUom.setFilter(uomFilter, UOMRowData.getSettings());

        // Every editable control is switched on before values are loaded, so the Putaway rule
        // further down has the final say on the type combo.
        enableControls();

        // Appending "" turns the numbers into label text; validateStep later parses the revision
        // text back into an int.
        txtLineItem.setText(toItem.getLineItem() + "");
        txtRevision.setText(toItem.getRevision() + "");

        cboItemType.setSelectedID(toItem.getTypeID());

        // On a fresh item these are the empty strings that createToItem set, so the fields start
        // blank.
        txtPartNum.setText(toItem.getLineNumber());
        txtPartDesc.setText(toItem.getLineDescription());

        // Starts at Quantity.quantityOne, the default from createToItem.
        txtQuantity.setQuantity(toItem.getQuantityToFulfill());

        // A UOM is preselected only when the item has one with a positive ID; otherwise the combo
        // keeps its own default.
        if (toItem.getUOM() != null && toItem.getUOM().getUomId() > 0) {
            cboUom.setSelectedID(toItem.getUOM().getUomId());
        }

        txtDateScheduled.setDate(toItem.getDateScheduled());
        txtNotes.setText(toItem.getNote());

        // a Putaway transfer order only allows item type Send
        if (transferOrder.getTypeID() == TOTypeConst.PUTAWAY.getId()) {
            // This overrides the type chosen a few lines above and locks the combo, so the user
            // cannot pick another type.
            cboItemType.setSelectedID(TOItemTypeConst.SEND.getId());
            cboItemType.setEnabled(false);
        }
    }

    /**
     * Turns on every input and sets both text fields editable. Only init() calls it, before values
     * are filled in.
     */
    private void enableControls() {
        cboItemType.setEnabled(true);
        txtPartNum.setEnabled(true);
        txtPartDesc.setEnabled(true);
        txtPartNum.setEditable(true);
        txtPartDesc.setEditable(true);
        txtQuantity.setEnabled(true);
        cboUom.setEnabled(true);
        txtDateScheduled.setEnabled(true);
        txtNotes.setEnabled(true);
    }

    @Override
    public void validateStep() throws FbiException {
        // Failures are collected rather than thrown one at a time, so the user sees every problem
        // in a single message.
        StringBuilder errors = new StringBuilder();

        // A negative selected ID is taken to mean that no type is chosen.
        if (cboItemType.getSelectedID() < 0) {
            errors.append(
                    "Item Type is Required."
            ).append('\n');
        }

        // Util.isEmpty covers the blank strings that createToItem puts in these fields.
        if (Util.isEmpty(txtPartNum.getText())) {
            errors.append(
                    "Part Number is Required."
            ).append('\n');
        }

        if (Util.isEmpty(txtPartDesc.getText())) {
            errors.append(
                    "Part Description is Required."
            ).append('\n');
        }

        // Zero counts as invalid as well as negatives; for example, a quantity of 0 fails here.
        if (txtQuantity.getQuantity().lessThanOrEqualTo(0)) {
            errors.append(
                    "Quantity must be greater than Zero."
            ).append('\n');
        }

        // The UOM-compatibility test runs only when a UOM is selected, so a missing UOM gives one
        // message instead of two.
        if (cboUom.getSelectedData() == null) {
            errors.append(
                    "Selecting an UOM is Required."
            ).append('\n');
        } else {
            try {
                // Pairs the entered quantity with the selected UOM and lets UOMUtil reject
                // combinations it does not allow. Its message is appended like any other error, so
                // the other checks still run.
                UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(txtQuantity.getQuantity(), UOMUtil.getUOM(cboUom.getSelectedID())));
            } catch (FbiException e) {
                errors.append(e.getMessage()).append('\n');
            }
        }

        if (txtDateScheduled.getDate() == null) {
            errors.append(
                    "Fulfillment Date is Required."
            ).append('\n');
        }

        // Throwing here leaves toItem unchanged; the copy into the item below happens only after
        // every check passes.
        if (!Util.isEmpty(errors)) {
            throw new FbiException("The following errors occurred: \n" + errors.toString());
        }

        // The new revision is the label's value plus one; for example, a label showing 2 stores 3.
        // The label itself is not updated, so running validation again stores the same number.
        toItem.setRevision(Integer.parseInt(txtRevision.getText()) + 1);
        // Every field is copied from the form, so whatever the user last typed wins over the
        // defaults set in createToItem.
        toItem.setTypeID(cboItemType.getSelectedID());
        toItem.setLineNumber(txtPartNum.getText());
        toItem.setLineDescription(txtPartDesc.getText());
        toItem.setQuantityToFulfill(txtQuantity.getQuantity());
        // The UOM is looked up again by the selected ID instead of being taken from the combo's
        // row object.
        toItem.setUOM(UOMUtil.getUOM(cboUom.getSelectedID()));
        toItem.setDateScheduled(txtDateScheduled.getDate());
        toItem.setNote(txtNotes.getText());
        // A miscellaneous line always carries a zero unit cost, whatever was there before.
        toItem.setUnitCost(Money.moneyZero);
    }

    @Override
    protected void initContent() {
        // Places the panel built by initComponents into the step.
        addComponent(pnlContent);
    }

    private void createToItem() {
        toItem = new TransferOrderItemImpl();

        // The temporary ID is the negated line count: with 3 existing lines the ID is -3, and with
        // 0 lines it is 0.
        toItem.setTransferOrderItemID(-1 * lineItemCount);
        toItem.setLineItem(lineItemCount + 1);
        toItem.setLineNumber("");
        toItem.setLineDescription("");
        // Defaults to a quantity of one, which already passes the greater-than-zero check.
        toItem.setQuantityToFulfill(Quantity.quantityOne);
        // A new line always starts in the ENTERED status; validateStep does not change it.
        toItem.setStatus(TOItemStatusConst.ENTERED);
        // Default item type Send; init() also forces this value for a Putaway order.
        toItem.setTypeID(TOItemTypeConst.SEND.getId());
    }

    /**
     * This method is called from within the constructor to initialize the step components.
     */
    private void initComponents() {
        // Builds the form only; none of the controls hold item data until init() runs.
        pnlContent = new JPanel();
        JPanel pnlDetails = new JPanel();
        JLabel lblLineItem = new JLabel();
        txtLineItem = new FBLabel();
        JLabel lblRevision = new JLabel();
        txtRevision = new FBLabel();
        JLabel lblType = new JLabel();
        cboItemType = new JLookupComboBox();
        JLabel lblPartNum = new JLabel();
        txtPartNum = new FBTextField();
        JLabel lblPartType = new JLabel();
        txtPartType = new FBLabel();
        JLabel lblPartDesc = new JLabel();
        txtPartDesc = new FBTextField();
        JLabel lblQuantity = new JLabel();
        txtQuantity = new FBTextFieldQuantity();
        JLabel lblUOM = new JLabel();
        cboUom = new FBComboBox();
        JLabel lblDateScheduled = new JLabel();
        txtDateScheduled = new FBDateComboBox();
        JLabel lblNotes = new JLabel();
        JScrollPane scrNotes = new JScrollPane();
        txtNotes = new FBTextArea();

        //======== this ========
        pnlContent.setName("pnlContent");
        // The second column and second row get a tiny weight and no components, so any extra space
        // goes to them and pnlDetails stays packed in the top-left cell.
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 0.0001};
        ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0001};

        //======== pnlDetails ========
        {
            pnlDetails.setName("POItemDetailsAddressPnl");
            // pnlDetails uses four columns: label, value, label, value. Rows 0 to 6 hold one line
            // of fields each, and the last row has a fixed height of 26.
            pnlDetails.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlDetails.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 26};

            //---- lblLineItem ----
            lblLineItem.setText("Line Item:");
            lblLineItem.setName("TOLineItemLabel");
            // The first row gets a 12-pixel top inset and later rows get 6, which spaces the form
            // below the step header.
            pnlDetails.add(lblLineItem, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(12, 12, 0, 0), 0, 0));

            //---- txtLineItem ----
            txtLineItem.setEditable(false);
            txtLineItem.setBorder(null);
            txtLineItem.setMinimumSize(new Dimension(150, 22));
            txtLineItem.setName("TOLineItemTextField");
            txtLineItem.setPreferredSize(new Dimension(150, 22));
            pnlDetails.add(txtLineItem, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(12, 12, 0, 0), 0, 0));

            //---- lblRevision ----
            lblRevision.setText("Revision:");
            lblRevision.setName("TOItemRevisionLabel");
            // Labels in the right-hand column use a 20-pixel left inset and EAST anchoring to
            // separate the two label/value pairs on a row.
            pnlDetails.add(lblRevision, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(12, 20, 0, 0), 0, 0));

            //---- txtRevision ----
            txtRevision.setEditable(false);
            txtRevision.setBorder(null);
            txtRevision.setMinimumSize(new Dimension(100, 22));
            txtRevision.setName("TOItemRevisionTxtFld");
            txtRevision.setPreferredSize(new Dimension(100, 22));
            pnlDetails.add(txtRevision, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(12, 12, 0, 12), 0, 0));

            //---- lblType ----
            lblType.setText("Type:");
            lblType.setName("TOItemTypeLabel");
            pnlDetails.add(lblType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(6, 12, 0, 0), 0, 0));

            //---- cboItemType ----
            cboItemType.setMinimumSize(new Dimension(150, 22));
            cboItemType.setName("TOItemTypeComboBx");
            cboItemType.setPreferredSize(new Dimension(150, 22));
            pnlDetails.add(cboItemType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 0, 0), 0, 0));

            //---- lblPartNum ----
            lblPartNum.setText("Part Number:");
            lblPartNum.setName("TOItemPartNumLabel");
            pnlDetails.add(lblPartNum, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(6, 12, 0, 0), 0, 0));

            //---- txtPartNum ----
            txtPartNum.setMinimumSize(new Dimension(150, 22));
            txtPartNum.setName("TOItemPartNumTxtFld");
            txtPartNum.setPreferredSize(new Dimension(150, 22));
            pnlDetails.add(txtPartNum, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 0, 0), 0, 0));

            //---- lblPartType ----
            lblPartType.setText("Part Type:");
            lblPartType.setName("TOItemPartTypeLabel");
            pnlDetails.add(lblPartType, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(6, 20, 0, 0), 0, 0));

            //---- txtPartType ----
            txtPartType.setEditable(false);
            txtPartType.setBorder(null);
            txtPartType.setMinimumSize(new Dimension(100, 22));
            txtPartType.setName("TOItemPartTypeTxtFld");
            txtPartType.setPreferredSize(new Dimension(100, 22));
            pnlDetails.add(txtPartType, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 0, 12), 0, 0));

            //---- lblPartDesc ----
            lblPartDesc.setText("Description:");
            lblPartDesc.setName("TOItemDescLabel");
            pnlDetails.add(lblPartDesc, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(6, 12, 0, 0), 0, 0));

            //---- txtPartDesc ----
            txtPartDesc.setMinimumSize(new Dimension(40, 22));
            txtPartDesc.setName("TOItemDescTxtFld");
            txtPartDesc.setPreferredSize(new Dimension(40, 22));
            // Description spans three columns, running from the value column to the right edge.
            pnlDetails.add(txtPartDesc, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 0, 12), 0, 0));

            //---- lblQuantity ----
            lblQuantity.setText("Quantity:");
            lblQuantity.setName("TOItemQuantityLabel");
            pnlDetails.add(lblQuantity, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(6, 12, 0, 0), 0, 0));

            //---- txtQuantity ----
            txtQuantity.setHorizontalAlignment(SwingConstants.TRAILING);
            txtQuantity.setMinimumSize(new Dimension(40, 22));
            txtQuantity.setName("TOItemQuantityTxtFld");
            txtQuantity.setPreferredSize(new Dimension(40, 22));
            pnlDetails.add(txtQuantity, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 0, 0), 0, 0));

            //---- lblUOM ----
            lblUOM.setText("UOM:");
            lblUOM.setName("TOItemUOMLabel");
            pnlDetails.add(lblUOM, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(6, 20, 0, 0), 0, 0));

            //---- cboUom ----
            cboUom.setMinimumSize(new Dimension(100, 22));
            cboUom.setName("TOItemUOMCmbBx");
            cboUom.setPreferredSize(new Dimension(100, 22));
            pnlDetails.add(cboUom, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 0, 12), 0, 0));

            //---- lblDateScheduled ----
            lblDateScheduled.setText("Fulfillment Date:");
            lblDateScheduled.setName("TOItemFulfillmentDateLabel");
            pnlDetails.add(lblDateScheduled, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(6, 12, 0, 0), 0, 0));

            //---- txtDateScheduled ----
            txtDateScheduled.setMinimumSize(new Dimension(100, 22));
            txtDateScheduled.setName("TOItemFulfillmentDateTxtFld");
            txtDateScheduled.setPreferredSize(new Dimension(100, 22));
            pnlDetails.add(txtDateScheduled, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 0, 0), 0, 0));

            //---- lblNotes ----
            lblNotes.setText("Notes:");
            lblNotes.setName("TOItemNotesLabel");
            // NORTHWEST keeps the Notes label level with the top of the taller notes area.
            pnlDetails.add(lblNotes, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(6, 12, 0, 0), 0, 0));

            //======== scrNotes ========
            {
                // The scroll pane sets a 60-pixel height for the notes area; the text area itself
                // gets no size.
                scrNotes.setMinimumSize(new Dimension(20, 60));
                scrNotes.setName("TOItemNotesScroller");
                scrNotes.setPreferredSize(new Dimension(20, 60));

                //---- txtNotes ----
                txtNotes.setName("TOItemNotesTextArea");
                scrNotes.setViewportView(txtNotes);
            }
            // The notes area spans three columns and fills BOTH ways within its cell.
            pnlDetails.add(scrNotes, new GridBagConstraints(1, 6, 3, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(6, 12, 0, 12), 0, 0));
        }
        // pnlDetails sits in cell (0,0) with zero weight, so the weighted empty column and row
        // absorb any extra space.
        pnlContent.add(pnlDetails, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }
}
