/*
 * A modal product search dialog wraps a ProductSearchPanel and is reused through one static cached
 * instance. doProductSearch builds that instance on first use, or else passes the new customer ID
 * to its panel. It then calls execute, which clears the selection, runs the search, sizes and
 * shows the dialog, and returns dialogReturn once the dialog closes. The OK button, a
 * double-click, or Enter on the results all go through one check that needs a positive selected
 * ID; Cancel and the window close set the result to CANCEL_OPTION.
 */
package com.peldatec.common.swing.product.dialogs;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.common.swing.product.panels.ProductSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Product Search Dialog Box
 */
public class ProductSearchDialog extends SearchDialogBase {

    /**
     * The shared cached dialog, kept between doProductSearch calls until clearCache nulls it;
     * execute reads it statically, so it must be set before execute runs.
     */
    protected static ProductSearchDialog productSearchDialog;
    /**
     * Outcome of the last display: only okButtonActionPerformed sets OK_OPTION, and closeDialog
     * sets CANCEL_OPTION.
     */
    private int dialogReturn = JOptionPane.CANCEL_OPTION;
    /**
     * Holds the array last built by getData; a cancel sets it back to null.
     */
    private Object[] returnData;

    private TitlePanel pnlTitle;
    private ProductSearchPanel productSearchPanel;
    private Integer customerId;

    /**
     * initComponents must run before setCustomerId because it creates productSearchPanel;
     * customerId is stored first so the panel's constructor receives it.
     */
    public ProductSearchDialog(Integer customerId) {
        super(UtilGui.getParentFrame());
        this.customerId = customerId;
        initComponents();
        this.productSearchPanel.setCustomerId(customerId);
        // When the parent frame is a sales point, the title panel is hidden.
        if (Client.isObjectSalesPoint(UtilGui.getParentFrame())) {
            pnlTitle.setVisible(false);
            
        }
        // key is assigned before setDialogSize so that call sees it.
        key = "productSearchSize";
        this.setDialogSize();
    }

    public ProductSearchPanel getProductSearchPanel() {
        return productSearchPanel;
    }

    /**
     * Static call to instantiate and display a ProductSearchDialog,
     * then add the selected product returned if OK button was pressed.
     *
     * @param txtPOSearch the combo box to add the selected products to
     * @return true if successful
     */
    public static boolean doProductSearch(FBComboBox<ProductSearchRowData> txtPOSearch, Integer customerId) {
        // Instantiate ProductSearchDialog only if necessary

        if (productSearchDialog == null) {
            // On the first call the customer ID goes through the constructor; on later calls it is
            // only pushed to the existing panel.
            productSearchDialog = new ProductSearchDialog(customerId);
        } else {
            productSearchDialog.getProductSearchPanel().setCustomerId(customerId);
        }

        productSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());

        // While the dialog is shown, this blocks because the dialog is modal, and it returns when
        // a button or the window close hides it.
        int ret = productSearchDialog.execute();
        if (ret == JOptionPane.OK_OPTION) {
            // getSelectedData is indexed with the count of getSelectedIds, so both lists are read
            // in the same order. With three selections, rows 0 and 1 are passed with the
            // "productSearchDialog" tag and row 2 without it.
            int size = productSearchDialog.getProductSearchPanel().getSelectedIds().length;
            for (int i=0;i<size;i++){
                ProductSearchRowData productSearchRowData = productSearchDialog.getProductSearchPanel().getSelectedData().get(i);
                if(i == size-1){
                    txtPOSearch.setSelectedData(productSearchRowData);
                }else{
                    txtPOSearch.setSelectedData(productSearchRowData, "productSearchDialog");
                }

            }
            return true;
        }

        return false;
    }

    /**
     * The next doProductSearch then builds a fresh dialog with the new customer ID.
     */
    public static void clearCache() {
        productSearchDialog = null;
    }

    public int execute() {
        // Setting -1 clears any earlier selection, so pressing OK before choosing a row fails the
        // positive-ID check.
        ProductSearchDialog.productSearchDialog.getProductSearchPanel().setSelectedID(-1);

        productSearchPanel.executeSearch();

        this.setDialogSize();

        // Without an EVE manager the dialog is not shown, and the current dialogReturn is returned
        // as it stands.
        if (EVEManagerUtil.getEveManager() != null) {
            setVisible(true);
        }

        return dialogReturn;
    }

    /**
     * Return selected Product ID
     *
     * @return selected product ID
     */
    public int getSelectedID() {
        return productSearchPanel.getSelectedID();
    }

    /**
     * Return selected Product Name
     *
     * @return selected product name
     */
    public String getSelectedText() {
        return productSearchPanel.getSelectedText();
    }

    /**
     * Return selected Product ID and Product Number.
     *
     * @return selected product ID and number, or null if nothing is selected
     */
    public Object[] getData() {

        // An ID of zero or less means nothing is selected.
        if (productSearchPanel.getSelectedID() <= 0) {
            return null;
        }
        // Element 0 is the selected ID and element 1 is the product number of the selected row in
        // the paged panel.
        returnData = new Object[]{
                productSearchPanel.getSelectedID(),
                productSearchPanel.getPagedSearchPanel().getSelectedRowData().getProduct().getProductNum()
        };
        return returnData;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents()
    {
        pnlTitle = new TitlePanel();
        JPanel jPanel2 = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();

        productSearchPanel = new ProductSearchPanel(customerId);

        setTitle("Product Search");
        setModal(true);
        // Closing the window counts as a cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });

        pnlTitle.setModuleTitle("Product Search");
        pnlTitle.setModuleIcon(null);
        getContentPane().add(pnlTitle, BorderLayout.NORTH);

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setMnemonic('o');
        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed();
            }

        });
        jPanel2.add(okButton);

        cancelButton.setMnemonic('c');
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }

        });
        jPanel2.add(cancelButton);


        getContentPane().add(jPanel2, BorderLayout.SOUTH);


        // Double-clicks on the panel and on its paged results both go through
        // okButtonActionPerformed, so the selection check still applies.
        productSearchPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    okButtonActionPerformed();
                }
            }
        });
        productSearchPanel.init(EVEManagerUtil.getEveManager());
        // Catch double-click on table and Enter key press when table has focus
        productSearchPanel.getPagedSearchPanel().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    okButtonActionPerformed();
                }
            }
        });
        // Only keyPressed acts, and only on Enter; the other two callbacks are empty because
        // KeyListener requires them.
        productSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent evt) {
            }

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    okButtonActionPerformed();
                }
            }

            public void keyReleased(KeyEvent evt) {
            }


        });
        getContentPane().add(productSearchPanel, BorderLayout.CENTER);

        pack();
    }

    private void closeDialog() {
        dialogReturn = JOptionPane.CANCEL_OPTION;
        close();

    }

    /**
     * The size is saved while the dialog is still on screen; after dispose the cached dialog can
     * still be shown again through setVisible.
     */
    private void close() {
        //*** Save Dialog Size
        this.saveDialogSize();
        this.setVisible(false);
        this.dispose();
    }

    private void okButtonActionPerformed() {
        // Zero or a negative ID, such as the -1 set in execute, is rejected here.
        if (productSearchPanel.getSelectedID() <= 0) {
            UtilGui.showErrorMessageDialog("Please select a Product.", "No Product Selected");
            return;
        }
        // Set only after the selection passes the check, so an OK result always comes with a
        // positive ID.
        dialogReturn = JOptionPane.OK_OPTION;
        close();
    }

    private void cancelButtonActionPerformed() {
        // Cancel discards any stored result before taking the same path as a window close.
        this.returnData = null;
        closeDialog();
    }

}
