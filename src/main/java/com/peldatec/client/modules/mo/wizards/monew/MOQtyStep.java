/*
 * Wizard step where the user picks how many units of a given BOM to manufacture. The constructor
 * builds the Swing layout, seeds the quantity field, lists the BOM's finished-good and repair
 * items scaled to that quantity, and sets the panel title and icon for reverse or standard orders.
 * Each key release in the quantity field rebuilds the item rows. Each time the page opens on a
 * non-reverse order, the step asks the Inventory service through the EVEManager for raw-good stock
 * and shows how many can be built. The bom field feeds both the item rows and the availability
 * lookup, and validateStep only lets the wizard advance on a positive whole quantity.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.InventoryQuantities;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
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
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The bom passed in must be non-null, because the constructor reads its items to draw the rows.
 */
public class MOQtyStep extends FBWizardStep {

    /**
     * Also used as the title of the error dialog when the availability lookup fails.
     */
    public final static String title = "Choose Quantity";
    /**
     * Used alone when the BOM has no positive id, otherwise as the second line after the BOM
     * number and description.
     */
    public final static String description = "How many would you like to work on?";

    /**
     * Records failures of the available-to-build lookup before they are shown to the user.
     */
    private final static Logger LOGGER = FBLogger.getLogger(MOQtyStep.class);

    /**
     * Sends the inventory request and is passed on to MOModuleClient.getAvailableToBuild.
     */
    private EVEManager eveManager;
    /**
     * Shared by the item rows and the availability lookup; it is set once and never replaced.
     */
    private BOM bom;

    /**
     * Defaults the starting quantity to 1.
     */
    public MOQtyStep(final EVEManager eveManager, final BOM bom, final MOAddBOMSelectedType type) {
        this(eveManager, bom, type, 1);
    }

    /**
     * The order inside matters: initComponents must run before txtQty, pnlFGs and the border panel
     * are touched, and the default quantity must be set before the rows are drawn, because the
     * rows are scaled by it.
     */
    public MOQtyStep(final EVEManager eveManager, final BOM bom, final MOAddBOMSelectedType type, final double originalQty) {
        super(title, description);

        // Prefix the description with the BOM number and description.
        if (bom != null && bom.getID() > 0) {
            // A BOM with an id of 0 or below keeps the plain description.
            setDescription("Configuring " + bom.getNum() + " - " + bom.getDescription() + "\n" + description);
        }

        this.eveManager = eveManager;
        this.bom = bom;

        setChoiceStep(true);

        // Creates every Swing field, so no code below may run before it.
        initComponents();

        // Set the default quantity.
        txtQty.setQuantity(new Quantity(originalQty));

        // Show the list of finished goods.
        updateFinshedGoodsDisplay();

        // Set the default focus.
        setDefaultFocusComponent(txtQty);

        //if reverse change finished goods panel to raw goods
        switch (type) {
            // Reverse orders hide the available-to-build row, since the page listener also skips
            // the lookup for them.
            case REVERSE:
                pnlIconTitledBorder.setTitle("Raw Goods");
                pnlIconTitledBorder.setType(IconTitleBorderPanel.IconConst.RAW);
                lblQtyAvail.setVisible(false);
                txtQtyAvail.setVisible(false);
                break;
            // Any other type gets the same title and icon that initComponents already set, and
            // shows the availability row.
            default:
                pnlIconTitledBorder.setTitle("Finished Goods");
                pnlIconTitledBorder.setType(IconTitleBorderPanel.IconConst.FinishedGood);
                lblQtyAvail.setVisible(true);
                txtQtyAvail.setVisible(true);

        }


        // The listener keeps the constructor's type argument, so the reverse check stays fixed for
        // the life of the step.
        addPageListener(new PageListener() {

            @Override
            public void pageEventFired(PageEvent event) {
                // Refresh the available-to-build quantity each time the page opens, except for reverse orders.
                switch (event.getID()) {
                    // Other page events are ignored.
                    case PageEvent.PAGE_OPENED:

                        if (!(type == MOAddBOMSelectedType.REVERSE)) {
                            showQtyAvailable();
                        }
                        break;

                }
            }
        });

    }

    /**
     * May return null or a fractional quantity until validateStep has passed.
     */
    public Quantity getQty() {
        return this.txtQty.getQuantity();
    }

    /**
     * Asks the Inventory service for quantities of the BOM's raw good parts, then computes how
     * many can be built. Any non-102 response, and any IOException, is logged, clears the field
     * and is shown to the user.
     */
    private void showQtyAvailable() {
        try {
            // Only the raw-good part ids are sent, under the "Parts" list of a getInventoryNumbers
            // request to the Inventory service.
            List<Integer> partIdList = BOMModule.getRawGoodPartIDs(bom.getItems());
            EVEvent request = this.eveManager.createRequest("Inventory", "getInventoryNumbers");
            request.addList("Parts", partIdList);
            EVEvent response = this.eveManager.sendAndWait(request);
            // Only MSG_RESPONSE counts as success; any other reply has its "message" turned into
            // an IOException so it takes the same catch path as a transport failure.
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                List<InventoryQuantities> inventory = response.getList("InventoryQtys", InventoryQuantities.class);
                // The buildable quantity is worked out from all BOM items against the returned
                // inventory quantities.
                Quantity qtyBuildable = MOModuleClient.getAvailableToBuild(this.eveManager, bom.getItems(), inventory);
                this.txtQtyAvail.setQuantity(qtyBuildable);
            } else {
                throw new IOException(response.getString("message"));
            }
        } catch (IOException e) {
            MOQtyStep.LOGGER.log(Level.ERROR, e.getMessage(), e);
            // Clearing the field keeps a value from an earlier page opening from staying on screen
            // after a failure.
            this.txtQtyAvail.setText("");
            JOptionPane.showMessageDialog(this, "Unable to load the quantity available to build: " + e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Updates the Finished Goods display.
     */
    private void updateFinshedGoodsDisplay() {
        // A null quantity becomes zero, so rows still draw with zero amounts instead of failing in
        // the multiply below.
        Quantity qty = txtQty.getQuantity();
        if (qty == null) {
            qty = Quantity.quantityZero;
        }

        //put only FG items in a list
        ArrayList<BOMItem> fgItems = new ArrayList<>();
        // Only FINISHED_GOOD and REPAIR items are listed; all other item types are skipped.
        for (BOMItem item : bom.getItems()) {
            if (item.getType() == BOMItemTypeConst.FINISHED_GOOD || item.getType() == BOMItemTypeConst.REPAIR) {
                fgItems.add(item);
            }
        }

        showFinishedGoods(qty, fgItems);
    }


    /**
     * Shows the finished goods.
     *
     * @param qty     The manufacturing quantity.
     * @param fgItems The finished good items to show.
     */
    private void showFinishedGoods(Quantity qty, ArrayList<BOMItem> fgItems) {
        // Add the new finished goods.
        pnlFGs.removeAll();

        // Row index in pnlFGs; each item takes one row, with its description in column 0 and its
        // quantity in column 1.
        int count = 0;
        for (BOMItem item : fgItems) {

            // Part #1
            JTextField txtPart = new JTextField();
            txtPart.setText(item.getDescription());
            txtPart.setEditable(false);
            txtPart.setBorder(null);
            GridBagConstraints gbc1 = new GridBagConstraints();
            gbc1.insets = new Insets(2, 2, 2, 5);
            gbc1.fill = GridBagConstraints.BOTH;
            // Gives the description column a small share of the spare width.
            gbc1.weightx = .1;
            gbc1.gridx = 0;
            gbc1.gridy = count;
            pnlFGs.add(txtPart, gbc1);

            // Quantity #2
            JTextField txtFGQty = new JTextField();
            Quantity itemQty = item.getQty();
            // One-time items show their BOM quantity unchanged; every other item is scaled by the
            // order quantity, for example 2 per BOM times an order of 3 shows 6.
            if (!item.isOneTimeItem()) {
                itemQty = itemQty.multiply(qty);
                // The scaled amount is then adjusted together with the item's UOM by UOMUtil
                // before display.
                itemQty = UOMUtil.getQuantityRoundUpForIntegralConversions(new UOMQuantityImpl(itemQty, item.getUOM()));
            }
            // Shown as the quantity, a space, then the UOM code.
            txtFGQty.setText(itemQty + " " + item.getUOM().getCode());
            txtFGQty.setEditable(false);
            txtFGQty.setBorder(null);
            GridBagConstraints gbc2 = new GridBagConstraints();
            gbc2.insets = new Insets(2, 2, 2, 5);
            gbc2.fill = GridBagConstraints.BOTH;
            gbc2.gridx = 1;
            gbc2.gridy = count;
            pnlFGs.add(txtFGQty, gbc2);
            count++;
        }

        // Make sure it all shows.
        paintAll(getGraphics());
    }

    /**
     * Hands the panel built by initComponents to the wizard.
     */
    @Override
    protected void initContent() {
        addComponent(this.pnlContent);
    }

    /**
     * A null, zero or negative quantity fails with the first message; a positive fraction such as
     * 2.5 fails with the second; 3 passes.
     */
    @Override
    public void validateStep() throws FbiException {
        Quantity qty = this.txtQty.getQuantity();
        if (qty == null || qty.lessThanOrEqualTo(0)) {
            throw new FbiException(FbiMessage.GENERAL, "The Quantity must be greater than 0.");
        } else if (!qty.isIntegral()) {
            throw new FbiException(FbiMessage.GENERAL, "The Quantity must be an Integer.");
        }
    }

    /**
     * When the field yields no quantity, it is set to zero before the rows are redrawn; the
     * availability figure is not refreshed here.
     */
    private void txtQtyKeyReleased() {
        if (this.txtQty.getQuantity() == null) {
            this.txtQty.setQuantity(Quantity.quantityZero);
        }

        // Refresh the Finished Goods.
        updateFinshedGoodsDisplay();
    }

    /**
     * Builds a three-row grid: quantity label and field, available-to-build label and field, then
     * the titled border panel spanning both columns and holding pnlFGs.
     */
    private void initComponents() {
        this.pnlContent = new JPanel();
        this.lblQty = new JLabel();
        this.txtQty = new FBTextFieldQuantity();
        this.lblQtyAvail = new JLabel();
        this.txtQtyAvail = new FBTextFieldQuantity();
        this.pnlIconTitledBorder = new IconTitleBorderPanel();
        this.pnlFGs = new JPanel();

        //======== pnlContent ========
        {
            this.pnlContent.setName("pnlContent");
            this.pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) this.pnlContent.getLayout()).columnWidths = new int[]{0, 0, 0};
            ((GridBagLayout) this.pnlContent.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
            ((GridBagLayout) this.pnlContent.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
            ((GridBagLayout) this.pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0, 1.0E-4};

            //---- lblQty ----
            this.lblQty.setText("Quantity:");

            this.lblQty.setName("lblQty");
            this.pnlContent.add(this.lblQty, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

            //---- txtQty ----
            this.txtQty.setName("txtQty");
            // Each key release redraws the item rows, so they follow the typed quantity.
            this.txtQty.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    MOQtyStep.this.txtQtyKeyReleased();
                }
            });
            this.pnlContent.add(this.txtQty, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

            //---- lblQtyAvail ----
            this.lblQtyAvail.setText("Available To Build:");
            this.lblQtyAvail.setName("lblQtyAvail");
            this.pnlContent.add(this.lblQtyAvail, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

            //---- txtQtyAvail ----
            this.txtQtyAvail.setEditable(false);
            // Read-only; only showQtyAvailable fills or clears it.
            this.txtQtyAvail.setName("txtQtyAvail");
            this.pnlContent.add(this.txtQtyAvail, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

            //======== pnlIconTitledBorder ========
            {
                // Default title and icon, replaced by the constructor for reverse orders.
                this.pnlIconTitledBorder.setTitle("Finished Goods");
                this.pnlIconTitledBorder.setType(IconTitleBorderPanel.IconConst.FinishedGood);
                this.pnlIconTitledBorder.setName("pnlIconTitledBorder");
                this.pnlIconTitledBorder.setLayout(new GridBagLayout());
                ((GridBagLayout) this.pnlIconTitledBorder.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout) this.pnlIconTitledBorder.getLayout()).rowHeights = new int[]{0, 0};
                ((GridBagLayout) this.pnlIconTitledBorder.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                ((GridBagLayout) this.pnlIconTitledBorder.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                //======== pnlFGs ========
                {
                    this.pnlFGs.setBorder(null);
                    this.pnlFGs.setName("pnlFGs");
                    this.pnlFGs.setLayout(new GridBagLayout());
                    ((GridBagLayout) this.pnlFGs.getLayout()).columnWidths = new int[]{0, 0, 0};
                    ((GridBagLayout) this.pnlFGs.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
                    ((GridBagLayout) this.pnlFGs.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                    ((GridBagLayout) this.pnlFGs.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
                }
                // pnlFGs spans both columns; its rows are added later by showFinishedGoods.
                this.pnlIconTitledBorder.add(this.pnlFGs, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            this.pnlContent.add(this.pnlIconTitledBorder, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Root panel handed to the wizard by initContent.
     */
    private JPanel pnlContent;

    private JLabel lblQty;
    private FBTextFieldQuantity txtQty;
    private JLabel lblQtyAvail;
    private FBTextFieldQuantity txtQtyAvail;
    private IconTitleBorderPanel pnlIconTitledBorder;
    /**
     * Emptied and refilled each time the quantity changes.
     */
    private JPanel pnlFGs;
}
