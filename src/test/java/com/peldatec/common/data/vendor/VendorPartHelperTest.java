package com.peldatec.common.data.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.peldatec.util.Money;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The part and vendor modules refuse a second vendor entry for the same vendor, part and UOM (by
 * hash code), and a PO item takes its vendor price from the entry in its own UOM.
 */
public class VendorPartHelperTest {

    private static VendorPartHelper entry(int vendorId, int partId, int uomId, String cost) {
        VendorPartHelper vph = new VendorPartHelper(0, vendorId, partId);
        vph.setUOMID(uomId);
        vph.setLastCost(new Money(cost));
        return vph;
    }

    @Test
    public void sameVendorPartAndUomIsADuplicateWhateverTheCost() {
        VendorPartHelper first = entry(3, 7, 1, "2.00");
        VendorPartHelper edited = (VendorPartHelper) first.clone();
        edited.setLastCost(new Money("5.00"));
        assertEquals(first.hashCode(), edited.hashCode());
        assertEquals(first, edited);

        edited.setUOMID(2);
        assertNotEquals(first.hashCode(), edited.hashCode());
        assertEquals(new Money("2.00"), first.getLastCost());
    }

    @Test
    public void bestPriceIsTheEntryOfThatVendorPartAndUom() {
        VendorPartHelper each = entry(3, 7, 1, "2.00");
        VendorPartHelper box = entry(3, 7, 2, "20.00");
        VendorPartHelper otherVendor = entry(4, 7, 2, "18.00");
        List<VendorPartHelper> entries = Arrays.asList(each, otherVendor, box);

        assertSame(box, VendorPartHelper.getBestPrice(entries, 3, 7, 2));
        assertNull(VendorPartHelper.getBestPrice(entries, 3, 7, 5));
    }
}
