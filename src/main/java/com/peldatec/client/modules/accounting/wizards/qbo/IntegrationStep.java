/*
 * Drives the QuickBooks Online connection step of a setup wizard, wrapping a token panel that
 * supplies an auth code and company id. validateStep rejects the step when either value is empty.
 * Otherwise it hands a background job to a progress dialog. The job submits the auth code, records
 * QBO as the accounting type on the server and in this JVM, and logs feature usage. It may then
 * clear existing accounts and finally requests an import of the account list. Any server error in
 * the job becomes an ExceptionMainFree carrying the server's errorMessage text.
 */
package com.peldatec.client.modules.accounting.wizards.qbo;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.panels.QboTokenPanel;
import com.peldatec.client.modules.logic.LogicAccountingClient;
import com.peldatec.client.modules.logic.LogicUtilClient;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.gui.util.GenericBouncyDialog;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.AccountingImportTypes;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class IntegrationStep extends FBWizardStep {
	private static final String TITLE = "Integration Step";
	private EVEManager eveManager;
	private QboTokenPanel pnlToken;

	/**
	 * The caller passes the URL to the token panel; eveManager is kept so validation can send
	 * requests later.
	 */
	public IntegrationStep(EVEManager eveManager, String url) {
		super(TITLE, "");
		this.eveManager = eveManager;
		initComponents();
		// This must follow initComponents, which creates pnlToken; calling it earlier would
		// dereference null.
		pnlToken.init(url);
	}

	public String getAuthCode() {
		return pnlToken.getAuthCode();
	}

	public String getCompanyId() {
		return pnlToken.getCompanyId();
	}

	@Override
	public boolean isFinishableStep() {
		// Returning false keeps the wizard from finishing here, so the account selection step
		// after it must be reached.
		return false;
	}

	@Override
	public void validateStep() throws FbiException {
		// Both values come from the token panel, so either one being null or empty means the user
		// has not completed the connection.
		if (Util.isEmpty(getAuthCode()) || Util.isEmpty(getCompanyId())) {
			throw new FbiException(FbiMessage.GENERAL, "You must connect to QuickBooks Online.");
		}

		// Everything inside run talks to the server with blocking sendAndWait calls, which is why
		// it is wrapped as a job for the connecting dialog.
		Runnable work = new Runnable() {
			@Override
			public void run() {
				EVEvent responseQboAuthCode = LogicAccountingClient.submitQboAuthCode(eveManager, getAuthCode(),
						getCompanyId());

				if (responseQboAuthCode.isMessageException()) {
					throw new ExceptionMainFree(CodeObjectConst.ACCOUNTING, CodeErrorConst.FREE_MESSAGE,
							responseQboAuthCode.getString("errorMessage"));
				} else {
					// these should be the same
					boolean sameAccountingSystem = AccountingTypeConst.QBO.isIntegrated()
							|| AccountingTypeConst.NONE.isIntegrated();

					// update in the client
					EVEvent request = eveManager.createRequest(MethodConst.SET_PROPERTY);

					// The same key and value are written to the server here and to System
					// properties below, so client and server agree on the accounting type.
					request.add("key", SystemPropertyConst.ACCOUNTING_TYPE.getName());
					request.add("value", AccountingTypeConst.QBO.toString());

					eveManager.sendAndWait(request);
					System.setProperty(SystemPropertyConst.ACCOUNTING_TYPE.getName(), AccountingTypeConst.QBO.toString());
					LogicUtilClient.logFeatureUsage("QuickBooks Online");

					// clear the account list only if not changing from QBO to
					// QBO
					if (!sameAccountingSystem) {
						EVEvent clearRequest = eveManager.createRequest(MethodConst.ACCOUNTING_CLEAR_ACCOUNTS);
						eveManager.sendAndWait(clearRequest);
					}

					EVEvent event = eveManager.createRequest(MethodConst.IMPORT_ACCOUNTING_ITEMS);

					// Only the Accounts import type is requested, so this call fetches the account
					// list and nothing else.
					Map<AccountingImportTypes, Integer> accountingTypes = new EnumMap<>(AccountingImportTypes.class);
					accountingTypes.put(AccountingImportTypes.Accounts, -1);
					event.addMap(KeyConst.IMPORT_TYPE, accountingTypes);

					// The response variable is reused, so from here on it holds the import result
					// rather than the auth code result.
					responseQboAuthCode = eveManager.sendAndWait(event);
					if (responseQboAuthCode.isMessageException()) {
						throw new ExceptionMainFree(CodeObjectConst.ACCOUNTING, CodeErrorConst.FREE_MESSAGE,
								responseQboAuthCode.getString("errorMessage"));
					}
				}

			}
		};

		Image imgPower = new ImageIcon(getClass().getResource("/other/qbo.png")).getImage();

		GenericBouncyDialog dlgConnecting = new GenericBouncyDialog("QuickBooks Online Integration",
				"Connecting to QuickBooks Online and retrieving account list.", imgPower, work);

		// validateStep itself throws directly only on the empty-field check; this call is its last
		// step, so errors from the job are reported through the dialog.
		dlgConnecting.throwErrorException();
	}

	@Override
	protected void initContent() {
		// The same panel is also added in initComponents.
		addComponent(pnlToken);
	}

	private void initComponents() {
		pnlToken = new QboTokenPanel();

		setName("this");
		{
			// A single column of width 489 and one row, both with weight 1.0, let the token panel
			// take all spare space.
			setLayout(new GridBagLayout());
			((GridBagLayout) getLayout()).columnWidths = new int[] { 489, 0 };
			((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0 };
			((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
			((GridBagLayout) getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };
		}

		pnlToken.setName("pnlToken");
		add(pnlToken, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}
}
