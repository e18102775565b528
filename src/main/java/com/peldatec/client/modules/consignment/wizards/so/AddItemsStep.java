/*
 * A wizard step that adds products to a sales order one line at a time. The user enters a quantity
 * and picks a product; the add button and a change in the product combo both lead to
 * addButtonActionPerformed. That method looks up the product in the cache by its ID and passes it
 * to addProductToSO. The product and quantity then go to soManager.addItem, and any returned
 * SOItem is added to the table as a new row. After each attempt the quantity is reset to one,
 * except when the product lookup returns null or addItem throws, which leaves it unchanged. The
 * step always reports itself valid.
 */
package com.peldatec.client.modules.consignment.wizards.so;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.FbiException;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddItemsStep extends WizardStep {

    /**
     * Source of the cached product data used to turn a selected ID into a product.
     */
    private EVEManager eveManager;
    /**
     * Builds the sales order items; addItem returns the SOItem that is shown in the table.
     */
    private CreateSOManager soManager;

    private JLabel quantityLabel;
    private FBTextFieldQuantity quantityFormattedTextField;
    private JLabel productLabel;
    private PPStringProductNum pnlProductSearch;
    private FBButton addButton;
    private JScrollPane soItemScrollPane;
    private JTable2 soItemsTable;

    public AddItemsStep(EVEManager manager, CreateSOManager soMan) {
        eveManager = manager;
        soManager = soMan;

        initComponents();

        // These nine names and types line up by index with the nine values built in
        // displayOnLineDisplay, so a change to either list must be made in both.
        soItemsTable.setColumnNames(new String[] { "Line", "Number", "Description", "Qty", "UOM", "Unit Price", "Total", "Type", "Note" });
        soItemsTable.setColumnTypes(new Class[] { Integer.class, String.class, String.class, Quantity.class, String.class, Money.class, Money.class, String.class, String.class });

        pnlProductSearch.init(false, false);
        pnlProductSearch.getComboBox().setTabFireChangeListeners(false);
        // Choosing a product adds it at once with the current quantity, with no need to press the
        // add button, then moves focus back to the quantity field for the next entry.
        pnlProductSearch.getComboBox().addChangeListener(new ChangeListener() {
            @Override public void stateChanged(ChangeEvent e) {
                addButtonActionPerformed();
                quantityFormattedTextField.requestFocusInWindow();
            }
        });
    }

    @Override public String getStepContentTitle() {
        return "Add items";
    }

    @Override public String getStepInstructions() {
        return "Select the non inventory items to add to the Sales Order.";
    }

    @Override public String getStepTitle() {
        return "Add Items";
    }

    /**
     * Always true, so the wizard can move on even when no items have been added.
     */
    @Override public boolean isStepValid() {
        return true;
    }

    /**
     * Returns null when the product cache has no entry for the ID; the cast assumes that PRODUCT
     * entries are ProductSearchImpl.
     */
    private ProductSearchImpl getProductFromID(int id) {
        FBData data = eveManager.getCacheFBData().getData(CacheListTypeConst.PRODUCT, id);

        if (data != null) {
            return (ProductSearchImpl) data;
        }

        return null;
    }

    /**
     * A selected ID of zero or less, such as the -1 set after a successful add, means no product
     * is chosen; the step then beeps and shows an error instead of adding anything.
     */
    private void addButtonActionPerformed() {
        Quantity quantity = quantityFormattedTextField.getQuantity();

        int selectedProductID = pnlProductSearch.getSelectedID();
        if (selectedProductID > 0) {
            addProductToSO(getProductFromID(selectedProductID), quantity);
        } else {
            Toolkit.getDefaultToolkit().beep();
            UtilGui.showErrorMessageDialog("Unknown Product", "No Product");
        }
    }

    /**
     * Builds a row in the table's column order: line number, product number, description, unit
     * price and note come from the FPO, while quantity, UOM name, total and type come from the
     * item itself.
     */
    public void displayOnLineDisplay(SOItem soItem) {
        TableRowData trData = new DefaultTableRowArray(new Object[] {
            soItem.getSalesOrderItemFPO().getSoLineItem(),
            soItem.getSalesOrderItemFPO().getProductNum(),
            soItem.getSalesOrderItemFPO().getDescription(),
            soItem.getQuantity(),
            soItem.getUom().getName(),
            soItem.getSalesOrderItemFPO().getUnitPrice(),
            soItem.getTotalPrice(),
            soItem.getTypeString(),
            soItem.getSalesOrderItemFPO().getNote() });

        soItemsTable.addRow(trData);
    }

    /**
     * A null product returns at once and leaves the quantity as it was.
     */
    private void addProductToSO(ProductSearchImpl item, Quantity qty) {
        if (item == null)
            return;

        // Adds only a positive quantity of a real product; with a quantity of 0, for example,
        // nothing is added, the selection stays, and the quantity still resets to 1 below.
        if (item.getId() > 0 && qty.greaterThan(0)) {
            try {
                SOItem soItem = soManager.addItem(item.getId(), qty);
                if (soItem != null) {
                    displayOnLineDisplay(soItem);
                }
            } catch (IllegalArgumentException | FbiException e) {
                UtilGui.showMessageDialog(e.getMessage(), "SO Item Error", JOptionPane.ERROR_MESSAGE);
                quantityFormattedTextField.requestFocus();
                return;
            }
            // Clears the product choice after an add attempt that did not throw, even when addItem
            // returned null.
            pnlProductSearch.setSelectedID(-1);
        }
        // Resets the quantity to one so that it matches the field's starting text of "1".
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        quantityFormattedTextField.requestFocus();
    }

    private void initComponents() {
        quantityLabel = new JLabel();
        quantityFormattedTextField = new FBTextFieldQuantity();
        productLabel = new JLabel();
        pnlProductSearch = new PPStringProductNum();
        addButton = new FBButton();
        soItemScrollPane = new JScrollPane();
        soItemsTable = new JTable2();

        setName("this");
        setLayout(new GridBagLayout());

        quantityLabel.setText("Quantity:");
        quantityLabel.setFocusable(false);
        quantityLabel.setName("quantityLabel");
        add(quantityLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        quantityFormattedTextField.setHorizontalAlignment(SwingConstants.TRAILING);
        quantityFormattedTextField.setText("1");
        quantityFormattedTextField.setMinimumSize(new Dimension(80, 21));
        quantityFormattedTextField.setName("ConsignmentSOquantityFormattedTextField");
        quantityFormattedTextField.setPreferredSize(new Dimension(80, 21));
        add(quantityFormattedTextField, new GridBagConstraints(1, 0, 1, 1, 0.1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        productLabel.setText("Product:");
        productLabel.setFocusable(false);
        productLabel.setName("productLabel");
        add(productLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        pnlProductSearch.setName("pnlProductSearch");
        // Only the search panel has a horizontal weight in row 0, so it takes all the extra width.
        add(pnlProductSearch, new GridBagConstraints(3, 0, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        addButton.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        addButton.setToolTipText("Add Product");
        addButton.setMaximumSize(new Dimension(21, 21));
        addButton.setMinimumSize(new Dimension(21, 21));
        addButton.setName("ConsignmentSOaddButton");
        addButton.setPreferredSize(new Dimension(21, 21));
        addButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                addButtonActionPerformed();
            }
        });
        add(addButton, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 2, 0, 0), 0, 0));

        soItemScrollPane.setFocusable(false);
        soItemScrollPane.setMinimumSize(new Dimension(122, 122));
        soItemScrollPane.setName("soItemScrollPane");
        soItemScrollPane.setPreferredSize(new Dimension(453, 150));

        soItemsTable.setFocusable(false);
        soItemsTable.setName("ConsignmentSOItemstbl");
        soItemsTable.setShowHorizontalLines(false);
        soItemScrollPane.setViewportView(soItemsTable);

        // The table spans all five columns of row 1 and takes all the extra space in both
        // directions.
        add(soItemScrollPane, new GridBagConstraints(0, 1, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 0));
    }
}
