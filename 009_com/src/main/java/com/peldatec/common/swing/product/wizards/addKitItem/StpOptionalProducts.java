/*
 * Wizard step that builds the list of interchangeable optional products for a kit item, each with
 * a price adjustment and one marked as default. It works on the KitOption list taken from the
 * KitItem. The add button, or Enter in the adjustment field, fetches a product from the server and
 * appends an option. The delete button removes the selected options, and a press in the Default
 * column moves the default flag. Every change rebuilds the table from that list through
 * updateTableData. isStepValid requires at least two options and a default, then writes the list
 * back to the KitItem. All options are held to one UOM, whose ID is tracked in stpUOM.
 */
package com.peldatec.common.swing.product.wizards.addKitItem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.product.KitOptionRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.util.Money;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.fbo.product.KitOption;
import com.dortevia.fbo.product.Product;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class StpOptionalProducts extends WizardStep {
    private EVEManager eveManager;
    private KitItem kitItem;
    /**
     * UOM ID shared by the options. It starts at 1, follows the first existing option's product
     * UOM, and is reset whenever btnAddProductActionPerformed adopts a new kit UOM.
     */
    private int stpUOM;
    /**
     * May be null until the first product is added; btnAddProductActionPerformed creates it then.
     */
    private ArrayList<KitOption> kitOptionList;
    private JLabel lblProduct;
    private PPStringProductNum pnlProductSearch;
    private JLabel lblAdjustment;
    private MoneyFormattedTextField txtAdjustment;
    private JButton btnAddProduct;
    private JPanel pnlOptionalProducts;
    private JScrollPane jScrollPane1;
    private JTable2 tblOptionalProducts;
    private JToolBar buttonToolBar;
    private JButton btnDelete;

    public StpOptionalProducts(EVEManager eveManager, KitItem kitItem) {
        this.eveManager = eveManager;
        this.kitItem = kitItem;
        
        stpUOM = 1;
        kitOptionList = kitItem.getKitOptionList();
        // When options already exist, the UOM of the first option's product stands for all of
        // them.
        if (kitOptionList != null && !kitOptionList.isEmpty()) {
            stpUOM = kitOptionList.get(0).getProduct().getUOM().getUOMID();
        }

        initComponents();
        pnlProductSearch.init((JFrame)eveManager.getbaseFrame(), eveManager, false);
        tblOptionalProducts.setColumnNames(new String[]{"Number", "Description", "Default", "Price", "UOM"});
        // Only column 2, Default, is marked editable; tblOptionalProductsMousePressed changes the
        // default flag when that column is pressed.
        tblOptionalProducts.setEditableColumns(new int[]{2});
        // Stays disabled until a row press leaves rows selected; the mouse handler enables it.
        btnDelete.setEnabled(false);
    }

    public String getStepContentTitle() {
        return "Optional Products";
    }

    public String getStepTitle() {
        return "Select Optional Products";
    }

    public String getStepInstructions() {
        return "Select the optional products and their adjustment price.\n\nNote: The adjustment price will only affect the Kit price if the \"Specify Kit Price\" option is selected.";
    }

    public boolean isStepValid() {
        
        // Counts table rows, which mirror kitOptionList after each updateTableData call, so a
        // single option is rejected.
        if (tblOptionalProducts.getTableData().size() < 2) {
            setInvalidStepReason("There must be at least two Products for the Optional Kit Item.", pnlProductSearch);
            return false;
        }

        // make sure one is marked as default
        boolean hasDefault = false;
        for (KitOption kitOption : kitOptionList) {
            if (kitOption.isDefault()) {
                hasDefault = true;
                break;
            }
        }
        if (!hasDefault) {
            setInvalidStepReason("Please select the default Product.", tblOptionalProducts);
            return false;
        }

        // Only a valid step writes the option list to the kit item.
        kitItem.setKitOptionList(kitOptionList);

        return true;
    }

    @Override
    public void onShow() {
        super.onShow();

        pnlProductSearch.requestFocus();

        if (kitOptionList != null) {
            updateTableData();
        }

        // Finish is disabled while this step is shown.
        setFinishButtonEnabled(false);
    }
    
    public int getStpUOMID() {
        return stpUOM;
    }
    
    /**
     * Wraps each KitOption in a new KitOptionRowData and replaces the table contents, so row order
     * follows kitOptionList. The list must not be null here, which is why onShow checks it first.
     */
    private void updateTableData() {
        ArrayList<KitOptionRowData> kitOptionRowList = new ArrayList<>();
        for (KitOption kitOption : kitOptionList) {
            kitOptionRowList.add(new KitOptionRowData(kitOption));
        }
        tblOptionalProducts.setTableData(kitOptionRowList);
    }
    
    private void initComponents() {
        lblProduct = new JLabel();
        pnlProductSearch = new PPStringProductNum();
        lblAdjustment = new JLabel();
        txtAdjustment = new MoneyFormattedTextField(true);
        btnAddProduct = new JButton();
        pnlOptionalProducts = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblOptionalProducts = new JTable2();
        buttonToolBar = new JToolBar();
        btnDelete = new JButton();

        setName("this");
        setLayout(new GridBagLayout());

        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0D, 1.0D, 0.0D, 0.0D, 0.0D};
        lblProduct.setText("Product:");
        lblProduct.setName("lblProduct");
        add(lblProduct, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(6, 12, 0, 0), 0, 0));

        pnlProductSearch.setName("pnlProductSearch");
        add(pnlProductSearch, new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0, 10, 2, new Insets(6, 12, 0, 0), 0, 0));

        lblAdjustment.setText("Adjustment:");
        lblAdjustment.setName("lblAdjustment");
        add(lblAdjustment, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(6, 12, 0, 0), 0, 0));

        txtAdjustment.setMinimumSize(new Dimension(75, 21));
        txtAdjustment.setName("txtAdjustment");
        txtAdjustment.setPreferredSize(new Dimension(100, 21));
        txtAdjustment.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtAdjustmentActionPerformed();
            }
        });
        add(txtAdjustment, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(6, 12, 0, 0), 0, 0));

        btnAddProduct.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        btnAddProduct.setMnemonic('a');
        btnAddProduct.setToolTipText("Add Optional Product");
        btnAddProduct.setMargin(new Insets(2, 2, 2, 2));
        btnAddProduct.setName("btnAddProduct");
        btnAddProduct.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddProductActionPerformed();
            }
        });
        // An ipady of -5 makes the add button 5 pixels shorter than its preferred height.
        add(btnAddProduct, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(6, 12, 0, 6), 0, -5));

        pnlOptionalProducts.setMinimumSize(new Dimension(225, 49));
        pnlOptionalProducts.setName("pnlOptionalProducts");
        pnlOptionalProducts.setLayout(new GridBagLayout());

        jScrollPane1.setName("jScrollPane1");

        tblOptionalProducts.setName("tblOptionalProducts");
        tblOptionalProducts.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                tblOptionalProductsMousePressed(evt);
            }
        });
        jScrollPane1.setViewportView(tblOptionalProducts);

        pnlOptionalProducts.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(0, 0, 0, 0), 0, 0));

        buttonToolBar.setFloatable(false);
        // Orientation 1 is SwingConstants.VERTICAL, so the toolbar stacks its buttons beside the
        // table.
        buttonToolBar.setOrientation(1);
        buttonToolBar.setRollover(true);
        buttonToolBar.setName("buttonToolBar");

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
        btnDelete.setToolTipText("Delete Item...");
        btnDelete.setMargin(new Insets(2, 2, 2, 2));
        btnDelete.setMaximumSize(new Dimension(28, 28));
        btnDelete.setMinimumSize(new Dimension(28, 28));
        btnDelete.setName("btnDelete");
        btnDelete.setPreferredSize(new Dimension(28, 28));
        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed();
            }
        });
        buttonToolBar.add(btnDelete);

        pnlOptionalProducts.add(buttonToolBar, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 0, 0, 0), 0, 0));

        // The options panel spans all five columns of row 1 and takes all extra space, because
        // fill 1 is BOTH and both weights are 1.0.
        add(pnlOptionalProducts, new GridBagConstraints(0, 1, 5, 1, 1.0, 1.0, 10, 1, new Insets(6, 12, 0, 0), 0, 0));
    }

private void txtAdjustmentActionPerformed() {
    // Pressing Enter in the adjustment field adds the product exactly as the add button does.
    btnAddProductActionPerformed();
}

private void btnDeleteActionPerformed() {
    int result = JOptionPane.showConfirmDialog(this, "Are you sure that you want to remove the selected Kit Options?", "Remove Kit Options", JOptionPane.YES_NO_OPTION);
    if (result != JOptionPane.YES_OPTION) {
        return;
    }

    // Records whether the default option is among those deleted, so that a new default can be
    // picked afterwards.
    boolean defaultDeleted = false;
    for (TableRowData rowData : tblOptionalProducts.getSelectedRowsData()) {
        KitOption kitOption = ((KitOptionRowData)rowData).getKitOption();
        if (kitOption.isDefault()) {
            defaultDeleted = true;
        }
        // Removes the option wrapped by each selected row from kitOptionList; the table is rebuilt
        // only after the loop ends.
        kitOptionList.remove(kitOption);
    }

    // Example: with options A (default), B and C, deleting A and C leaves B, which becomes the
    // default. If every option is deleted, no default is set.
    if (defaultDeleted && kitOptionList.size() > 0) {
        kitOptionList.get(0).setDefault(true);
    }

    updateTableData();
    // Delete stays disabled until the next row press re-enables it.
    btnDelete.setEnabled(false);
}

private void tblOptionalProductsMousePressed(MouseEvent evt) {
    // Maps the press to a column by its x position; column 2 is Default.
    int column = tblOptionalProducts.getColumnModel().getColumnIndexAtX(evt.getX());
    if (column == 2) {
        KitOptionRowData row = (KitOptionRowData)tblOptionalProducts.getSelectedRowData();
        // The toggle is relative to the pressed row. All defaults are cleared first, so pressing a
        // non-default row makes it the only default, while pressing the current default leaves
        // none, which isStepValid then rejects.
        boolean isDefault = !row.isDefault();
        for (KitOption kitOption : kitOptionList) {
            kitOption.setDefault(false);
        }
        row.setDefault(isDefault);
        updateTableData();
    }
    // enable the delete button only while rows are selected
    btnDelete.setEnabled(tblOptionalProducts.getSelectedRowCount() > 0);
}

private void btnAddProductActionPerformed() {
        // Validate if Product selected
        int productID = pnlProductSearch.getSelectedID();
        // Only a negative ID counts as no selection here; the search panel is reset to -1 after
        // each add.
        if (productID < 0) {
            JOptionPane.showMessageDialog(this, "Select a product to be added.", "Select Product", JOptionPane.ERROR_MESSAGE);
            pnlProductSearch.requestFocus();
            return;
        } else if (kitItem.getParentProductID() > 0 && productID == kitItem.getParentProductID()) {
            JOptionPane.showMessageDialog(this, "The selected Product cannot be added to itself as a Kit Item.", "Product Error", JOptionPane.ERROR_MESSAGE);
            pnlProductSearch.requestFocus();
            return;
        }

        // Validate that the Price Adjustment is not negative
        Money priceAdjustment = txtAdjustment.getMoney();
        // A null amount is rejected just like a negative one; zero is allowed.
        if (priceAdjustment == null || priceAdjustment.lessThan(Money.moneyZero)) {
            JOptionPane.showMessageDialog(this, "The Price Adjustment must be greater than or equal to zero.", "Price Adjustment", JOptionPane.ERROR_MESSAGE);
            txtAdjustment.requestFocus();
            return;
        }

        // The first add creates the list when the kit item had none.
        if (kitOptionList == null) {
            kitOptionList = new ArrayList<>();
        }

        // Validate if Optional Product has already been added to the Option List
        for (KitOption kitOption : kitOptionList) {
            // Duplicates are found by product ID, so the same product cannot appear twice, even
            // with different adjustments.
            if (kitOption.getProduct().getID() == productID) {
                JOptionPane.showMessageDialog(this, "The selected Product is already an option.", "Product Error", JOptionPane.ERROR_MESSAGE);
                pnlProductSearch.requestFocus();
                return;
            }
        }

        // Get Product
        EVEvent event = eveManager.createRequest("Product", "getProduct");
        event.add("ID", productID);
        EVEvent response = eveManager.sendAndWait(event);
        // A response whose message type is 201 is reported as a communication error, and nothing
        // is added.
        if (response.getMessageType() == 201) {
            JOptionPane.showMessageDialog(this, "Error occurred when communicating with the server.", "Server Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Product product = (Product) response.getObject("Product");
        // With no kit UOM, a UOM ID of 0 or an empty option list, the new product's UOM becomes
        // both the kit's UOM and stpUOM. This also lets the first product added after all options
        // were deleted set a fresh UOM.
        if (kitItem.getUOM() == null || kitItem.getUOM().getUOMID() == 0 || kitOptionList.size() == 0) {
            stpUOM = product.getUOM().getUOMID();
            kitItem.setUOM(product.getUOM());
        }
        // Later options must match the kit UOM by ID. With a kit UOM ID of 5, a product in UOM 7
        // is refused. For the first option this check passes, because the UOM was just copied from
        // the product.
        if (kitItem.getUOM().getUOMID() != product.getUOM().getUOMID()) {
            JOptionPane.showMessageDialog(this, "All Product options must have the same UOM", "Product Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        KitOption kitOption = FBObjectFactory.createKitOption();
        kitOption.setProduct(product);
        kitOption.setPriceAdjustment(priceAdjustment);

        // The first option added to an empty list becomes the default.
        if (kitOptionList.size() < 1) {
            kitOption.setDefault(true);
        }
        kitOptionList.add(kitOption);

        updateTableData();
        // Clears the inputs for the next entry: the adjustment goes back to zero, and the search
        // panel is set to -1, which the negative-ID check treats as nothing selected.
        txtAdjustment.setMoney(Money.moneyZero);
        pnlProductSearch.setSelectedID(-1);
        pnlProductSearch.requestFocus();
}

}
