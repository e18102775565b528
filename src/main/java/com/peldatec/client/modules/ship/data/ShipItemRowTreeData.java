/*
 * Builds the rows of a shipment tree table: each row wraps either a Carton at the root or a
 * ShippingItem that hangs under the carton whose id matches its carton id. getRow formats the
 * shared columns differently for the two kinds, leaving item-only cells blank on carton rows.
 * Lowering an item's quantity splits it: setValueAt validates the amount, copies the item with the
 * remainder, lets the user divide serial numbers when the item tracks serials, adds the copy to
 * the matching carton in the shared Shipment and a new row to the shared tree model, then marks
 * the controller modified. Carton rows carry none of that context, so only item rows react to
 * edits.
 */
package com.peldatec.client.modules.ship.data;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.inventory.dialogs.ChooseSerialsDialog;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMConversion;
import com.dortevia.fbo.impl.shipping.ShippingItemImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.fbo.shipping.ShippingItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.UtilXML;
import com.jdc.util.ComponentController;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;

public class ShipItemRowTreeData implements RowTreeData {

    /**
     * Numbers the columns 0 to 6 as the static fields below initialize, ending at 7 for getRow's
     * array.
     */
    private static int colCount = 0;
    /**
     * Declared before the columns because their headers are read from it during static
     * initialization; the constructors' this.resourceBundle also refers to this static field.
     */
    private static UtilResourceBundle resourceBundle = new UtilResourceBundle();
    protected static final FBTableColumn colNumber = new FBTableColumn(colCount++, resourceBundle.getString("colNumber"), FBImageString.class, 150, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colDescription = new FBTableColumn(colCount++, resourceBundle.getString("colDescription"), String.class, 100, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colQty = new FBTableColumn(colCount++, resourceBundle.getString("colQty"), Quantity.class, 25, "",
            FBTableColumnEditable.ON_CLICK, false, false);
    protected static final FBTableColumn colUOM = new FBTableColumn(colCount++, resourceBundle.getString("colUOM"), String.class, 50, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colWeight = new FBTableColumn(colCount++, resourceBundle.getString("colWeight"), String.class, 75, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colTracking = new FBTableColumn(colCount++, resourceBundle.getString("colTracking"), String.class, 200, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colLine = new FBTableColumn(colCount++, resourceBundle.getString("colLine"), Integer.class, 75, "",
            FBTableColumnEditable.NOT_EDITABLE, true, false);

    public static final String CARTON_ICON = "/icon16/others/box_closed.png";
    public static final String PRODUCT_ICON = "/icon16/others/ship_item.png";

    /**
     * Loaded by setupImages from the first row constructed and then shared by every row.
     */
    public static ImageIcon CARTON_IMAGE;
    public static ImageIcon PRODUCT_IMAGE;

    /**
     * Fixed by the constructor used: CARTON rows set only shipCarton and container, ITEM rows set
     * shipItem and the editing context fields, leaving the others null.
     */
    private final Type type;
    private Carton shipCarton;
    private ShippingItem shipItem;
    private Frame parentFrame;
    private Shipment shipment;
    private EVEManager eveManager;
    private ComponentController compController;
    private FBTreeTableModel<ShipItemRowTreeData> tblModel;
    private String container;

    public enum Type {

        CARTON, ITEM
    }

    /**
     * Builds a root carton row; a null carton is rejected with a localized message naming the
     * configured container.
     */
    public ShipItemRowTreeData(Carton shipCarton) {

        if (shipCarton == null) {
            throw new IllegalArgumentException(this.resourceBundle.getString("ship.0.cannot.be.null", SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString()));
        }

        this.shipCarton = shipCarton;
        this.type = Type.CARTON;
        this.container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
        setupImages();
    }

    /**
     * Builds an item row and keeps the frame, controller, tree model, manager and shipment that
     * setValueAt needs to split the item and show the new row.
     */
    public ShipItemRowTreeData(ShippingItem shipItem, Frame parentFrame, ComponentController controller, FBTreeTableModel<ShipItemRowTreeData> tblModel,
            EVEManager eveManager, Shipment shipment) {

        if (shipItem == null) {
            throw new IllegalArgumentException(this.resourceBundle.getString("ship.item.cannot.be.null"));
        }

        this.shipItem = shipItem;
        this.shipment = shipment;
        this.eveManager = eveManager;
        this.parentFrame = parentFrame;
        this.compController = controller;
        this.tblModel = tblModel;
        this.type = Type.ITEM;
        this.container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
        setupImages();
    }

    /**
     * Each icon is loaded only while its static field is still null, so later rows reuse the first
     * instances.
     */
    private void setupImages() {
        if (CARTON_IMAGE == null) {
            CARTON_IMAGE = new ImageIcon(getClass().getResource(CARTON_ICON));
        }
        if (PRODUCT_IMAGE == null) {
            PRODUCT_IMAGE = new ImageIcon(getClass().getResource(PRODUCT_ICON));
        }
    }

    public Type getType() {
        return this.type;
    }

    public Object getObject() {

        switch (this.type) {
            case CARTON:
                return this.shipCarton;
            default:
                return this.shipItem;
        }
    }

    /**
     * Carton rows return 0 as their parent; an item returns its carton id, which equals getID of
     * that carton's row, so the item nests beneath it.
     */
    public int getParentID() {
        switch (this.type) {
            case CARTON:
                return 0;
            default:
                return this.shipItem.getCartonID();
        }
    }

    public int getID() {
        switch (this.type) {
            case CARTON:
                return this.shipCarton.getID();
            default:
                // items get negative ids so they never clash with carton ids
                if (this.shipItem.getID() > 0) {
                    // For example, item id 42 becomes -42 and cannot match carton 42; an id of
                    // zero or below is returned unchanged.
                    return this.shipItem.getID() * -1;
                }
                return this.shipItem.getID();
        }
    }

    /**
     * A carton reads as the container text plus its number, e.g. "Box" and carton 3 give "Box 3";
     * an item reads as its product number.
     */
    public String getValue() {
        switch (this.type) {
            case CARTON:
                return this.container + " " + this.shipCarton.getCartonNumber();
            default:
                return this.shipItem.getProductNumber();
        }
    }

    public Object[] getRow() {

        FBImageString num;
        String desc = "";
        Quantity qty = null;
        String uom = "";
        String weight;
        String tracking;
        int lineItem = 0;

        switch (this.type) {
            case CARTON:
                num = new FBImageString(this.container + " " + this.shipCarton.getCartonNumber(), CARTON_IMAGE);
                String freightWeightUOM = this.shipCarton.getFreightWeightUOM();
                // A blank freight-weight unit falls back to kilograms for AU accounting and pounds
                // otherwise; the value must not be null, since isEmpty is called on it.
                if (freightWeightUOM.isEmpty()) {
                    if (AccountingModule.isAu()) {
                        freightWeightUOM = UOMConst.KILOGRAM.getCode();
                    } else {
                        freightWeightUOM = UOMConst.POUND.getCode();
                    }
                }
                // With no freight weight recorded the cell still shows 0 followed by the unit;
                // Locale.US keeps the lowercasing independent of the default locale.
                if (this.shipCarton.getFreightWeight() != null) {
                    weight = this.shipCarton.getFreightWeight().toString() + " " + freightWeightUOM.toLowerCase(Locale.US);
                } else {
                    weight = "0 " + freightWeightUOM.toLowerCase(Locale.US);
                }
                tracking = this.shipCarton.getTrackingNum();
                break;
            default:
                num = new FBImageString(this.shipItem.getProductNumber(), PRODUCT_IMAGE);
                desc = this.shipItem.getProductDesc();
                qty = this.shipItem.getQuantityShipped();
                uom = this.shipItem.getUOM().getCode();
                // For an item counted in a weight unit the display weight is shown unchanged; for
                // any other unit it is scaled by the quantity shipped, e.g. a display weight of 2
                // with 5 shipped shows 10.
                if (this.shipItem.getUOM().getType() == UOMTypeConst.WEIGHT) {
                    weight = this.shipItem.getDisplayWeight() + " " + this.shipItem.getDisplayWeightUOM().getCode().toLowerCase(Locale.US);
                } else {
                    weight = this.shipItem.getDisplayWeight().multiply(this.shipItem.getQuantityShipped()) + " " + this.shipItem.getDisplayWeightUOM().getCode().toLowerCase(Locale.US);
                }
                tracking = this.shipItem.getTracking().trackingToString();
                lineItem = this.shipItem.getOrderLineItem();
        }

        Object[] values = new Object[colCount];
        values[colNumber.getColIndex()] = num;
        values[colDescription.getColIndex()] = desc;
        values[colQty.getColIndex()] = qty;
        values[colUOM.getColIndex()] = uom;
        values[colWeight.getColIndex()] = weight;
        values[colTracking.getColIndex()] = tracking;
        values[colLine.getColIndex()] = lineItem;
        return values;
    }

    /**
     * Only item rows respond, and only to a Quantity in the quantity column; other columns, values
     * and carton rows are ignored even though isCellEditable allows every cell.
     */
    public void setValueAt(int columnID, Object value) {

        switch (this.type) {
            case ITEM:
                if (columnID == colQty.getColIndex()
                        && (value instanceof Quantity)) {
                    Quantity newQty = (Quantity) value;
                    ShippingItem item = (ShippingItem) getObject();
                    Quantity orgQty = item.getQuantityShipped();
                    // Zero or negative quantities are refused with an error and the item stays as
                    // it was.
                    if (newQty.isZero() || newQty.isNegative()) {
                        UtilGui.showErrorMessageDialog(this.resourceBundle.getString("errorMsgGreaterThanZero"), this.resourceBundle.getString("errorTitleQuantity"));
                        return;
                    }

                    // A higher quantity only shows an error; an equal one matches neither branch
                    // and changes nothing.
                    if (newQty.greaterThan(orgQty)) {
                        UtilGui.showErrorMessageDialog(this.resourceBundle.getString("errorMsgMoreThanOriginal"),
                                this.resourceBundle.getString("errorTitleQuantity"));
                    } else if (newQty.lessThan(orgQty)) {
                        // a lower quantity splits the remainder off into a new item
                        UOM uom = item.getUOM();
                        // A unit that only takes whole amounts rejects a fractional quantity
                        // before any split happens.
                        if (uom.isIntegral() && !newQty.isIntegral()) {
                            UtilGui.showErrorMessageDialog(this.resourceBundle.getString("quantity.must.be.an.integer"), this.resourceBundle.getString("errorTitleQuantity"));
                            return;
                        } else {
                            // The new amount must also convert to a whole amount in each unit this
                            // unit converts to integrally; the first conversion that fails stops
                            // the edit.
                            for (UOMConversion c : uom.getConversionList()) {
                                if (c.getToIsIntegral()) {
                                    Quantity conQty = UOMModule.convertQtyTo(uom, newQty, c.getToUOMID());
                                    if (!conQty.isIntegral()) {
                                        // The error reports whichever of multiply/factor and
                                        // factor/multiply is not above 1.
                                        double factorIssue = c.getMultiply() / c.getFactor();
                                        if (factorIssue > 1) {
                                            factorIssue = c.getFactor() / c.getMultiply();
                                        }
                                        UtilGui.showErrorMessageDialog(
                                                this.resourceBundle.getString("quantity.must.be.a.multiple.of.0", factorIssue),
                                                this.resourceBundle.getString("errorTitleQuantity"));
                                        return;
                                    }
                                }
                            }
                        }

                        // The copy is rebuilt from the item's XML so it is a separate object; it
                        // gets a fresh id, is flagged new and carries the remainder, e.g. lowering
                        // 10 to 4 leaves 4 on the item and 6 on the copy.
                        ShippingItem newItem = (ShippingItem) UtilXML.getObject(item.getXml(), ShippingItemImpl.class);
                        newItem.setID(Util.generateNewID());
                        newItem.setQuantityShipped(orgQty.subtract(newQty));
                        newItem.setNew(true);
                        // The tracking is copied the same way, so serial changes made for the copy
                        // do not touch the original item's tracking object.
                        Tracking orgTracking = (Tracking) UtilXML.getObject(this.shipItem.getTracking().getXml(), TrackingImpl.class);

                        if (orgTracking.tracksSerials()) {
                            /** we need to choose a valid SerialBox * */
                            List<SerialBox> serialNumbers = orgTracking.getSerialList();
                            String helpStr = this.resourceBundle.getString("specify.the.serial.numbers.to.move");
                            // The remainder, converted by UOMUtil, is the amount passed to the
                            // dialog and later set on the copy's serial list.
                            Quantity qtyEach = UOMUtil.convertQty(eveManager, newItem.getQuantityShipped(),
                                    newItem.getUOM().getUomId(), 1);

                            ChooseSerialsDialog chooseSerialDlg = new ChooseSerialsDialog(this.parentFrame, serialNumbers, qtyEach, helpStr);
                            chooseSerialDlg.show();
                            // Cancelling here leaves the original item untouched, since nothing
                            // has been written to it yet; the copy and its tracking are simply
                            // dropped.
                            if (chooseSerialDlg.getCanceled()) {
                                return;
                            }

                            // the tracking gets the selected serials
                            TrackingItem selectedTrackingItem = orgTracking.getSerialTracking().clone();
                            ArrayList<SerialBox> selectedSerialNums = chooseSerialDlg.getSelectedSerials();
                            selectedTrackingItem.setSerialList(qtyEach, selectedSerialNums);
                            orgTracking.replaceTrackingItem(selectedTrackingItem);
                            newItem.setTracking(orgTracking);

                            // the original ShippingItem gets the de-selected serials
                            Tracking tracking = item.getTracking();
                            ArrayList<SerialBox> unselectedSerialNums = chooseSerialDlg.getUnselectedSerials();
                            TrackingItem unselectedTrackingItem = tracking.getSerialTracking();
                            // The original keeps the unselected serials, and its serial quantity
                            // becomes their count.
                            unselectedTrackingItem.setSerialList(new Quantity(unselectedSerialNums.size()), unselectedSerialNums);
                            tracking.replaceTrackingItem(unselectedTrackingItem);
                        }

                        // The original's quantity is lowered only after the serial step, so a
                        // cancelled dialog leaves both its quantity and serials as they were.
                        item.setQuantityShipped(newQty);
                        // The copy is added to each carton in the shipment whose id equals the
                        // item's carton id; if none matches, no carton receives it.
                        for (Carton carton : this.shipment.getCartons()) {
                            if (carton.getID() == item.getCartonID()) {
                                carton.addShippingItem(newItem);
                            }
                        }

                        // notify the GUI of the item
                        this.tblModel.addRow(new ShipItemRowTreeData(newItem, this.parentFrame, this.compController, this.tblModel, this.eveManager, this.shipment));
                        this.compController.setModified(true);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Every cell reports editable; setValueAt decides which edits take effect.
     */
    public boolean isCellEditable(int columnID) {
        return true;
    }

    /**
     * Combines carton, item and type with the usual 31 multiplier; a missing carton or item counts
     * as 0.
     */
    public int hashCode() {
        int result;
        result = (this.shipCarton != null ? this.shipCarton.hashCode() : 0);
        result = 31 * result + (this.shipItem != null ? this.shipItem.hashCode() : 0);
        result = 31 * result + (this.type != null ? this.type.hashCode() : 0);
        return result;
    }

    /**
     * Two rows are equal when their type and getID match, so rows wrapping different objects with
     * the same id compare equal, and a carton row never equals an item row.
     */
    public boolean equals(Object o) {
        if (o instanceof ShipItemRowTreeData) {
            ShipItemRowTreeData treeData = (ShipItemRowTreeData) o;
            if (treeData.getType() == this.getType()
                    && treeData.getID() == this.getID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the columns in index order so headers match getRow's positions.
     */
    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colNumber);
        settings.addColumn(colDescription);
        settings.addColumn(colQty);
        settings.addColumn(colUOM);
        settings.addColumn(colWeight);
        settings.addColumn(colTracking);
        settings.addColumn(colLine);
        return settings;
    }
}
