/*
 * Runs a two-step QuickBooks Online setup: first the integration step, then account selection.
 * When the user leaves the integration step, the wizard builds a fresh SelectASManager set to QBO
 * with account creation off and hands it to the selection step. On finish that manager is saved.
 * The manager is created only in nextStep, so finishStep relies on the integration step having
 * been passed first.
 */
package com.peldatec.client.modules.accounting.wizards.qbo;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.accounting.SelectASManager;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.AccountingTypeConst;

public class QboSetupWizard extends FBWizard {
	private static final String TITLE = "QuickBooks Online Integration Wizard";

	private EVEManager eveManager;
	private IntegrationStep stpIntegration;
	private SelectAccountStep stpSelectAccount;
	private SelectASManager selectASManager;

	public QboSetupWizard(EVEManager eveManager, String url) {
		super(UtilGui.getParentFrame(), TITLE);

		this.eveManager = eveManager;

		// The step order here fixes the navigation order: integration first, account selection
		// second.
		stpIntegration = new IntegrationStep(eveManager, url);
		append(stpIntegration);

		stpSelectAccount = new SelectAccountStep();
		append(stpSelectAccount);
	}

	@Override
	protected void finishStep() {
		selectASManager.save();
	}

	@Override
	protected void nextStep(FBWizardStep finishedStep, FBWizardStep nextStep) {
		// A new manager is built each time the integration step is left, replacing any earlier one
		// and its choices.
		if (finishedStep == stpIntegration) {
			selectASManager = new SelectASManager();
			selectASManager.setCreateAccounts(false);
			selectASManager.setAccountingType(AccountingTypeConst.QBO.toString());

			stpSelectAccount.init(eveManager, selectASManager);
		}
	}

	@Override
	protected void backStep(FBWizardStep finishedStep, FBWizardStep backStep) {
	}
}
