/*
 * Sends an importAccountingItems request that carries the chosen import types and an inventory
 * location ID, then blocks until handleEvent reports a reply. Waiting uses a mutex and done-flag
 * handshake: an importAccountingItems response sets success, and any non-response event stores its
 * error text, with both paths waking the waiter. After the wait, whatever the result, it refreshes
 * the repository and sends a follow-up request for all system properties without waiting for that
 * answer.
 */
package com.peldatec.common.swing.accounting;

import com.peldatec.client.common.BaseEVEventHandler;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.dortevia.sdk.constants.AccountingConst;
import com.dortevia.sdk.constants.AccountingImportTypes;

import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * Runs the accounting import and waits for it to finish
 */
public class ImportDialogManager extends com.peldatec.client.common.BaseEVEventHandler implements MesgConst, AccountingConst {
	private Logger logger = Logger.getLogger(getClass().getName());
	private EVEManager eveManager = null;
	private final Object mutex = new Object();
	private boolean success = false;
	private boolean done = false;
	private String errorMessage = "";

	public ImportDialogManager(EVEManager mgr) {
		eveManager = mgr;
		eveManager.registerEventHandler(this);
	}

	public boolean doImport(int selectedLocationID, TreeSet<AccountingImportTypes> imports) {
		EVEvent req = eveManager.createRequest("Accounting", "importAccountingItems", this, "importAccountingItems");
		req.addObject("ImportSet", imports);
		// The location ID is always added, even when no inventory-quantity import was chosen; in
		// that case the dialog passes its default of 0.
		req.add("Acct InventoryLocationID", selectedLocationID);

		try {
			synchronized (mutex) {
				// done is cleared and the request sent under the lock, so a fast reply cannot
				// notify before wait() begins.
				done = false;
				eveManager.send(req);
				while (!done) {
					mutex.wait();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// force FB to re-retrieve repository objects, so any newly-created ones will be available
		eveManager.getRepository().refreshAll();

		// request all system properties again
		EventLocation src = eveManager.getSourceLocation("moduleCommander", "getSystemProperties");
		EventLocation dest = eveManager.getDestLocation("Property", "getAllSysProperties");
		EVEvent evnt = EVEventUtil.createEvent(src, dest, MesgConst.MSG_REQUEST, MesgConst.NORMAL);
		// send returns without waiting for a reply, so the returned success reflects only the
		// import response.
		eveManager.send(evnt);

		return success;
	}

	public boolean handleEvent(EVEvent event) {

		if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
			String handler = event.getDestination().getHandler();
			if (handler.equals("importAccountingItems")) {
				success = true;
				synchronized (mutex) {
					done = true;
					mutex.notify();
				}
				logger.info("Import Complete");
			}
		} else {
			errorMessage = ErrorHandler.getJustTheErrorMessage(event);
			logger.warning(errorMessage);
			synchronized (mutex) {
				done = true;
				mutex.notifyAll();
			}
		}
		return true;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
