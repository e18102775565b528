/*
 * Collects the raw goods for one item as rows in a table, each a part with a quantity, and turns
 * those rows into a list of work-order items. The user types a quantity, then picks a part in the
 * part panel. Either a change in the part panel's combo box or the add button runs addToTable,
 * which checks the quantity against the part's UOM before adding a row and then resets the inputs
 * for the next entry. The table model is the only store of chosen rows: isStepValid needs at least
 * one row, and getMoItemList builds one item per row in table order.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.common.CacheListType;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.wo.MOItem;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RawGoodStep extends WizardStep {
    /**
     * Holds the rows added by addToTable and removed by the remove button; validation and
     * getMoItemList both read from it.
     */
    private FBTableModel<RawGoodRowData> mdlRawGoods;
    private EVEManager eveManager;

    /**
     * initComponents must run first because it creates the fields used below, including the table
     * that the model is bound to; the quantity field starts at one.
     */
    public RawGoodStep(EVEManager eveManager) {
        initComponents();
        this.eveManager = eveManager;
        txtQuantity.setQuantity(Quantity.ONE);
        mdlRawGoods = new FBTableModel<RawGoodRowData>(tblRawGoods, RawGoodRowData.getSettings());
        pnlRawGood.init(false, false, null);

        // Add change listener for raw good part search panel.
        // If the user selects a part, automatically add them to the WO
        pnlRawGood.getComboBox().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Any change of the part panel's combo box tries to add the selected part at once,
                // so picking a part is enough to add a row without pressing the add button.
                addToTable();
            }
        });
    }

    /**
     * Sets the heading, e.g. number "FG1" and description "Widget" give "Configuring FG1 -
     * Widget".
     */
    public void setFinishedGood(ProductFPO finishedGood) {
        lblFinishedGood.setText("Configuring " + finishedGood.getNum() + " - " + finishedGood.getDescription());
    }

    /**
     * Does nothing unless a part is selected and SOModuleClient accepts the quantity for that
     * part's UOM. On success it appends a row, sets the quantity back to one, sets the part
     * panel's selected id to -1 and returns focus to the quantity field for the next entry.
     */
    private void addToTable() {
        PartSearchRowData data = pnlRawGood.getSelectedData();
        Quantity quantity = txtQuantity.getQuantity();
        if (data != null && SOModuleClient.checkSOItemQtyAndUOM(quantity
                , UOMUtil.getUom(data.getPartSearch().getUOMId(), true))) {
            // The row keeps the part search object itself, whose UOM id and part id getMoItemList
            // reads later.
            RawGoodRowData rowData = new RawGoodRowData(data.getPartSearch(), quantity);
            mdlRawGoods.addRow(rowData);
            txtQuantity.setQuantity(Quantity.ONE);
            pnlRawGood.setSelectedID(-1);
            txtQuantity.requestFocusInWindow();
        }
    }

    public String getStepContentTitle() {
        return "Raw Goods";
    }

    public String getStepTitle() {
        return "Specify the Raw Goods.";
    }

    public String getStepInstructions() {
        return "";
    }

    /**
     * The only rule is a non-empty table; the reason is tied to the quantity field, where the user
     * starts a new entry.
     */
    public boolean isStepValid() {
        if (mdlRawGoods.getTableData().isEmpty()) {
            setInvalidStepReason("You need at least one raw good.", txtQuantity);
            return false;
        }
        return true;
    }

    /**
     * Each row becomes one item with the UOM taken from the UOM cache by the part's UOM id. Ids
     * count down from -3, so three rows get ids -3, -4 and -5 in table order.
     */
    public List<MOItem> getMoItemList() {
        List<MOItem> moItemList = new ArrayList<MOItem>();
        int id = -3;
        for (RawGoodRowData rowData : mdlRawGoods.getTableData()) {
            PartSearchImpl part = rowData.getPart();
            UOMFPO uom = (UOMFPO) CacheListType.UOM.getFbData(part.getUOMId());
            // id-- passes the current id and then lowers it for the next row; part number "P100"
            // gives the description "Add P100".
            MOItem rawGood = createMoItem(id--, "Add " + part.getNumber(), rowData.getQuantity(), uom, part.getId());
            moItemList.add(rawGood);
        }
        return moItemList;
    }

    /**
     * Builds a raw-good item with parent id -1, stage level 1, staging off, nothing fulfilled yet
     * and the row's quantity still to fulfill.
     */
    private MOItem createMoItem(int id, String description, Quantity qty, UOMFPO uomFpo, int partId) {
        MOItem finishedGood = new MOItem();
        finishedGood.setID(id);
        finishedGood.setAddToService(false);
        finishedGood.setDescription(description);
        finishedGood.setParentItemID(-1);
        finishedGood.setQtyFulfilled(Quantity.ZERO);
        finishedGood.setQtyToFulfill(qty);
        UOM uom = UOMUtil.getUom(uomFpo);
        finishedGood.setUOM(uom);
        finishedGood.setStage(false);
        // The absolute value of the negative id gives a sort order that follows table order: ids
        // -3 and -4 sort as 3 and 4.
        finishedGood.setSortID(Math.abs(id));
        finishedGood.setStageLevel(1);
        finishedGood.setType(BOMItemTypeConst.RAW_GOOD);
        finishedGood.setPartId(partId);

        return finishedGood;
    }

    /**
     * Enter in the quantity field moves focus to the part panel, so keyboard entry goes quantity,
     * Enter, part.
     */
    private void txtQuantityKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            pnlRawGood.requestFocus();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // With no default button on the root pane, Enter in the quantity field reaches the key
        // listener and does not press a wizard button.
        getRootPane().setDefaultButton(null);
        txtQuantity.requestFocusInWindow();
    }

    /**
     * A quantity of zero or less is replaced by one when focus leaves the field, e.g. 0 or -2 both
     * become 1.
     */
    private void txtQuantityFocusLost() {
        if (txtQuantity.getQuantity().lessThanOrEqualTo(Quantity.ZERO)) {
            txtQuantity.setQuantity(Quantity.ONE);
        }
    }

    private void btnAddActionPerformed() {
        addToTable();
    }

    /**
     * Deleting rows changes the selection, so the remove button's enabled state is worked out
     * again.
     */
    private void btnRemoveActionPerformed() {
        mdlRawGoods.deleteSelectedRows();
        tblRawGoodsMouseReleased();
    }

    /**
     * The remove button is enabled only while at least one table row is selected.
     */
    private void tblRawGoodsMouseReleased() {
        btnRemove.setEnabled(!mdlRawGoods.getSelectedRowsData().isEmpty());
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        lblFinishedGood = new JLabel();
        JLabel lblInstructions = new JLabel();
        lblQuantity = new JLabel();
        txtQuantity = new FBTextFieldQuantity();
        lblRawGood = new JLabel();
        pnlRawGood = new PPStringPartNum();
        btnAdd = new FBButton();
        scrollPane1 = new JScrollPane();
        tblRawGoods = new FBTable();
        btnRemove = new FBButton();

        //======== this ========
        setName("this");
        // Row 3, the table row, is the only row with weight, so the table takes the extra height;
        // the trailing column and row with weight 1.0E-4 only take up spare space.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 69, 0, 0, 0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

        //---- lblFinishedGood ----
        lblFinishedGood.setText("text");
        lblFinishedGood.setName("lblFinishedGood");
        // The heading spans six columns across the whole step above the input row.
        add(lblFinishedGood, new GridBagConstraints(0, 0, 6, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 15, 0), 0, 0));

        //---- lblInstructions ----
        lblInstructions.setText("Select the raw goods to be add to the work order.");
        lblInstructions.setName("lblInstructions");
        add(lblInstructions, new GridBagConstraints(0, 1, 6, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 15, 0), 0, 0));

        //---- lblQuantity ----
        lblQuantity.setText("Quantity:");
        lblQuantity.setName("lblQuantity");
        add(lblQuantity, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- txtQuantity ----
        txtQuantity.setName("txtQuantity");
        // Key and focus listeners on the quantity field carry the Enter-to-part flow and the reset
        // of non-positive quantities.
        txtQuantity.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                txtQuantityKeyPressed(e);
            }
        });
        txtQuantity.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtQuantityFocusLost();
            }
        });
        add(txtQuantity, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- lblRawGood ----
        lblRawGood.setText("Raw Good:");
        lblRawGood.setName("lblRawGood");
        add(lblRawGood, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- pnlRawGood ----
        pnlRawGood.setName("pnlRawGood");
        // The part panel sits in column 3 of the input row, between its label and the add button.
        add(pnlRawGood, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- btnAdd ----
        btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        btnAdd.setName("btnAdd");
        btnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnAddActionPerformed();
            }
        });
        add(btnAdd, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //======== scrollPane1 ========
        {
            scrollPane1.setName("scrollPane1");

            //---- tblRawGoods ----
            tblRawGoods.setName("tblRawGoods");
            // Selection in the table changes on mouse release, which is when the remove button's
            // state is updated.
            tblRawGoods.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    tblRawGoodsMouseReleased();
                }
            });
            scrollPane1.setViewportView(tblRawGoods);
        }
        // The table spans columns 0 to 4, leaving column 5 for the remove button beside it.
        add(scrollPane1, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        //---- btnRemove ----
        btnRemove.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
        // Starts disabled because the table starts empty with no selection.
        btnRemove.setEnabled(false);
        btnRemove.setName("btnRemove");
        btnRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnRemoveActionPerformed();
            }
        });
        // Anchored to the top of the table row and stretched across column 5.
        add(btnRemove, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel lblFinishedGood;
    private JLabel lblQuantity;
    private FBTextFieldQuantity txtQuantity;
    private JLabel lblRawGood;
    /**
     * Its combo box drives adding rows through the listener set in the constructor.
     */
    private PPStringPartNum pnlRawGood;
    private FBButton btnAdd;
    private JScrollPane scrollPane1;
    /**
     * Shows the rows of mdlRawGoods, which is bound to it in the constructor.
     */
    private FBTable tblRawGoods;
    private FBButton btnRemove;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
