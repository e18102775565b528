/*
 * Builds and runs the quick ship wizard's summary step: print choices for the payment receipt,
 * pick report and packing list, a ship date, a rebuilt list of payment panels with a payment
 * summary, and a deposit account combo. The constructor calls initComponents first, then hides or
 * disables parts based on the payment-wizard flag, the pick's status and whether the transaction
 * belongs to a sales order. Each time the step is shown, onShow refills the payment panel from the
 * transaction's step data and picks a deposit account, and onHide writes the chosen account back
 * to the shared POSTransaction. isStepValid always checks that an account is chosen; for
 * transactions outside a sales order it also compares committed payments with the (possibly
 * cash-rounded) order total, and on a cash over-payment it rewrites the cash line to record
 * change. The wizard reads the radio choices and the ship date through the public getters.
 */
package com.peldatec.client.modules.so.wizards.quickship;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.swing.pos.wizards.checkout.PaymentDetails;
import com.peldatec.common.swing.pos.wizards.checkout.PaymentSummary;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.reports.PrintOptionConst;
import com.dortevia.sdk.constants.so.RoundingOptionConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Summary step of the quick ship wizard: report print options, payment
 * information and deposit account.
 */
public class QuickShipSummaryStep extends WizardStep  {
    /**
     * The POSTransaction object to be maintained by the wizard
     */
    private POSTransaction posTransaction;

    /**
     * Allow for changes on the UI when the summary will be displayed as if it
     * were for a payment
     */
    private boolean isPaymentWizard;
	/**
	 * Used only by getPaymentMethod to send a payment-method lookup and block for the reply.
	 */
	private EVEManager eveManager;

	/**
	 * The pick may be null, which disables the preview and print choices for both the pick report
	 * and the packing list. initComponents must run before anything else here, because every later
	 * line uses the fields it creates.
	 */
	public QuickShipSummaryStep(final POSTransaction posTransaction, final Pick pick, EVEManager eveManager, final boolean isPaymentWizard) {
        super();
        this.posTransaction = posTransaction;
        this.isPaymentWizard = isPaymentWizard;
		this.eveManager = eveManager;
        initComponents();

        // Filter / sort the accounts dropdown
        cboAccount.setFilter(
                new AccountFilter().setupForDeposit(),
                AccountRowData.getSettings());

        // select first item in the list when combo box is first loaded
        cboAccount.setSelectedFirstItem();

        // if this is a payment wizard then do not display these fields
        pnlReportsRadios.setVisible(!this.isPaymentWizard);
        // The ship date is hidden in payment-wizard mode as well, but the picker still gets a
        // date, so getQuickShipDate never returns the picker's unset value because of this flag.
        pnlQuickShipDate.setVisible(!this.isPaymentWizard);
        // Defaults the ship date to the moment the step is built; it is not refreshed when onShow
        // runs.
        calShipDate.setDate(new Date());
        
        // If pick == null then the Preview/Print buttons should be disabled
        if(pick == null){
        	// Only Preview and Print are disabled. None stays selected from initComponents, so the
        	// pick and packing getters return NONE for a null pick.
        	radPreviewPickReport.setEnabled(false);
        	radPrintPickReport.setEnabled(false);
        	radPreviewPackingList.setEnabled(false);        	
        	radPrintPackingList.setEnabled(false);
        // If pick is started or more then set button Preview,Print enabled
        }else if(pick.getStatusID() >= PickStatusConst.STARTED.getId()){		
        	// A pick at STARTED status or beyond enables the pick report choices. Packing list
        	// buttons are not touched here, and a pick below STARTED leaves every button as
        	// initComponents set it.
        	radPreviewPickReport.setEnabled(true);
        	radPrintPickReport.setEnabled(true);
        	
        	// Makes None the starting choice for the pick report, even though the report can now
        	// be printed.
        	radNonePickReport.setSelected(true);
        }
        // Not a sales order: only the SalesPoint report option is shown
        if(!posTransaction.inSO()){
        	// Outside a sales order only the receipt choice and payment information stay visible.
        	// The deposit panel is hidden, but the combo keeps the first item selected above, and
        	// isStepValid still tests that selection.
        	pnlQuickShipDate.setVisible(false);        	
            pnlPickReport.setVisible(false);        	
            pnlPackingReport.setVisible(false);
            pnlDeposit.setVisible(false);        	
        	// The receipt row is enlarged to 16-point Tahoma and relabelled, then given its
        	// default from the system setting.
        	Font f = new Font("Tahoma", Font.PLAIN, 16);
        	radNonePaymentReceipt.setFont(f);
        	radPreviewPaymentReceipt.setFont(f);
        	radPrintPaymentReceipt.setFont(f);        	
        	lblPaymentReceipt.setFont(f);
        	lblPaymentReceipt.setText("SalesPoint Report:");                	      	
        	setDefaultPrintReport();
        }        
    }
    
    /**
     * Reads the SALESPOINT_REPORT system property as a print option id. Any exception while
     * reading it falls back to the PRINT id. NONE and PREVIEW select their own buttons, and PRINT
     * or any other constant selects Print.
     */
    private void setDefaultPrintReport(){
    	int prnOpt = 0;
    	try{
	    	prnOpt = SystemPropertyConst.SALESPOINT_REPORT.getInt();
	    }catch(Exception e){			
	    	prnOpt = PrintOptionConst.PRINT.getId();
	    }
      
    	// The id is turned back into a PrintOptionConst so the switch can branch on the enum
    	// constants.
    	switch (PrintOptionConst.getConstant(prnOpt)) {
			case NONE:				
				this.radNonePaymentReceipt.setSelected(true);				
				break;
			case PREVIEW:				
				this.radPreviewPaymentReceipt.setSelected(true);				
				break;
			case PRINT:				
			default:
				this.radPrintPaymentReceipt.setSelected(true);
				break;
		}
    }
    
    /**
     * The three buttons share one ButtonGroup, so at most one is selected. Print is tested first,
     * then Preview, and anything else, including nothing selected, maps to NONE.
     */
    public PrintOptionConst getPrintOptionPaymentReceipt(){
    	if (this.radPrintPaymentReceipt.isSelected())
    		return PrintOptionConst.PRINT;
    	else if (this.radPreviewPaymentReceipt.isSelected())
    		return PrintOptionConst.PREVIEW;
    	else return PrintOptionConst.NONE;
    }
    
    /**
     * Same mapping for the pick report group. With a null pick only None can be chosen, so the
     * result is NONE.
     */
    public PrintOptionConst getPrintOptionPickTicket(){
    	if (this.radPrintPickReport.isSelected())
    		return PrintOptionConst.PRINT;
    	else if (this.radPreviewPickReport.isSelected())
    		return PrintOptionConst.PREVIEW;
    	else return PrintOptionConst.NONE;
    }
    
    /**
     * Same mapping for the packing list group. In non-sales-order mode the panel is hidden, so the
     * result stays at the designer default of NONE.
     */
    public PrintOptionConst getPrintOptionPackingList(){
    	if (this.radPrintPackingList.isSelected())
    		return PrintOptionConst.PRINT;
    	else if (this.radPreviewPackingList.isSelected())
    		return PrintOptionConst.PREVIEW;
    	else return PrintOptionConst.NONE;
    }

    /**
     * Exposes the panel that onShow clears and refills with PaymentDetails rows and the
     * PaymentSummary.
     */
    public JPanel getTxtPaymentInfo() {
        return txtPaymentInfo;
    }

    /**
     * {@inheritDoc }
     */
    public String getStepContentTitle() {
        // Depends only on the payment-wizard flag and returns the same text as getStepTitle.
        if (isPaymentWizard) {
            return "Verify Information";
        } else {
            return "Summary";
        }
    }

    /**
     * {@inheritDoc }
     */
    public String getStepInstructions() {
        // A transaction outside a sales order gets no instructions. This test comes before the
        // payment-wizard flag, so it wins even when that flag is set.
        if (!posTransaction.inSO()) {
            return "";
        } else if (isPaymentWizard) {
            return "Press Finish if the information below is correct";
        } else {
            // The wording includes the quick-fulfil name read from a system property each time, so
            // a changed setting shows without rebuilding the step.
            return "Print Reports and check " + SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString() + " Data.";
        }
    }

    /**
     * Returns the picker's current date, which is the construction time unless the user changed
     * it.
     */
    public Date getQuickShipDate() {
        return calShipDate.getDate();
    }

    /**
     * {@inheritDoc }
     */
    public String getStepTitle() {
        // Mirrors getStepContentTitle, so the step title and the content title always match.
        if (isPaymentWizard) {
            return "Verify Information";
        } else {
            return "Summary";
        }
    }
    
    /**
     * Get PaymentMethod object
     * @param paymentMethodId
     * @return
     */
    protected PaymentMethod getPaymentMethod(int paymentMethodId){
    	// Sends a getPaymentMethod request to the "Payment Viewer" target with the method id and
    	// blocks until the reply arrives. The reply event replaces e, and the PaymentMethod is
    	// read from its payload.
    	EVEvent e = eveManager.createRequest("Payment Viewer", "getPaymentMethod");
    	e.add(KeyConst.PAYMENT_METHOD_ID, paymentMethodId);
    	e = eveManager.sendAndWait(e);
    	   	
    	return (PaymentMethod)e.getObject(KeyConst.PAYMENT_METHOD);
    }
    
    /**
     * Check if step is valid
     */
     public boolean isStepValid() {
    	 // Ensure an account is selected
    	 if (cboAccount.getSelectedID() < 0 ) { 
    		 // Any selected ID below zero is taken as no account. This is checked before anything
    		 // else, so it applies to sales orders and non-sales-order transactions alike.
    		 setInvalidStepReason("Please select a deposit account.");
    		 return false;
    	 }
    	 
    	 if (posTransaction.inSO()) {
    		 // Sales order transactions pass once an account is chosen. The payment comparison
    		 // below applies only outside a sales order.
    		 return true;
    	 }
    	 
    	 // Get order total
         Money orderTotal = posTransaction.getTotal(false);
         
         // Both flags stay false when there are no transactions, so an empty payment list never
         // triggers cash rounding.
         boolean lastPaymentInCash = false;
         boolean isCurrencyActive = false;// Is currency system enabled and is order and customer currency set
         
         // Rounding is considered only when payments exist, because lastPaymentWasCash reads the
         // last entry of the list.
         if(!Util.isEmpty(posTransaction.getTransactions())) {
            // Only the last payment's type decides here, unlike onShow, which requires every step
            // payment to be cash.
            lastPaymentInCash = lastPaymentWasCash();
            
            // The same three-part currency test as onShow: multi-currency enabled, a currency id
            // on the order, and a customer currency present.
            isCurrencyActive = CurrencyModule.isMultiCurrency() &&
					           (posTransaction.getSo().getSoFpo().getCurrencyId() > 0) &&
					           (posTransaction.getSo().getCustomerCurrency() != null);
            
            // All four conditions of shouldRoundTotalAmount must hold; otherwise orderTotal stays
            // the unrounded total.
            if( shouldRoundTotalAmount(lastPaymentInCash, isCurrencyActive) ) {
                // Fold the rounding gap into the order total before comparing, so a rounded cash
                // payment counts as exact. As the payment summary shows it, the gap is the balance
                // before this checkout's payments rounded to the cash step, less that balance.
                Money roundToNearest = SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getInt() == RoundingOptionConst.TEN_CENT.getId() ? new Money(0.10) : new Money(0.05);
                // Adds back the payments made in this checkout, giving the balance that was owed
                // before them.
                Money differenceBeforePayment = posTransaction.getDifference(false).add(posTransaction.getTotalPaidNow(false));
                // For example, if a balance of 10.02 rounds to 10.00 at the 0.05 step,
                // roundingAmount is -0.02. The step is 0.10 only when the rounding option equals
                // TEN_CENT; any other option uses 0.05.
                Money roundingAmount = differenceBeforePayment.roundToNearest(roundToNearest).subtract(differenceBeforePayment);
                // Only the local total used for the comparison changes; the transaction itself is
                // not updated by the rounding.
                orderTotal = orderTotal.add(roundingAmount);
             } 
         }
         
         // Compare order amount and payment amount
         switch(posTransaction.getTotalCommitted(false).compareTo(orderTotal)) {
              // Under-payment
              case -1:
            	  // The cases match only the exact compareTo results -1 and 1, and every other
            	  // result goes to the default branch and passes. For an under-payment, term ids
            	  // of 3 or less reject the step, and higher ids fall through to acceptance.
            	  int termID = posTransaction.getTermsID();
                  if (termID <= 3){
                	  setInvalidStepReason("The payment terms on this order do not allow for partial payment.");
                	  return false;  
                  }  
                  // Leaving the switch reaches the final return true, so a partial payment under
                  // other terms is accepted.
                  break; 
              // Over-payment
              case 1:
            	  // Every path inside the over-payment case returns, so control never falls into
            	  // the default branch.
            	  if(posTransaction.usedCash()){
                	  POSTransactionFPO cashPayent = posTransaction.getCashTransaction();
                      // Here the difference (to the total as compared, rounded or not) is
                      // negative, since more was paid than owed. The cash amount must exceed the
                      // size of that surplus, or the reduced cash line would drop to zero or below.
                      Money difference = orderTotal.subtract(posTransaction.getTotalCommitted(false));
                      if(cashPayent.getAmount().greaterThan(difference.abs())){
                          Money newAmount = cashPayent.getAmount().add(difference);
                          Money changeGiven = cashPayent.getAmount().subtract(newAmount);
                          // Validation changes the cash transaction in place: its amount drops by
                          // the surplus, and the surplus is stored as change.
                          cashPayent.setAmount(newAmount);
                          cashPayent.setChangeGiven(changeGiven);
                          return true;
                      }else{
                          // Reached when the cash line is equal to or smaller than the surplus.
                          setInvalidStepReason("Cash value must be greater than change.");
                          return false;
                      }
                  } else {
                     // With non-cash payments and with an over-payment, only a refund is accepted.
                	  if (posTransaction.isRefund()) {
                		  // An over-payment with no cash is allowed only when the transaction is a
                		  // refund.
                		  return true;
                	  } else {
                		  // Every other non-cash over-payment blocks the step until the amounts
                		  // are adjusted.
                		  setInvalidStepReason("Cannot have a negative difference. Please adjust the amount(s).");
                          return false;
                	  }
                  }
                  
              // Payments match exactly order total (Case 0)
              default:
            	  // An exact match, and any compareTo result other than -1 or 1, needs no action.
            	  break;
         }
         
    	// Reached by a sales-order-free transaction that matched, or by an under-payment on terms
    	// above 3.
    	return true; 
     }
     
     /**
      * Check if last payment is cash
      * @return
      */
     protected boolean lastPaymentWasCash(){
    	// Get payment method record for last payment
    	int paymentMethodId = posTransaction.getTransaction(posTransaction.getTransactions().size() - 1).getPaymentMethodId();
    	// Callers must make sure the transaction list is not empty, because the last index is
    	// computed from its size. The lookup goes through the blocking EVE request in
    	// getPaymentMethod.
    	PaymentMethod pm = getPaymentMethod(paymentMethodId);           
    	// Cash is detected by the method's type id, not by its name.
    	return pm.getTypeId() == PaymentTypeConst.CASH.getId();
     }
     
    /**
     * {@inheritDoc }
     */
    @Override
     public void onShow() {
     	// Clears earlier rows so that showing the step again does not stack duplicate payment
     	// panels.
     	txtPaymentInfo.removeAll();
        
        // Step data maps a key to each payment line. The same key is used to look up the payment
        // method, and key 0 is flagged to PaymentDetails as its first argument.
        Map<Integer, POSTransactionFPO> pt = posTransaction.getStepData();
        // The customer currency is passed to every PaymentDetails row, whether or not the currency
        // test holds.
        Currency cu = posTransaction.getSo().getCustomerCurrency();
        
        // Is currency system enabled and is order and customer currency set
        boolean isCurrencyActive = CurrencyModule.isMultiCurrency() &&
        						   (posTransaction.getSo().getSoFpo().getCurrencyId() > 0) &&
        						   (posTransaction.getSo().getCustomerCurrency() != null);

        // One constraints object is reused for every row. gridy is increased before each add, so
        // the first payment lands in row 1.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridy = 0;
        // Starts true, so an empty step map counts as cash-only when the summary decides whether
        // to round. Any single non-cash line clears it.
        boolean isCashPaymentOnly = true;
        
        // Stays true only when the map is empty, and is passed to PaymentSummary.
        boolean noPayments = true;
        for (Map.Entry<Integer, POSTransactionFPO> entry : pt.entrySet()) {
            POSTransactionFPO posTrans = entry.getValue();
            PaymentMethod pm = posTransaction.getPaymentMethod(entry.getKey());
            // One non-cash method in any line is enough to turn rounding off in the summary.
            if (pm.getTypeId() != PaymentTypeConst.CASH.getId()) {
                isCashPaymentOnly = false;
            }
            // Key 0 gives true for the first flag. The current currency rate and the currency test
            // result go to every row.
            PaymentDetails p = new PaymentDetails(entry.getKey() == 0, true, posTrans, pm.getName(), posTransaction.getCurrencyRate(), isCurrencyActive, cu);
            gbc.gridy++;
            // Each payment line gets its own row.
            txtPaymentInfo.add(p, gbc);        
            noPayments = false;
        }
        
        // Payment summary
        PaymentSummary ps = new PaymentSummary(posTransaction, true, isCurrencyActive, false, noPayments, shouldRoundTotalAmount(isCashPaymentOnly, isCurrencyActive), true);
        ((GridBagLayout) ps.getLayout()).columnWidths[1] = 223;
        
        // Column 1 of the summary is fixed at 223 just before this. Column 2 is 113 only when the
        // currency test holds, and 0 otherwise so that it collapses.
        if (isCurrencyActive) {
        	((GridBagLayout) ps.getLayout()).columnWidths[2] = 113;
        } else {
            ((GridBagLayout) ps.getLayout()).columnWidths[2] = 0;
        }
        // The summary goes in the row after the last payment line, or row 1 when there are no
        // payments.
        gbc.gridy++;
        txtPaymentInfo.add(ps, gbc);
        
        // Fill up remaining space below the payment panels
        gbc.weighty = 1.0;
        // Only this last row has vertical weight, so the glue takes the spare height and keeps the
        // panels packed toward the top with the NORTHWEST anchor.
        gbc.gridy++;
        txtPaymentInfo.add(Box.createGlue(), gbc); 
        
        // If there is a saved account, select it
        if (posTransaction.getDepositToAccountID() > 0) {
            // An account saved by an earlier onHide takes priority over any default from a payment
            // method.
            cboAccount.setSelectedID(posTransaction.getDepositToAccountID());
        } else {
            // If transactions are available, we can get the selected account
            // from the first one
            Map<Integer, POSTransactionFPO> stepData = posTransaction.getStepData();
            // Without a saved account, the deposit account of the first step entry's payment
            // method is used, first in the map's iteration order.
            if (!stepData.isEmpty()) {
                POSTransactionFPO trans = stepData.values().iterator().next();
                // This lookup goes through QuickShipWizard's static method, not this class's EVE
                // request.
                PaymentMethod pm = QuickShipWizard.getPaymentMethod(trans.getPaymentMethodId());
                if (pm != null) {
                    // When the method is null, the combo keeps its current selection, which is the
                    // first item set in the constructor unless it was changed.
                    cboAccount.setSelectedID(pm.getDepositAccountId());
                }
            }
        }
    }
     
     /**
      * Should the order total be adjusted to match the rounded cash payments. This is only done for cash
      * payments on orders without multi-currency, when cash rounding is enabled and accounting is international.
      *
      * @param isCashPaymentOnly
      * @param isCurrencyActive
      * @return
      */
     public boolean shouldRoundTotalAmount(boolean isCashPaymentOnly, boolean isCurrencyActive) {
        // All four conditions must be true. Because && short-circuits, the system property and the
        // accounting mode are not read once an earlier condition is false.
        return(isCashPaymentOnly &&                                    // Payments are cash
               !isCurrencyActive &&                                    // Not a multi-currency order
               SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getBoolean() &&      // SO_ROUND_CASH_TRANSACTIONS is set
               AccountingModule.isInternational());                    // International
     }
     
    public void onHide() {
        // Saves the selection into the shared transaction so the next onShow restores it. A value
        // of 0 or less is not restored there and leads to the payment-method fallback.
        posTransaction.setDepositToAccountID(cboAccount.getSelectedID());
    }
    
    /** Auto-generated by GUI designer **/
    private void initComponents() {
        // Creates every component before any layout code runs. The constructor depends on these
        // fields being non-null.
        pnlQuickShipDate = new JPanel();
        lblShipDate = new JLabel();
        calShipDate = new FBDateComboBox();
        pnlReportsRadios = new JPanel();
        pnlPaymentReport = new JPanel();
        lblPaymentReceipt = new JLabel();
        radNonePaymentReceipt = new JRadioButton();
        radPreviewPaymentReceipt = new JRadioButton();
        radPrintPaymentReceipt = new JRadioButton();
        pnlPickReport = new JPanel();
        lblPickReport = new JLabel();
        radNonePickReport = new JRadioButton();
        radPreviewPickReport = new JRadioButton();
        radPrintPickReport = new JRadioButton();
        pnlPackingReport = new JPanel();
        lblPackingList = new JLabel();
        radNonePackingList = new JRadioButton();
        radPreviewPackingList = new JRadioButton();
        radPrintPackingList = new JRadioButton();
        pnlPaymentInfo = new IconTitleBorderPanel();
        scrPaymentInfo = new JScrollPane();
        txtPaymentInfo = new JPanel();
        pnlDeposit = new IconTitleBorderPanel();
        JLabel lblAccount = new JLabel();
        cboAccount = new FBComboBox();

        // The step itself uses GridBagLayout with four rows: ship date (0), report choices (1),
        // payment information (2) and deposit account (3).
        setName("SOQuickShipSummaryPanel"); // NOI18N
        setLayout(new GridBagLayout());

        //======== pnlQuickShipDate ========
        {
            pnlQuickShipDate.setName("pnlQuickShipDate"); // NOI18N
            pnlQuickShipDate.setLayout(new GridBagLayout());

            //---- lblShipDate ----
            lblShipDate.setText("Quick Ship Date:"); // NOI18N
            lblShipDate.setName("lblShipDate"); // NOI18N
            pnlQuickShipDate.add(lblShipDate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(4, 5, 5, 5), 0, 0));

            //---- calShipDate ----
            calShipDate.setMinimumSize(new Dimension(150, 21));
            calShipDate.setName("SOQuickShipDatePicker"); // NOI18N
            calShipDate.setPreferredSize(new Dimension(150, 21));
            pnlQuickShipDate.add(calShipDate, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(4, 5, 5, 5), 0, 0));
        }
        // The date panel is row 0 and stretches only vertically.
        add(pnlQuickShipDate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 0, 0), 0, 0));

        //======== pnlReportsRadios ========
        {
            pnlReportsRadios.setName("SOQuickShipRadioButtonsPanel"); // NOI18N
            pnlReportsRadios.setLayout(new GridBagLayout());

            //======== pnlPaymentReport ========
            {
                pnlPaymentReport.setName("pnlPaymentReport"); // NOI18N
                pnlPaymentReport.setLayout(new GridBagLayout());

                //---- lblPaymentReceipt ----
                lblPaymentReceipt.setText("Payment Receipt:"); // NOI18N
                lblPaymentReceipt.setName("lblPaymentReceipt"); // NOI18N
                pnlPaymentReport.add(lblPaymentReceipt, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 0, 0, 0), 0, 0));

                //---- radNonePaymentReceipt ----
                radNonePaymentReceipt.setSelected(true);
                // None starts selected in every group, so each print getter returns NONE until
                // something else is chosen.
                radNonePaymentReceipt.setText("None"); // NOI18N
                radNonePaymentReceipt.setMargin(new Insets(0, 0, 0, 0));
                radNonePaymentReceipt.setName("radSOQuickshipNonePaymentReceipt"); // NOI18N
                pnlPaymentReport.add(radNonePaymentReceipt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 10, 0, 0), 0, 0));

                //---- radPreviewPaymentReceipt ----
                radPreviewPaymentReceipt.setText("Preview"); // NOI18N
                radPreviewPaymentReceipt.setMargin(new Insets(0, 0, 0, 0));
                radPreviewPaymentReceipt.setName("radSOQuickShipPreviewPaymentReceipt"); // NOI18N
                pnlPaymentReport.add(radPreviewPaymentReceipt, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 5, 0, 0), 0, 0));

                //---- radPrintPaymentReceipt ----
                radPrintPaymentReceipt.setText("Print"); // NOI18N
                radPrintPaymentReceipt.setMargin(new Insets(0, 0, 0, 0));
                radPrintPaymentReceipt.setName("radSOQuickShipPrintPaymentReceipt"); // NOI18N
                pnlPaymentReport.add(radPrintPaymentReceipt, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 5, 0, 0), 0, 0));
            }
            pnlReportsRadios.add(pnlPaymentReport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //======== pnlPickReport ========
            {
                pnlPickReport.setName("pnlPickReport"); // NOI18N
                pnlPickReport.setLayout(new GridBagLayout());

                //---- lblPickReport ----
                lblPickReport.setText("Pick Report:"); // NOI18N
                lblPickReport.setName("lblPickReport"); // NOI18N
                pnlPickReport.add(lblPickReport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 0, 0, 0), 0, 0));

                //---- radNonePickReport ----
                radNonePickReport.setSelected(true);
                radNonePickReport.setText("None"); // NOI18N
                radNonePickReport.setMargin(new Insets(0, 0, 0, 0));
                radNonePickReport.setName("radSOQuickShipNonePickReport"); // NOI18N
                pnlPickReport.add(radNonePickReport, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 10, 0, 0), 0, 0));

                //---- radPreviewPickReport ----
                radPreviewPickReport.setText("Preview"); // NOI18N
                radPreviewPickReport.setMargin(new Insets(0, 0, 0, 0));
                radPreviewPickReport.setName("radSOQuickShipPreviewPickReport"); // NOI18N
                pnlPickReport.add(radPreviewPickReport, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 5, 0, 0), 0, 0));

                //---- radPrintPickReport ----
                radPrintPickReport.setText("Print"); // NOI18N
                radPrintPickReport.setMargin(new Insets(0, 0, 0, 0));
                radPrintPickReport.setName("radSOQuickShipPrintPickReport"); // NOI18N
                pnlPickReport.add(radPrintPickReport, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 5, 0, 0), 0, 0));
            }
            pnlReportsRadios.add(pnlPickReport, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //======== pnlPackingReport ========
            {
                pnlPackingReport.setName("pnlPackingReport"); // NOI18N
                pnlPackingReport.setLayout(new GridBagLayout());

                //---- lblPackingList ----
                lblPackingList.setText("Packing List:"); // NOI18N
                lblPackingList.setName("lblPackingList"); // NOI18N
                pnlPackingReport.add(lblPackingList, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 0, 0, 0), 0, 0));

                //---- radNonePackingList ----
                radNonePackingList.setSelected(true);
                radNonePackingList.setText("None"); // NOI18N
                radNonePackingList.setMargin(new Insets(0, 0, 0, 0));
                radNonePackingList.setName("radSOQuickShipNonePackingList"); // NOI18N
                pnlPackingReport.add(radNonePackingList, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 10, 0, 0), 0, 0));

                //---- radPreviewPackingList ----
                radPreviewPackingList.setText("Preview"); // NOI18N
                radPreviewPackingList.setMargin(new Insets(0, 0, 0, 0));
                radPreviewPackingList.setName("radSOQuickShipPreviewPackingList"); // NOI18N
                pnlPackingReport.add(radPreviewPackingList, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 5, 0, 0), 0, 0));

                //---- radPrintPackingList ----
                radPrintPackingList.setText("Print"); // NOI18N
                radPrintPackingList.setMargin(new Insets(0, 0, 0, 0));
                radPrintPackingList.setName("radSOQuickShipPrintPackingList"); // NOI18N
                pnlPackingReport.add(radPrintPackingList, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(3, 5, 0, 0), 0, 0));
            }
            pnlReportsRadios.add(pnlPackingReport, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // The report choices take horizontal weight but no fill, so they stay anchored at the top
        // left.
        add(pnlReportsRadios, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 5, 5, 5), 0, 0));

        //======== pnlPaymentInfo ========
        {
            // This title border is built for pnlPaymentInfo, and the next lines also set the
            // panel's title and icon type.
            pnlPaymentInfo.setBorder(new TitledBorder(null, "Direct Funds", TitledBorder.LEADING,
                TitledBorder.TOP));
            pnlPaymentInfo.setName("SOQuickShipDepositPanel"); // NOI18N
            pnlPaymentInfo.setTitle("Payment Information");
            pnlPaymentInfo.setType(IconTitleBorderPanel.IconConst.Accounting);
            // The panel is added later with fill BOTH and weight 1.0, so it stretches to take the
            // remaining space of the step.
            pnlPaymentInfo.setPreferredSize(new Dimension(28, 30));
            pnlPaymentInfo.setDoubleBuffered(false);
            pnlPaymentInfo.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlPaymentInfo.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlPaymentInfo.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlPaymentInfo.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
            ((GridBagLayout)pnlPaymentInfo.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //======== scrPaymentInfo ========
            {
                scrPaymentInfo.setBorder(null);
                scrPaymentInfo.setName("scrPaymentInfo"); // NOI18N

                //======== txtPaymentInfo ========
                {
                    // Uses GridBagLayout so onShow can stack rows with its own constraints. The
                    // 1.0E-4 weights are the designer's filler weights.
                    txtPaymentInfo.setName("SOQuickShipPaymentinformationTextArea"); // NOI18N
                    txtPaymentInfo.setLayout(new GridBagLayout());
                    ((GridBagLayout)txtPaymentInfo.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)txtPaymentInfo.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout)txtPaymentInfo.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
                    ((GridBagLayout)txtPaymentInfo.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
                }
                // The payment rows scroll when there are more lines than fit.
                scrPaymentInfo.setViewportView(txtPaymentInfo);
            }
            pnlPaymentInfo.add(scrPaymentInfo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 6, 0, 0), 0, 0));
        }
        // Row 2 has weight 1.0 in both directions, so it is the only part of the step that grows
        // with the window.
        add(pnlPaymentInfo, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //======== pnlDeposit ========
        {
            // The deposit panel stays visible for sales orders and is hidden by the constructor
            // otherwise.
            pnlDeposit.setBorder(new TitledBorder(null, "Direct Funds", TitledBorder.LEADING,
                TitledBorder.TOP));
            pnlDeposit.setName("SOQuickShipDepositPanel"); // NOI18N
            pnlDeposit.setTitle("Direct Funds");
            pnlDeposit.setType(IconTitleBorderPanel.IconConst.Calculator);
            pnlDeposit.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlDeposit.getLayout()).columnWeights = new double[] {0.0, 1.0};

            //---- lblAccount ----
            lblAccount.setText("Deposit Account:"); // NOI18N
            lblAccount.setName("lblAccount"); // NOI18N
            pnlDeposit.add(lblAccount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- cboAccount ----
            cboAccount.setName("cboAccount"); // NOI18N
            // The combo is placed in column 1, which has a column weight of 1.0.
            pnlDeposit.add(cboAccount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));
        }
        // Row 3 holds the deposit account below the payment information.
        add(pnlDeposit, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- Button Group ----
        ButtonGroup grpPaymentReceipt = new ButtonGroup();
        // Grouping keeps at most one receipt choice selected, which the if/else chain in
        // getPrintOptionPaymentReceipt depends on.
        grpPaymentReceipt.add(radNonePaymentReceipt);
        grpPaymentReceipt.add(radPreviewPaymentReceipt);
        grpPaymentReceipt.add(radPrintPaymentReceipt);

        //---- Button Group ----
        ButtonGroup grpPickReport = new ButtonGroup();
        // Grouping keeps at most one pick report choice selected for getPrintOptionPickTicket.
        grpPickReport.add(radNonePickReport);
        grpPickReport.add(radPreviewPickReport);
        grpPickReport.add(radPrintPickReport);

        //---- Button Group ----
        ButtonGroup grpPackingList = new ButtonGroup();
        // Grouping keeps at most one packing list choice selected for getPrintOptionPackingList.
        grpPackingList.add(radNonePackingList);
        grpPackingList.add(radPreviewPackingList);
        grpPackingList.add(radPrintPackingList);
    }
	// JFormDesigner - Variables declaration - DO NOT MODIFY
    private JPanel pnlQuickShipDate;
    private JLabel lblShipDate;
    /**
     * Set to the current date in the constructor and read by getQuickShipDate.
     */
    private FBDateComboBox calShipDate;
    private JPanel pnlReportsRadios;
    private JPanel pnlPaymentReport;
    private JLabel lblPaymentReceipt;
    private JRadioButton radNonePaymentReceipt;
    private JRadioButton radPreviewPaymentReceipt;
    private JRadioButton radPrintPaymentReceipt;
    private JPanel pnlPickReport;
    private JLabel lblPickReport;
    private JRadioButton radNonePickReport;
    private JRadioButton radPreviewPickReport;
    private JRadioButton radPrintPickReport;
    private JPanel pnlPackingReport;
    private JLabel lblPackingList;
    private JRadioButton radNonePackingList;
    private JRadioButton radPreviewPackingList;
    private JRadioButton radPrintPackingList;
    private IconTitleBorderPanel pnlPaymentInfo;
    private JScrollPane scrPaymentInfo;
    /**
     * Refilled on every onShow and exposed through getTxtPaymentInfo.
     */
    private JPanel txtPaymentInfo;
    private IconTitleBorderPanel pnlDeposit;
    /**
     * Filtered for deposit accounts in the constructor. Its selected ID is checked by isStepValid
     * and saved by onHide.
     */
    private FBComboBox<AccountRowData> cboAccount;
    // JFormDesigner - End of variables declaration //GEN-END:variables
}
