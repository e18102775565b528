/*
 * Wizard step that asks how many times to apply the chosen bill of materials and shows each
 * finished-good or repair line scaled by that count. The constructor builds the form, seeds the
 * quantity, draws the rows and then sets the bordered panel's title and icon from the flow type.
 * Each key release in the quantity field redraws the rows, so the list always follows what is
 * typed. Except in the REVERSE flow, every page open asks the server for raw-good inventory and
 * shows how many of the BOM that stock can build. validateStep accepts only a positive whole
 * number, which getQty then returns.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.InventoryQuantities;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.FbiException;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StpMOQty extends FBWizardStep {
    public static final String title = "Choose Quantity";
    public static final String description = "How many would you like to work on?";
    private EVEManager eveManager;
    /**
     * Source of the item list for both the row display and the inventory query; both read
     * bom.getItems() without a null check, so the steps that use them need a non-null BOM.
     */
    private BOM bom;

    /**
     * Convenience form that starts the quantity field at 1.
     */
    public StpMOQty(EVEManager eveManager, BOM bom, MOAddBOMSelectedType type) {
        this(eveManager, bom, type, 1);
    }

    public StpMOQty(EVEManager eveManager, BOM bom, final MOAddBOMSelectedType type, final int originalQty) {
        super(title, description);
        // A BOM whose ID is 0 or less keeps only the generic description, with no
        // number-and-description line in front.
        if (bom != null && bom.getID() > 0) {
            this.setDescription("Configuring " + bom.getNum() + " - " + bom.getDescription() + "\n" + description);
        }
        this.eveManager = eveManager;
        this.bom = bom;
        this.setChoiceStep(true);
        // Must come before any use of txtQty, txtQtyAvail or the panels, because initComponents is
        // what creates them.
        this.initComponents();

        this.txtQty.setQuantity(new Quantity(originalQty));
        // Rows are drawn before the switch, so the flow type changes only the panel's title, icon
        // and the available-to-build pair, never which items are listed.
        this.updateFinshedGoodsDisplay();
        this.setDefaultFocusComponent(this.txtQty);

        // Switching on a null type throws NullPointerException, so callers must pass a flow type.
        switch (type) {
            case REVERSE:
                this.pnlIconTitledBorder.setTitle("Raw Goods");
                this.pnlIconTitledBorder.setType(IconTitleBorderPanel.IconConst.Used);
                // The available-to-build pair is hidden here because the page listener below skips
                // the inventory query for this flow.
                this.lblQtyAvail.setVisible(false);
                this.txtQtyAvail.setVisible(false);
                break;
            default:
                this.pnlIconTitledBorder.setTitle("Finished Goods");
                this.pnlIconTitledBorder.setType(IconTitleBorderPanel.IconConst.FinishedGood);
                this.lblQtyAvail.setVisible(true);
                this.txtQtyAvail.setVisible(true);
                break;
        }

        this.addPageListener(new PageListener() {
            @Override
            public void pageEventFired(PageEvent event) {
                // the available-to-build quantity is refreshed each time the page opens
                if (event.getID() == PageEvent.PAGE_OPENED && type != MOAddBOMSelectedType.REVERSE) {
                    showQtyAvailable();
                }
            }
        });

    }

    /**
     * Returns the field's current value as it stands; only after validateStep passes is it known
     * to be a positive integer.
     */
    public Quantity getQty() {
        return this.txtQty.getQuantity();
    }

    /**
     * Asks the server for inventory of the BOM's raw-good parts and shows how many BOMs that stock
     * can build. A reply whose message type is not 102 becomes an IOException carrying the
     * server's message; that and any transport IOException clear the field and are shown to the
     * user.
     */
    private void showQtyAvailable() {
        try {
            // Only the raw-good part IDs are sent, so the reply covers just the stock that limits
            // how many can be built.
            ArrayList<Integer> partIDs = BOMModule.getRawGoodPartIDs(this.bom.getItems());

            EVEvent request = this.eveManager.createRequest("Inventory", "getInventoryNumbers");
            request.addObject("Parts", partIDs);

            EVEvent response = this.eveManager.sendAndWait(request);
            // Turning a failed reply into an IOException sends it down the same catch path as a
            // transport failure, so both are reported the same way.
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                throw new IOException(response.getString("message"));
            }

            ArrayList<InventoryQuantities> inventory = (ArrayList<InventoryQuantities>) response.getObject("InventoryQtys");
            // The buildable count is worked out on the client from the BOM items and the inventory
            // list the server returned.
            Quantity qtyBuildable = MOModuleClient.getAvailableToBuild(this.eveManager, this.bom.getItems(), inventory);
            this.txtQtyAvail.setQuantity(qtyBuildable);
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the field keeps a figure from an earlier page open from standing beside the
            // error dialog.
            this.txtQtyAvail.setText("");
            JOptionPane.showMessageDialog(this, "Unable to load the quantity available to build: " + e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Keeps only FINISHED_GOOD and REPAIR items; a null quantity is drawn as zero, so scaled lines
     * show 0 while one-time lines still show their own quantity.
     */
    private void updateFinshedGoodsDisplay() {
        Quantity qty = this.txtQty.getQuantity();
        if (qty == null) {
            qty = Quantity.quantityZero;
        }
        ArrayList<BOMItem> fgItems = new ArrayList<BOMItem>();
        for (BOMItem item : this.bom.getItems()) {
            if (item.getType() == BOMItemTypeConst.FINISHED_GOOD || item.getType() == BOMItemTypeConst.REPAIR) {
                fgItems.add(item);
            }
        }

        this.showFinishedGoods(qty, fgItems);
    }

    /**
     * Rebuilds the finished-goods grid from scratch: row n holds the item description in column 0
     * and its scaled quantity in column 1. For a line of 2 with a BOM quantity of 3, the multiply
     * gives 6, which then passes through UOMUtil's round-up step for the item's unit; a one-time
     * line of 1 shows 1 whether the BOM quantity is 1 or 10.
     */
    private void showFinishedGoods(Quantity bomQty, ArrayList<BOMItem> fgItems) {
        // Without this, every key release would add another full set of rows under the old ones.
        this.pnlFGs.removeAll();
        int count = 0;
        for (BOMItem item : fgItems) {
            JTextField txtPart = new JTextField();
            txtPart.setText(item.getDescription());
            txtPart.setEditable(false);
            txtPart.setBorder(null);
            GridBagConstraints gbc1 = new GridBagConstraints();
            gbc1.insets = new Insets(2, 2, 2, 5);
            gbc1.fill = GridBagConstraints.BOTH;
            gbc1.weightx = 0.1;
            gbc1.gridx = 0;
            gbc1.gridy = count;
            this.pnlFGs.add(txtPart, gbc1);

            JTextField txtFGQty = new JTextField();
            Quantity itemQty = item.getQty();
            if (!item.isOneTimeItem()) {
                itemQty = itemQty.multiply(bomQty);
                itemQty = UOMUtil.getQuantityRoundUpForIntegralConversions(FBObjectFactory.createUOMQuantity(itemQty, item.getUOM()));
            }
            // The unit code follows the number directly, with no space between them.
            txtFGQty.setText(itemQty + item.getUOM().getCode());
            txtFGQty.setEditable(false);
            txtFGQty.setBorder(null);
            GridBagConstraints gbc2 = new GridBagConstraints();
            gbc2.insets = new Insets(2, 2, 2, 5);
            gbc2.fill = GridBagConstraints.BOTH;
            gbc2.gridx = 1;
            gbc2.gridy = count;
            this.pnlFGs.add(txtFGQty, gbc2);

            count++;
        }

        // Repaints the whole step at once so the rows just added appear while the user is still
        // typing.
        this.paintAll(this.getGraphics());

    }

    @Override
    protected void initContent() {
        // Places the panel built in initComponents into the wizard step's content area.
        this.addComponent(this.pnlContent);
    }

    @Override
    public void validateStep() throws FbiException {
        //check that a Qty has been Input
        Quantity qty = this.txtQty.getQuantity();
        if (qty == null || qty.lessThanOrEqualTo(0)) {
            throw new FbiException(11, "The Quantity must be greater than 0.");
        }
        //Check that Qty is integral
        if (!qty.isIntegral()) {
            throw new FbiException(11, "The Quantity must be an Integer.");
        }
    }

    /**
     * A field that has no readable quantity is reset to 0 before the rows are redrawn, so clearing
     * the field shows 0 rather than leaving it empty.
     */
    private void txtQtyKeyReleased() {
        if (this.txtQty.getQuantity() == null) {
            this.txtQty.setQuantity(Quantity.quantityZero);
        }
        this.updateFinshedGoodsDisplay();
    }

    /**
     * Lays out a three-row grid: the quantity label and field on row 0, the available-to-build
     * pair on row 1, and the bordered finished-goods panel across both columns on row 2, holding
     * pnlFGs.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        lblQty = new JLabel();
        txtQty = new QuantityFormattedTextField();
        lblQtyAvail = new JLabel();
        txtQtyAvail = new QuantityFormattedTextField();
        pnlIconTitledBorder = new IconTitleBorderPanel();
        pnlFGs = new JPanel();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 0, 0};
            ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
            ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
            ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0, 1.0E-4};

            //---- lblQty ----
            lblQty.setText("Quantity:");
            lblQty.setName("lblQty");
            pnlContent.add(lblQty, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

            //---- txtQty ----
            txtQty.setName("txtQty");
            // This listener is the only thing that ties typing in the quantity field to the row
            // redraw.
            txtQty.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    txtQtyKeyReleased();
                }
            });
            pnlContent.add(txtQty, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

            //---- lblQtyAvail ----
            lblQtyAvail.setText("Available To Build:");
            lblQtyAvail.setName("lblQtyAvail");
            pnlContent.add(lblQtyAvail, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

            //---- txtQtyAvail ----
            txtQtyAvail.setEditable(false);
            // Read-only; its value is set only by showQtyAvailable.
            txtQtyAvail.setName("txtQtyAvail");
            pnlContent.add(txtQtyAvail, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

            //======== pnlIconTitledBorder ========
            {
                // These are defaults that the constructor's switch on the flow type always
                // overwrites.
                pnlIconTitledBorder.setTitle("Finished Goods");
                pnlIconTitledBorder.setType(IconTitleBorderPanel.IconConst.FinishedGood);
                pnlIconTitledBorder.setName("pnlIconTitledBorder");
                pnlIconTitledBorder.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlIconTitledBorder.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout) pnlIconTitledBorder.getLayout()).rowHeights = new int[]{0, 0};
                ((GridBagLayout) pnlIconTitledBorder.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                ((GridBagLayout) pnlIconTitledBorder.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                //======== pnlFGs ========
                {
                    pnlFGs.setBorder(null);
                    pnlFGs.setName("pnlFGs");
                    pnlFGs.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlFGs.getLayout()).columnWidths = new int[]{0, 0, 0};
                    ((GridBagLayout) pnlFGs.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
                    ((GridBagLayout) pnlFGs.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                    ((GridBagLayout) pnlFGs.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
                }
                // pnlFGs starts empty; showFinishedGoods fills it with one row per listed item.
                pnlIconTitledBorder.add(pnlFGs, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlContent.add(pnlIconTitledBorder, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }// JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel pnlContent;
    private JLabel lblQty;
    private QuantityFormattedTextField txtQty;
    private JLabel lblQtyAvail;
    private QuantityFormattedTextField txtQtyAvail;
    private IconTitleBorderPanel pnlIconTitledBorder;
    private JPanel pnlFGs;

    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
