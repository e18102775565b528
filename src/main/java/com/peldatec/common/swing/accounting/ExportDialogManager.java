/*
 * Sends one exportAll request through the EVEManager and blocks the caller until handleEvent
 * signals that an answer has arrived. Both sides share mutex, done and success. doExport clears
 * done and sends while holding the lock, then waits. handleEvent sets success on an exportAll
 * response, or stores the error text for any other message type, and then sets done and notifies.
 * The constructor registers the handler before any request can be sent.
 */
package com.peldatec.common.swing.accounting;

import com.peldatec.client.common.BaseEVEventHandler;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.dortevia.sdk.constants.AccountingConst;

import java.util.logging.Logger;

/**
 * Runs the accounting export and waits for it to finish
 */
public class ExportDialogManager extends com.peldatec.client.common.BaseEVEventHandler implements MesgConst, AccountingConst {

	private Logger logger = Logger.getLogger(getClass().getName());
	private EVEManager eveManager = null;
	private final Object mutex = new Object();
	private boolean success = false;
	private boolean done = false;
	private String errorMessage = "";


	public ExportDialogManager(EVEManager mgr) {
		eveManager = mgr;
		eveManager.registerEventHandler(this);
	}

	public boolean doExport() {

		EVEvent req = eveManager.createRequest("Accounting", "exportAll", this, "exportAll");
		try {
			// Sending while holding the lock stops a fast reply from notifying before wait()
			// starts, because handleEvent must take the same lock first.
			synchronized (mutex) {
				done = false;
				eveManager.send(req);
				while (!done) {
					mutex.wait();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean handleEvent(EVEvent event) {
		if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
			String handler = event.getDestination().getHandler();
			if (handler.equals("exportAll")) {
				success = true;
				synchronized (mutex) {
					done = true;
					mutex.notify();
				}
				logger.info("Export Complete");
			}
			return success;
		}
		else {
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
