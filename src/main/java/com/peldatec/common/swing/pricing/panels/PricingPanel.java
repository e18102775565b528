/*
 * Shows a product's pricing rules in a table with a vertical toolbar of New and Edit buttons, and
 * tracks a modified flag through a DefaultModifiable helper. The two-argument constructor or init
 * builds the components and an empty table model. setData(EVEvent) takes the PricingManager from
 * the event, and populateTables then rebuilds the table model from the manager's rules, priced for
 * a quantity of one at the current date. Double-clicks and the Edit button pass the selected
 * rule's ID to the pricing rule module client. Add opens that module on a new rule for the
 * manager's product, and first offers to save the product if no manager is set yet.
 */
package com.peldatec.common.swing.pricing.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.pricingrule.PricingModuleClient;
import com.peldatec.client.modules.pricingrule.data.PricingRuleRowData;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.PricingModule;
import com.peldatec.util.Quantity;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbo.PricingRule;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUISavable;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A panel that lists pricing rules with buttons to add and edit them.
 */
public class PricingPanel extends JPanel implements Modifiable, GUISavable {

    public static int[] columnWidths = new int[] { 100, 200, 80 };


    private boolean hasEditRights;
    /**
     * Checked by populateTables, and asked for "Pricing Rule" authorization before Add or Edit
     * open the pricing rule module.
     */
    private EVEManager eveManager = null;
    /**
     * Supplies the pricing rule module through getModule and the edit access check for Add; when
     * it is a ProductModuleClient, Add can also save the product through it.
     */
    private ClientModule clientModule = null;

    /**
     * Source of the listed rules, the tool tip text and the product ID for new rules. It is null
     * until setData(EVEvent) supplies one, and clearData sets it back to null; while it is null
     * the table is not filled and tool tips return null.
     */
    private PricingManager pricingManager = null;
    /**
     * Holds the modified flag and the listeners added through addActionListener; setData and
     * clearData both reset the flag to false.
     */
    private DefaultModifiable modifyHelper = new DefaultModifiable(this);

    /**
     * Replaced by a new model each time populateTables runs with a manager, so read it from this
     * field rather than keeping an earlier reference.
     */
    private FBTableModel<PricingRuleRowData> fbTableModel;
    /**
     * Creates new form PricingPanel *
     */
    public PricingPanel() {
        // Only the Swing components are built here; fbTableModel is not created, so
        // saveGUISettings and loadGUISettings do nothing until init runs or populateTables builds
        // a model.
        initComponents();
    }

    /**
     * Creates new form PricingPanel *
     */
    public PricingPanel(EVEManager eveManager, ClientModule clientModule) {
        this.eveManager = eveManager;
        this.clientModule = clientModule;
        initPanel();
    }

    /**
     * Sets the manager and client module and builds the gui.
     */
    public void init(EVEManager eveManager, ClientModule clientModule) {
        this.eveManager = eveManager;
        this.clientModule = clientModule;
        initPanel();
    }

    /**
     * Builds the components, then binds an empty model to pricingTable with the getSettings(false)
     * columns. The model's name is set before loadGUISettings runs, and the model must exist
     * before that call or the call does nothing.
     */
    private void initPanel() {
        initComponents();
        fbTableModel = new FBTableModel(pricingTable, PricingRuleRowData.getSettings(false));
        fbTableModel.setName("PricingRuleTable");
        loadGUISettings();
    }

    /** Save the gui settings of the fbTableModel */
    public void saveGUISettings() {
        if (fbTableModel != null) {
            fbTableModel.saveGUISettings();
        }
    }

    /** load the persisted gui settings to the fbTableModel */
    public void loadGUISettings() {
        if (fbTableModel != null) {
            fbTableModel.loadGUISettings();
        }
    }

    /** Builds the tool tip for the row under the mouse;
     * called from the anonymous subclass of FBTable.
     * @param event the mouse event
     * @return the tool tip
     */
    private String getToolTip(MouseEvent event) {
        Point p = event.getPoint();
        int rowIndex = pricingTable.rowAtPoint(p);
        // rowAtPoint returns -1 when the mouse is not over a row, for example below the last row,
        // so no tip is shown there; no tip is shown either while there is no manager.
        if (rowIndex < 0 || pricingManager == null) {
            return null;
        }
        PricingRuleRowData pricingRuleRowData = fbTableModel.getRow(rowIndex);
        // The full rule is looked up from the manager by the row's ID, and the tip is that rule's
        // toString text.
        PricingRule pricingRule = pricingManager.getPricingRule(pricingRuleRowData.getID());
        return pricingRule.toString();
    }

    public void setEditRights(boolean editRights) {
        hasEditRights = editRights;
        // Here Add also needs a manager as well as rights; the Edit button is left as it is.
        this.btnPricingAdd.setEnabled(editRights && pricingManager != null);
    }

    /** Enables the panel and its buttons according to the edit rights and selection */
    @Override
    public void setEnabled(boolean enabled) {
        // Edit is enabled only when the model reports at least one selected ID; while no model
        // exists, nothing counts as selected.
        boolean somethingIsSelected = false;
        if (fbTableModel != null) {
            somethingIsSelected = fbTableModel.getSelectedIDs().length > 0;
        }
        this.btnPricingAdd.setEnabled(enabled && hasEditRights);
        this.btnPricingEdit.setEnabled(enabled && hasEditRights && somethingIsSelected);
        this.pricingPanel.setEnabled(enabled);
    }

    /**
     * Clears and repopulates the table.
     */
    public void setData() {
        // clearData sets pricingManager to null, so populateTables then has no manager and leaves
        // the table empty; only setData(EVEvent) brings a manager back.
        clearData();
        populateTables();
        setModified(false);
    }

    /**
     * Method to set the PricingManager.
     */
    public void setData(EVEvent event) {
        clearData();
        // If the event has no "pricing manager" entry, the manager stays null after clearData and
        // the table stays empty.
        if (event.contains("pricing manager")) {
            pricingManager = (PricingManager) event.getObject("pricing manager");
        }
        populateTables();
        setModified(false);
    }

    private void populateTables() {
        // With no EVEManager an error dialog is shown and loadGUISettings is skipped.
        if (eveManager == null) {
            UtilGui.showErrorMessageDialog("Must set up a Connection.", "No Connection Available");
            return;
        }
        if (pricingManager != null) {
            // populate pricing table
            ArrayList<PricingRuleRowData> pricingRuleRowData = (ArrayList)
                    PricingRuleRowData.convertPricingRuleList(pricingManager, Quantity.quantityOne, new Date());
            // This new model replaces the one from initPanel, and the loadGUISettings call below
            // applies the saved settings to it.
            fbTableModel = new FBTableModel(pricingTable, PricingRuleRowData.getSettings(false));
            fbTableModel.setTableData(pricingRuleRowData);
        }
        loadGUISettings();
    }

    private void pricingTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_pricingTableMouseClicked
        // Double click opens the selected pricing rule
        if (evt.getClickCount() == 2 && this.hasEditRights) {
            this.btnPricingEditActionPerformed();
        }
        // The selected row count here comes from the table itself, while setEnabled counts the
        // model's selected IDs.
        this.btnPricingEdit.setEnabled(hasEditRights && pricingTable.getSelectedRowCount() > 0);
    }//GEN-LAST:event_pricingTableMouseClicked

    private void btnPricingEditActionPerformed() {
        // Without "Pricing Rule" authorization nothing happens. Otherwise the module is shown
        // first, and then the ID of the model's selected row is loaded into it.
        if (eveManager.isAuthorized("Pricing Rule")) {
            PricingModuleClient pricingModuleClient = (PricingModuleClient) clientModule.getModule("Pricing Rule");
            pricingModuleClient.showModule("Pricing Rule");
            pricingModuleClient.loadData(fbTableModel.getSelectedRowData().getID());
        }
    }

    private void btnPricingAddActionPerformed() {
        // Adding needs both the "Pricing Rule" authorization and PricingModule.ACCESS_EDIT access
        // on the client module; without either, the click does nothing.
        if (eveManager.isAuthorized("Pricing Rule") && clientModule.hasAccess(PricingModule.ACCESS_EDIT)) {
            // Must have a product saved before pricing module can be used.
            if (pricingManager == null) {
                // Answering No cancels the add. If the client module is not a ProductModuleClient,
                // nothing is saved and the add goes on without a manager.
                if (JOptionPane.NO_OPTION == UtilGui.showConfirmDialog("You must save the product before adding pricing rules.\n\nDo you want to save it now?", "Save Product", JOptionPane.YES_NO_OPTION)) {
                    return;
                }
                if (clientModule instanceof ProductModuleClient) {
                    ProductModuleClient pmc = (ProductModuleClient) clientModule;
                    // A failed save cancels the add before the pricing rule module is shown.
                    if (pmc.save() == false) {
                        return;
                    }
                }
            }
            PricingModuleClient pricingModuleClient = (PricingModuleClient) clientModule.getModule("Pricing Rule");
            pricingModuleClient.showModule("Pricing Rule");
            // doNew receives -1 when there is still no manager, which includes the case right
            // after a save here, because nothing in this method sets pricingManager.
            int productID = -1;
            if (pricingManager != null) {
                productID = pricingManager.getProductID();
            }
            pricingModuleClient.doNew(productID);
        }
    }

    public void clearData() {
        // Needs fbTableModel to exist, from initPanel or populateTables. Child components are
        // removed, the model is emptied and the table is repainted, then the manager is dropped
        // and the modified flag is cleared.
        pricingTable.removeAll();
        fbTableModel.clearData();
        pricingTable.repaint();
        pricingManager = null;
        setModified(false);
    }

    /**
     * Method enables listeners to be notified of events which cause
     * a GUI component to become dirty.
     *
     * @param listener The ActionListener to notify.
     */
    public void addActionListener(ActionListener listener) {
        modifyHelper.addActionListener(listener);
    }

    /**
     * Method returns true if the panel has unsaved changes.
     *
     * @return boolean
     */
    public boolean isModified() {
        return modifyHelper.isModified();
    }

    /**
     * Method disables previously added action listeners.
     *
     * @param listener The ActionListener that was previously added,
     * and now is no longer needed.
     */
    public void removeActionListener(ActionListener listener) {
        modifyHelper.removeActionListener(listener);
    }

    public void setModified(boolean modified) {
        modifyHelper.setModified(modified);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        pricingPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // getToolTipText is overridden so that each tip is built from the row under the mouse by
        // getToolTip.
        pricingTable = new FBTable(){
            public String getToolTipText(MouseEvent event) {
                return getToolTip(event);
            }
        };
        tbrPricing = new FBSideToolbar();
        btnPricingAdd = new FBSideToolbarButton();
        btnPricingEdit = new FBSideToolbarButton();

        setName("this");
        setLayout(new java.awt.BorderLayout());

        pricingPanel.setName("pricingPanel");
        pricingPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1");
        pricingTable.setName("SOPricingPricingtbl");
        // Table clicks drive double-click editing and the Edit button's enabled state.
        pricingTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                pricingTableMouseClicked(e);
            }
        });

        jScrollPane1.setViewportView(pricingTable);

        pricingPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        tbrPricing.setFloatable(false);
        // The toolbar buttons stack down the east side of the panel.
        tbrPricing.setOrientation(javax.swing.SwingConstants.VERTICAL);
        tbrPricing.setRollover(true);
        tbrPricing.setName("tbrPricing");

        btnPricingAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        btnPricingAdd.setToolTipText("New");
        btnPricingAdd.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnPricingAdd.setName("PricingAddbtn");
        btnPricingAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnPricingAddActionPerformed();
            }
        });
        tbrPricing.add(btnPricingAdd);

        btnPricingEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
        btnPricingEdit.setToolTipText("Edit");
        btnPricingEdit.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnPricingEdit.setName("PricingEditbtn");
        btnPricingEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnPricingEditActionPerformed();
            }
        });
        tbrPricing.add(btnPricingEdit);

        // The toolbar sits on the east side and the scrolling table fills the center of
        // pricingPanel.
        pricingPanel.add(tbrPricing, java.awt.BorderLayout.EAST);

        add(pricingPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private FBSideToolbarButton btnPricingAdd;
    private FBSideToolbarButton btnPricingEdit;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pricingPanel;
    private FBTable pricingTable;
    private FBSideToolbar tbrPricing;
    // End of variables declaration//GEN-END:variables
}
