/*
 * Hands out each domain object through its interface, so callers never name the Impl classes: the
 * no-argument methods return a new Impl instance on each call, while the methods that take a
 * string rebuild an object from XML by way of one shared private decoder and cast it to the
 * asked-for interface. The class itself holds no state and caches nothing between calls.
 */
package com.dortevia.fbo;

import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.MemoImpl;
import com.dortevia.fbo.impl.PricingRuleImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.orders.SalesOrderImpl;
import com.dortevia.fbo.impl.orders.SalesOrderItemImpl;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.product.KitOptionImpl;
import com.dortevia.fbo.impl.receiving.ReceiveItemImpl;
import com.dortevia.fbo.impl.receiving.ReceivedReceiptImpl;
import com.dortevia.fbo.impl.receiving.ReceivedReceiptsImpl;
import com.dortevia.fbo.impl.rma.RMAItemLinkImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.impl.wo.BOMImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.product.KitOption;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.shipping.ShippingItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.peldatec.util.Quantity;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Makes the client's domain objects: new empty ones, and copies read back from the XML that their
 * getXml() writes.
 */
public final class FBObjectFactory {

    /**
     * Private and empty, so the class cannot be instantiated and is used only through its static
     * methods.
     */
    private FBObjectFactory() {
    }

    /**
     * Passes both values straight to UOMQuantityImpl; nothing here checks them for null.
     */
    public static UOMQuantity createUOMQuantity(Quantity quantity, UOM uom) {
        return new UOMQuantityImpl(quantity, uom);
    }

    public static UOM createUOM() {
        return new UOMImpl();
    }

    /**
     * Returns a PartImpl typed as Part; the caller owns the new object.
     */
    public static Part createPart() {
        return new PartImpl();
    }

    public static LocationGroup createLocationGroup() {
        return new LocationGroupImpl();
    }

    public static Memo createMemo() {
        return new MemoImpl();
    }

    public static TransferOrderItem createTransferOrderItem() {
        return new TransferOrderItemImpl();
    }

    public static SalesOrder createSalesOrder() {
        return new SalesOrderImpl();
    }

    public static SalesOrderItem createSalesOrderItem() {
        return new SalesOrderItemImpl();
    }

    public static ReceiveItem createReceiveItem() {
        return new ReceiveItemImpl();
    }

    /**
     * Despite its name, returns a single ReceivedReceipt; createReceiveReceipts below gives the
     * ReceivedReceipts type.
     */
    public static ReceivedReceipt createReceiveReceipt() {
        return new ReceivedReceiptImpl();
    }

    public static ReceivedReceipts createReceiveReceipts() {
        return new ReceivedReceiptsImpl();
    }

    public static Pick createPick() {
        return new PickImpl();
    }

    /**
     * This overload makes a new tracking; the String overload below decodes one from XML instead.
     */
    public static Tracking createTracking() {
        return new TrackingImpl();
    }

    /**
     * A tracking read from the XML of Tracking.getXml(): a copy of that tracking.
     */
    public static Tracking createTracking(String xml) {
        // The cast throws ClassCastException if the XML holds an object of another type, and a
        // null xml fails with NullPointerException in readXml.
        return (Tracking) readXml(xml);
    }

    /**
     * A work order read from the XML of WO.getXml(): a copy of that order.
     */
    public static WO createWO(String xml) {
        // Same decoding path as createTracking(String); only the cast target differs.
        return (WO) readXml(xml);
    }

    /**
     * A work order item read from the XML of WOItem.getXml(): a copy of that item.
     */
    public static WOItem createWOItem(String xml) {
        return (WOItem) readXml(xml);
    }

    /**
     * A shipping item read from the XML of ShippingItem.getXml(): a copy of that item.
     */
    public static ShippingItem createShippingItem(String xml) {
        return (ShippingItem) readXml(xml);
    }

    public static BOM createBOM() {
        return new BOMImpl();
    }

    public static BOMItem createBOMItem() {
        return new BOMItemImpl();
    }

    public static KitOption createKitOption() {
        return new KitOptionImpl();
    }

    public static RMAItemLink createRMAItemLink() {
        return new RMAItemLinkImpl();
    }

    public static MOItem createMOItem() {
        return new MOItemImpl();
    }

    public static PricingRule createPricingRule() {
        return new PricingRuleImpl();
    }

    /**
     * Shared by the four XML-based create methods, which cast its untyped result to their own
     * interface.
     */
    private static Object readXml(String xml) {
        // The string is turned into UTF-8 bytes for the decoder, and try-with-resources closes the
        // decoder whether reading succeeds or throws.
        try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))) {
            // Reads only the first object in the XML; any further objects are ignored.
            return decoder.readObject();
        }
    }
}
