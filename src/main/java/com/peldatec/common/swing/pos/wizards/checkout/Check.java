/*
 * Collects a check payment as one step of a point-of-sale checkout wizard: an amount, a check
 * number and a confirmation text. The constructor decides whether the step works in the customer's
 * currency, builds the layout and creates the POSTransactionFPO that will hold the payment. onShow
 * refreshes the totals and fills the amount only on the first showing. isStepValid requires a
 * nonzero amount, and onHide rounds it and copies every field into the FPO. showMultiCurrency is
 * shared state: it is set before initComponents, which reads it, and it later picks the branch in
 * populateTxtAmount, updateTotals and onHide.
 */
package com.peldatec.common.swing.pos.wizards.checkout;

import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Check extends WizardStep
{
	private static final Logger LOGGER = FBLogger.getLogger(Check.class);
	
	/**
	 * Transaction being checked out; supplies the totals, the remaining difference and the
	 * optional sales order.
	 */
	private POSTransaction  posTransaction;
	/**
	 * Payment record this step fills; onHide writes its fields and callers read it through
	 * getPOSTransactionFPO.
	 */
	private POSTransactionFPO posTransactionFPO;
	/**
	 * Position given by the caller; only returned by getStep.
	 */
	private int step;
	private int paymentMethodId;
	
	private PaymentMethod paymentMethod;
	
	/**
	 * Defaults to false, so the no-argument constructor and any transaction failing the
	 * constructor's test stay in single-currency mode.
	 */
	private boolean showMultiCurrency;
	/**
	 * Customer currency code, left empty unless showMultiCurrency is true.
	 */
	private String currencyCode = "";
	private boolean showFinishBtn;
	/**
	 * Set after the first populateTxtAmount call so that later shows keep what the user typed.
	 */
	private boolean totalHasBeenCalculated;
	
	private JLabel lblCheckNumber;
	private JLabel lblAmount;
	private FBTextFieldLocalizedMoney txtAmount;
	private IconTitleBorderPanel itbTotal;
	private PaymentSummary txtTotal;
	private FBTextField txtCheckNumber;
	private JLabel lblConfirmation;
	private JTextField txtConfirmation;
	private IconTitleBorderPanel itbUSDTotal;
	private PaymentSummary txtTotalUSD;
	
	/**
	 * Builds only the layout, leaving the transaction, payment method and FPO unset.
	 */
	public Check()
	{
	   initComponents();
	}
	
	/**
	 * paymentMethod must be non-null because its id is read immediately, and the currency fields
	 * must be decided before initComponents, whose PaymentSummary flags depend on
	 * showMultiCurrency.
	 */
	public Check(POSTransaction manager, int step, PaymentMethod paymentMethod, boolean showFinishBtn)
	{
	   this.posTransaction = manager;
	   this.step = step;
      
      this.paymentMethodId = paymentMethod.getId();
      this.paymentMethod = paymentMethod;
      this.showFinishBtn = showFinishBtn;
      
      // The checks run left to right, so getSo() is known to be non-null before its FPO and
      // customer currency are read; all four must hold for multi-currency mode.
      if (CurrencyModule.isMultiCurrency()
         && posTransaction.getSo() != null
         && posTransaction.getSo().getSoFpo().getCurrencyId() > 0
         && posTransaction.getSo().getCustomerCurrency() != null)
      {
         currencyCode = posTransaction.getSo().getCustomerCurrency().getCode();
         showMultiCurrency = true;
      }
	   
	   initComponents();
	   
	   // The FPO starts with the transaction's currency rate; its other fields wait for onHide.
	   posTransactionFPO = new POSTransactionFPO();
	   posTransactionFPO.setCurrencyRate(posTransaction.getCurrencyRate());
	   
	   // Presets the amount to the total when the sale has a single item outside a sales order;
	   // onHide overwrites it with the field's value.
	   if(posTransaction.getItemCount() == 1 && !posTransaction.inSO())
	   {
		   posTransactionFPO.setAmount(posTransaction.getTotal(false));
	   }
	   
	   // Outside a sales order the summary is enlarged to 150 pixels high with a 16-point font.
	   // This must follow initComponents, which set a height of 100.
	   if(!manager.inSO())
	   {
		   txtTotal.setMinimumSize(new Dimension(150,150));
    	   txtTotal.setPreferredSize(new Dimension(400, 150));
    	   txtTotal.setFont(new Font("Tahoma", Font.PLAIN, 16));
	   }
	   
      // Called after initComponents, because it only replaces the default label text for AU
      // accounting.
      setLblCheckNumber();
      ComponentController cc = new ComponentController();
      cc.registerComponent(txtAmount, false, true, true);
	}
	
	public POSTransaction getPosTransaction()
	{
		return this.posTransaction;
	}
	
	public JTextField getTxtConfirmation()
	{
	   return txtConfirmation;
	}
	
	public FBTextField getTxtCheckNumber()
	{
	   return txtCheckNumber;
	}
	
	public int getStep(){
		return step;
	}
	
	public POSTransactionFPO getPOSTransactionFPO()
	{
		return posTransactionFPO;
	}

	public String getStepContentTitle()
	{
	   return paymentMethod.getName() + " Payment";
	}

	public String getStepInstructions()
	{
	   return ("Enter " + paymentMethod.getName() + " information");
	}

	/**
	 * Uses the name of the payment type constant, while the content title and instructions use the
	 * payment method's own name.
	 */
	public String getStepTitle()
	{
	   return (PaymentTypeConst.getConstant(paymentMethod.getTypeId()).getName() + " Payment");
	}
	
	public FBTextFieldLocalizedMoney getTxtAmount()
	{
	   return txtAmount;
	}

    /**
     * commitEdit pushes the text being typed into the field's value, so the zero test sees the
     * current edit. A parse failure lands in the catch block, which logs it and returns "Enter a
     * valid amount." Only zero is rejected, so an entry of 0.00 gives "Enter an amount."
     */
    public boolean isStepValid()
    {
    	try
		{
    		txtAmount.commitEdit();
    		if(!txtAmount.getLocalizedMoney().getMoney().isZero())
    		{
    			return true;
    		}
    		else
    		{
    			setInvalidStepReason("Enter an amount.");
    			return false;
    		}
		} catch (Exception e)
		{
			LOGGER.log(Level.ERROR,  e.getMessage(), e);
			setInvalidStepReason("Enter a valid amount.");
			return false;
		}
    }
    
    /**
     * Prefills the amount with what is still owed. In multi-currency mode the difference in the
     * customer currency is formatted with that currency's locale. Otherwise the home-currency
     * difference is wrapped with the default locale.
     */
    protected void populateTxtAmount()
	{
    	if (showMultiCurrency)
        {
            lblAmount.setText(posTransaction.getSo().getCustomerCurrency().getCode() + " Amount:");
            
            Locale currencyLocale = posTransaction.getSo().getCustomerCurrency().getSymbolConst().getLocale();
            
            // The difference is formatted to a string with the customer locale before wrapping, so
            // the field shows it in that currency's style.
            txtAmount.setLocalizedMoney(new LocalizedMoney(
            UtilCurrency.getFormattedCurrency(currencyLocale, posTransaction.getDifference(true).doubleValue()), currencyLocale));
        }
        else
        {
        	txtAmount.setLocalizedMoney(new LocalizedMoney(posTransaction.getDifference(false)));
        
        }
	}
    
    /**
     * Without AU accounting the label keeps the "Check Number:" text set in initComponents.
     */
    protected void setLblCheckNumber()
    {
       if (AccountingModule.isAu())
       {
          lblCheckNumber.setText("Cheque Number:");
       } 
    }
    
    /**
     * Rounds first, so the stored amount matches what the field shows after rounding. The check
     * number goes both into the reference and into the info text; for example, 1042 gives the info
     * "Check # - 1042".
     */
    public void onHide()
    {
    	roundTxtAmount();
    	
       posTransactionFPO.setDateTime(new Date());
       posTransactionFPO.setPaymentMethodId(paymentMethodId);
       posTransactionFPO.setConfirmation(txtConfirmation.getText());
       posTransactionFPO.setReference(txtCheckNumber.getText()); 
       posTransactionFPO.setInfo("Check # - " + txtCheckNumber.getText());

       // A customer-currency entry is multiplied by the sales order's currency rate; for example,
       // 100 typed with a rate of 1.25 stores 125.
       if (showMultiCurrency)
       {
	   		posTransactionFPO.setAmount(txtAmount.getLocalizedMoney().getMoney().multiply(posTransaction.getSo().getSoFpo().getCurrencyRate()));
       }
       else
       {
    	   posTransactionFPO.setAmount(txtAmount.getLocalizedMoney().getMoney());
       }      
    }
	
	/**
	 * In multi-currency mode the main panel is titled with the customer currency code and shows
	 * that total. The second panel shows the home-currency total under the home currency code.
	 * Otherwise only the first summary is used and the second panel is hidden.
	 */
	protected void updateTotals()
	{
	   if (showMultiCurrency)
	   {
         itbTotal.setIcon(IconTitleBorderPanel.IconConst.Currency.getIcon());
         itbTotal.setTitle(currencyCode);
         this.txtTotal.update(false, showMultiCurrency, false);
         this.txtTotalUSD.update(true, false, false);
         itbUSDTotal.setVisible(true);
         itbUSDTotal.setTitle(UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode());
	   }
	   else
	   {
	       this.txtTotal.update(true, false, false);
		   itbUSDTotal.setVisible(false);
	   }
	   
	   // This runs on the first show only, so an amount the user typed before leaving and returning
	   // to this step is kept.
	   if (!totalHasBeenCalculated)
	   {
		   populateTxtAmount();
		   totalHasBeenCalculated = true;
	   }
	}

	public JLabel getLblCheckNumber() {
		return lblCheckNumber;
	}

	public IconTitleBorderPanel getItbUSDTotal() {
		return itbUSDTotal;
	}

	public PaymentSummary getTxtTotal() {
		return txtTotal;
	}
	
	/**
	 * Rounds whenever the user leaves the amount field, so the shown value matches what onHide
	 * will store.
	 */
	private void txtAmountFocusLost()
	{
		roundTxtAmount();
		
	}
	
	/**
	 * Rebuilds the value from its own money and locale, passing 2 as the third LocalizedMoney
	 * argument. Focus loss and onHide both call this.
	 */
	protected void roundTxtAmount()
	{
		Money money = txtAmount.getLocalizedMoney().getMoney();
		Locale locale = txtAmount.getLocalizedMoney().getLocale();
		txtAmount.setLocalizedMoney(new LocalizedMoney(money, locale, 2));
	}
    
	@Override
	public void onShow()
    {
    	// Whether Finish is enabled comes only from the constructor flag.
    	setFinishButtonEnabled(showFinishBtn);
    	txtAmount.requestFocus();
        // Focus is requested before the totals are refreshed, and on the first show the field's
        // content is filled afterwards by populateTxtAmount.
        updateTotals();
    }
	
	/**
	 * Lays out a three-column grid. Labels sit in column 0, and the amount, check number and
	 * confirmation fields sit in column 1, rows 0 to 2. The summary panel sits in column 2 across
	 * rows 0 to 2, with the home-currency panel below it in row 3. The constructor must have set
	 * showMultiCurrency first, because the first PaymentSummary is built from it.
	 */
	private void initComponents()
	{
		lblCheckNumber = new JLabel();
		lblAmount = new JLabel();
		txtAmount = new FBTextFieldLocalizedMoney();
		itbTotal = new IconTitleBorderPanel();
		txtTotal = new PaymentSummary(posTransaction, !showMultiCurrency, showMultiCurrency, false, false,false, false);
		txtCheckNumber = new FBTextField();
		lblConfirmation = new JLabel();
		txtConfirmation = new JTextField();
		itbUSDTotal = new IconTitleBorderPanel();
		txtTotalUSD = new PaymentSummary(posTransaction, true, false, false, false, false, false);
		JPanel pnlSpacer = new JPanel();

		//======== this ========
		setName("this");
		// Only column 2 takes extra width, and only row 4, the spacer row, takes extra height.
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0};
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0};

		//---- lblCheckNumber ----
		lblCheckNumber.setText("Check Number:");
		lblCheckNumber.setName("lblCheckNumber");
		add(lblCheckNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 6, 0, 0), 0, 0));

		//---- lblAmount ----
		lblAmount.setText("Amount:");
		lblAmount.setName("lblAmount");
		add(lblAmount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(12, 6, 0, 0), 0, 0));

		//---- txtAmount ----
		txtAmount.setName("POSCheckoutCheckAmounttxt");
		txtAmount.setPreferredSize(new Dimension(100, 19));
		txtAmount.setMinimumSize(new Dimension(100, 19));
		txtAmount.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtAmountFocusLost();
			}
		});
		add(txtAmount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(12, 6, 0, 0), 0, 0));

		//======== itbTotal ========
		itbTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
		itbTotal.setTitle("Payment Details");
		itbTotal.setName("itbTotal");
		itbTotal.setLayout(new GridBagLayout());
		((GridBagLayout)itbTotal.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)itbTotal.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
		((GridBagLayout)itbTotal.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)itbTotal.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

		//---- txtTotal ----
		txtTotal.setBorder(null);
		txtTotal.setFocusable(false);
		txtTotal.setMinimumSize(new Dimension(150, 100));
		txtTotal.setName("txtTotal");
		txtTotal.setOpaque(false);
		txtTotal.setPreferredSize(new Dimension(400, 100));
		txtTotal.setRequestFocusEnabled(false);
		itbTotal.add(txtTotal, new GridBagConstraints(0, 0, 1, 3, 2.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(0, 6, 0, 6), 0, 0));
		// Spans three rows so the summary lines up beside all three input rows.
		add(itbTotal, new GridBagConstraints(2, 0, 1, 3, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(6, 12, 0, 12), 0, 0));

		//---- txtCheckNumber ----
		txtCheckNumber.setMaxCharacters(100);
		txtCheckNumber.setMinimumSize(new Dimension(100, 19));
		txtCheckNumber.setName("txtCheckNumber");
		txtCheckNumber.setPreferredSize(new Dimension(100, 19));
		add(txtCheckNumber, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(6, 6, 0, 0), 0, 0));

		//---- lblConfirmation ----
		lblConfirmation.setText("Confirmation:");
		lblConfirmation.setVerticalAlignment(SwingConstants.TOP);
		lblConfirmation.setName("lblConfirmation");
		add(lblConfirmation, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(6, 6, 0, 0), 0, 0));

		//---- txtConfirmation ----
		txtConfirmation.setName("txtConfirmation");
		txtConfirmation.setPreferredSize(new Dimension(100, 19));
		txtConfirmation.setMinimumSize(new Dimension(100, 19));
		add(txtConfirmation, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(6, 6, 0, 0), 0, 0));

		//======== itbUSDTotal ========
		itbUSDTotal.setTitle("USD");
		// The "USD" title set above is replaced with the home currency code by updateTotals in
		// multi-currency mode, and the panel is hidden otherwise.
		itbUSDTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
		itbUSDTotal.setName("itbUSDTotal");
		itbUSDTotal.setLayout(new GridBagLayout());
		((GridBagLayout)itbUSDTotal.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)itbUSDTotal.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)itbUSDTotal.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)itbUSDTotal.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

		//---- txtTotalUSD ----
		txtTotalUSD.setBorder(null);
		txtTotalUSD.setFocusable(false);
		txtTotalUSD.setMinimumSize(new Dimension(150, 100));
		txtTotalUSD.setName("POSCheckoutCheckTotaltxa");
		txtTotalUSD.setOpaque(false);
		txtTotalUSD.setPreferredSize(new Dimension(400, 100));
		txtTotalUSD.setRequestFocusEnabled(false);
		itbUSDTotal.add(txtTotalUSD, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(0, 6, 0, 6), 0, 0));
		add(itbUSDTotal, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(6, 12, 0, 12), 0, 0));

		//======== pnlSpacer ========
		{
			pnlSpacer.setPreferredSize(new Dimension(10, 50));
			pnlSpacer.setMinimumSize(new Dimension(10, 50));
			pnlSpacer.setName("pnlSpacer");
			pnlSpacer.setLayout(new FlowLayout());
		}
		// The spacer spans all three columns in the only weighted row, so it absorbs extra height
		// and keeps the inputs pinned to the top.
		add(pnlSpacer, new GridBagConstraints(0, 4, 3, 1, 0.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
	}

}
