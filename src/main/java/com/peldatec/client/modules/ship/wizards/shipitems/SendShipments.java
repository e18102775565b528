/*
 * Runs a ship-items wizard with a carrier step, a shipments step and, only when emailing is
 * enabled, an email step. All steps share one ShipNowManager, which holds the chosen carriers,
 * shipments, ship date and email rows. The second constructor preselects shipments and every
 * cached carrier and clears startAtFirst, so firstStep skips the carrier step. finish passes the
 * selections to the manager and may start a background thread that builds and emails a Shipping
 * report PDF for each chosen email row. It then shows either an error or the per-shipment results
 * in ShipConfirmation.
 */
package com.peldatec.client.modules.ship.wizards.shipitems;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.dialogs.EmailClient;
import com.peldatec.client.modules.report.ReportViewerImpl;
import com.peldatec.common.EmailClientConst;
import com.peldatec.common.data.ship.ShipNowManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.fbo.impl.shipping.ShipNowOrder;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

public class SendShipments extends WizardController {

    /**
     * Shared by every step, so a selection made in one step is visible to the others and to
     * finish.
     */
    private ShipNowManager shipManager;

    private SelectCarrier selectCarrier = null;
    private SelectShipments selectShipments = null;
    private SelectEmails selectEmails = null;
    private ShipConfirmation shipConfirmation;
    private ReportViewerImpl reportViewer;
    private EVEManager eveManager;

    /**
     * Decides both whether the email step is added and whether finish sends any emails.
     */
    private boolean sendEmailsFlag = false;

    /**
     * Cleared only by the preselecting constructor; it changes both firstStep and finish.
     */
    private boolean startAtFirst = true;

    /**
     * sendEmailsFlag must be computed before the steps are built, because SelectShipments receives
     * it and the email step is added only when it is true.
     */
    public SendShipments(EVEManager eveManager, ReportViewerImpl reportViewer) {
        shipConfirmation = new ShipConfirmation(UtilGui.getParentFrame());
        shipConfirmation.setLocationRelativeTo(UtilGui.getParentFrame());
        this.eveManager = eveManager;
        this.reportViewer = reportViewer;
        sendEmailsFlag = sendEmails();
        shipManager = new ShipNowManager(eveManager);
        selectCarrier = new SelectCarrier(shipManager);
        selectShipments = new SelectShipments(shipManager, sendEmailsFlag);
        selectEmails = new SelectEmails(shipManager);
        addStep(selectCarrier);
        addStep(selectShipments);
        if (sendEmailsFlag)
            addStep(selectEmails);
    }

    /**
     * Starts the wizard past the carrier step, with all carriers used and the given shipments preselected.
     */
    public SendShipments(EVEManager eveManager, ReportViewerImpl reportViewer,
                         List<Integer> shipmentIdList, boolean overrideHoldAll, Date shipDate) {
        this(eveManager, reportViewer);
        shipManager.setShipDate(shipDate);
        shipManager.setOverrideHoldStatus(overrideHoldAll);

        // Every carrier in the cache is selected, so no shipment is excluded by carrier.
        List<CarrierSearch> carrierList = shipManager.getManager().getCacheFBData().getList(CacheListTypeConst.CARRIER);
        List<Integer> carrierIdList = new ArrayList<Integer>();
        for (CarrierSearch listItem : carrierList) {
            carrierIdList.add(listItem.getId());
        }
        shipManager.setCarrierIdList(carrierIdList);

        // Marks each loaded order whose ship id appears in shipmentIdList; the work grows with
        // orders times ids.
        for (ShipNowOrder order : shipManager.getShipmentData()) {
            for (Integer shipmentId : shipmentIdList) {
                if (order.getShipId() == shipmentId) {
                    order.setShipThis(true);
                }
            }
        }

        sendEmailsFlag = sendEmails();
        shipManager.setShipmentIdList(shipmentIdList, sendEmailsFlag);
        // Reloads the shipments table only after the manager has the new ship date, carriers and
        // ids.
        selectShipments.setItemTableData();

        startAtFirst = false;
    }

    /**
     * Returns true only when the email-on-ship property is "always" (the default when unset) and
     * either the system or the client SMTP server is non-empty. For example, "always" with both
     * servers empty gives false.
     */
    private boolean sendEmails() {
        String sendEmails = ClientProperties.getProperty(SystemPropertyConst.EMAIL_EMAIL_SHIP.getName(), "always");
        String systemSMTP = SystemPropertyConst.EMAIL_SMTP_SERVER.getString();
        String clientSMTP = ClientProperties.getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());
        return (sendEmails.equals("always") &&
                ((systemSMTP != null && systemSMTP.length() > 0) || (clientSMTP != null && clientSMTP.length() > 0)));
    }

    public WizardStep firstStep() {
        if (startAtFirst)
            return super.firstStep();

        // Carriers and shipments were already chosen by the caller, so skip the carrier step.
        setCurrentStep(selectShipments);
        // A next step exists only when the email step was added, so with emailing on the wizard
        // opens on the email step; otherwise it stays on the shipments step.
        if (hasNext())
            setCurrentStep(selectEmails);

        return getCurrentStep();
    }

    public String getWizardTitle() {
        return "Ship Items";
    }

    public void finish() {
        if (!startAtFirst) {
            // In the preselected path the user answers the service-items question here, before
            // isDoServiceItems is read below.
            selectShipments.fulfillServiceItems(JOptionPane.YES_NO_OPTION);
        }

        // A String as the first element means the ship failed and carries the message; otherwise
        // the list holds the per-shipment status rows.
        final ArrayList shipResults = shipManager.onFinish(selectShipments.isDoServiceItems());
        final ArrayList emailList = shipManager.getEmailData();

        if (!emailList.isEmpty() && sendEmailsFlag) {
            // Each email needs a server round trip and report generation, so the loop runs on its
            // own thread rather than the caller's.
            Thread t = new Thread("SendShippments-finish") {
                public void run() {
                    sendEmails(emailList, reportViewer);
                }
            };
            t.start();
        }

        if (shipResults.get(0) instanceof String) {
            UtilGui.showErrorMessageDialog((String) shipResults.get(0), "Ship Error");
        }
        else {
            // Show the per-shipment status to the end-user
            shipConfirmation.show(shipResults);
            selectCarrier.clear();
            selectShipments.clear();
        }
    }

    public void hidingStep(WizardStep wizardStep) {

    }

    public void showingStep(WizardStep wizardStep) {

    }

    public void cancel() {
        selectCarrier.clear();
        selectShipments.clear();
    }

    /**
     * A shipment counts as shipped when its id is in the manager's shipment id list.
     */
    public boolean isOrderShipped(int shipId) {
        return shipManager.getShipmentIdList().contains(shipId);
    }

    /**
     * Each row is an Object[]: index 0 is the include flag, 3 and 4 build the recipient, and 5 is
     * the ship id. The first failure shows a dialog and ends the loop, so any later rows are not
     * emailed.
     */
    private void sendEmails(ArrayList emailData, ReportViewerImpl reportViewer) {
        for (Object o : emailData) {
            Object[] data = (Object[]) o;
            if (Boolean.FALSE == data[0]) {
                continue;
            }
            int shipID = (Integer) data[5];
            EVEvent event = this.eveManager.createRequest("Shipping", "getShipDetails");
            event.add("shipID", shipID);
            EVEvent response = eveManager.sendAndWait(event);

            if (response.isMessageException()) {
                UtilGui.showErrorMessageDialog("Cannot create the report.", "Report Error");
                return;
            }

            Shipment shipment = (Shipment) response.getObject("shipment");
            try {

                HashMap<String, Object> params = new HashMap<String, Object>();
                // The parameter has the form shipId;orderType:orderNumber, for example
                // "12;SO:1001".
                params.put("shipID", shipID + ";" + shipment.getOrderType() + ":" + shipment.getOrderNumber());
                if (loadModuleReport(params)) {
                    File tempFile = File.createTempFile("rep", ".pdf");
                    reportViewer.save(tempFile.getAbsolutePath(), "pdf");
                    // Deletion waits for JVM exit because the email client still needs the file at
                    // this path.
                    tempFile.deleteOnExit();
                    ArrayList<EmailClientConst.EmailAddress> recipients = new ArrayList<EmailClientConst.EmailAddress>();
                    recipients.add(new EmailClientConst.EmailAddress((String) data[3], (String) data[4]));
                    new EmailClient(null, eveManager,
                            tempFile.getAbsolutePath(), tempFile.getName(), data[5].toString(), 40, true, recipients);
                } else {
                    UtilGui.showErrorMessageDialog("There is no default Shipping report.", "Report Error");
                    return;
                }
            } catch (IOException e) {
                UtilGui.showErrorMessageDialog("Cannot create the report.", "Report Error");
                return;
            }
        }
    }

    public boolean loadModuleReport(HashMap<String, Object> params) {
        // Returns the viewer's answer for the "Shipping" module report; on false the caller
        // reports that no default report exists.
        return reportViewer.loadReport("Shipping", params, null);
    }
}
