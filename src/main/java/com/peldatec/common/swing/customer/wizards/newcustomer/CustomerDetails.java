/*
 * A wizard step that gathers a new customer's default status, payment and shipping terms, carrier
 * and service, class, salesperson, tax rate, tax exemption, currency and note, then writes them
 * into the customer object held by the shared NewCustomerManager. The constructor builds a
 * two-column form, loads shipping terms through a blocking request on the manager's event manager,
 * and attaches filters to the lookup combos. onShow fills any still-empty selections with
 * defaults, isStepValid checks required choices and may ask the user to confirm, and onHide copies
 * every selection onto manager.getCustomer(). Changing the default carrier clears the service
 * choice and limits the service list to that carrier.
 */
package com.peldatec.common.swing.customer.wizards.newcustomer;

import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrierService;
import com.peldatec.client.modules.currency.data.CurrencyRowData;
import com.peldatec.client.modules.currency.filters.FBFilterCurrency;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.data.customer.CustomerStatus;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.swing.ship.Filters.ShipTermsFilter;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ShippingTermsConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Overrides the WizardStep hooks for titles, validation and show/hide; all state lives in the
 * Swing components declared at the end of the class.
 */
public class CustomerDetails extends WizardStep {

    /**
     * Gives access to the event manager, used for the ship-terms request, the cached tax rates and
     * the user credentials, and to the customer object that onHide fills in.
     */
    private NewCustomerManager manager;
    /**
     * Read from the multi-currency system property in the constructor; onShow uses it to choose
     * which combo gets the focus.
     */
    private boolean currencyTurnedOn;
    /**
     * The "customer" bundle, assigned only after initComponents has run, which is why
     * initComponents loads its own local copy.
     */
    private ResourceBundle bundle;
    /**
     * Captured once at construction; when false, onShow hides the class combo and its label.
     */
    private boolean classTracking;

    /**
     * initComponents must run first, because every combo that the rest of the constructor
     * configures is created there and would still be null before that call.
     */
    public CustomerDetails(NewCustomerManager manager) {
        this.manager = manager;
        initComponents();

        bundle = ResourceBundle.getBundle("customer");

        //set up ship terms filter
        EVEvent request = manager.getEveManager().createRequest("Shipping Terms", "getShipTermsList");
        // sendAndWait blocks the constructing thread until the reply arrives; the ship terms are
        // read from the reply's "ShipTermsList" entry.
        EVEvent response = manager.getEveManager().sendAndWait(request);
        List<ShipTermFPO> shipTerms =
                response.getList("ShipTermsList", ShipTermFPO.class);

        // The filter is attached first, then the prepaid-billed shipping term is selected as the
        // starting choice, so onShow only falls back to the first item if that selection failed.
        cboShipTerms.setFilter(new ShipTermsFilter(shipTerms), ShipTermsRowData.getSettings());
        cboShipTerms.setSelectedID(ShippingTermsConst.PREPAID_BILLED.getId());

        //Set up status filter
        List<ListItem> list = Util.convertToDefaultListItem(CustomerStatus.getList());
        cboStatus.setRefillData(list);

        cboSalesman.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
        cboTerms.setFilter(new TermsFilter(), TermsRowData.getSettings());
        cboDefaultCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
        // The service combo starts unfiltered by carrier; cboDefaultCarrierStateChanged replaces
        // this filter with one keyed to the chosen carrier.
        cboCarrierService
                .setFilter(new FBFilterCarrierService(), CarrierServiceRowData.getCboSettings());
        cboTaxRate.setFilter(new FBFilterTaxRate(true, false), TaxRateSearchRowData.getSettings());
        cboCurrency.setFilter(new FBFilterCurrency(), CurrencyRowData.getSettings());
        cboQbClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
        classTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();

        // setSelected does not fire the checkbox's ActionListener, so the handler is called
        // directly to disable the exemption label and number field and clear the number.
        chkTaxExempt.setSelected(false);
        chkTaxExemptActionPerformed();

        // With the AU accounting module, the tax-rate label is relabelled, the rate selection is
        // cleared to -1 and every exemption control is hidden; isSalesTaxValid also lets AU skip
        // the empty-rate check.
        if (AccountingModule.isAu()) {
            lblTaxRate.setText(bundle.getString("CustomerDetails.lblTaxRate.txt"));
            cboTaxRate.setSelectedID(-1);
            chkTaxExempt.setVisible(false);
            chkTaxExempt.setEnabled(false);
            txtTaxNumber.setVisible(false);
            txtTaxNumber.setEnabled(false);
            lblTaxExempt.setVisible(false);
        }

        // With multi-currency off, the currency combo and its label are hidden; onHide then stores
        // currency 0 unless a currency is still selected.
        currencyTurnedOn = SystemPropertyConst.MULTI_CURRENCY.getBoolean();
        cboCurrency.setVisible(currencyTurnedOn);
        getLblCurrency().setVisible(currencyTurnedOn);
    }

    /**
     * Changes only the flag that onShow reads for focus; the visibility set in the constructor is
     * not updated here.
     */
    protected void setCurrencyTurnedOn(boolean currencyTurnedOn) {
        this.currencyTurnedOn = currencyTurnedOn;
    }

    public JLabel getLblCurrency() {
        return lblCurrency;
    }

    /**
     * Exposes the carrier combo; its change listener, added in initComponents, is what resets and
     * refilters the service combo.
     */
    public FBComboBox<CarrierRowData> getCboDefaultCarrier() {
        return cboDefaultCarrier;
    }

    public FBComboBox<CarrierServiceRowData> getCboCarrierService() {
        return cboCarrierService;
    }

    public FBComboBox<CurrencyRowData> getCboCurrency() {
        return cboCurrency;
    }

    /**
     * Keeps the exemption label and number field enabled only while the box is checked. Unchecking
     * clears the number so onHide saves an empty string, and checking moves the focus to the
     * number field. This runs from the checkbox's action listener and once from the constructor.
     */
    private void chkTaxExemptActionPerformed() {
        boolean exempt = chkTaxExempt.isSelected();

        lblTaxExempt.setEnabled(exempt);
        txtTaxNumber.setEnabled(exempt);
        if (!exempt) {
            txtTaxNumber.setText("");
        } else {
            txtTaxNumber.requestFocus();
        }
    }

    /**
     * Step texts are all read from the bundle assigned in the constructor.
     */
    @Override
    public String getStepContentTitle() {
        return bundle.getString("CustomerDetails.getStepContentTitle.customerDetails");
    }

    @Override
    public String getStepInstructions() {
        return bundle.getString("CustomerDetails.getStepInstructions.infoAboutCustomer");
    }

    @Override
    public String getStepTitle() {
        return bundle.getString("CustomerDetails.getStepTitle.customerDetails");
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so later confirmation dialogs
     * only appear once the earlier fields pass. For example, with no terms selected (ID -1) the
     * reason is set to the enter-default-terms message and false is returned before any tax or
     * class dialog appears. An ID of 0 passes the terms, ship-terms and status checks, which
     * reject only negative IDs.
     */
    @Override
    public boolean isStepValid() {
        if (cboTerms.getSelectedID() < 0) {
            setInvalidStepReason(
                    bundle.getString("CustomerDetails.isStepValid.enterDefaultTerms"));
            return false;
        }

        if (cboShipTerms.getSelectedID() < 0) {
            setInvalidStepReason(
                    bundle.getString("CustomerDetails.isStepValid.enterDefaultShippingTerms"));
            return false;
        }


        // A false result from the tax check sets no invalid-step reason of its own; the user has
        // already answered the confirmation dialog at that point.
        if (!isSalesTaxValid()) {
            return false;
        }

        if (cboStatus.getSelectedID() < 0) {
            setInvalidStepReason(
                    bundle.getString("CustomerDetails.isStepValid.validStatusMustBeSelected"));
            return false;
        }

        // Only an ID above 1 counts as an assigned class. IDs 0 and 1, and the empty -1, all lead
        // to the confirmation, so a selection with ID 1 still prompts.
        boolean promptClass =
                SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();
        if (promptClass) {
            if (cboQbClass.getSelectedID() > 1) {
                //A class has been assigned, so skip remaining checks
            } else {
                // Any answer other than YES, including closing the dialog, keeps the wizard on
                // this step, and the dialog appears again each time validation runs without a
                // class.
                int result =
                        UtilGui.showConfirmDialog("The customer has not been assigned a class. Save anyway?",
                                "Class not assigned", JOptionPane.YES_NO_OPTION);
                if (result != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The empty flag is computed before the AU check but only used after it. AU always passes.
     * Elsewhere the dialog appears only when sales-tax tracking is on and no rate is chosen; with
     * tracking off, an empty rate passes silently.
     */
    private boolean isSalesTaxValid() {
        boolean isTaxRateEmpty = cboTaxRate.getSelectedID() < 0;

        if (isAu()) {
            return true;
        }

        if (isSalesTaxOn() && isTaxRateEmpty) {
            int result = DlgConfirm.showConfirmDialog("Confirm Tax Code", "Are you sure that you want to leave the tax code empty?");
            // Only OPTION_YES accepts an empty tax code; any other value keeps the wizard on this
            // step.
            return result == DlgConfirm.OPTION_YES;
        }


        return true;
    }

    /**
     * Package-private instance wrappers over static lookups; isSalesTaxValid goes through isAu and
     * isSalesTaxOn, so a subclass in this package can override them.
     */
    boolean isCa() {
        return AccountingModule.isCa();
    }


    boolean isAu() {
        return AccountingModule.isAu();
    }

    boolean isSalesTaxOn() {
        return SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getBoolean();
    }


    /**
     * Replaces only the listed fields after construction. The carrier combos and labels stay as
     * initComponents built them, and the new components are neither added to the layout nor given
     * the listeners attached in initComponents.
     */
    protected void setTestComponents(FBComboBox<TermsRowData> cboTerms, FBComboBox cboShipTerms,
            FBComboBox<TaxRateSearchRowData> cboTaxRate, JLookupComboBox cboStatus,
            FBComboBox<UserFPORowData> cboSalesman, FBComboBox<CurrencyRowData> cboCurrency,
            JCheckBox chkTaxExempt, FBTextArea txtNote, JTextField txtTaxNumber, FBComboBox<QBClassRowData> cboQbClass) {
        this.cboTerms = cboTerms;
        this.cboShipTerms = cboShipTerms;
        this.cboTaxRate = cboTaxRate;
        this.cboStatus = cboStatus;
        this.cboSalesman = cboSalesman;
        this.cboCurrency = cboCurrency;
        this.chkTaxExempt = chkTaxExempt;
        this.txtNote = txtNote;
        this.txtTaxNumber = txtTaxNumber;
        this.cboQbClass = cboQbClass;
    }

    /**
     * Copies every control onto the manager's customer each time the step hides, so returning to
     * the step and hiding it again overwrites the earlier values.
     */
    @Override
    public void onHide() {
        CustomerFPO customer = manager.getCustomer();
        // The exemption number is saved even when empty; the checkbox handler clears it whenever
        // exemption is unchecked.
        customer.setTaxExempt(chkTaxExempt.isSelected());
        customer.setTaxExemptNumber(txtTaxNumber.getText());

        // For service, carrier, salesman, class and currency, any ID of 0 or less is stored as 0.
        // For example, an empty service selection of -1 is saved as 0.
        if (cboCarrierService.getSelectedID() > 0) {
            customer.setCarrierServiceId(cboCarrierService.getSelectedID());
        } else {
            customer.setCarrierServiceId(0);
        }
        if (cboDefaultCarrier.getSelectedID() > 0) {
            customer.setDefaultCarrierId(cboDefaultCarrier.getSelectedID());
        } else {
            customer.setDefaultCarrierId(0);
        }
        if (cboSalesman.getSelectedID() > 0) {
            customer.setDefaultSalesmanId(cboSalesman.getSelectedID());
        } else {
            customer.setDefaultSalesmanId(0);
        }

        if(cboQbClass.getSelectedID() > 0){
            customer.setQbClassId(cboQbClass.getSelectedID());
        }else{
            customer.setQbClassId(0);
        }

        // Ship terms, payment terms and status are stored unchanged; isStepValid has already
        // rejected negative IDs for these three.
        customer.setDefaultShipTermsId(cboShipTerms.getSelectedID());
        customer.setDefaultPaymentTermsId(cboTerms.getSelectedID());
        customer.setStatusId(cboStatus.getSelectedID());
        int taxID = cboTaxRate.getSelectedID();
        // Only -1 is mapped to 0; other negative tax IDs would pass through unchanged, and an AU
        // customer left at the constructor's -1 is saved as 0.
        if (taxID == -1) {
            taxID = 0;
        }
        customer.setTaxRateId(taxID);
        customer.setNote(txtNote.getText());
        if (getCboCurrency().getSelectedID() > 0) {
            customer.setCurrencyId(cboCurrency.getSelectedID());
        } else {
            customer.setCurrencyId(0);
        }
    }

    /**
     * Only fills selections that are still 0 or less, so choices made on an earlier visit survive
     * when the user comes back to this step; the salesman is the one exception.
     */
    @Override
    public void onShow() {
        if (cboTaxRate.getSelectedID() <= 0 && !AccountingModule.isInternational()) {
            // Picks the first cached tax rate whose default flag is set. If none is flagged, the
            // combo stays empty and isSalesTaxValid may ask for confirmation.
            List<TaxRateSearch> taxRates = manager.getEveManager().getCacheFBData().getList(CacheListTypeConst.TAX);
            for (TaxRateSearch taxRate : taxRates) {
                if (taxRate.isDefaultFlag()) {
                    cboTaxRate.setSelectedID(taxRate.getId());
                    break;
                }
            }
        }

        if (cboTerms.getSelectedID() <= 0) {
            cboTerms.setSelectedID(ClientUtil.getDefaultPaymentTermsID());
        }

        // Normally the constructor's prepaid-billed selection is already in place, so the first
        // item is used only when that ID was not selected.
        if (cboShipTerms.getSelectedID() <= 0) {
            cboShipTerms.setSelectedFirstItem();
        }

        if (cboStatus.getSelectedID() <= 0) {
            // Status ID 10 is the fixed fallback whenever no status has been chosen.
            cboStatus.setSelectedID(10);
        }

        // When this property is on, the salesman is set to the logged-in user on every show,
        // replacing any salesman picked before.
        if (SystemPropertyConst.SO_USE_CUSTOMER_DEF_SALESMAN.getBoolean()) {
            cboSalesman.setSelectedID(manager.getEveManager().getUserCredentials().getUserID());
        }


        // Focus goes to the currency combo, the first row, when it is visible, and otherwise to
        // status, the next row.
        if (currencyTurnedOn) {
            cboCurrency.requestFocus();
        } else {
            cboStatus.requestFocus();
        }

        // Nothing in this class makes the class row visible again once it has been hidden here.
        if(!classTracking){
            cboQbClass.setVisible(false);
            lblQbClass.setVisible(false);
        }
    }

    /**
     * Runs on every change event from the carrier combo. The service selection is cleared before
     * the filter is swapped, so a service belonging to the previous carrier is never kept. For
     * example, switching carriers leaves the service at -1, which onHide saves as 0.
     */
    private void cboDefaultCarrierStateChanged() {
        cboCarrierService.setSelectedID(-1);
        cboCarrierService
                .setFilter(new FBFilterCarrierService(cboDefaultCarrier.getSelectedID()),
                        CarrierServiceRowData.getCboSettings());
    }

    /**
     * Builds a GridBag form with labels in column 0 and inputs in column 1. Rows run from 0 to 11:
     * currency, status, terms, carrier, service, ship terms, class, salesperson, tax rate, exempt
     * checkbox, exemption number and note. The local bundle is needed because the field is still
     * unset when the constructor calls this method.
     */
    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("customer");
        lblCurrency = new JLabel();
        cboCurrency = new FBComboBox<CurrencyRowData>();
        jLabel1 = new JLabel();
        cboStatus = new JLookupComboBox();
        jLabel16 = new JLabel();
        cboTerms = new FBComboBox<TermsRowData>();
        lblDefaultCarrier = new JLabel();
        cboDefaultCarrier = new FBComboBox<CarrierRowData>();
        lblDefaultService = new JLabel();
        cboCarrierService = new FBComboBox<CarrierServiceRowData>();
        jLabel3 = new JLabel();
        cboShipTerms = new FBComboBox<ShipTermsRowData>();
        lblQbClass = new JLabel();
        cboQbClass = new FBComboBox<QBClassRowData>();
        salespersonLabel = new JLabel();
        cboSalesman = new FBComboBox<UserFPORowData>();
        lblTaxRate = new JLabel();
        cboTaxRate = new FBComboBox<TaxRateSearchRowData>();
        chkTaxExempt = new JCheckBox();
        lblTaxExempt = new JLabel();
        txtTaxNumber = new JTextField();
        jLabel2 = new JLabel();
        scrNote = new JScrollPane();
        txtNote = new FBTextArea();

        this.setName("this"); // NOI18N
        this.setLayout(new GridBagLayout());

        lblCurrency.setText(bundle.getString("CustomerDetails.lblCurrency.text")); // NOI18N
        lblCurrency.setName("lblCurrency"); // NOI18N
        this.add(lblCurrency,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        cboCurrency.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Fill is NONE for every cell, so the preferred width of 200 sets the displayed size, and
        // the 21-pixel height is kept by the minimum and maximum sizes.
        cboCurrency.setMaximumSize(new Dimension(32767, 21));
        cboCurrency.setMinimumSize(new Dimension(126, 21));
        cboCurrency.setName("CustomerNewDetailsStatucbo"); // NOI18N
        cboCurrency.setPreferredSize(new Dimension(200, 21));
        this.add(cboCurrency, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N
        jLabel1.setText(bundle.getString("CustomerDetails.jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        this.add(jLabel1,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        cboStatus.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cboStatus.setMaximumSize(new Dimension(32767, 21));
        cboStatus.setMinimumSize(new Dimension(126, 21));
        cboStatus.setName("CustomerNewDetailsStatucbo"); // NOI18N
        cboStatus.setPreferredSize(new Dimension(200, 21));
        this.add(cboStatus, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N
        jLabel16.setText(bundle.getString("CustomerDetails.jLabel16.text")); // NOI18N
        jLabel16.setName("jLabel16"); // NOI18N
        this.add(jLabel16,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        cboTerms.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cboTerms.setMaximumSize(new Dimension(32767, 21));
        cboTerms.setMinimumSize(new Dimension(126, 21));
        cboTerms.setName("CustomerNewDetailsDefaultTermscbo"); // NOI18N
        cboTerms.setPreferredSize(new Dimension(200, 21));
        this.add(cboTerms, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N
        lblDefaultCarrier.setText(bundle.getString("CustomerDetails.lblDefaultCarrier.text")); // NOI18N
        lblDefaultCarrier.setName("lblDefaultCarrier"); // NOI18N
        this.add(lblDefaultCarrier,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        cboDefaultCarrier.setMaximumSize(new Dimension(32767, 21));
        cboDefaultCarrier.setMinimumSize(new Dimension(126, 21));
        cboDefaultCarrier.setName("CustomerAccountDefaultCarriercbo"); // NOI18N
        cboDefaultCarrier.setPreferredSize(new Dimension(200, 21));
        // Carrier changes are reported through a ChangeListener, which triggers the service reset
        // and refilter.
        cboDefaultCarrier.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                cboDefaultCarrierStateChanged();
            }
        });
        this.add(cboDefaultCarrier, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N
        lblDefaultService.setText(bundle.getString("CustomerDetails.lblDefaultService.text")); // NOI18N
        lblDefaultService.setName("lblDefaultService"); // NOI18N
        this.add(lblDefaultService,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        cboCarrierService.setMinimumSize(new Dimension(126, 21));
        cboCarrierService.setMaximumSize(new Dimension(32767, 21));
        cboCarrierService.setPreferredSize(new Dimension(200, 21));
        cboCarrierService.setName("cboCarrierService"); // NOI18N
        this.add(cboCarrierService, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N
        jLabel3.setText(bundle.getString("CustomerDetails.jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        this.add(jLabel3,
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        cboShipTerms.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cboShipTerms.setMinimumSize(new Dimension(200, 21));
        cboShipTerms.setName("CustomerNewDetailsShippingtermscbo"); // NOI18N
        cboShipTerms.setPreferredSize(new Dimension(200, 21));
        this.add(cboShipTerms, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N

        lblQbClass.setText(bundle.getString("CustomerDetails.lblQbClass.text")); // NOI18N
        lblQbClass.setName("lblQbClass"); // NOI18N
        this.add(lblQbClass, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        cboQbClass.setMinimumSize(new Dimension(150, 21));
        cboQbClass.setPreferredSize(new Dimension(200, 21));
        cboQbClass.setName("cboQbClass"); // NOI18N
        this.add(cboQbClass, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N

        salespersonLabel.setText(bundle.getString("CustomerDetails.salespersonLabel.text")); // NOI18N
        salespersonLabel.setName("salespersonLabel"); // NOI18N
        this.add(salespersonLabel,
                new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        cboSalesman.setMinimumSize(new Dimension(150, 21));
        cboSalesman.setPreferredSize(new Dimension(200, 21));
        cboSalesman.setName("cboSalesman"); // NOI18N
        this.add(cboSalesman, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N

        lblTaxRate.setText(bundle.getString("CustomerDetails.lblTaxRate.text")); // NOI18N
        lblTaxRate.setName("lblTaxRate"); // NOI18N
        this.add(lblTaxRate,
                new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        cboTaxRate.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cboTaxRate.setMaximumSize(new Dimension(32767, 21));
        cboTaxRate.setMinimumSize(new Dimension(126, 21));
        cboTaxRate.setName("CustomerNewDetailsTaxRatcbo"); // NOI18N
        cboTaxRate.setPreferredSize(new Dimension(200, 21));
        this.add(cboTaxRate, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N

        chkTaxExempt.setText(bundle.getString("CustomerDetails.chkTaxExempt.text")); // NOI18N
        chkTaxExempt.setName("CustomerNewDetailsTaxExemptchk"); // NOI18N
        // User clicks reach the exemption handler through this listener; the constructor calls the
        // handler directly for the initial state.
        chkTaxExempt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkTaxExemptActionPerformed();
            }
        });
        // The checkbox sits alone in row 9, so the exemption number appears one row below it, next
        // to its own label in row 10.
        this.add(chkTaxExempt,
                new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N
        lblTaxExempt.setText(bundle.getString("CustomerDetails.lblTaxExempt.text")); // NOI18N
        lblTaxExempt.setName("lblTaxExempt"); // NOI18N
        this.add(lblTaxExempt,
                new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        txtTaxNumber.setMinimumSize(new Dimension(100, 21));
        txtTaxNumber.setName("CustomerNewDetailsTaxExemptNumber"); // NOI18N
        txtTaxNumber.setPreferredSize(new Dimension(200, 21));
        this.add(txtTaxNumber, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0)); // NOI18N

        jLabel2.setText(bundle.getString("CustomerDetails.jLabel2.text")); // NOI18N
        jLabel2.setToolTipText(bundle.getString("CustomerDetails.jLabel2.toolTipText")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        this.add(jLabel2,
                new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0)); // NOI18N

        scrNote.setPreferredSize(new Dimension(268, 50));
        scrNote.setMinimumSize(new Dimension(23, 50));
        scrNote.setName("scrNote"); // NOI18N

        txtNote.setName("CustomerNewDetailsAlertNotetxa"); // NOI18N
        txtNote.setMaxCharacters(90);
        scrNote.setViewportView(txtNote);

        // This is the only cell with non-zero weights, so all spare space goes to the note row and
        // column. With fill NONE the scroll pane keeps its preferred size, and the whole form
        // stays packed toward the top-left.
        this.add(scrNote,
                new GridBagConstraints(1, 11, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 10, 10, 10), 0, 0)); // NOI18N

    }

    /**
     * Every component is created in initComponents; setTestComponents can later replace some of
     * them.
     */
    private JLabel lblCurrency;
    private FBComboBox<CurrencyRowData> cboCurrency;
    private JLabel jLabel1;
    private JLookupComboBox cboStatus;
    private JLabel jLabel16;
    private FBComboBox<TermsRowData> cboTerms;
    private JLabel lblDefaultCarrier;
    private FBComboBox<CarrierRowData> cboDefaultCarrier;
    private JLabel lblDefaultService;
    private FBComboBox<CarrierServiceRowData> cboCarrierService;
    private JLabel jLabel3;
    private FBComboBox<ShipTermsRowData> cboShipTerms;
    private JLabel lblQbClass;
    private FBComboBox<QBClassRowData> cboQbClass;
    private JLabel salespersonLabel;
    private FBComboBox<UserFPORowData> cboSalesman;
    private JLabel lblTaxRate;
    private FBComboBox<TaxRateSearchRowData> cboTaxRate;
    private JCheckBox chkTaxExempt;
    private JLabel lblTaxExempt;
    private JTextField txtTaxNumber;
    private JLabel jLabel2;
    private JScrollPane scrNote;
    private FBTextArea txtNote;
}
