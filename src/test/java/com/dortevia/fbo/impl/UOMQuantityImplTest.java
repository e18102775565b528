/*
 * Checks that UOMQuantityImpl converts between units through the conversion rows attached to a
 * source unit, in either direction. It also checks comparing and adding quantities in different
 * units and rounding a ratio up, plus a vendor cost rule's total. Each test builds its own units
 * with uom and dozenToEach.
 */
package com.dortevia.fbo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbo.UOMQuantity;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The quantity rules the order, inventory and purchasing jobs rest on: conversion between units,
 * rounding up and the cost total of a vendor cost rule.
 */
public class UOMQuantityImplTest {

    /**
     * Returns a unit that has only an id and a code, with no conversion rows.
     */
    private static UOMImpl uom(int id, String code) {
        UOMImpl uom = new UOMImpl();
        uom.setUOMID(id);
        uom.setCode(code);
        return uom;
    }

    /** A dozen converts to 12 each: multiply 12, factor 1. */
    private static UOMImpl dozenToEach(UOMImpl each) {
        // The conversion is stored only on the dozen and points to each by its id.
        UOMImpl dozen = uom(2, "dz");
        UOMConversionImpl conversion = new UOMConversionImpl();
        conversion.setToUOMID(each.getUOMID());
        conversion.setMultiply(12);
        conversion.setFactor(1);
        dozen.getConversionList().add(conversion);
        return dozen;
    }

    @Test
    public void convertsThroughTheConversionAndBack() {
        UOMImpl each = uom(1, "ea");
        UOMImpl dozen = dozenToEach(each);
        UOMImpl pound = uom(3, "lb");

        // 2.5 dz × 12 = 30 ea. Going the other way, 6 ea ÷ 12 = 0.5 dz uses the dozen's row in
        // reverse, and getQuantity(1) finds the target unit by its id.
        assertEquals(new Quantity("30"), new UOMQuantityImpl(new Quantity("2.5"), dozen).getQuantity(each));
        assertEquals(new Quantity("0.5"), new UOMQuantityImpl(new Quantity("6"), each).getQuantity(dozen));
        assertEquals(new Quantity("30"), new UOMQuantityImpl(new Quantity("2.5"), dozen).getQuantity(1));
        // No row links each and pound in either direction, so the answer is null.
        assertNull(new UOMQuantityImpl(new Quantity("6"), each).getQuantity(pound));
    }

    @Test
    public void comparesAndAddsInItsOwnUnit() {
        UOMImpl each = uom(1, "ea");
        UOMImpl dozen = dozenToEach(each);
        UOMQuantity oneDozen = new UOMQuantityImpl(new Quantity("1"), dozen);
        UOMQuantity tenEach = new UOMQuantityImpl(new Quantity("10"), each);

        // 1 dz converts to 12 ea, which is more than 10 ea.
        assertTrue(oneDozen.greaterThan(tenEach));
        assertTrue(tenEach.lessThan(oneDozen));
        // 10 ea + 12 ea = 22 ea. The sum keeps the unit of the quantity add was called on, so
        // oneDozen.add stays in dozens.
        assertEquals(new Quantity("22"), tenEach.add(oneDozen).getQuantity(each));
        assertEquals(dozen, oneDozen.add(tenEach).getBaseUOM());
    }

    @Test
    public void roundsARatioUp() {
        UOMImpl each = uom(1, "ea");
        UOMImpl dozen = dozenToEach(each);
        UOMQuantity needed = new UOMQuantityImpl(new Quantity("30"), each);
        UOMQuantity batch = new UOMQuantityImpl(new Quantity("1"), dozen);

        // 30 ea ÷ 12 ea = 2.5, which rounds up to 3.
        assertEquals(new Quantity("3"), needed.divide(batch).roundUp().getQuantity(each));
        assertFalse(needed.divide(batch).roundUp().isZero());
    }

    @Test
    public void vendorCostRuleTotalIsUnitCostTimesQuantity() {
        VendorCostRuleImpl rule = new VendorCostRuleImpl();
        rule.setUnitCost(new Money(new BigDecimal("2.25")));
        rule.setQty(new Quantity("12"));

        // 2.25 × 12 = 27.
        assertEquals(new Money(new BigDecimal("27")), rule.calculateTotalCost());
    }
}
