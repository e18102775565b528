package com.peldatec.client.modules.ship;

import static org.junit.Assert.assertTrue;

import com.dortevia.fbo.shipping.Shipment;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.eve.modules.logic.extra.LogicReport;

import java.util.Collections;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/** The shipping module's report of the shipment it prints (by its ID): the shipment's status in words. */
public class ShippingReportTest {

    private StandInSession session;
    private PickShipData data;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        data = new PickShipData(session);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void aShipmentsStatusIsPrintedInWords() throws Exception {
        data.stock(5);
        SO so = data.issuedOrder(2);
        data.finish(data.pickOf(so));
        Shipment shipment = data.shipment(so.getSoFpo().getId());
        JasperPrint print = LogicReport.runReport(session.eveManager, LookupClient.getReportByModuleName(session.eveManager, "Shipping"),
                Collections.singletonMap("shipID", shipment.getID() + ";"));
        StringBuilder text = new StringBuilder();
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement element : page.getElements()) {
                if (element instanceof JRPrintText printText) {
                    text.append(printText.getFullText()).append('\n');
                }
            }
        }
        assertTrue(text.toString(), text.toString().contains("\nEntered\n"));
    }
}
