/*
 * Checks several domain-data rules, one per test, with no shared state. DataExport.validateSQL
 * must accept only a single reading statement. OrderNumber must sort by prefix and then by number.
 * QueryParameter must read a colon-separated placeholder, and two parameters from the same
 * placeholder must count as equal. Address must produce postal text and survive a copy through
 * XML. TrackingUtil.subtractSerialNumbers must drop shared serials, with the serials helper
 * building its Tracking inputs.
 */
package com.dortevia.fbdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.fbdata.general.DataExport;
import com.dortevia.fbdata.system.OrderNumber;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.impl.tracking.SerialBoxImpl;
import com.dortevia.fbo.impl.tracking.SerialNumImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.bi.QueryParamTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.fb.util.TrackingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Rules the lists, searches and copies of the domain data rest on.
 */
public class DomainDataRulesTest {

    @Test
    public void dataExportQueriesMustBeOneReadingStatement() {
        // A semicolon inside a quoted literal or after a -- comment, and one trailing semicolon,
        // are accepted. The write words here appear only inside a literal or a comment.
        DataExport.validateSQL("SELECT num, 'x; DROP TABLE so' FROM so -- update later\n;", true);
        DataExport.validateSQL("WITH t AS (SELECT 1) SELECT REPLACE(num, 'a', 'b') FROM t", true);
        // Each entry must throw ExceptionMainFree: an empty query, a write, two statements, and a
        // locking FOR UPDATE read. The fail call throws an AssertionError, which the catch does
        // not take, so a query that is accepted fails the test.
        for (String bad : new String[] {"", "DELETE FROM so", "SELECT 1; SELECT 2", "SELECT * FROM so FOR UPDATE"}) {
            try {
                DataExport.validateSQL(bad, true);
                fail("accepted: " + bad);
            } catch (ExceptionMainFree expected) {
                // refused
            }
        }
    }

    @Test
    public void orderNumbersSortByTheirNumbers() {
        List<OrderNumber> numbers = new ArrayList<>();
        for (String number : new String[] {"SO-10", "so-9", "SO-100", "PO-2", "SO-09a"}) {
            numbers.add(new OrderNumber(number));
        }
        // A null comparator sorts by OrderNumber's natural order. The expected string shows "PO"
        // before "SO" with case ignored, then numbers compared as values (9 < 10 < 100), with
        // "SO-09a" placed after "so-9".
        numbers.sort(null);
        assertEquals("[PO-2, so-9, SO-09a, SO-10, SO-100]", numbers.toString());
    }

    @Test
    public void queryParametersAreReadFromTheirPlaceholderAndKeptOncePerPlaceholder() {
        // The fields after the type are, in order, the name, the tab and the required flag.
        QueryParameter parameter = new QueryParameter("{{Date:Start date:Dates:required}}");
        assertEquals(QueryParamTypeConst.DATE, parameter.getType());
        assertEquals("Start date", parameter.getName());
        assertEquals("Dates", parameter.getTabName());
        assertTrue(parameter.isRequired());
        // With the tab and flag left out, the tab defaults to "General" and the parameter is not
        // required.
        QueryParameter plain = new QueryParameter("{{Text:Customer}}");
        assertEquals("General", plain.getTabName());
        assertFalse(plain.isRequired());
        plain.setStorageValue("Acme");
        assertEquals("Acme", plain.getData());
        // Two parameters parsed from the same placeholder are equal and hash alike, so the set
        // keeps 2 of the 3.
        Set<QueryParameter> set = new HashSet<>(Arrays.asList(parameter, new QueryParameter("{{Date:Start date:Dates:required}}"), plain));
        assertEquals(2, set.size());
    }

    @Test
    public void anAddressCopiesThroughXmlAndShowsItsPostalLines() {
        State state = new State();
        state.setCode("UT");
        Address address = new Address();
        address.setName("Main");
        address.setAttn("Jo Doe");
        address.setStreet("1 Main St");
        address.setCity("Provo");
        address.setZip("84601");
        address.setState(state);
        address.setLocationGroupId(3);
        // The address-only text omits both the name and the attention line. The full text adds the
        // attention line but still not the name "Main".
        assertEquals("1 Main St\nProvo, UT 84601", address.toStringAddressOnly());
        assertEquals("Jo Doe\n1 Main St\nProvo, UT 84601", address.toStringAddressFull());

        // The XML copy keeps the fields that the text forms leave out, the location group and the
        // name.
        Address copy = UtilXML.getObject(address.toXML(), Address.class);
        assertEquals(address.toStringAddressFull(), copy.toStringAddressFull());
        assertEquals(Integer.valueOf(3), copy.getLocationGroupId());
        assertEquals("Main", copy.getName());
    }

    @Test
    public void subtractingSerialNumbersDropsTheUnitsBothHold() {
        Tracking built = serials("A1", "A2", "A3");
        Tracking consumed = serials("A2");
        // The result holds A1 and A3 in their original order. The third assert shows that the
        // built input is left unchanged.
        Tracking left = TrackingUtil.subtractSerialNumbers(built, consumed);
        assertEquals(2, left.getSerialList().size());
        assertEquals("A3", left.getSerialList().get(1).getSerialNum(0).getSerialNum());
        assertEquals(3, built.getSerialList().size());
    }

    /**
     * Gives each serial number its own box. All of them share one PartTracking of the
     * serial-number type inside a single tracking item.
     */
    private static Tracking serials(String... numbers) {
        PartTrackingImpl partTracking = new PartTrackingImpl();
        partTracking.setTrackingType(PartTrackingTypeConst.SERIAL_NUM);
        ArrayList<SerialBox> boxes = new ArrayList<>();
        for (String number : numbers) {
            SerialNumImpl serialNum = new SerialNumImpl();
            serialNum.setPartTracking(partTracking);
            serialNum.setSerialNum(number);
            SerialBoxImpl box = new SerialBoxImpl();
            box.addSerialNum(serialNum);
            boxes.add(box);
        }
        TrackingItemImpl item = new TrackingItemImpl();
        item.setPartTracking(partTracking);
        item.setSerialList(boxes);
        TrackingImpl tracking = new TrackingImpl();
        tracking.addTrackingItem(item);
        return tracking;
    }
}
