package com.dortevia.sdk.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import org.junit.After;
import org.junit.Test;

/**
 * The rules the client relies on when it reads constants back from the IDs, names and system
 * properties the server sends.
 */
public class SdkConstantsTest {

    @After
    public void clearProperties() {
        System.clearProperty(SystemPropertyConst.ACCOUNTING_TYPE.getName());
        System.clearProperty(SystemPropertyConst.RMA_VALID_DAYS.getName());
    }

    @Test
    public void lookupFindsKnownIdsAndNamesAndRefusesUnknownOnes() {
        assertSame(SOStatusConst.FULFILLED, SOStatusConst.getConstant(SOStatusConst.FULFILLED.getId()));
        assertNull(SOStatusConst.getConstant(12345));
        assertSame(OrderTypeConst.TO, OrderTypeConst.getConstant("Transfer Order"));
        assertNull(OrderTypeConst.getConstant("Nothing"));
        assertNull(RecordTypeConst.getConstIgnoreCase("noSuchTable"));
        assertSame(RecordTypeConst.SO_ITEM, RecordTypeConst.getConstIgnoreCase("soitem"));
    }

    @Test
    public void statusIdsAscendWithTheOrderLifecycle() {
        assertTrue(SOStatusConst.ESTIMATE.getId() < SOStatusConst.ISSUED.getId());
        assertTrue(SOStatusConst.IN_PROGRESS.getId() < SOStatusConst.FULFILLED.getId());
        assertTrue(POStatusConst.ISSUED.getId() < POStatusConst.FULFILLED.getId());
        assertTrue(ShipStatusConst.PACKED.getId() < ShipStatusConst.SHIPPED.getId());
    }

    @Test
    public void integerPropertyFallsBackToTheDefault() {
        assertEquals(30, SystemPropertyConst.RMA_VALID_DAYS.getInteger(30));
        System.setProperty(SystemPropertyConst.RMA_VALID_DAYS.getName(), "x");
        assertEquals(30, SystemPropertyConst.RMA_VALID_DAYS.getInteger(30));
        System.setProperty(SystemPropertyConst.RMA_VALID_DAYS.getName(), " 45 ");
        assertEquals(45, SystemPropertyConst.RMA_VALID_DAYS.getInteger(30));
    }

    @Test
    public void accountingTypeFollowsTheProperty() {
        assertTrue(AccountingTypeConst.NONE.isIntegrated());
        System.setProperty(SystemPropertyConst.ACCOUNTING_TYPE.getName(), AccountingTypeConst.XERO.toString());
        assertTrue(AccountingTypeConst.XERO.isIntegrated());
        assertFalse(AccountingTypeConst.NONE.isIntegrated());
    }

    @Test
    public void bomSliderPositionsMapBackToTheirType() {
        for (BOMAutoCreateTypeConst type : BOMAutoCreateTypeConst.getComboValues(false)) {
            assertSame(type, BOMAutoCreateTypeConst.getConstBySliderPosition(type.getSliderPosition()));
        }
        assertNull(BOMAutoCreateTypeConst.getConstBySliderPosition(0));
    }
}
