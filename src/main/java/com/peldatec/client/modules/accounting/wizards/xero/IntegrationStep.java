/*
 * First step of the Xero setup wizard. It shows a token panel built from the authorization URL. On
 * validation it sends the entered code to the server, then switches the accounting type to Xero on
 * the server and in this client. When the earlier type was another system it clears the old
 * accounts, and it then asks the server to import the account list that the account selection step
 * works from. All server work runs as a Runnable handed to a progress dialog.
 */
package com.peldatec.client.modules.accounting.wizards.xero;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.panels.XeroTokenPanel;
import com.peldatec.client.modules.logic.LogicAccountingClient;
import com.peldatec.client.modules.logic.LogicUtilClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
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

    private static final String TITLE = "Integration";
    
    private EVEManager eveManager;
    private XeroTokenPanel pnlToken;

    /**
     * initComponents must run before pnlToken.init because initComponents is what creates the
     * panel; in the other order pnlToken would still be null.
     */
    public IntegrationStep(EVEManager eveManager, String authUrl) {
        super(TITLE, "");        
        
        this.eveManager = eveManager;        
        initComponents();
        pnlToken.init(authUrl);
    }
    
    /**
     * Reads the code from the panel on each call, so validateStep and the wizard both see whatever
     * text the panel holds at that moment.
     */
    public String getAuthCode() {
        return this.pnlToken.getOAuthCode();
    }   
    
    @Override
    public boolean isFinishableStep() {
        return false;
    }
    
    @Override
    public void validateStep() throws FbiException {
        // An empty code is rejected here, before any request reaches the server, so nothing on the
        // server changes.
        if (Util.isEmpty(this.getAuthCode())) {
            throw new FbiException(FbiMessage.GENERAL, "You must provide an authorization code.");
        }
        
        // The server calls are packaged as a Runnable for the progress dialog. Since run cannot
        // declare checked exceptions, failures are raised as ExceptionMainFree, which must
        // therefore be unchecked; it carries the server's errorMessage text.
        Runnable work = new Runnable() {
            @Override
            public void run() {                
                EVEvent responseXeroAuthCode = LogicAccountingClient.submitXeroAuthCode(eveManager, getAuthCode());
                // If the server rejects the code, the work stops here, before the accounting type
                // is changed or any account is touched.
                if(responseXeroAuthCode.isMessageException()) {
                    throw new ExceptionMainFree(CodeObjectConst.ACCOUNTING, CodeErrorConst.FREE_MESSAGE, new Object[]{responseXeroAuthCode.getString("errorMessage")});
                }
                
                // Populate Accounts
                boolean sameAccountingSystem = AccountingModule.checkAccountingType(AccountingTypeConst.XERO) || AccountingModule.checkAccountingType(AccountingTypeConst.NONE);
                
                // Switch the accounting type to Xero on the server and in the client
                EVEvent propertyRequest = eveManager.createRequest("Property", "setProperty");
                propertyRequest.add("key", SystemPropertyConst.ACCOUNTING_TYPE.getName());
                propertyRequest.add("value", AccountingTypeConst.XERO.toString());
                // The server is updated and waited on first; only then is the client-side system
                // property set to the same Xero value.
                eveManager.sendAndWait(propertyRequest);
                System.setProperty(SystemPropertyConst.ACCOUNTING_TYPE.getName(), AccountingTypeConst.XERO.toString());
                LogicUtilClient.logFeatureUsage("Xero");
                
                // sameAccountingSystem is read before the switch above. Accounts are cleared only
                // when, at that point, the type was neither Xero nor none.
                if (!sameAccountingSystem) {
                    // Clear the old accounts
                    EVEvent clearRequest = eveManager.createRequest("Accounting", "clearAccounts");
                    eveManager.sendAndWait(clearRequest);
                }
                
                // Populate the account list from Xero.  This list will be selected
                // by the user and then transmitted into the database via the SelectAccountStep
                EVEvent eventLoadAccountTree = eveManager.createRequest("Accounting", "importAccountingItems");                
                // Only the Accounts import type is requested, and the map goes into the request
                // under KeyConst.IMPORT_TYPE.
                Map<AccountingImportTypes, Integer> accountingTypes = new EnumMap<AccountingImportTypes, Integer>(AccountingImportTypes.class);
                accountingTypes.put(AccountingImportTypes.Accounts, -1);
                eventLoadAccountTree.addMap(KeyConst.IMPORT_TYPE, accountingTypes);                
                EVEvent eventLoadAccountTreeResult = eveManager.sendAndWait(eventLoadAccountTree);                
                
                // An import failure is reported the same way as a rejected code, but by this point
                // the accounting type has already been switched and old accounts may already be
                // cleared.
                if(eventLoadAccountTreeResult.isMessageException()) {
                    throw new ExceptionMainFree(CodeObjectConst.ACCOUNTING, CodeErrorConst.FREE_MESSAGE, new Object[]{eventLoadAccountTreeResult.getString("errorMessage")});
                }
            }
        };
        
        Image xeroImage = new ImageIcon(this.getClass().getResource("/other/xero.png")).getImage();
        // The dialog is given the work to run, and validateStep ends by calling
        // throwErrorException on it; no result is read from the work itself.
        GenericBouncyDialog dlgConnecting = new GenericBouncyDialog("Xero Integration", "Connecting to Xero and retrieving account list.", xeroImage, work);        
        dlgConnecting.throwErrorException();
    }
    
    @Override
    protected void initContent() {
        this.addComponent(this.pnlToken);
    }
    
    /**
     * Lays the panel into a single-cell GridBagLayout. The first column is 489 pixels wide with
     * weight 1.0, the trailing zero-size row and column with weight 1.0E-4 take any remainder, and
     * the panel fills its cell in both directions.
     */
    private void initComponents() {
    	this.pnlToken = new XeroTokenPanel();

    	this.setName("this");
    	this.setLayout(new GridBagLayout());
    	((GridBagLayout)this.getLayout()).columnWidths = new int[] {489, 0};
    	((GridBagLayout)this.getLayout()).rowHeights = new int[] {0, 0};
    	((GridBagLayout)this.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
    	((GridBagLayout)this.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
    	
    	this.pnlToken.setName("pnlToken");
    	this.add(this.pnlToken, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
    	    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
    	    new Insets(0, 0, 0, 0), 0, 0));

    }
}
