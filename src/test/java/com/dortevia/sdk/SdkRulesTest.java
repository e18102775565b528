/*
 * Checks client-side rules for units of measure and for constants read back from server values.
 * One case unit holding four whole eaches is used to check two-way conversion, acceptance of
 * quantities that convert to whole eaches, and rounding up to the next whole conversion. It also
 * checks lookups of constants by ID and by name, the ordering of status IDs, and reading integer
 * and accounting-type settings from JVM system properties. Those properties are cleared before and
 * after each test, so no test sees a value another one set.
 */
package com.dortevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMConversionImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.util.FbiException;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Quantity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules the client relies on when it reads constants back from the IDs, names and system
 * properties the server sends, and when it checks and converts quantities against units of
 * measure (here a case of 4 each, each in whole numbers only).
 */
public class SdkRulesTest {

    private static final int EACH_ID = 1;

    private final UOM caseOfFour = caseOfFour();

    /**
     * Builds one conversion from this unit to each: multiply 4, factor 1, target integral. One
     * case is 4 each, and each quantities must be whole.
     */
    private static UOM caseOfFour() {
        UOMConversionImpl toEach = new UOMConversionImpl();
        toEach.setToUOMID(EACH_ID);
        toEach.setMultiply(4);
        toEach.setFactor(1);
        toEach.setToIsIntegral(true);
        UOMImpl uom = new UOMImpl();
        uom.setUOMID(7);
        uom.setName("Case");
        uom.getConversionList().add(toEach);
        return uom;
    }

    @Test
    public void conversionsGoBothWays() {
        // 2 case × 4 = 8 each, and 8 each ÷ 4 = 2 case, so the one conversion serves both
        // directions.
        assertEquals(new Quantity("8"), UOMModule.convertQtyTo(caseOfFour, new Quantity("2"), EACH_ID));
        assertEquals(new Quantity("2"), UOMModule.convertQtyFrom(caseOfFour, new Quantity("8"), EACH_ID));
    }

    @Test
    public void quantityMustComeOutWholeInWholeNumberUnits() throws FbiException {
        // 0.5 case is 2 each, a whole number, so no exception.
        UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(new Quantity("0.5"), caseOfFour));
        try {
            UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(new Quantity("0.3"), caseOfFour));
            fail("0.3 case is 1.2 each");
        } catch (FbiException expected) {
            // refused
        }
    }

    @Test
    public void roundUpReachesTheNextWholeConversion() {
        // 0.3 case is 1.2 each, which rounds up to 2 each, or 0.5 case.
        Quantity rounded = UOMUtil.getQuantityRoundUpForIntegralConversions(new UOMQuantityImpl(new Quantity("0.3"), caseOfFour));
        assertEquals(new Quantity("0.5"), rounded);
    }


    /**
     * System properties are shared across the JVM, so clearing them both before and after keeps
     * each test starting from unset values.
     */
    @Before
    @After
    public void clearProperties() {
        System.clearProperty(SystemPropertyConst.ACCOUNTING_TYPE.getName());
        System.clearProperty(SystemPropertyConst.RMA_VALID_DAYS.getName());
    }

    @Test
    public void lookupFindsKnownIdsAndNamesAndRefusesUnknownOnes() {
        // An unknown ID or name yields null rather than an exception. The record-type lookup
        // matches "soitem" regardless of case.
        assertSame(SOStatusConst.FULFILLED, SOStatusConst.getConstant(SOStatusConst.FULFILLED.getId()));
        assertNull(SOStatusConst.getConstant(12345));
        assertSame(OrderTypeConst.TO, OrderTypeConst.getConstant("Transfer Order"));
        assertNull(OrderTypeConst.getConstant("Nothing"));
        assertNull(RecordTypeConst.getConstIgnoreCase("noSuchTable"));
        assertSame(RecordTypeConst.SO_ITEM, RecordTypeConst.getConstIgnoreCase("soitem"));
    }

    @Test
    public void statusIdsAscendWithTheOrderLifecycle() {
        // Only the relative order of the IDs is checked, not their values.
        assertTrue(SOStatusConst.ESTIMATE.getId() < SOStatusConst.ISSUED.getId());
        assertTrue(SOStatusConst.IN_PROGRESS.getId() < SOStatusConst.FULFILLED.getId());
        assertTrue(POStatusConst.ISSUED.getId() < POStatusConst.FULFILLED.getId());
        assertTrue(ShipStatusConst.PACKED.getId() < ShipStatusConst.SHIPPED.getId());
    }

    @Test
    public void integerPropertyFallsBackToTheDefault() {
        // Unset gives the default 30, and a non-number ("x") also gives 30. " 45 " gives 45, so
        // surrounding spaces are ignored before parsing.
        assertEquals(30, SystemPropertyConst.RMA_VALID_DAYS.getInteger(30));
        System.setProperty(SystemPropertyConst.RMA_VALID_DAYS.getName(), "x");
        assertEquals(30, SystemPropertyConst.RMA_VALID_DAYS.getInteger(30));
        System.setProperty(SystemPropertyConst.RMA_VALID_DAYS.getName(), " 45 ");
        assertEquals(45, SystemPropertyConst.RMA_VALID_DAYS.getInteger(30));
    }

    @Test
    public void accountingTypeFollowsTheProperty() {
        // With no property set, NONE counts as integrated. After the property names another type,
        // only that type does, so isIntegrated compares against the current property.
        assertTrue(AccountingTypeConst.NONE.isIntegrated());
        System.setProperty(SystemPropertyConst.ACCOUNTING_TYPE.getName(), AccountingTypeConst.XERO.toString());
        assertTrue(AccountingTypeConst.XERO.isIntegrated());
        assertFalse(AccountingTypeConst.NONE.isIntegrated());
    }

    @Test
    public void bomSliderPositionsMapBackToTheirType() {
        // Every type offered in the combo round-trips through its slider position. Position 0 maps
        // to no type.
        for (BOMAutoCreateTypeConst type : BOMAutoCreateTypeConst.getComboValues(false)) {
            assertSame(type, BOMAutoCreateTypeConst.getConstBySliderPosition(type.getSliderPosition()));
        }
        assertNull(BOMAutoCreateTypeConst.getConstBySliderPosition(0));
    }
}
