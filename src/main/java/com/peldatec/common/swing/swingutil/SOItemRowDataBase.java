/*
 * Wraps one sales order item for a table row and supplies what the row shows: the item's id, its
 * product number, an icon chosen by the item's kit role, and its line number. Subclasses get the
 * item, the manager, and a unit price object built from the item and the creation date. The price
 * helpers turn a line total back into a per-unit price and take the item tax out when the order's
 * totals include tax.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.so.data.SOUnitPriceImpl;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.dortevia.fbdata.accounting.QBClassSearch;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.gui.table.cell.SOUnitPrice;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;

import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Common code for SOItems rows.
 *
 */
public abstract class SOItemRowDataBase implements RowDataToolTip
{
    protected SOItem soItem;
    protected EVEManager eveManager;
    protected SOUnitPrice soUnitPrice;
    /**
     * Loaded lazily by getNumberImage on its first call and then shared by every row, since the
     * field is static.
     */
    public static ImageIcon IMAGE_BOX_OPEN;
    public static ImageIcon IMAGE_BOX_CLOSED;
    /**
     * A 16 by 1 transparent image that shifts child item numbers right by 16 pixels without
     * drawing anything.
     */
    public static final ImageIcon IMAGE_BLANK = new ImageIcon(new BufferedImage(16, 1, BufferedImage.TYPE_INT_ARGB));

    protected SOItemRowDataBase(SOItem soItem, Date dateCreated, EVEManager eveManager)
    {
        this.soItem = soItem;
        this.eveManager = eveManager;
        soUnitPrice = new SOUnitPriceImpl(soItem, dateCreated);
    }

    @Override
    public int getID()
    {
        return soItem.getSalesOrderItemFPO().getId();
    }

    @Override
    public String getValue()
    {
        return soItem.getSalesOrderItemFPO().getProductNum();
    }


    /**
     * Scans the cached class list in order and returns the first match. Returns an empty string
     * when the list is null or no entry has the id.
     */
    public static String getQBClassName(int id, EVEManager manager)
    {
        List<QBClassSearch> items = manager.getCacheFBData().getList(CacheListTypeConst.QB_CLASS);
        if (items != null)
        {
            for (QBClassSearch item : items)
            {
                if (item.getId() == id)
                {
                    return item.getFullName();
                }
            }
        }
        return "";
    }

    /**
     * Child rows of a kit get the blank indent, kit rows get an open or closed box depending on
     * showChildren, and other rows get no icon. The parent-link test comes first, so a kit that is
     * itself a child is indented rather than boxed.
     */
    protected FBImageString getNumberImage()
    {
        // Only the open icon is checked, but both icons are set together here, so a null open icon
        // means neither is loaded.
        if (IMAGE_BOX_OPEN == null)
        {
            IMAGE_BOX_OPEN   = new ImageIcon(getClass().getResource("/icon16/others/box_open.png"));
            IMAGE_BOX_CLOSED = new ImageIcon(getClass().getResource("/icon16/others/box_closed.png"));
        }
        FBImageString numberImage;
        if (soItem.hasKitParentLink())
        {
            // This is a child item, so indent.
            numberImage = new FBImageString(soItem.getSalesOrderItemFPO().getProductNum(), IMAGE_BLANK);
        }
        else if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId())
        {
            if (soItem.showChildren())
            {
                numberImage = new FBImageString(soItem.getSalesOrderItemFPO().getProductNum(), IMAGE_BOX_OPEN);
            }
            else
            {
                numberImage = new FBImageString(soItem.getSalesOrderItemFPO().getProductNum(), IMAGE_BOX_CLOSED);
            }
        }
        else
        {
            numberImage = new FBImageString(soItem.getSalesOrderItemFPO().getProductNum(), null);
        }
        return numberImage;
    }

    public SOItem getSoItem()
    {
        return soItem;
    }

    public int getLineItem()
    {
        return soItem.getSalesOrderItemFPO().getSoLineItem();
    }

    /**
     * Given the total amount, computes the unit price.
     * If soItem total includes taxes, then this will remove the item level taxes,
     *   and returning the actual unit price.
     * @param total - The total amount.
     * @return - The unit price.
     */
    public Money getUnitPriceFromTotal(Money total)
    {
        // Divides by the quantity to fulfill; for example, a total of 30.00 for a quantity of 3
        // gives 10.00 before the tax step.
        Money unitPrice = new Money(total.divide(soItem.getSalesOrderItemFPO().getQtyToFulfill()));
        return getUnitPriceFromUnitPriceWithTax(unitPrice);
    }

    public Money getUnitPriceFromUnitPriceWithTax(Money unitPrice)
    {
        if (soItem.getSO().getSoFpo().isTotalIncludesTax())
        {
            // With a rate of 0.10, a tax-inclusive 11.00 gives unitTax = 11.00 - 11.00 / 1.1 =
            // 1.00, which leaves 10.00.
            Money unitTax = unitPrice.subtract(unitPrice.divide(1 + soItem.getSalesOrderItemFPO().getTaxRate()));
            unitPrice = unitPrice.subtract(unitTax);
        }

        // Only percentage discount lines are rounded; other item types keep full precision.
        if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.DISCOUNT_PERCENTAGE.getId()) 
            return unitPrice.round();
        else
            return unitPrice;
    }

}
