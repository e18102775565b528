/*
 * Runs a ship-items wizard whose carrier, shipment and optional email steps all share one
 * ShipNowManager. The email step is added only when email sending is enabled. A second constructor
 * preselects shipments and all carriers and makes the wizard open past the carrier step. On
 * finish, the manager's result is shown as an error or a confirmation, and a background thread can
 * turn each selected email row into a Shipping report PDF and open an email window for it.
 */
package com.peldatec.client.modules.ship.wizards.shipitems;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.email.EmailClient;
import com.peldatec.client.modules.report.ReportViewerImpl;
import com.peldatec.common.EmailClientConst;
import com.peldatec.common.data.ship.ShipNowManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CarrierModule;
import com.dortevia.fbo.shipping.Shipment;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Ship Items Wizard Controller.
 */
public class SendShippments extends WizardController {

	private ShipNowManager shipManager;

	private SelectCarrier selectCarrier = null;

	private SelectShipments selectShipments = null;

	private SelectEmails selectEmails = null;

	private ShipConfirmation sc;

	private ReportViewerImpl reportViewer;

	private EVEManager eveManager;

	private boolean sendEmailsFlag = false;
	
	private boolean startAtFirst = true;
	
	public SendShippments(EVEManager eveManager, JFrame base, ReportViewerImpl reportViewer) {
		sc = new ShipConfirmation(base);
		sc.setLocationRelativeTo(base);

		this.eveManager = eveManager;
		this.reportViewer = reportViewer;
		
		// The flag is computed before the steps are built because it decides what SelectShipments
		// receives and whether the email step exists.
		sendEmailsFlag = sendEmails();
		
		shipManager = new ShipNowManager(eveManager);

		selectCarrier = new SelectCarrier(shipManager);
		selectShipments = new SelectShipments(shipManager,sendEmailsFlag);

		selectEmails = new SelectEmails(shipManager);
		
		addStep(selectCarrier);
		addStep(selectShipments);
		if (sendEmailsFlag)
			addStep(selectEmails);
	}

	/**
	 * Starts with the given shipments already selected and skips the carrier step.
	 * 
	 */
	public SendShippments(EVEManager eveManager, JFrame base, ReportViewerImpl reportViewer, ArrayList<Integer> shipmentIDs,
			boolean overrideHoldAll) {
		
		this(eveManager, base, reportViewer);
		
		// set the initial screen info
		shipManager.setShipDate(new Date());
		shipManager.setOverrideHoldStatus(overrideHoldAll);
		// Every carrier in the repository list is selected, which is what lets the carrier step be
		// skipped.
		ArrayList<ListItem> carrierList = (ArrayList<ListItem>) shipManager.getManager().getRepository()
				.getData(CarrierModule.SOURCE_ITEM_LIST);
		ArrayList<Integer>carrierIDs = new ArrayList<Integer>();

		for (ListItem listItem : carrierList) {
			carrierIDs.add(listItem.getID());
		}
		shipManager.setCarrierIdList(carrierIDs);
		
		// update the shipment selection flags
		for (Object[] o : shipManager.getShipmentData()) {
			for (Integer shipmentID : shipmentIDs) {
				// Column 7 of a shipment row holds its shipment id and column 0 its selection
				// flag, so each matching row is marked selected.
				if (((Integer)o[7]).intValue() == shipmentID.intValue())
					o[0]=true;
				
			}
		}

		sendEmailsFlag = sendEmails();
		shipManager.setShipmentIdList(shipmentIDs,sendEmailsFlag);		
		// Refreshes the shipment step so it reflects the preselected rows.
		selectShipments.onShow();
		// Tells firstStep to start at the shipment step instead of the carrier step.
		startAtFirst = false;
	}

	private boolean sendEmails() {
	
		// Emails go out only when EmailShip is "always", which is also the default, and a
		// non-empty smtpServer exists in system or client properties; for example, EmailShip unset
		// with only a client smtpServer set gives true.
		String sendEmails = ClientProperties.getProperty("EmailShip","always");
		String systemSMTP = System.getProperty("smtpServer");
		String clientSMTP = ClientProperties.getProperty("smtpServer"); // for Email Client
			return sendEmails.equals("always") &&
					((systemSMTP!=null && systemSMTP.length()>0) || (clientSMTP!=null && clientSMTP.length()>0));
	}

	@Override
	public WizardStep firstStep() {
		if (startAtFirst) {
			return super.firstStep();
		} else {
			// A next step after the shipment step exists only when the email step was added, so
			// the wizard then opens on it.
			setCurrentStep(selectShipments);
			if (hasNext())
				setCurrentStep(selectEmails);
			
			return getCurrentStep();
		}
	}

	public String getWizardTitle() {
		return "Ship Items";
	}

	@Override
	public void hidingStep(WizardStep wizardStep) {
	}

	@Override
	public void showingStep(WizardStep wizardStep) {
	}

	@Override
	public void finish() {
		if (!startAtFirst) {
			
			// Runs only on the preselected path, and before onFinish reads isDoServiceItems.
			selectShipments.fulfillServiceItems(JOptionPane.YES_NO_OPTION);
		}
		
		// The first element of the returned list is checked below: a String there means an error
		// message.
		ArrayList tempList = shipManager.onFinish(selectShipments.isDoServiceItems());
		
		final ArrayList emailList = shipManager.getEmailData();
		if (!emailList.isEmpty() && sendEmailsFlag){
			// Emails are prepared on their own thread so finish can go on to show its dialogs.
			Thread t = new Thread("SendShippments-finish"){
				public void run(){
			sendEmails(emailList,reportViewer);
				}
			};
			t.start();
		}

		if (tempList.get(0) instanceof String) {
			JOptionPane.showMessageDialog(null, tempList.get(0), "Ship Error", JOptionPane.ERROR_MESSAGE);
		}
		else {
			sc.show(tempList);
			selectCarrier.clear();
			selectShipments.clear();
		}
	}
/**
 * send an email for each shipment on the list
 * @param emailData	
 */
	private void sendEmails(ArrayList emailData, ReportViewerImpl reportViewer) {

		for (Object o  : emailData) {
			Object [] data = (Object [])o;
		// Column 0 is the row's send flag; it is compared by identity with Boolean.FALSE.
		if (data[0]==Boolean.FALSE)
			continue;
			
		
		// Column 5 holds the shipment id, and columns 3 and 4 supply the recipient address.
		int shipID = ((Integer)data[5]).intValue();
		EVEvent event = eveManager.createRequest("Shipping", "getShipDetails");
		event.add("shipID", shipID);
		
		EVEvent response = eveManager.sendAndWait(event);
		// A failure here returns from the loop, so no later rows are emailed.
		if (response.isMessageException() ){
			JOptionPane.showMessageDialog(null, "Cannot create the report.", "Report Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Shipment shipment = (Shipment)response.getObject("shipment");
		
		try {
			HashMap<String,Object> params = new HashMap<String,Object>();
			// The parameter joins the id, order type and number; id 12, type "SO", number 7 gives
			// "12;SO:7".
			params.put("shipID", shipID+";"+shipment.getOrderType()+":"+shipment.getOrderNumber());
			if (!this.loadModuleReport(params)){
				JOptionPane.showMessageDialog(null, "There is no default Shipping report.", "Report Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// The PDF is deleted only when the JVM exits, so it stays available to the email
			// window.
			File tempFile = File.createTempFile("rep", ".pdf");
			reportViewer.save(tempFile.getAbsolutePath(), "pdf");			
			tempFile.deleteOnExit();
			
			// create a one-liner of an email to send
			ArrayList<EmailClientConst.EmailAddress> temp = new ArrayList<EmailClientConst.EmailAddress>();
			temp.add(new EmailClientConst.EmailAddress((String)data[3], (String) data[4]));
			// pop up confirm screen and send the report on confirm
			new EmailClient(null, eveManager, tempFile.getAbsolutePath(), "PackingList.pdf", 
					(((Integer)data[5]).toString()), 40, true, temp);
					
		}catch(IOException e){
			JOptionPane.showMessageDialog(null, "Cannot create the report.", "Report Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

	}
	}

	/**
	 * get the correct report to send and set its parameter
	 * @param params
	 * @return whether the report was loaded
	 */
	public boolean loadModuleReport(HashMap<String,Object> params) {
			// Loads the "Shipping" report into the shared viewer, which sendEmails then saves.
			return reportViewer.loadReport("Shipping", params, null);
	}
	@Override
	public void cancel() {
		// Clears the same two steps that a successful finish clears.
		selectCarrier.clear();
		selectShipments.clear();
	}

	
} // SendShippments
