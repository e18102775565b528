/*
 * Wizard step that picks the product to attach to a parent product as an associated product. The
 * constructor builds the label and the product search panel, then initialises the panel against
 * the manager's base frame. onShow preselects the product already held by the AssociatedProduct.
 * isStepValid checks the choice against the parent and the existing association rows, then fetches
 * the full Product from the server and stores it on the AssociatedProduct; getProduct returns that
 * same product afterwards.
 */
package com.peldatec.common.swing.product.wizards.addAssocProduct;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.product.AssociatedProductRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.product.AssociatedProduct;
import com.dortevia.fbo.product.Product;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class StpProduct extends WizardStep {
    private AssociatedProduct assocProduct;
    private EVEManager eveManager;
    private Product product;
    /**
     * Rows already associated with the parent; isStepValid reads them only to reject duplicates.
     */
    private ArrayList<AssociatedProductRowData> assocProdList;
    private JLabel lblProduct;
    private PPStringProductNum pnlProductSearch;   

    public StpProduct(EVEManager eveManager, AssociatedProduct aProduct, ArrayList<AssociatedProductRowData> assocProdList) {        
        this.assocProduct = aProduct;
        this.eveManager = eveManager;
        this.assocProdList = assocProdList;
        
        initComponents();
        // Must follow initComponents, which creates the panel being initialised here.
        pnlProductSearch.init((JFrame) eveManager.getbaseFrame(), eveManager, false);
    }

    public String getStepContentTitle() {
        return "Product";
    }

    public String getStepTitle() {
        return "Select Associated Product";
    }

    public String getStepInstructions() {
        return "Select the Product to associate.";
    }

    /**
     * Rejects an empty selection (ID below 1) and a selection equal to the parent product ID
     * before scanning for duplicates, and contacts the server only once all local checks pass.
     */
    public boolean isStepValid() {
        int selectedID = pnlProductSearch.getSelectedID();
        if (selectedID < 1) {
            setInvalidStepReason("A Product must be selected.", pnlProductSearch);
            return false;
        } else if (selectedID == assocProduct.getParentProductID()) {
            setInvalidStepReason("The selected Product cannot be associated with itself.", pnlProductSearch);
            return false;
        }
        // Validate if Product is not already in the list
        boolean isInList = false;
        // A row with the same product counts as a duplicate unless it is the record being edited:
        // a saved association (ID above 0) must match the row's ID, and a new one (ID 0) must
        // match its nonzero sort order. Example: a new association with sort order 3, checked
        // against a row for the same product with sort order 3, passes; a row with sort order 2,
        // or an association with sort order 0, fails.
        for (AssociatedProductRowData rowData : assocProdList) {
            if (rowData.getProductID() == selectedID) {
                if (assocProduct.getID() > 0 && assocProduct.getID() != rowData.getID()) {
                    isInList = true;
                    break;
                } else if (assocProduct.getID() == 0 && assocProduct.getSortOrder() != rowData.getSortOrder()) {
                    isInList = true;
                    break;
                } else if (assocProduct.getID() == 0 && assocProduct.getSortOrder() == 0) {
                    isInList = true;
                    break;
                }
            }
        }
        if (isInList) {
            setInvalidStepReason("The selected Product is already associated with this Product.", pnlProductSearch);
            return false;
        }

        EVEvent event = eveManager.createRequest("Product", "getProduct");
        event.add("ID", selectedID);
        EVEvent response = eveManager.sendAndWait(event);
        // A response whose message type is 201 is treated as a server failure, and the step stays
        // invalid.
        if (response.getMessageType() == 201) {
            setInvalidStepReason("Error occurred when communicating with the server.");
            return false;
        }
        product = (Product) response.getObject("Product");
        // The fetched product is written into the AssociatedProduct only on success, so a failed
        // check leaves any earlier product in place.
        assocProduct.setProduct(product);
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();

        // When editing an existing association, its product is reselected so the current choice is
        // shown.
        if (assocProduct.getProduct() != null && assocProduct.getProduct().getID() > 0) {
            pnlProductSearch.setSelectedID(assocProduct.getProduct().getID());
        }

        pnlProductSearch.requestFocus();

    }

    public Product getProduct() {
        return product;
    }

    private void initComponents() {
        lblProduct = new JLabel();
        pnlProductSearch = new PPStringProductNum();

        setName("ProductsStpProductPnl");
        setLayout(new GridBagLayout());

        ((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0, 0 };
        ((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0 };
        ((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0D, 1.0D, 1.0E-4D };
        ((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0D, 1.0E-4D };
        lblProduct.setText("Product:");
        lblProduct.setName("ProductsStpProductLbl");
        // Anchor 17 is WEST and fill 0 is NONE, so the label and search panel sit left-aligned at
        // their preferred sizes.
        add(lblProduct, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(2, 10, 0, 0), 0, 0));

        pnlProductSearch.setMinimumSize(new Dimension(200, 20));
        pnlProductSearch.setName("pnlProductSearch");
        pnlProductSearch.setPreferredSize(new Dimension(200, 20));
        add(pnlProductSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(2, 10, 0, 0), 0, 0));
    }

}
