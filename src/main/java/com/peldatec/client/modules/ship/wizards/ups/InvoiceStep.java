/*
 * Collects an invoice number, invoice date, invoice amount and control ID in a wizard step. When
 * those entries pass its checks, it sends a registration through UPSLogicWizard. isStepValid
 * drives the flow: it reads the fields through this class's getters and builds an error message.
 * Only when that message is empty does it create UPSLogicWizard with the stored EVEManager and
 * UPSWizard and return the result of sendRegistration. The constructor must run initComponents
 * first, because the setters and the date-format call use the Swing fields it creates.
 */
package com.peldatec.client.modules.ship.wizards.ups;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.wizards.newpart.Summarizable;
import com.peldatec.util.Money;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.jdc.components.wizard.WizardStep;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceStep extends WizardStep implements Summarizable {

    private EVEManager eveManager;
    private UPSWizard wizard;
    /**
     * The constructor hands this pattern to the date picker, and getFormattedInvoiceDate reuses
     * it, so the shown and returned dates agree; the "(mm/dd/yyyy)" hint label in row 2 describes
     * the same format.
     */
    public SimpleDateFormat formatDate = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Each message ends with a newline, so when isStepValid appends both they appear on separate
     * lines.
     */
    public static final String INVOICE_DATE_REQUIRED = "You must enter an Invoice Date.\n";
    public static final String INVOICE_AMOUNT_REQUIRED = "You must enter an Invoice Amount.\n";
    private javax.swing.JLabel lblInvoiceNumber;

    private javax.swing.JTextField txtInvoiceNumber;
    private javax.swing.JLabel lblInvoiceDate;
    private FBDateComboBox txtInvoiceDate;
    private javax.swing.JLabel lblAmountFlavor;
    private javax.swing.JLabel lblInvoiceAmount;
    private FBTextFieldMoney txtInvoiceAmount;
    private javax.swing.JLabel lblInvoiceControlD;
    private javax.swing.JTextField txtInvoiceControlID;
    private javax.swing.JLabel lblControlFlavor;
    private javax.swing.JLabel lblDisclaimer;

    public InvoiceStep(EVEManager eveManager, UPSWizard wizard) {
        // This has to run before the setFormat call below, which uses the date picker that
        // initComponents creates.
        initComponents();
        setEveManager(eveManager);
        setWizard(wizard);
        txtInvoiceDate.setFormat(formatDate);
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public UPSWizard getWizard() {
        return wizard;
    }

    public void setWizard(UPSWizard wizard) {
        this.wizard = wizard;
    }

    public String getInvoiceNumber() {
        return txtInvoiceNumber.getText();
    }

    public void setTxtInvoiceNumber(String InvoiceNumber) {
        txtInvoiceNumber.setText(InvoiceNumber);
    }

    /**
     * Formats the picker's date with formatDate; isStepValid checks getInvoiceDate for null first
     * and calls this only when a date is present.
     */
    public String getFormattedInvoiceDate() {
        return formatDate.format(txtInvoiceDate.getDate());
    }

    public Date getInvoiceDate() {
        return txtInvoiceDate.getDate();
    }

    public void setInvoiceDate(Date invoiceDate) {
        txtInvoiceDate.setDate(invoiceDate);
    }

    /**
     * Returns an empty string when the field's Money is the very Money.moneyZero object, compared
     * by reference, and isStepValid treats that as a missing amount. Any other value is rendered
     * with toStringNoSymbolNoGrouping.
     */
    public String getInvoiceAmount() {
        if (txtInvoiceAmount.getMoney() == Money.moneyZero) {
            return "";
        } else {
            return txtInvoiceAmount.getMoney().toStringNoSymbolNoGrouping();
        }
    }

    /**
     * Sets the field's raw text rather than a Money value, while getInvoiceAmount reads back
     * through getMoney.
     */
    public void setInvoiceAmount(String invoiceAmount) {
        txtInvoiceAmount.setText(invoiceAmount);
    }

    public String getInvoiceControlID() {
        return txtInvoiceControlID.getText();
    }

    public void setInvoiceControlID(String invoiceControlID) {
        txtInvoiceControlID.setText(invoiceControlID);
    }

    @Override
    public String getSummary() {
        return "";
    }

    public String getStepContentTitle() {
        return "Invoice Form";
    }
    
    @Override
    public String getStepTitle() {
        return "Invoice Form";
    }

    public String getStepInstructions() {
        return "Authenticate your individual account using information from either one of your last three Delivery Service Invoiced or an International Package Services Invoice received within the last 45 days.\n"
                + "\nRequired fields are indicated with *";
    }

    /**
     * Validation with a side effect: when the inputs pass, it sends the registration, and the step
     * is valid only if sendRegistration returns true. Example: number "A1", no date and an empty
     * amount gives a message with both lines, so the reason is set, false is returned and nothing
     * is sent. If the number is left empty, date and amount are not checked at all and the request
     * goes straight out.
     */
    public boolean isStepValid() {
        StringBuilder msg = new StringBuilder();
        //check, date and amount are only required when an invoice number is given
        if (!getInvoiceNumber().isEmpty()) {

            // The null test comes first so that the short-circuiting || never lets
            // getFormattedInvoiceDate format a null date.
            if (getInvoiceDate() == null || getFormattedInvoiceDate().isEmpty() ) {
                msg.append(INVOICE_DATE_REQUIRED);
            }
            if (getInvoiceAmount().isEmpty()) {
                msg.append(INVOICE_AMOUNT_REQUIRED);
            }
        }

        //report invalid
        setInvalidStepReason("");
        // The reason was cleared just before this, so a message from an earlier failed attempt
        // does not linger after a passing check.
        if (!msg.toString().isEmpty()) {
            setInvalidStepReason(msg.toString());
            return false;
        }

        //send request
        UPSLogicWizard logic = new UPSLogicWizard(getEveManager(),
                getWizard());
        // A new UPSLogicWizard is built on each call with the shared EVEManager and the owning
        // wizard, and its boolean result becomes the step's validity.
        return logic.sendRegistration();
    }

    /**
     * Builds a two-column GridBagLayout: labels in column 0, inputs in column 1 (preferred width
     * 221), one row per field, a two-column hint in row 5 and the notice label in row 6.
     */
    private void initComponents() {
        lblInvoiceNumber = new javax.swing.JLabel();
        txtInvoiceNumber = new javax.swing.JTextField();
        lblInvoiceDate = new javax.swing.JLabel();
        txtInvoiceDate = new FBDateComboBox();
        lblAmountFlavor = new javax.swing.JLabel();
        lblInvoiceAmount = new javax.swing.JLabel();
        txtInvoiceAmount = new FBTextFieldMoney();
        lblInvoiceControlD = new javax.swing.JLabel();
        txtInvoiceControlID = new javax.swing.JTextField();
        lblControlFlavor = new javax.swing.JLabel();
        lblDisclaimer = new javax.swing.JLabel();

        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) getLayout()).columnWidths = new int[]{0, 221, 0};
        ((java.awt.GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4};

        lblInvoiceNumber.setText("Invoice Number:");
        lblInvoiceNumber.setName("lblInvoiceNumber"); // NOI18N
        add(lblInvoiceNumber, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2, 5, 5), 0, 0));

        txtInvoiceNumber.setName("txtInvoiceNumber"); // NOI18N
        add(txtInvoiceNumber, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblInvoiceDate.setText("Invoice Date:");
        lblInvoiceDate.setName("lblInvoiceDate"); // NOI18N
        add(lblInvoiceDate, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2, 5, 5), 0, 0));

        txtInvoiceDate.setName("txtInvoiceDate"); // NOI18N
        add(txtInvoiceDate, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblAmountFlavor.setText("(mm/dd/yyyy)");
        lblAmountFlavor.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9)); // NOI18N
        lblAmountFlavor.setName("lblAmountFlavor"); // NOI18N
        // The date hint sits under the picker in column 1 only, in 9-point type so it reads as a
        // caption.
        add(lblAmountFlavor, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblInvoiceAmount.setText("Charges This Period:");
        lblInvoiceAmount.setName("lblInvoiceAmount"); // NOI18N
        add(lblInvoiceAmount, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2, 5, 5), 0, 0));

        // Starts the amount field with no Money value.
        txtInvoiceAmount.setMoney((Money) null);
        txtInvoiceAmount.setName("txtInvoiceAmount"); // NOI18N
        add(txtInvoiceAmount, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblInvoiceControlD.setText("Control ID:");
        lblInvoiceControlD.setName("lblInvoiceControlD"); // NOI18N
        add(lblInvoiceControlD, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2, 5, 5), 0, 0));

        txtInvoiceControlID.setName("txtInvoiceControlID"); // NOI18N
        add(txtInvoiceControlID, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblControlFlavor.setText("Optional, but this value is required if it is present on your invoice.");
        lblControlFlavor.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9)); // NOI18N
        lblControlFlavor.setName("lblControlFlavor"); // NOI18N
        // Row 5 is the only row with weight 1.0, so it absorbs spare height; anchored NORTH, the
        // hint stays under the Control ID field while the free space opens below it.
        add(lblControlFlavor, new java.awt.GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 20, 5, 10), 0, 0));

        lblDisclaimer.setText("<html><p>UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.</p></html>");
        lblDisclaimer.setForeground(java.awt.Color.gray);
        lblDisclaimer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDisclaimer.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 6)); // NOI18N
        lblDisclaimer.setToolTipText("UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.");
        lblDisclaimer.setName("lblDisclaimer"); // NOI18N
        // Spans both columns in the last used row, anchored SOUTH and right-aligned, so the small
        // gray notice sits at the bottom right; the tooltip repeats the full text, which is hard
        // to read at 6-point size.
        add(lblDisclaimer, new java.awt.GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.SOUTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
    }
}
