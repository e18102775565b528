/*
 * Two-step wizard: the integration step takes the authorization code and loads accounts, then the
 * account selection step lets the user pick them. Moving forward from the integration step creates
 * a fresh SelectASManager that is shared with the selection step. Finishing sets the currency
 * source property, saves that manager and records the save result in finished.
 */
package com.peldatec.client.modules.accounting.wizards.xero;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.accounting.SelectASManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.setup.CurrencySourceTypeConst;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XeroSetupWizard extends FBWizard {
    
    private static final String TITLE = "Xero Integration Wizard";
	
    /**
     * Stays false until finishStep runs, then holds whatever selectASManager.save() returned.
     */
    private boolean finished;
    private EVEManager eveManager;
    /**
     * Null until nextStep leaves the integration step, and finishStep relies on it having been set
     * by then.
     */
    private SelectASManager selectASManager;
    
    private IntegrationStep stpIntegration;
    private SelectAccountStep stpSelectAccount;
    
    public XeroSetupWizard(EVEManager eveManager, String authUrl) {
        super(UtilGui.getParentFrame(), TITLE);
        
        this.eveManager = eveManager;
        
        // Token
        this.stpIntegration = new IntegrationStep(eveManager, authUrl);
        this.append(this.stpIntegration);
        
        // Select Accounts
        this.stpSelectAccount = new SelectAccountStep();
        this.append(this.stpSelectAccount);
    }

    // Getters
    public String getAuthCode() {
        return this.stpIntegration.getAuthCode();
    }
    
    public boolean isFinished() {
        return this.finished;
    }
    
    @Override
    protected void finishStep() {
        // Set the currency source property
        Map<String,String> properties = new HashMap<String,String>();        
        properties.put(SystemPropertyConst.CURRENCY_SOURCE.getName(), CurrencySourceTypeConst.YAHOO.getName());

        EVEvent event = this.eveManager.createRequest("Property", "setProperties");
        // HashMap implements Serializable, so this cast always succeeds.
        event.addObject("propertyList", (Serializable) properties);
        
        // Sent with send rather than sendAndWait, and no response is checked.
        this.eveManager.send(event);
        
        this.finished = this.selectASManager.save();
    }
    
    @Override
    protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep) {
        // Each forward move from the integration step replaces the manager. Going back and forward
        // again therefore starts the selection over with a new manager set to Xero with account
        // creation turned off.
        if (fromStep == this.stpIntegration) {
            this.selectASManager = new SelectASManager();
            this.selectASManager.setCreateAccounts(false);
            this.selectASManager.setAccountingType(AccountingTypeConst.XERO.toString());
            this.stpSelectAccount.init(this.eveManager, this.selectASManager);
        }
    }
    
    @Override
    protected void backStep(FBWizardStep fromStep, FBWizardStep toStep) {
        // Do Nothing
    }
}
