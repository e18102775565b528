/*
 * Read-only panel that summarizes one checkout payment line. It shows the payment method name, the
 * date, the amount in home currency, optionally the amount converted to a second currency, and
 * reference details that depend on the payment type. The full constructor copies values from a
 * POSTransactionFPO and looks up its payment method to get the type ID. init then builds the
 * widgets, adjusts grid column widths and visibility from the flags, and calls populateFields to
 * fill the amounts and choose the detail rows. Every visibility change in this class hides a
 * component and none shows one, so the flags and the type combine, each removing components. The
 * no-argument constructor only builds the widgets and leaves their placeholder text.
 */
package com.peldatec.common.swing.pos.wizards.checkout;

import com.peldatec.client.modules.postransaction.PaymentViewerModuleClient;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.textfield.FBLabelDate;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.sdk.constants.PaymentTypeConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel showing the summary of a checkout payment line.
 */
public class PaymentDetails extends JPanel
{
    /**
     * Pixel widths that init writes into grid columns 1, 2 and 3. The payment method label spans
     * all three, 33 + 90 + 100 = 223 pixels.
     */
    public static final int TYPE_WIDTH = 33;
    public static final int INFO_WIDTH = 90;
    public static final int INFO_VALUES_WIDTH = 100;
    public static final int DATE_WIDTH = 50;
    /**
     * Currency for the converted amount. It is read only when showMultiCurrency is true, so it
     * must be non-null then.
     */
    private Currency currency;
    /**
     * Shown as is in the home-currency column and divided by currencyRate for the converted
     * column.
     */
    private Money amount;
    /**
     * The PaymentTypeConst ID of the transaction's payment method, which decides the details shown.
     */
    private int paymentType;
    private String reference;
    private String confirmation;
    private Date paymentDate;
    private Date expDate;
    /**
     * Divisor from the home amount to the converted one. An amount of 100.00 with a rate of 1.25
     * shows 80.00 in the converted column.
     */
    private double currencyRate;
    /**
     * When false, the converted amount and its column are dropped, and neither currencyRate nor
     * currency is read.
     */
    private boolean showMultiCurrency;


    /**
     * Leaves every data field unset and never calls populateFields, so the widgets keep the
     * placeholder text from initComponents.
     */
    public PaymentDetails()
    {
        super();
        initComponents();
    }


    /**
     * Fills the panel according to the POSTransactionFPO.
     */
    public PaymentDetails(final boolean showCurrencyCode, final boolean summaryStep, final POSTransactionFPO posTransactionFPO,
                          final String paymentMethodName, final double currencyRate, final boolean showMultiCurrency, final Currency currency)
    {
        super();

        this.currency = currency;
        this.amount = posTransactionFPO.getAmount();
        // The type ID comes from looking up the transaction's payment method through
        // PaymentViewerModuleClient, not from the FPO itself. populateFields branches on this ID.
        this.paymentType = PaymentViewerModuleClient.getPaymentMethod( posTransactionFPO ).getTypeId();
        this.reference = posTransactionFPO.getInfo();
        this.confirmation = posTransactionFPO.getConfirmation();
        this.paymentDate = posTransactionFPO.getDateTime();
        this.expDate = posTransactionFPO.getExpDate();
        this.currencyRate = currencyRate;
        this.showMultiCurrency = showMultiCurrency;

        // All fields above must be set before this call, because init ends in populateFields,
        // which reads them.
        init( showCurrencyCode, summaryStep, showMultiCurrency, this.currency, paymentMethodName );

        // txtDate exists only after init has run initComponents.
        this.txtDate.setDate( this.paymentDate );
        // Without currency codes the Type and Date header labels are hidden too. The date value
        // itself stays visible unless summaryStep hid it.
        if( !showCurrencyCode )
        {
            this.lblType.setVisible( false );
            this.lblDate.setVisible( false );
        }
    }


    /**
     * initComponents installs a fresh columnWidths array, so the index writes here overwrite its
     * defaults. Column 4 is reset to 113 and may be zeroed again below. In the summary step the
     * date column collapses to width 0 and the header labels are hidden.
     */
    private void init(final boolean showCurrencyCode, final boolean summaryStep, final boolean showMultiCurrency, final Currency currency, final String paymentName)
    {
        initComponents();
        ( (GridBagLayout) this.getLayout() ).columnWidths[4] = 113;
        ( (GridBagLayout) this.getLayout() ).columnWidths[1] = TYPE_WIDTH;
        ( (GridBagLayout) this.getLayout() ).columnWidths[2] = INFO_WIDTH;
        ( (GridBagLayout) this.getLayout() ).columnWidths[3] = INFO_VALUES_WIDTH;

        if( summaryStep )
        {
            this.txtDate.setVisible( false );
            this.lblType.setVisible( false );
            this.lblDate.setVisible( false );
            ( (GridBagLayout) this.getLayout() ).columnWidths[0] = 0;
        }
        // The method name becomes the row label with a colon added, so "Visa" shows as "Visa:".
        this.lblPaymentType.setText( paymentName + ":" );
        // Currency codes appear only when both flags are on. The home code comes from UtilCurrency
        // and sits above the home amount; the transaction currency's code sits above the converted
        // amount. Otherwise both header codes are hidden.
        if( showCurrencyCode && showMultiCurrency )
        {
            this.lblCurrencyCodeHC.setText( UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode() );
            this.lblCurrencyCodeMC.setText( currency.getCode() );
        }
        else
        {
            this.lblCurrencyCodeHC.setVisible( false );
            this.lblCurrencyCodeMC.setVisible( false );
        }
        // Without multi-currency the converted amount is hidden and column 4 shrinks to 0, so the
        // home amount in column 5 moves left.
        if( !showMultiCurrency )
        {
            this.txtAmountMC.setVisible( false );
            ( (GridBagLayout) this.getLayout() ).columnWidths[4] = 0;
        }
        // Runs last, after the flag-driven hiding above, and may hide further detail rows.
        populateFields();
    }


    /**
     * Fills the amounts and hides the details not needed for the payment type.
     */
    private void populateFields()
    {
        this.txtAmountHC.setLocalizedMoney( new LocalizedMoney( this.amount ) );
        if( this.showMultiCurrency )
        {
            // The converted amount is built with the foreign currency's locale, while the home
            // amount above is built without a locale argument.
            this.txtAmountMC.setLocalizedMoney( new LocalizedMoney( this.amount.divide( this.currencyRate ), this.currency.getSymbolConst().getLocale() ) );
        }

        // A type ID below 1 means no payment type, so all number, expiry and confirmation rows are
        // hidden and the method stops there.
        if( paymentType < 1 )
        {
            hideCCDetails();
            return;
        }
        // The branches are tried in order: check, then credit card, then the gift-card identity
        // comparison. Any type matching none of them falls through to hiding every detail row.
        final PaymentTypeConst typeConst = PaymentTypeConst.getConstant( this.paymentType );
        // For checks, the reference is shown unmasked as the number, along with the confirmation.
        // Credit cards show a masked number and the card's expiry date. Gift cards
        // show only a masked number.
        if( typeConst.isCheck() )
        {
            this.txtNumber.setText( this.reference );
            this.txtConfirmation.setText( this.confirmation );
            this.lblExpDate.setVisible( false );
            this.txtExpDate.setVisible( false );
        }
        else if( typeConst.isCreditCard() )
        {
            // The reference passes through POSTransaction.getMaskedNumber before display, unlike
            // the check branch, which shows it raw.
            this.txtNumber.setText( POSTransaction.getMaskedNumber( this.reference ) );
            this.txtExpDate.setDate( this.expDate );
            this.lblConfirmation.setVisible( false );
            this.txtConfirmation.setVisible( false );
        }
        else if( typeConst == PaymentTypeConst.GIFT_CARD )
        {
            this.txtNumber.setText( POSTransaction.getMaskedNumber( this.reference ) );
            this.lblExpDate.setVisible( false );
            this.txtExpDate.setVisible( false );
            this.lblConfirmation.setVisible( false );
            this.txtConfirmation.setVisible( false );
        }
        else
        {
            hideCCDetails();
        }

    }


    /**
     * Hides all the CC info
     */
    private void hideCCDetails()
    {
        // Hides the label and value of every detail row (grid rows 2 to 4), leaving only the
        // headers, method name, date and amounts.
        this.lblConfirmation.setVisible( false );
        this.txtConfirmation.setVisible( false );
        this.lblNumber.setVisible( false );
        this.txtNumber.setVisible( false );
        this.lblExpDate.setVisible( false );
        this.txtExpDate.setVisible( false );
    }


    /**
     * Seven-column grid. Column 0 holds the date, columns 1 to 3 the method label and the detail
     * labels and values, column 4 the converted amount, column 5 the home amount, and column 6 is
     * a trailing filler. Row 0 holds the headers, row 1 the main line, rows 2 to 4 the number,
     * expiry and confirmation, and row 5 is a 2-pixel gap.
     */
    private void initComponents()
    {
        this.lblDate = new JLabel();
        this.lblType = new JLabel();
        this.lblCurrencyCodeMC = new JLabel();
        this.lblCurrencyCodeHC = new JLabel();
        this.txtDate = new FBLabelDate();
        this.lblPaymentType = new JLabel();
        this.txtAmountMC = new FBTextFieldLocalizedMoney();
        this.txtAmountHC = new FBTextFieldLocalizedMoney();
        this.lblNumber = new JLabel();
        this.txtNumber = new FBTextField();
        this.lblExpDate = new JLabel();
        this.txtExpDate = new FBLabelDate();
        this.lblConfirmation = new JLabel();
        this.txtConfirmation = new FBTextField();

        // ======== this ========
        this.setName( "this" );
        // init edits columnWidths by indexes 0 to 4, so this array must keep at least five
        // entries. Column 5 carries weight 1.0 and takes spare width.
        this.setLayout( new GridBagLayout() );
        ( (GridBagLayout) this.getLayout() ).columnWidths = new int[] { 80, 0, 0, 0, 113, 0, 0 };
        ( (GridBagLayout) this.getLayout() ).rowHeights = new int[] { 0, 0, 0, 0, 0, 2, 0 };
        ( (GridBagLayout) this.getLayout() ).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4 };
        ( (GridBagLayout) this.getLayout() ).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

        // ---- lblDate ----
        this.lblDate.setText( "Date" );
        this.lblDate.setName( "lblDate" );
        this.add( this.lblDate, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // ---- lblType ----
        this.lblType.setText( "Type" );
        this.lblType.setName( "lblType" );
        this.add( this.lblType, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // ---- lblCurrencyCodeMC ----
        this.lblCurrencyCodeMC.setText( "EUR" );
        this.lblCurrencyCodeMC.setName( "lblCurrencyCodeMC" );
        // Each currency code header sits in row 0 directly above its amount in row 1, with the
        // same 6-pixel left inset.
        this.add( this.lblCurrencyCodeMC, new GridBagConstraints( 4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 6, 0, 0 ), 0, 0 ) );

        // ---- lblCurrencyCodeHC ----
        this.lblCurrencyCodeHC.setText( "USD" );
        this.lblCurrencyCodeHC.setName( "lblCurrencyCodeHC" );
        this.add( this.lblCurrencyCodeHC, new GridBagConstraints( 5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 6, 0, 0 ), 0, 0 ) );

        // ---- txtDate ----
        this.txtDate.setText( "18/12/13" );
        // Display-only value: not editable, not focusable and without a border.
        this.txtDate.setEditable( false );
        this.txtDate.setFocusable( false );
        this.txtDate.setBorder( null );
        this.txtDate.setName( "txtDate" );
        this.add( this.txtDate, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // ---- lblPaymentType ----
        this.lblPaymentType.setText( "Payment Method" );
        this.lblPaymentType.setMinimumSize( new Dimension( 123, 14 ) );
        this.lblPaymentType.setMaximumSize( new Dimension( 123, 14 ) );
        this.lblPaymentType.setPreferredSize( new Dimension( 123, 14 ) );
        this.lblPaymentType.setHorizontalTextPosition( SwingConstants.LEFT );
        this.lblPaymentType.setName( "lblPaymentType" );
        // The method label spans columns 1 to 3 of row 1 at a fixed 123x14 size.
        this.add( this.lblPaymentType, new GridBagConstraints( 1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // ---- txtAmountMC ----
        this.txtAmountMC.setText( " $ 1,000,000, 000.32" );
        this.txtAmountMC.setEditable( false );
        this.txtAmountMC.setFocusable( false );
        this.txtAmountMC.setBorder( null );
        this.txtAmountMC.setMinimumSize( new Dimension( 103, 14 ) );
        this.txtAmountMC.setOpaque( false );
        this.txtAmountMC.setName( "txtAmountMC" );
        this.add( this.txtAmountMC, new GridBagConstraints( 4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 6, 0, 0 ), 0, 0 ) );

        // ---- txtAmountHC ----
        this.txtAmountHC.setText( " $ 1,000,000, 000.32" );
        this.txtAmountHC.setEditable( false );
        this.txtAmountHC.setFocusable( false );
        this.txtAmountHC.setBorder( null );
        this.txtAmountHC.setMinimumSize( new Dimension( 103, 14 ) );
        this.txtAmountHC.setOpaque( false );
        this.txtAmountHC.setName( "txtAmountHC" );
        this.add( this.txtAmountHC, new GridBagConstraints( 5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 6, 0, 0 ), 0, 0 ) );

        // ---- lblNumber ----
        this.lblNumber.setText( "Number:" );
        this.lblNumber.setName( "lblNumber" );
        this.add( this.lblNumber, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // ---- txtNumber ----
        this.txtNumber.setText( "3011001101010100" );
        this.txtNumber.setEditable( false );
        this.txtNumber.setFocusable( false );
        this.txtNumber.setBorder( null );
        this.txtNumber.setOpaque( false );
        this.txtNumber.setName( "txtNumber" );
        // Detail values span columns 3 and 4, so they narrow when column 4 collapses without
        // multi-currency.
        this.add( this.txtNumber, new GridBagConstraints( 3, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // ---- lblExpDate ----
        this.lblExpDate.setText( "Exp. Date:" );
        this.lblExpDate.setName( "lblExpDate" );
        this.add( this.lblExpDate, new GridBagConstraints( 2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // ---- txtExpDate ----
        this.txtExpDate.setText( "text" );
        this.txtExpDate.setEditable( false );
        this.txtExpDate.setFocusable( false );
        this.txtExpDate.setBorder( null );
        this.txtExpDate.setName( "txtExpDate" );
        this.add( this.txtExpDate, new GridBagConstraints( 3, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // ---- lblConfirmation ----
        this.lblConfirmation.setText( "Confirmation:" );
        this.lblConfirmation.setName( "lblConfirmation" );
        this.add( this.lblConfirmation, new GridBagConstraints( 2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // ---- txtConfirmation ----
        this.txtConfirmation.setText( "text" );
        this.txtConfirmation.setEditable( false );
        this.txtConfirmation.setFocusable( false );
        this.txtConfirmation.setBorder( null );
        this.txtConfirmation.setOpaque( false );
        this.txtConfirmation.setName( "txtConfirmation" );
        this.add( this.txtConfirmation, new GridBagConstraints( 3, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    }

    /**
     * Widgets built in initComponents, then configured by init and populateFields.
     */
    private JLabel lblDate;
    private JLabel lblType;
    private JLabel lblCurrencyCodeMC;
    private JLabel lblCurrencyCodeHC;
    private FBLabelDate txtDate;
    private JLabel lblPaymentType;
    private FBTextFieldLocalizedMoney txtAmountMC;
    private FBTextFieldLocalizedMoney txtAmountHC;
    private JLabel lblNumber;
    private FBTextField txtNumber;
    private JLabel lblExpDate;
    private FBLabelDate txtExpDate;
    private JLabel lblConfirmation;
    private FBTextField txtConfirmation;
}
