/*
 * Builds the list of optional products for an optional kit item, where each option is a product
 * plus a price adjustment and exactly one is meant to be the default. kitOptionList is the working
 * model shared by every handler: adding, deleting and default-toggling all change it and then call
 * updateTableData, which rebuilds the table from it in list order. Adding fetches the product from
 * the server through eveManager and requires every option to share the kit item's UOM, which the
 * first added product sets. isStepValid needs at least two rows and a default, and only then
 * writes the list back onto the kit item.
 */
package com.peldatec.common.swing.product.wizards.addKitItem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.product.KitOptionRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.dortevia.fbo.impl.product.KitOptionImpl;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.fbo.product.KitOption;
import com.dortevia.fbo.product.Product;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OptionalProductsStep extends WizardStep 
{
	private EVEManager 		eveManager;
	private KitItem			kitItem;
	/**
	 * UOM id shared by the options. It stays 1 until the existing options or the first added
	 * product supply a real id.
	 */
	private int				stpUOM;	// The UOM
	/**
	 * Working model behind the table. It can be null when the kit item had no options, and is then
	 * created on the first add.
	 */
	private ArrayList<KitOption>	kitOptionList;
	
    /** Creates new form OptionalProductsStep */
    public OptionalProductsStep(EVEManager eveManager, KitItem kitItem) 
    {
    	this.eveManager = eveManager;
    	this.kitItem = kitItem;

    	// Default UOM
    	stpUOM = 1;
    	kitOptionList = kitItem.getKitOptionList();
    	if (kitOptionList != null && !kitOptionList.isEmpty())
    	{
    		// With existing options, the step's UOM is taken from the first option's product,
    		// since all options share one UOM.
    		stpUOM = kitOptionList.get(0).getProduct().getUOM().getUomId();
    	}
    	    	
        initComponents();
        pnlProductSearch.init(false, false);
    	tblOptionalProducts.setColumnNames(new String[]{"Number", "Description", "Default", "Price", "UOM"});
    	// Only column 2, the Default column, is editable. Its clicks are handled in
    	// tblOptionalProductsMousePressed rather than by cell editing.
    	tblOptionalProducts.setEditableColumns(new int[]{2});
    	// Stays disabled until a mouse press leaves at least one row selected.
    	btnDelete.setEnabled(false);
    	
    }
    
	@Override
	public String getStepContentTitle() 
	{
    	return "Optional Products";
	}
    
	@Override
	public String getStepTitle() 
	{
		return "Select Optional Products";
	}

	@Override
	public String getStepInstructions() 
	{
    	return "Select the optional products and their adjustment price.\n\nNote: The adjustment price will only affect the Kit price if the \"Specify Kit Price\" option is selected.";
	}

	@Override
	public boolean isStepValid() 
	{
		// Check to make sure we have at least two products
		if (tblOptionalProducts.getTableData().size() < 2)
		{
			setInvalidStepReason("There must be at least two Products for the Optional Kit Item.", pnlProductSearch);
			return false;
		}
		
		// Check to make sure there is a default
		boolean hasDefault = false;
		// The row count above has already rejected an empty table, so this loop looks for a
		// default among at least two options.
		for (KitOption kitOption : kitOptionList) 
		{
			if (kitOption.isDefault())
			{
				hasDefault = true;
				break;
			}
		}
		if (!hasDefault)
		{
			setInvalidStepReason("Please select the default Product.", tblOptionalProducts);
			return false;
		}
		
		// The list is written back to the kit item only once both checks pass.
		kitItem.setKitOptionList(kitOptionList);
		return true;
	}

	@Override
	public void onShow() 
	{
		super.onShow();        
		pnlProductSearch.requestFocus();
		
		// Nothing is shown before any option exists, so the table keeps whatever it held before.
		if (kitOptionList != null)
		{
			updateTableData();
		}
		
		// Finish is disabled here, so the wizard can't end on this step.
		setFinishButtonEnabled(false);
	}
	
	public int getStpUOMID()
	{
		return stpUOM;
	}
	
	private void updateTableData()
	{
		// Rows are built in list order. The mouse handler relies on this, because it maps a model
		// row index straight into kitOptionList.
		ArrayList<KitOptionRowData>	kitOptionRowList = new ArrayList<KitOptionRowData>();
		
		for (KitOption kitOption : kitOptionList) 
			kitOptionRowList.add(new KitOptionRowData(kitOption));

		tblOptionalProducts.setTableData(kitOptionRowList);
	}
	
	private void txtAdjustmentActionPerformed()
	{
		// Pressing Enter in the adjustment field adds the product, as the add button does.
		btnAddProductActionPerformed();
	}
	
	private void btnDeleteActionPerformed()
	{
		int result = UtilGui.showConfirmDialog("Are you sure that you want to remove the selected Kit Options?"
				, "Remove Kit Options", JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION)
			return;
		
		boolean defaultDeleted = false;
		for (TableRowData rowData : tblOptionalProducts.getSelectedRowsData()) 
		{
			KitOption kitOption = ((KitOptionRowData)rowData).getKitOption();
			if (kitOption.isDefault())
				defaultDeleted = true;
			
			// Selected rows are removed from the model by object, and the table is only rebuilt
			// afterwards.
			kitOptionList.remove(kitOption);
		}
		
		// If we deleted the default, then set the new default if there is one
		if (defaultDeleted && kitOptionList.size() > 0)
			kitOptionList.get(0).setDefault(true);
		
		// If the default is deleted, the first remaining option takes over. For example, deleting
		// A from A (default), B, C makes B the default.
		updateTableData();
		btnDelete.setEnabled(false);
	}

	private void tblOptionalProductsMousePressed(MouseEvent evt)
	{
		// getColumnIndexAtX gives a view column index, so the Default column counts only while it
		// sits at view position 2.
		int column = tblOptionalProducts.getColumnModel().getColumnIndexAtX(evt.getX());
		
		int viewRow = tblOptionalProducts.rowAtPoint(evt.getPoint());
		if (column == 2 && viewRow >= 0)
		{
			KitOption 			row 		= kitOptionList.get(tblOptionalProducts.convertRowIndexToModel(viewRow));
			// Clicking a default row's Default cell clears it and leaves no default. Clicking any
			// other row makes it the only default. For example, with A (default) and B, clicking B
			// sets A false and B true, and clicking B again leaves none, which isStepValid then
			// rejects.
			boolean				isDefault	= !row.isDefault();
			
			for (KitOption kitOption : kitOptionList) 
			{
				kitOption.setDefault(false);
			}
			
			// Every option is cleared first so that at most one default remains after the toggle.
			row.setDefault(isDefault);
			updateTableData();
		}
		
		// Enable/Disable the deletion button
		btnDelete.setEnabled(tblOptionalProducts.getSelectedRowCount() > 0);
	}
	
	private void btnAddProductActionPerformed() 
	{	
		// A negative ID means nothing is selected in the search panel.
		int	productID = pnlProductSearch.getSelectedID();
		if (productID < 0)
		{
			UtilGui.showErrorMessageDialog("Select a product to be added.", "Select Product");
			pnlProductSearch.requestFocus();
			return;
		}
		else if (kitItem.getParentProductID() > 0 && productID ==  kitItem.getParentProductID())
		{
			UtilGui.showErrorMessageDialog("The selected Product cannot be added to itself as a Kit Item."
					, "Product Error");
			pnlProductSearch.requestFocus();
			return;
		}
		
		Money adjustmentPrice = txtAdjustment.getMoney();
		// A null amount from the field is rejected along with negative amounts, so zero is the
		// lowest accepted adjustment.
		if (adjustmentPrice == null || adjustmentPrice.lessThan(Money.moneyZero))
		{
			UtilGui.showErrorMessageDialog("The Price Adjustment must be greater than or equal to zero."
					, "Price Adjustment");
			txtAdjustment.requestFocus();
			return;
		}
		
		if (kitOptionList == null)
			kitOptionList = new ArrayList<KitOption>();
		
		// Check to make sure that the selected product is not already in the Options list.
		for (KitOption kitOption : kitOptionList) 
		{
			// Options are matched by product ID, so the same product can't be added twice.
			if (kitOption.getProduct().getID() ==  productID)
			{
				UtilGui.showErrorMessageDialog("The selected Product is already an option.", "Product Error");
				pnlProductSearch.requestFocus();
				return;
			}
		}
		
		// Retrieve the Product
		EVEvent event = eveManager.createRequest("Product", "getProduct");
		event.add("ID", productID);
		// sendAndWait blocks until the server answers. On an exception reply the list stays
		// unchanged.
		EVEvent response = eveManager.sendAndWait(event);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
		{
			UtilGui.showErrorMessageDialog("Error occurred when communicating with the server.", "Server Error");
			return;
		}
		
		Product product = (Product)response.getObject("Product");
		
		// The first option adopts its product's UOM. So does any add made while the kit item has
		// no UOM or a zero UOM id. This also refreshes stpUOM.
		if (kitItem.getUOM() == null || kitItem.getUOM().getUomId() == 0 || kitOptionList.size() == 0)
		{
			stpUOM = product.getUOM().getUomId();
			kitItem.setUOM(product.getUOM());
		}
			
		// Do the UOMs match?
		if (kitItem.getUOM().getUomId() != product.getUOM().getUomId())
		{
			UtilGui.showErrorMessageDialog("All Product options must have the same UOM", "Product Error");
			return;
		}
		
		KitOption kitOption = new KitOptionImpl();
		kitOption.setProduct(product);
		kitOption.setPriceAdjustment(adjustmentPrice);
		
		// The first option added to an empty list becomes the default.
		if (kitOptionList.size() < 1)
			kitOption.setDefault(true);
			
		kitOptionList.add(kitOption);
		
		updateTableData();
		// The inputs are reset after each successful add so the next product can be entered at
		// once.
		txtAdjustment.setMoney(Money.moneyZero);
		
		pnlProductSearch.setSelectedID(-1);
		pnlProductSearch.requestFocus();
	}
    /** Creates and lays out the form's components. */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        lblProduct = new JLabel();
        pnlProductSearch = new PPStringProductNum();
        btnAddProduct = new FBButton();
        lblAdjustment = new JLabel();
        txtAdjustment = new FBTextFieldMoney(true);
        pnlOptionalProducts = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblOptionalProducts = new JTable2();
        tbrOptionProducts = new FBSideToolbar();
        btnDelete = new FBSideToolbarButton();

        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 0.0};
        lblProduct.setText("Product:");
        lblProduct.setName("lblProduct"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
        add(lblProduct, gridBagConstraints);

        pnlProductSearch.setName("pnlProductSearch"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
        add(pnlProductSearch, gridBagConstraints);

        btnAddProduct.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddProduct.setMnemonic('a');
        btnAddProduct.setToolTipText("Add Optional Product");
        btnAddProduct.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnAddProduct.setName("btnAddProduct");
        btnAddProduct.setPreferredSize(new java.awt.Dimension(22, 22));
        btnAddProduct.setMaximumSize(new java.awt.Dimension(22, 22));
        btnAddProduct.setMinimumSize(new java.awt.Dimension(22, 22));
        btnAddProduct.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddProductActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // A negative ipady trims the add button's height to fit the row.
        gridBagConstraints.ipady = -5;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 6);
        add(btnAddProduct, gridBagConstraints);

        lblAdjustment.setText("Adjustment:");
        lblAdjustment.setName("lblAdjustment"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
        add(lblAdjustment, gridBagConstraints);

        txtAdjustment.setMinimumSize(new java.awt.Dimension(75, 21));
        txtAdjustment.setName("txtAdjustment"); // NOI18N
        txtAdjustment.setPreferredSize(new java.awt.Dimension(100, 21));
        txtAdjustment.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtAdjustmentActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
        add(txtAdjustment, gridBagConstraints);

        pnlOptionalProducts.setMinimumSize(new java.awt.Dimension(225, 49));
        pnlOptionalProducts.setName("pnlOptionalProducts"); // NOI18N
        pnlOptionalProducts.setLayout(new GridBagLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tblOptionalProducts.setName("tblOptionalProducts"); // NOI18N
        tblOptionalProducts.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                tblOptionalProductsMousePressed(evt);
            }
        });
        jScrollPane1.setViewportView(tblOptionalProducts);

        // The scroll pane fills the panel and takes all of its extra space.
        pnlOptionalProducts.add(jScrollPane1, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH
				, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        tbrOptionProducts.setFloatable(false);
        // The toolbar buttons stack beside the table.
        tbrOptionProducts.setOrientation(javax.swing.SwingConstants.VERTICAL);
        tbrOptionProducts.setRollover(true);
        tbrOptionProducts.setName("tbrOptionProducts"); // NOI18N

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDelete.setToolTipText("Delete Item...");
        btnDelete.setName("btnDelete");
        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed();
            }
        });
        tbrOptionProducts.add(btnDelete);

        // The toolbar sits to the right of the table, pinned to the top-left of its cell at its
        // natural size.
        pnlOptionalProducts.add(tbrOptionProducts, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
				, new Insets(0, 0, 0, 0), 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The table panel spans all six columns of the first row and takes all vertical growth.
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;	
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
        add(pnlOptionalProducts, gridBagConstraints);

    }
    
    // Form components
    private FBButton btnAddProduct;
    private FBSideToolbarButton btnDelete;
    private JLabel lblAdjustment;
    private JLabel lblProduct;
    private JScrollPane jScrollPane1;
    private JPanel pnlOptionalProducts;
    private PPStringProductNum pnlProductSearch;
    private JTable2 tblOptionalProducts;
    private FBSideToolbar tbrOptionProducts;
    private FBTextFieldMoney txtAdjustment;


}
