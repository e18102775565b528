/*
 * Shows a dollar button in the pricing column of a sales order line and, through the editors it
 * creates, lets the user change that line's cost or price. One lazily built button serves the
 * renderer and every editor. One soItem field holds the line most recently handed to an editor,
 * and the button's click handler acts on that field. Rows without an SOItem, and rows whose type
 * needsButton rejects, fall back to an empty default cell. Misc lines open a cost dialog, and all
 * other lines open a pricing dialog guarded by a rights check with a user override.
 */
package com.peldatec.common.swing.swingutil.jide.cellrenderers;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.client.modules.salespoint.dialogs.MiscItemCostDialog;
import com.peldatec.client.modules.so.dialogs.OverrideDialog;
import com.peldatec.client.modules.so.dialogs.PricingDialog;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.ContextSensitiveCellEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders and edits a pricing button for a sales order line; the same button instance is shared by
 * the renderer and every editor it creates, and the item being edited by every editor.
 */
public class FBPOSPricingCell extends DefaultTableCellRenderer implements CellEditorFactory {

    /**
     * Built once, on first need, and returned for every row, so its single mouse listener is
     * registered only once.
     */
    private JButton pricingButton;
    private Frame parent;
    private ClientModule clientModule;
    private EVEManager eveManager;
    /**
     * Only FBPOSPricingCellEditor writes this, setting null for values that are not an SOItem; the
     * dialogs read it when the button is clicked.
     */
    private SOItem soItem;
    /**
     * Optional; when it is not null, it gets focus back after each click.
     */
    private JComponent focus;

    public FBPOSPricingCell(Frame parent, ClientModule clientModule, EVEManager eveManager, JComponent focus) {
        this.parent = parent;
        this.clientModule = clientModule;
        this.eveManager = eveManager;
        this.focus = focus;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Non-SOItem values get no button; the shared item field is left to the editor.
        SOItem rowItem = (value instanceof SOItem) ? (SOItem) value : null;
        JButton button = getButton(rowItem);
        if (button != null) {
            return button;
        }

        // Blank text keeps the cell empty for rows that have no button.
        return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
    }


    private JButton getButton(SOItem soItem) {
        if (soItem == null) { // Structure must have no SOItem, so no button just default
            return null;
        }

        if (needsButton(soItem)) {
            // The first row that needs a button builds it at a fixed 16 by 16 size with the dollar
            // icon.
            if (pricingButton == null) {
                pricingButton = new JButton();
                pricingButton.setMargin(new Insets(0, 0, 0, 0));
                Dimension dim = new Dimension(16, 16);
                pricingButton.setSize(dim);
                pricingButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/dollar.png")));
                pricingButton.setMinimumSize(dim);
                pricingButton.setMaximumSize(dim);
                pricingButton.setVisible(true);
                pricingButton.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseReleased(MouseEvent e) {
                        // The action runs on mouse release, before focus returns to the focus
                        // component.
                        pricingButtonActionPerformed();
                        if (focus != null) {
                            focus.requestFocusInWindow();
                        }
                    }
                });
            }
            return pricingButton;
        } else {
            return null;
        }

    }

    /**
     * Does the line item need a button
     */
    protected static boolean needsButton(SOItem soItem) {
        // Discount, associated price, subtotal and tax lines never get a button, and every type
        // without a case of its own does get one.
        switch (soItem.getType()) {
            case DISCOUNT_PERCENTAGE:
            case DISCOUNT_AMOUNT:
            case ASSOC_PRICE:
            case SUBTOTAL:
            case TAX:
                return false;
            case KIT:
                // A kit line with a kit parent gets a button only when the parent product does not
                // use its own price, and a top kit line only when its product does; for example, a
                // child whose parent's usePriceFlag is true shows no button.
                if (soItem.hasKitParentLink()) {
                    SOItem parentItem = soItem.getSO().getItemByID(soItem.getKitParentLink());
                    return !parentItem.getProductFPO().isUsePriceFlag();
                } else {
                    return soItem.getProductFPO().isUsePriceFlag();
                }
            case SALE:
                // A sale line inside a kit follows the same parent rule, and a sale line with no
                // kit parent leaves the switch and returns true.
                if (soItem.hasKitParentLink()) {
                    SOItem parentItem = soItem.getSO().getItemByID(soItem.getKitParentLink());
                    return !parentItem.getProductFPO().isUsePriceFlag();
                }
        }
        return true;
    }

    private void pricingButtonActionPerformed() {
        // Relies on soItem having been set by the editor; rendering alone never sets it.
        switch (soItem.getType()) {
            case MISC_SALE:
            case MISC_CREDIT:
                editCost();
                break;
            default:
                editPrice();
        }
    }

    /**
     * Edit Cost on a MiscItem
     */
    private void editCost() {
        MiscItemCostDialog costDialog = new MiscItemCostDialog(parent, true);
        costDialog.setSoItem(soItem);
        costDialog.setLocationRelativeTo(this);
        if (costDialog.execute()) {
            // Total cost is the dialog's unit cost times the quantity to fulfill, so a cost of
            // 2.50 with a quantity of 4 stores 10.00; a cancelled dialog leaves the cost
            // unchanged.
            Money totalCost = costDialog.getCost().multiply(soItem.getSalesOrderItemFPO().getQtyToFulfill());
            soItem.getSalesOrderItemFPO().setTotalCost(totalCost);
        }

    }

    /**
     * Edit price on a Part
     */
    private void editPrice() {

        // A user without the pricing right needs another user's approval. A cancelled override
        // dialog, or a server answer without access, ends the edit before the pricing dialog
        // opens.
        if (!eveManager.getUserCredentials().hasRight("SalesPoint-Pricing Rules")) {
            OverrideDialog dOver = new OverrideDialog("Override Price");
            dOver.show();
            if (!dOver.isOkClicked()) {
                return;
            }

            EVEvent request = eveManager.createRequest("User", "verifyUserOverride");

            request.add("username", dOver.getUsername());

            request.add("passwordEncrypted", dOver.getPassword());

            request.add("SecurityKey", "SalesPoint-Pricing Rules");
            // Blocks until the server answers the verifyUserOverride request.
            EVEvent response = eveManager.sendAndWait(request);

            boolean hasAccess = response.getBoolean("HasSecurityAccess");
            if (!hasAccess) {
                UtilGui.showMessageDialog("Override was not successful");
                return;
            }
        }

        SalesPointModuleClient.checkPricingManager(soItem, eveManager);
        PricingDialog pricingDialog = new PricingDialog(parent, clientModule, true);
        // The dialog works on this field, which starts at the current unit price, and the new
        // price is read back from it after OK.
        FBTextFieldMoney priceFormattedTextField = new FBTextFieldMoney();
        priceFormattedTextField.setMoney(soItem.getSalesOrderItemFPO().getUnitPrice());
        pricingDialog.setInfo(priceFormattedTextField, soItem.getSalesOrderItemFPO().getTypeId(), soItem.getSalesOrderItemFPO().getQtyToFulfill(), soItem.getSO().getSoFpo().getDateCreated());
        pricingDialog.setSoItem(soItem);
        pricingDialog.setLocationRelativeTo(this);
        if (pricingDialog.execute()) {
            // restore the product's UOM on non-misc items

            if (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_SALE.getId() && soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_CREDIT.getId()) {
                soItem.setUomId(soItem.getProductFPO().getUomId());
            }


            soItem.setUnitPrice(priceFormattedTextField.getMoney());

        }


    }

    public CellEditor create() {
        // Each editor is a new inner instance, but all of them share this object's button and
        // soItem field.
        return new FBPOSPricingCellEditor();
    }

    private class FBPOSPricingCellEditor extends ContextSensitiveCellEditor {

        public Object getCellEditorValue() {
            // Returns the shared item, which the dialogs may have changed in place.
            return soItem;
        }

        public Component getTableCellEditorComponent(JTable jTable, Object o, boolean isSelected, int row, int column) {

            soItem = (o instanceof SOItem) ? (SOItem) o : null;
            // Returns null when the value is not an SOItem or when needsButton rejects it.
            return getButton(soItem);
        }
    }
}
