package com.peldatec.common.swing.product.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.product.data.CustomerPartRowData;
import com.peldatec.common.swing.customer.dialogs.CustomerPartDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.customer.CustomerPart;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUISavable;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.eve.event.MesgConst;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * The panel containing the lists of customer parts that are associated with the
 * product that is being edited.
 */
public class CustomerPartsPanel extends javax.swing.JPanel implements GUISavable
{
    protected FBTableModel<CustomerPartRowData> mdlCustomerParts;

    private EVEManager eveManager;
    private ProductFPO productFPO;
    private CustomerFPO customerFPO;
    private Frame baseFrame;
    // For display by the correct Customer/product module client
    private boolean isCustomerModule;
    private ClientModule clientModule;
    // Used to hold properties data
    private ResourceBundle bundle = ResourceBundle.getBundle("product");

    /** Creates new form CustomerPartsPanel */
    public CustomerPartsPanel()
    {
        initComponents();
        // Ctrl+Shift+A, E and D are bound to the add, edit and delete buttons after initComponents
        // has created them.
        ButtonAction.registerCtrlShiftKeyEvent(btnPartAdd, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnPartEdit, KeyEvent.VK_E);
        ButtonAction.registerCtrlShiftKeyEvent(btnPartDelete, KeyEvent.VK_D);
    }

    public void init(EVEManager eveManager, Frame baseFrame, boolean isCustomerModule, ClientModule clientModule)
    {
        this.eveManager = eveManager;
        this.baseFrame = baseFrame;
        this.isCustomerModule = isCustomerModule;
        this.clientModule = clientModule;
        // The row data class is initialised for the module before the model is built, because the
        // table name and settings passed to the model depend on the same flag.
        CustomerPartRowData.init(isCustomerModule);
        // The model is created here rather than in the constructor, so until init runs the model
        // is null; saveGUISettings, loadGUISettings and isCustomerPartSelected check for that
        // case.
        mdlCustomerParts = new FBTableModel<>(CustomerPartRowData.getTableName(isCustomerModule), 
                                                    customerPartTable, CustomerPartRowData.getSettings(isCustomerModule));
    }
    
    /**
     * Gets the product FPO object
     * @return The product FPO object
     */
    public ProductFPO getProductFPO()
    {
        return productFPO;
    }

    /**
     * Sets the product FPO object
     * 
     * @param product The product FPO
     */
    public void setProductFPO(ProductFPO product)
    {
        this.productFPO = product;
    }
    
    /**
     * Gets the Customer FPO object
     * @return The Customer FPO object
     */
    public CustomerFPO getCustomerFPO()
    {
        return customerFPO;
    }

    /**
     * Sets the Customer FPO object
     * 
     * @param customerFPO The Customer FPO
     */
    public void setCustomerFPO(CustomerFPO customerFPO)
    {
        this.customerFPO = customerFPO;
    }

    /**
     * Gets the customer part table
     * @return The customer part table
     */
    private FBTable getCustomerPartTable()
    {
        return customerPartTable;
    }

    /**
     * Sets the customer part table
     * @param table The customer part table
     */
    protected void setCustomerPartTable(FBTable table)
    {
        this.customerPartTable = table;
    }
    
    /**
     * Gets the accomodating button
     * @return the accomodating button
     */
    public FBSideToolbarButton getBtnPartAdd()
    {
        return btnPartAdd;
    }
    
    /**
     * Gets the accomodating button
     * @return the accomodating button
     */
    public FBSideToolbarButton getBtnPartEdit()
    {
    	return btnPartEdit;
    }
    
    /**
     * Gets the accomodating button
     * @return the accomodating button
     */
    public FBSideToolbarButton getBtnPartDelete()
    {
    	return btnPartDelete;
    }

    /**
     * Gets the model for the Customer Parts table
     * 
     * @return The model for the Customer Parts table
     */
    private FBTableModel<CustomerPartRowData> getMdlCustomerParts()
    {
        return mdlCustomerParts;
    }

    /**
     * Sets the model for the Customer Parts table
     * 
     * @param mdlCustomerParts The model for the Customer Parts table
     */
    protected void setMdlCustomerParts(FBTableModel<CustomerPartRowData> mdlCustomerParts)
    {
        this.mdlCustomerParts = mdlCustomerParts;
    }

    /**
     * Enables the edit and delete buttons
     * 
     * @param isEnabled Whether or not the buttons are enabled
     */
    public void enableEditAndDeleteButtons(boolean isEnabled)
    {
        btnPartDelete.setEnabled(isEnabled);
        btnPartEdit.setEnabled(isEnabled);
    }

    /**
     * Adds all of the Customer parts from the list to the Customer Part table
     * 
     * @param list The list of Customer parts
     */
    protected void addDataToCustomerPartTable(List<CustomerPart> list)
    {
        List<CustomerPartRowData> rowDataList = new ArrayList<CustomerPartRowData>();
        for (CustomerPart customerPart : list)
        {
            rowDataList.add(new CustomerPartRowData(customerPart, isCustomerModule, clientModule));
        }
        // The whole table is replaced by this list; an empty list clears every row.
        getMdlCustomerParts().setTableData(rowDataList);
    }

    /**
     * Adds a Customer part
     */
    protected void addItem()
    {
        CustomerPart customerPart = new CustomerPart();
        // A new part is prefilled from the product first, and from the customer only when no
        // product is set, which is the reverse of the order used by populateCustomerPartTable.
        if (productFPO != null)
        {
            customerPart.setProductId(productFPO.getId());
            customerPart.setDescription(productFPO.getDescription());
        }
        else if (customerFPO != null)
        {
            customerPart.setCustomerId(customerFPO.getId());
        }
        CustomerPartDialog customerPartDialog = getCustomerPartDialog(customerPart);
        customerPartDialog.setVisible(true);
        // Nothing is saved or reloaded when the dialog is cancelled, so a cancelled add leaves the
        // table unchanged.
        if (customerPartDialog.isOkPressed())
        {
            saveCustomerPart(customerPartDialog.getCustomerPart());
            populateCustomerPartTable();
        }
    }

    /**
     * Edits the selected Customer part
     */
    protected void editItem()
    {
        if (getCustomerPartTable().getSelectedRowCount() == 0)
        {
            UtilGui.showMessageDialog(bundle.getString("CustomerPartsPanel.btnPartEdit.message"),
                                        bundle.getString("CustomerPartsPanel.btnPartEdit.title"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Reached with an empty selection only when no row is selected; the guard above returns
        // early with an error dialog, so a selected row is assumed from here on.
        CustomerPart customerPart = getMdlCustomerParts().getSelectedRowData().getCustomerPart();
        CustomerPartDialog customerPartDialog = getCustomerPartDialog(customerPart);
        // The dialog is built with the part and then given it again with setData, so the dialog
        // starts from the selected row's existing values.
        customerPartDialog.setData(customerPart, true);
        customerPartDialog.setVisible(true);
        if (customerPartDialog.isOkPressed())
        {
            saveCustomerPart(customerPartDialog.getCustomerPart());
            populateCustomerPartTable();
        }
    }

    /**
     * Deletes the selected Customer part
     */
    protected void deleteItem()
    {
        // Unlike editItem, there is no guard for an empty selection here; the delete button is
        // enabled only while exactly one row is selected, which is what keeps this path reached
        // with a selection.
        CustomerPart customerPart = getMdlCustomerParts().getSelectedRowData().getCustomerPart();

        int confirm = UtilGui.showConfirmDialog(bundle.getString("CustomerPartsPanel.delete.message"),
                                                        bundle.getString("ProductModuleClient.deleteCustomerPart.title"), JOptionPane.YES_NO_OPTION);
        if (confirm != JOptionPane.YES_OPTION)
        {
            return;
        }

        // The delete request is sent only after the user answers Yes; any other answer, including
        // closing the dialog, leaves the part untouched.
        deleteCustomerPart(customerPart);
        // The table is reloaded from the server rather than edited locally, so the rows always
        // reflect what the server returned after the delete.
        populateCustomerPartTable();
    }

    /**
     * Deletes a Customer part
     * 
     * @param customerPart The Customer part to delete
     */
    protected void deleteCustomerPart(CustomerPart customerPart)
    {
        // The call waits for the server's reply, so the reload that follows sees the result of the
        // delete.
        EVEvent newEvt = eveManager.createRequest("Product", "deleteCustomerPart");
        newEvt.addObject(KeyConst.CUSTOMER_PART, customerPart);
        eveManager.sendAndWait(newEvt);
    }

    /**
     * Gets the dialog for creating or editing a CustomerPart
     * 
     * @param customerPart The Customer part
     * @return The dialog for creating or editing a Customer part
     */
    protected CustomerPartDialog getCustomerPartDialog(CustomerPart customerPart)
    {
        return new CustomerPartDialog(baseFrame, customerPart);
    }

    /**
     * Saves a Customer part
     * 
     * @param customerPart The Customer part to save
     */
    protected void saveCustomerPart(CustomerPart customerPart)
    {
        // The call waits for the server's reply, so the reload that follows sees the saved part.
        EVEvent newEvt = eveManager.createRequest("Product", "saveCustomerPart");
        newEvt.addObject(KeyConst.CUSTOMER_PART, customerPart);
        eveManager.sendAndWait(newEvt);
    }

    /**
     * Populates the customer part table for either Customer or Product
     */
    public void populateCustomerPartTable()
    {
        // The customer takes precedence over the product when both are set; when neither is set
        // nothing is loaded and the table keeps its current rows.
        if (customerFPO != null)
        {
            populateTableByCustomer();
        }
        else if (productFPO != null)
        {
            populateTableByProduct();
        }

    }

    /**
     * Populates the customer part table for Products
     */
    public void populateTableByProduct()
    {
        EVEvent newEvt = eveManager.createRequest("Product", "getCustomerPartListByProduct");
        newEvt.add(KeyConst.PRODUCT_ID, productFPO.getId());
        EVEvent respEvt = eveManager.sendAndWait(newEvt);
        if (respEvt.getMessageType() == MesgConst.MSG_RESPONSE)
        {
            List<CustomerPart> list = respEvt.getList(KeyConst.CUSTOMER_PART_LIST, CustomerPart.class);
            addDataToCustomerPartTable(list);
        }
    }

    /**
     * Populates the customer part table for Customers
     */
    public void populateTableByCustomer()
    {
        EVEvent newEvt = eveManager.createRequest("Product", "getCustomerPartListByCustomer");
        newEvt.add(KeyConst.CUSTOMER_ID, customerFPO.getId());
        newEvt.add(KeyConst.CUSTOMER_NAME, customerFPO.getName());
        EVEvent respEvt = eveManager.sendAndWait(newEvt);
        if (respEvt.getMessageType() == MesgConst.MSG_RESPONSE)
        {
            List<CustomerPart> list = respEvt.getList(KeyConst.CUSTOMER_PART_LIST, CustomerPart.class);
            addDataToCustomerPartTable(list);
        }
    }

    @Override
    public void saveGUISettings()
    {
        // Skipped when init has not run yet, since the model only exists after init.
        if (getMdlCustomerParts() != null)
        {
            getMdlCustomerParts().saveGUISettings();
        }
    }

    @Override
    public void loadGUISettings()
    {
        if (getMdlCustomerParts() != null)
        {
            getMdlCustomerParts().loadGUISettings();
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Action Handlers ">
    private void partTableMouseClicked(MouseEvent evt)
    {
        // Only a double click opens the editor, so a single click just changes the selection.
        if (evt.getClickCount() == 2)
        {

            editItem();
        }
    }

    private void btnPartAddActionPerformed()
    {
        addItem();
    }

    private void btnPartEditActionPerformed()
    {
        editItem();
    }

    private void btnPartDeleteActionPerformed()
    {
        deleteItem();
    }

    private void customerPartTableSelectionChanged()
    {
        // Edit and delete are enabled only for a single selected row; no selection or a multi-row
        // selection disables both.
        if (getMdlCustomerParts().getSelectedRowsData().size() == 1)
        {
            enableEditAndDeleteButtons(true);
        }
        else
        {
            enableEditAndDeleteButtons(false);
        }
    }
    // </editor-fold>

    public boolean isCustomerPartSelected()
    {
        if(getMdlCustomerParts() == null)
            return false;
        // An id of -1 from the model is taken to mean that no row is selected.
        return getMdlCustomerParts().getSelectedID() != -1;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings(
    {
        "unchecked", "rawtypes"
    })
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("product");
        jPanel11 = new javax.swing.JPanel();
        pnlCustomerParts = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        customerPartTable = new com.dortevia.gui.table.FBTable();
        tbrPartHistory = new com.dortevia.gui.button.FBSideToolbar();
        btnPartAdd = new com.dortevia.gui.button.FBSideToolbarButton();
        btnPartEdit = new com.dortevia.gui.button.FBSideToolbarButton();
        btnPartDelete = new com.dortevia.gui.button.FBSideToolbarButton();

        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((java.awt.GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((java.awt.GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        jPanel11.setName("VendorPartsContentPanel"); // NOI18N
        jPanel11.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)jPanel11.getLayout()).columnWeights = new double[] {1.0};
        ((java.awt.GridBagLayout)jPanel11.getLayout()).rowWeights = new double[] {1.0};

        pnlCustomerParts.setName("pnlCustomerParts"); // NOI18N
        pnlCustomerParts.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlCustomerParts.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((java.awt.GridBagLayout)pnlCustomerParts.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlCustomerParts.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlCustomerParts.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        jScrollPane3.setName("VendorPartsScrollPane"); // NOI18N

        customerPartTable.setName("VendorPartsPartTable"); // NOI18N
        customerPartTable.setSurrendersFocusOnKeystroke(true);
        customerPartTable.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                partTableMouseClicked(evt);
            }
        });
        customerPartTable.addSelectionListener(new com.dortevia.gui.table.FBTableSelectionListener()
        {
            public void selectionChanged(javax.swing.event.ListSelectionEvent evt)
            {
                customerPartTableSelectionChanged();
            }
        });
        jScrollPane3.setViewportView(customerPartTable);

        pnlCustomerParts.add(jScrollPane3, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        tbrPartHistory.setName("tbrPartHistory"); // NOI18N

        btnPartAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnPartAdd.setToolTipText(bundle.getString("CustomerPartsPanel.btnPartAdd.toolTipText")); // NOI18N
        btnPartAdd.setName("VendorPartsToolbarAddButton"); // NOI18N
        // Add starts disabled here and nothing in this class enables it, so the enclosing screen
        // enables it through getBtnPartAdd.
        btnPartAdd.setEnabled(false);
        btnPartAdd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPartAddActionPerformed();
            }
        });
        tbrPartHistory.add(btnPartAdd);

        btnPartEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        btnPartEdit.setToolTipText(bundle.getString("CustomerPartsPanel.btnPartEdit.toolTipText")); // NOI18N
        // Edit and delete start disabled until the selection listener sees exactly one selected
        // row.
        btnPartEdit.setEnabled(false);
        btnPartEdit.setName("btnPartEdit"); // NOI18N
        btnPartEdit.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPartEditActionPerformed();
            }
        });
        tbrPartHistory.add(btnPartEdit);

        btnPartDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnPartDelete.setToolTipText(bundle.getString("CustomerPartsPanel.btnPartDelete.toolTipText")); // NOI18N
        btnPartDelete.setEnabled(false);
        btnPartDelete.setName("btnPartDelete"); // NOI18N
        btnPartDelete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPartDeleteActionPerformed();
            }
        });
        tbrPartHistory.add(btnPartDelete);

        pnlCustomerParts.add(tbrPartHistory, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        jPanel11.add(pnlCustomerParts, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));

        add(jPanel11, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.dortevia.gui.button.FBSideToolbarButton btnPartAdd;
    private com.dortevia.gui.button.FBSideToolbarButton btnPartDelete;
    private com.dortevia.gui.button.FBSideToolbarButton btnPartEdit;
    private com.dortevia.gui.table.FBTable customerPartTable;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JPanel pnlCustomerParts;
    private com.dortevia.gui.button.FBSideToolbar tbrPartHistory;
    // End of variables declaration//GEN-END:variables
// </editor-fold>
}
