/*
 * Collects the user's choice of a Xero company (tenant) and, on validation, stores it on the
 * server before importing the account list. init must be called with the available connections so
 * the selection panel has something to show. validateStep first sends the encrypted tenant id as a
 * system property. Only if that succeeds does it request an Accounts import. Unlike the QBO step,
 * both calls block on the calling thread with no progress dialog.
 */
package com.peldatec.client.modules.accounting.wizards.xero;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.accounting.panels.XeroCompanySelectionPanel;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.security.Encryptor;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.integration.xero.objects.XeroConnectionResponse;
import com.dortevia.sdk.constants.AccountingImportTypes;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EnumMap;
import java.util.Map;

	public class SelectCompanyStep extends FBWizardStep {
		private XeroCompanySelectionPanel pnlCompanySelection;

		public SelectCompanyStep()
		{
			super("Select Company", "");
			initComponents();
			
			
		}

		@Override
		protected void initContent()
		{
			// The panel is also added in initComponents.
			addComponent(pnlCompanySelection);
		}


		@Override
		public void validateStep() throws FbiException {

			// The manager is fetched from a shared helper at validation time rather than held as a
			// field.
			EVEManager eveManager = EVEManagerUtil.getEveManager();
			
			EVEvent setPropertyRequest = eveManager.createRequest(MethodConst.SET_PROPERTY);
			setPropertyRequest.add("key", SystemPropertyConst.XERO_TENANT_ID.getName());
			// The tenant id is encrypted before it leaves the client, so the property holds only
			// the encrypted form.
			setPropertyRequest.add("value",
					Encryptor.getInstance().encrypt(pnlCompanySelection.getSelectedTenantId()));
			EVEvent	setPropertyResponse = eveManager.sendAndWait(setPropertyRequest);
			
			if(setPropertyResponse.isMessageException())
			{
				// A failed property write gives a fixed message telling the user to reintegrate,
				// not the server's own text.
				throw new FbiException("Error connecting to Xero. Reintegrate with Xero.");
			}
			else {				
					EVEvent request = eveManager.createRequest(MethodConst.IMPORT_ACCOUNTING_ITEMS);					
					
					Map<AccountingImportTypes, Integer> accountingTypes = new EnumMap<AccountingImportTypes, Integer>(AccountingImportTypes.class);
					// Only Accounts is requested, matching the import done by the QBO integration
					// step.
					accountingTypes.put(AccountingImportTypes.Accounts, -1);

					request.addMap(KeyConst.IMPORT_TYPE, accountingTypes);
					EVEvent response = eveManager.sendAndWait(request);
					if(response.isMessageException())
					{
						// Import failures, unlike the property failure above, pass the server's
						// errorMessage through to the user.
						throw new ExceptionMainFree(CodeObjectConst.ACCOUNTING, CodeErrorConst.FREE_MESSAGE,
								response.getString("errorMessage"));
					}
					
				
				

			}
		
		}

		/**
		 * The connections are passed straight to the panel; with no arguments it receives an empty
		 * array.
		 */
		public void init(XeroConnectionResponse... companies) {
			pnlCompanySelection.init(companies);

		}

		private void initComponents() {
			pnlCompanySelection = new XeroCompanySelectionPanel();

			setName("this");
			{
				// One fixed cell of 67 by 27 with zero weight; the panel fills that cell and does
				// not grow with the step.
				setLayout(new GridBagLayout());
				((GridBagLayout) getLayout()).columnWidths = new int[] { 67, 0 };
				((GridBagLayout) getLayout()).rowHeights = new int[] { 27, 0 };
				((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 1.0E-4 };
				((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };
			}

			pnlCompanySelection.setName("pnlCompanySelection");
			add(pnlCompanySelection,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
		}

	}
