package com.dortevia.gui.misc;

import java.net.URL;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel framed by an {@link IconTitleBorder}: a title band with an icon that shows what the panel
 * holds (one of {@link IconConst}, or any icon).
 */
public class IconTitleBorderPanel extends JPanel {

    /**
     * The kinds of panel content, each with its 16-pixel icon in the resources
     * (/icon16/titleborder/&lt;name in lower case&gt;.png; a kind whose icon is not there shows none).
     */
    public enum IconConst {
        NoIcon, Search, Notes, Accounting, Items, Filters, Details, Tracking, Order_Type, Currency, WebLink,
        SalesOrders, FinishedGood, SizeWeight, Quantity, Product, Inventory, Credit_Card, User, Status, Shipping,
        PurchaseOrder, LocationGroup, Information, History, Description, DateRange, Address, Vendor, Selected,
        RAW, Memo, Location, ContactInfo, Calculator, WorkOrders, Used, Ups, UomConversion, Template, TaxType,
        Tag, Statistics, Signature, RMA, PartFilters, Kit, Email_Test, Email, DiscountType, ShippingCarton;

        /**
         * @return the kind's icon, null for NoIcon or when the resources lack it
         */
        public ImageIcon getIcon() {
            if (this == NoIcon) {
                return null;
            }
            URL url = IconTitleBorderPanel.class.getResource("/icon16/titleborder/" + name().toLowerCase(Locale.ROOT) + ".png");
            return url == null ? null : new ImageIcon(url);
        }
    }

    private final IconTitleBorder border;

    public IconTitleBorderPanel() {
        border = new IconTitleBorder(null, "", this, UIManager.getColor("IconTitleBorder.background"));
        setBorder(border);
    }

    public String getTitle() {
        return border.getTitle();
    }

    public void setTitle(String title) {
        border.setTitle(title);
    }

    /**
     * Shows the icon of the kind of content.
     */
    public void setType(IconConst type) {
        border.setIcon(type == null ? null : type.getIcon());
    }

    public void setIcon(Icon icon) {
        border.setIcon(icon);
    }
}
