/*
 * Provides the Swing screen for viewing, creating, editing, deleting and bulk-updating currency
 * records. Data flows through request/response events sent with sendAndWait. A search panel on the
 * left picks a record id, loadData fetches that record, and loadCurrency copies it into the form
 * on the right. saveCurrency copies the form back into the Currency object, sends it, and reloads
 * the form from the copy the server returns. The `currency` field holds the record in edit and is
 * shared by the enable, save and delete logic. The controller's modified flag drives the save
 * prompt in saveAnyChanges.
 */
package com.peldatec.client.modules.currency;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.currency.data.CurrencySymbolRowData;
import com.peldatec.client.modules.currency.dialogs.OptionsDialog;
import com.peldatec.client.modules.currency.filters.FBFilterCurrencySymbol;
import com.peldatec.client.modules.currency.panels.CurrencySearchPanel;
import com.peldatec.common.swing.accounting.dialogs.DlgQBConnection;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLabelDate;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccountingImportTypes;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.setup.CurrencySourceTypeConst;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Currency module client. Allows the user to configure currencies used within FBi.
 *
 */
@SuppressWarnings("serial")
public class CurrencyModuleClient extends ClientModuleImpl
{
    /**
     * Position value handed to the host menu through getMenuItemPreferredLocation.
     */
    private static final int MENU_ITEM_PREFERRED_LOCATION = 310;
    /**
     * The record being edited. It is null until a record is loaded or New is pressed. The object
     * getter, delete-button enabling, the home-currency lock on the Active box, and delete all
     * read it.
     */
    private Currency currency;

    /**
     * initComponents must run before the next two lines, because txtCode and btnUpdate are created
     * there and are null until then.
     */
    public CurrencyModuleClient()
    {
        super();
        setMenuGroup(MenuGroupNameConst.ACCOUNTING);
        initComponents();
        // Together with the alphabetic-only check in isTextFieldValid, this limits a saveable code
        // to one to three letters.
        txtCode.setMaxCharacters(3);
        // Sets the tooltip once from the current source property. refreshBtnUpdate rewrites it
        // each time the module is activated in multi-currency mode.
        btnUpdate.setToolTipText("Updates currencies from " + SystemPropertyConst.CURRENCY_SOURCE.getString() + ".");
    }

    /**
     * Sets the search panel
     * @param pnlPagedSearch CurrencySearchPanel
     */
    public void setPnlSearch(CurrencySearchPanel pnlPagedSearch)
    {
        pnlSearch = pnlPagedSearch;
    }

    /**
     * Replaces the name field. initModule registers whichever instance is set at that time, so any
     * call must come before initialization.
     */
    public void setTxtName(FBTextField txtName)
    {
        this.txtName = txtName;
    }

    public void setCurrency(Currency currency)
    {
        this.currency = currency;
    }

    public Currency getCurrency()
    {
        return currency;
    }

    /**
     * Return the module name.
     *
     * @see com.peldatec.client.modules.ClientModule#getModuleName()
     */

    public String getModuleName()
    {
        return "Currency";
    }

    public String getModuleIconClassPath()
    {
        return "/module/currency48.png";
    }

    public int getMenuItemPreferredLocation()
    {
        return MENU_ITEM_PREFERRED_LOCATION;
    }

    /**
     * Return the module tool bar.
     *
     * @see com.peldatec.client.modules.ClientModule#getToolBar()
     */

    public JToolBar getToolBar()
    {
        return barMain;
    }

    /**
     * Return the ID of the current object associated with this module.
     * This may be the ID of the current object referenced on this module
     * or it may be the ID or the object on another module that is
     * referenced by this module.
     */
    public int getObjectId()
    {
        // Falls back to the base module's id only when nothing is loaded. After New, a non-null
        // unsaved Currency is present, so its own id is returned instead.
        if (currency != null)
            return currency.getId();
        return super.getObjectId();
    }

    /**
     * Initialize module. Register listeners here.
     *
     */
    protected void initModule()
    {
        super.initModule();
        defaultHelpPath = "currencymod";
        // Registers each editable control with the base module, together with the combo and both
        // check boxes.
        addComponentListener(txtName);
        addComponentListener(txtCode);
        addComponentListener(txtRate);
        addComponentListener(cboCurrencySymbol);
        addComponentListener(chkActive);
        addComponentListener(chkExcludeFromUpdate);
        // The form starts read-only. Nothing is editable until a record is loaded or New is
        // pressed.
        enableAllControls(false);
        // Gives the country combo its row filter and column settings so its rows are
        // CurrencySymbolRowData entries.
        cboCurrencySymbol.setFilter(new FBFilterCurrencySymbol(), CurrencySymbolRowData.getSettings());
        // Replaces the design-time USD conversion text for the AU and CA regions.
        if(AccountingModule.isAu())
        {
            lblConversionSummary.setText("(AUD)$1.00 = $1.00");
        }
        else if(AccountingModule.isCa())
        {
            lblConversionSummary.setText("(CAD)$1.00 = $1.00");
        }
        // Binds the search panel to this module's name and its getSearchList request, then fills
        // it straight away.
        pnlSearch.init(getEveManager(), getModuleName(), "getSearchList");
        pnlSearch.executeSearch();
        // Ctrl+N, Ctrl+S, Ctrl+D and Ctrl+U trigger New, Save, Delete and Update.
        registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
        registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
        registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
        registerCtrlKeyEvent(btnUpdate, KeyEvent.VK_U);
        // Pressing Enter in the paged search list goes through the same path as View and
        // double-click. It prompts about unsaved changes, then loads the selected id.
        pnlSearch.getPnlCurrencyPagedSearch().addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt)
            {
                if(evt.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    loadCurrencySelected();
                }
            }
        });
        // Runs last so the form starts blank with the modified flag cleared after all the setup
        // above.
        clearControls();
    }

    public void registerSources()
    {
        // Registers the CURRENCY cache list, filled through the Currency module's getListCurrency
        // request.
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CURRENCY, "Currency", "getListCurrency");
        // Money formatting follows the home currency's locale, the same locale getCurrencySummary
        // uses for the home side.
        Money.setLocale(UtilCurrency.getHomeCurrencySymbolConst().getLocale());
    }

    /**
     * Activates this module. Requests data needed by the module.
     * @return true if activated
     */
    public boolean activateModule()
    {
        // Refreshes the Update button and re-runs the search each time the module is shown,
        // because settings or data may have changed while it was hidden. The base class result is
        // returned unchanged.
        boolean activate = super.activateModule();
        refreshBtnUpdate();
        pnlSearch.executeSearch();
        return activate;
    }

    /**
     * Refreshes the update button when a accounting environment of QuickBooks has been configured
     * or if yahoo is the Currency source
     */
    public void refreshBtnUpdate()
    {
        // The button is hidden entirely outside multi-currency mode. Inside it, visibility and
        // enabled state are decided separately.
        boolean showUpdateCurrencies = CurrencyModule.isMultiCurrency();
        btnUpdate.setVisible(showUpdateCurrencies);
        if(showUpdateCurrencies)
        {
            String currencyUpdater = SystemPropertyConst.CURRENCY_SOURCE.getString();
            // In the AU region only the YAHOO source enables Update. Elsewhere the QUICK_BOOKS
            // accounting type also enables it, even when another source is configured.
            if(AccountingModule.isAu())
            {
                btnUpdate.setEnabled(CurrencySourceTypeConst.YAHOO.getName().equals(currencyUpdater));
            }
            else
            {
                btnUpdate.setEnabled(CurrencySourceTypeConst.YAHOO.getName().equals(currencyUpdater) || AccountingModule.checkAccountingType(AccountingTypeConst.QUICK_BOOKS));
            }
            // Re-reads the source property so the tooltip names the current source rather than the
            // one read in the constructor.
            btnUpdate.setToolTipText("Updates currencies from " + SystemPropertyConst.CURRENCY_SOURCE.getString() + ".");
        }
    }

    /**
     * Refreshes currencies
     */
    protected void btnUpdateActionPerformed()
    {
        // An import request map with a single entry: Currencies mapped to -1.
        Map<AccountingImportTypes, Integer> types = new EnumMap<AccountingImportTypes, Integer>(AccountingImportTypes.class);
        types.put(AccountingImportTypes.Currencies, -1);

        // The selected id is captured before the import and the search refresh, so the same record
        // can be reloaded afterwards.
        int selectedCurrencyId = pnlSearch.getPnlCurrencyPagedSearch().getSelectedID();

        // Runs the currency import through the connection dialog, using this module's manager.
        DlgQBConnection qbConnection = new DlgQBConnection(types, true);
        qbConnection.doImportExport(getEveManager());

        // Refreshes the list so imported or changed currencies appear.
        pnlSearch.executeSearch();

        // Reloads the form only if a row was selected (id above zero). Otherwise the form is left
        // as it was.
        if(selectedCurrencyId > 0)
        {
            loadData(selectedCurrencyId);
        }
    }

    /**
     * Closes the module. Note that you need to unregister listeners here.
     *
     * @return true if closed
     */

    public boolean closeModule()
    {
        // Saves component layout state under the module name before anything else, whether or not
        // the module is connected.
        GUIProperties.saveComponents(getModuleName());
        // Clears and locks the form only while connected and initialized, since the controls may
        // not be set up otherwise.
        if (getEveManager().isConnected() && isInitialized())
        {
            clearControls();
            enableAllControls(false);
        }
        // Cleared unconditionally, so no pending-change state survives closing.
        getController().setModified(false);

        return super.closeModule();
    }

    /**
     * Checks for any changed data and saves.
     *
     * @return true if saved
     */
    public boolean checkForSave()
    {
        // Offers Yes, No and Cancel. Only Cancel or a failed save returns false.
        return saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Clear controls and reset buttons.
     *
     */
    protected void clearControls()
    {
        pnlTitle.setDetails("");
        lblSymbol.setText("");
        txtName.setText("");
        txtCode.setText("");
        // A cleared form shows rate 1.0, the same default loadCurrency uses when a record has no
        // rate.
        txtRate.setDouble(1.0);
        // An id of -1 selects nothing. cboCurrencySymbolStateChanged acts only on ids above zero,
        // so this does not refill name or code.
        cboCurrencySymbol.setSelectedID(-1);
        chkActive.setSelected(true);
        chkExcludeFromUpdate.setSelected(false);
        txtDateLM.setDate(null);
        lblConversionSummary.setText("");
        // Reset after all the fields are set, so clearing never counts as an edit. The `currency`
        // field itself is not changed here.
        getController().setModified(false);
    }


    /**
     * Enables all the controls on this module -- EXCLUDING
     * those specifically mentioned in this method.
     *
     * @param enable
     */
    protected void enableAllControls(boolean enable)
    {
        boolean hasEditRights = hasEditRights();
        boolean deleteRights = hasDeleteRights();
        btnNew.setEnabled(hasEditRights);
        // New depends only on edit rights, so it stays usable while the form is locked.
        btnSave.setEnabled(enable && hasEditRights);
        // Delete also needs a loaded record with a positive id. A record created by New but not
        // yet saved therefore cannot be deleted.
        btnDelete.setEnabled(enable && deleteRights && currency != null && currency.getId() > 0);
        enableControls(enable);
    }
    /**
     * Only enables controls on this module
     * based on the enable flag.
     *
     * @param enable
     */
    protected void enableControls(boolean enable)
    {
        boolean hasEditRights = hasEditRights();
        // False when no record is loaded, which leaves Active editable on a blank form.
        boolean isHomeCurrency = false;
        if(currency != null)
        {
            isHomeCurrency = currency.isHomeCurrency();
        }
        txtName.setEnabled(enable && hasEditRights);
        txtCode.setEnabled(enable && hasEditRights);
        txtRate.setEnabled(enable && hasEditRights);
        cboCurrencySymbol.setEnabled(enable && hasEditRights);
        // The home currency's Active box stays disabled even with edit rights, so it cannot be
        // made inactive from this form.
        chkActive.setEnabled(enable && hasEditRights && !isHomeCurrency);
        chkExcludeFromUpdate.setEnabled(enable && hasEditRights);

        // tool tip
        if (isHomeCurrency)
        {
            chkActive.setToolTipText("You cannot inactivate the home currency");

        }
        else
        {
            chkActive.setToolTipText(null);
        }
    }

    /**
     * Returns true if the user is allowed to delete currency
     * else false
     *
     */
    protected boolean hasDeleteRights()
    {
        // Reads the right from the globally held manager's user credentials, not from this
        // module's getEveManager.
        return EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Currency-Delete");
    }

    /**
     * Returns true if the user is allowed to edit currency
     * else false
     *
     */
    protected boolean hasEditRights()
    {
        return EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Currency-Edit");
    }

    /**
     * Checks if there are any modifications made.
     * If modified, the user is prompted for saving changes.
     * Returns true if the user confirms save or no modification made.
     *
     * @param optionType Constant mentioning the option type for confirm dialog.
     *
     * @return True if confirmed.
     */
    private boolean saveAnyChanges(int optionType)
    {
        // No prompt is shown unless there are changes and Save is enabled. Without edit rights, or
        // while the form is locked, pending edits are dropped and the method returns true.
        if(getController().isModified() && btnSave.isEnabled())
        {
            String msg = "This currency has been modified. Would you like to save changes?";
            int result = UtilGui.showConfirmDialog(msg, "Currency Modified", optionType, JOptionPane.QUESTION_MESSAGE);
            // Yes returns the save result, so a validation or server failure stops the caller.
            // Cancel returns false. Any other answer, such as No, falls through to true.
            if (result == JOptionPane.YES_OPTION)
            {
                // Saves the field `currency`, which becomes the target object of the save.
                return saveCurrency(currency);
            }
            else if (result == JOptionPane.CANCEL_OPTION)
            {
                return false;
            }
        }
        // Reached when nothing needs saving or the user declined, so the caller may go on and
        // discard the edits.
        return true;
    }

    /**
     * Not applicable.
     *
     */
    public boolean handleEvent(EVEvent event)
    {
        return false;
    }

    /**
     * Module has options.
     *
     * @see com.peldatec.client.modules.ClientModule#hasOptions()
     */

    public boolean hasOptions()
    {
        return true;
    }

    /**
     * Show the options for this module.
     *
     * @see com.peldatec.client.modules.ClientModule#showOptions()
     */

    public void showOptions()
    {
        // The dialog receives this module so it can act on it.
        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, getEveManager(), this);
        optionsDialog.setLocationRelativeTo(this);
        optionsDialog.setVisible(true);
        // After the dialog closes, a saved record is reloaded from the server so the form reflects
        // any option changes. An unsaved new record is left alone.
        if (currency != null && currency.getId() > 0)
            loadData(currency.getId());
    }


    /**
     * Called when New Button is clicked
     */
    private void btnNewActionPerformed()
    {
        // Stops if the user cancels or saving pending changes fails, leaving the current record
        // and its edits in place.
        if(!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION))
            return;
        clearControls();
        // A fresh object becomes the edit target. It keeps whatever id the Currency constructor
        // gives it until the first save returns the server's copy.
        currency = new Currency();
        enableAllControls(true);
        // Focus goes to the country combo because choosing a country fills the name, code and
        // symbol.
        cboCurrencySymbol.requestFocusInWindow();
    }

    /**
     * Loads for the selected Currency.
     */
    protected void loadCurrency(Currency currency)
    {
        this.currency = currency;
        pnlTitle.setDetails(currency.getName());

        // A symbol of zero or less means no country is stored. The combo defaults to the US entry,
        // or to AUSTRALIA in the AU region, so the form always shows a country.
        if(currency.getSymbol() <= 0)
        {
            cboCurrencySymbol.setSelectedID(CurrencySymbolConst.UNITED_STATES.getId()); // default to US
            lblSymbol.setText(CurrencySymbolConst.UNITED_STATES.getSymbol());
            // In the AU region the US selection is made first and then replaced, so the AUSTRALIA
            // entry and its symbol are what remain.
            if(AccountingModule.isAu())
            {
                cboCurrencySymbol.setSelectedID(CurrencySymbolConst.AUSTRALIA.getId()); // default to Australia
                lblSymbol.setText(CurrencySymbolConst.AUSTRALIA.getSymbol());
            }
        }
        else
        {
            cboCurrencySymbol.setSelectedID(currency.getSymbol());
            lblSymbol.setText(currency.getSymbolConst().getSymbol());
        }
        // Name and code are filled after the symbol, so the combo's change handler does not
        // replace the stored values with the country defaults.
        txtName.setText(currency.getName());
        txtCode.setText(currency.getCode());
        // A null rate shows as 1.00, matching the cleared-form default.
        if (currency.getRate() != null)
        {
            txtRate.setDouble(currency.getRate());
        }
        else
        {
            txtRate.setDouble(1.00);
        }
        chkActive.setSelected(currency.isActiveFlag());
        chkExcludeFromUpdate.setSelected(currency.isExcludeFromUpdate());
        txtDateLM.setDate(currency.getDateLastModified());
        // The summary is built from the combo's selected row, not the stored symbol, so a
        // defaulted country is reflected. For example, a stored symbol of 0 in the AU region
        // summarizes against the AUSTRALIA entry.
        lblConversionSummary.setText(getCurrencySummary(cboCurrencySymbol.getSelectedData().getCurrencySymbolConst(), txtRate.getDouble(), txtCode.getText(), getEveManager()));
        // Filling the fields must not count as user edits, so the flag is cleared after all of
        // them are set and before the controls are enabled.
        getController().setModified(false);
        // Enabling after the record is assigned lets Delete and the home-currency Active lock read
        // the newly loaded record.
        enableAllControls(true);
    }

    /**
     * Returns the default currency summary composed of the home currency.
     */
    public static String getDefaultCurrencySummary(EVEManager eveManager)
    {
        // Summarizes the home currency against itself at rate 1.0, so both sides show one home
        // unit.
        CurrencySymbolConst homeCurrency = UtilCurrency.getHomeCurrencySymbolConst();
        return getCurrencySummary(homeCurrency, 1.0, homeCurrency.getCurrencyCode(), eveManager);
    }

    /**
     * Returns the currency summary composed of the specified currency and its associated secondary code.
     */
    public static String getCurrencySummary(CurrencySymbolConst currencySymbolConst, Number rate, String code, EVEManager eveManager)
    {
        // The summary reads "<foreign side> = <home side>", with rate being the home amount for
        // one foreign unit. For code EUR and rate 1.5 with a US-English home locale, the right
        // side is the wrapped home code followed by $1.50.
        StringBuilder toolTipString = new StringBuilder();
        StringBuilder dollarString = new StringBuilder();
        // The home side always uses the home currency's code and locale, whatever currency is
        // passed in.
        dollarString.append(UtilCurrency.wrapCurrencySummaryCode(UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode()));
        dollarString.append(NumberFormat.getCurrencyInstance(UtilCurrency.getHomeCurrencySymbolConst().getLocale()).format(rate));

        StringBuilder currencySide = new StringBuilder();
        // An empty code drops the wrapped code prefix, leaving only the formatted amount of 1 on
        // the foreign side.
        if (!Util.isEmpty(code))
        {
            currencySide.append(UtilCurrency.wrapCurrencySummaryCode(code));
        }
        // The foreign side is always one unit, formatted with the given currency's locale so it
        // shows that currency's symbol.
        currencySide.append(UtilCurrency.getFormattedCurrency(currencySymbolConst.getLocale(), 1));

        // Foreign side first, then " = ", then the home side.
        toolTipString.append(currencySide);
        toolTipString.append(" = ");
        toolTipString.append(dollarString);
        return toolTipString.toString();
    }

    /**
     * Loads the selected currency.
     */
    public void loadData(int id)
    {
        EVEvent request = getEveManager().createRequest("Currency", "getCurrencyDetails");
        request.add(KeyConst.ID, id);
        EVEvent response = getEveManager().sendAndWait(request);
        // A server exception is reported through the base handler, and the form keeps its previous
        // contents.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            handleException(response);
        }
        else if(response.contains(KeyConst.CURRENCY))
        {
            // Loading the returned record replaces `currency` and refills every field.
            Currency currency = response.getObject(KeyConst.CURRENCY, Currency.class);
            loadCurrency(currency);
        }
        else
        {
            // A reply with no currency means the record is gone. The list is refreshed so the
            // stale row disappears.
            UtilGui.showMessageDialog("The selected currency no longer exists.", "Currency Not Found", JOptionPane.WARNING_MESSAGE);
            pnlSearch.executeSearch();
        }
    }

    /**
     * Retrieves the selected currency from the search panel.
     */
    private void loadCurrencySelected()
    {
        int selectedID = pnlSearch.getSelectedID();
        // Ids below 1 mean no row is selected, and the user is asked to pick one.
        if(selectedID < 1)
        {
            UtilGui.showMessageDialog("Select a currency to edit.", "No Currency Selected", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            // Unsaved edits to the current record are resolved before another record replaces
            // them. Cancel keeps the current one.
            if(saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION))
            {
                loadData(selectedID);
            }
        }
    }

    /**
     * Saves the currency information.
     */
    private void btnSaveActionPerformed()
    {
       saveCurrency(currency);
    }


    /**
     * Binds the currency information on current display
     * and saves the same.
     */
    protected boolean saveCurrency(Currency currency)
    {
        // Validation failure returns before any field is copied, so the Currency object is not
        // changed.
        if(!isTextFieldValid())
            return false;
        // Copies every editable field into the object. The date label is display-only and is not
        // written.
        currency.setCode(txtCode.getText());
        currency.setName(txtName.getText());
        currency.setSymbol(cboCurrencySymbol.getSelectedID());
        currency.setRate(txtRate.getDouble());
        currency.setActiveFlag(chkActive.isSelected());
        currency.setExcludeFromUpdate(chkExcludeFromUpdate.isSelected());
        EVEvent request = getEveManager().createRequest("Currency", "saveCurrency");
        request.addObject(KeyConst.CURRENCY, currency);
        // Blocks until the server replies.
        EVEvent response = getEveManager().sendAndWait(request);
        if(response.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            handleException(response);
            return false;
        }
        // Replaces the local reference with the server's copy. loadCurrency then makes that copy
        // the module's `currency`, so later saves and deletes use the server's version.
        currency = response.getObject(KeyConst.CURRENCY, Currency.class);
        loadCurrency(currency);
        // The list is refreshed after the form so a renamed or new record shows up.
        pnlSearch.executeSearch();
        return true;
    }

    protected boolean isTextFieldValid()
    {
        // Messages are collected so a single dialog lists every problem. An empty buffer also
        // marks that no field has taken focus yet.
        StringBuilder error = new StringBuilder();
        // Fails when no country is selected, or when the combo's text differs from the selected
        // row's value, for example text typed into the combo that matches no row.
        if(cboCurrencySymbol.getSelectedID()  < 0 || cboCurrencySymbol.getSelectedData() != null && !cboCurrencySymbol.getSelectedData().getValue().equals(cboCurrencySymbol.getText()))
        {
            // Only the first failing field requests focus, because later checks find the buffer
            // already non-empty.
            if(Util.isEmpty(error.toString()))
                cboCurrencySymbol.requestFocus();
            error.append("Please select a country.\n");
        }
        if(Util.isEmpty(txtName.getText()))
        {
            if(Util.isEmpty(error.toString()))
                txtName.requestFocus();
            error.append("Please enter a name.\n");
        }
        // Pattern.matches must match the whole text, so this accepts one or more ASCII letters
        // only. "EUR" passes, while "EU1" and an empty code fail.
        if(!Pattern.matches("^[a-zA-Z]+?", txtCode.getText()))
        {
            if(Util.isEmpty(error.toString()))
                txtCode.requestFocus();
            error.append("Please enter a code containing only alphabetic characters.\n");
        }
        // The rate check fails only when the field's text is empty.
        if(Util.isEmpty(txtRate.getText()))
        {
            if(Util.isEmpty(error.toString()))
                txtRate.requestFocus();
            error.append("Please enter a positive rate.\n");
        }
        // Any collected message shows one dialog and returns false, so saveAnyChanges and
        // saveCurrency stop.
        if(!Util.isEmpty(error.toString()))
        {
            UtilGui.showMessageDialog(error.toString(), "Save Failed", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Deletes the selected record from the database.
     */
    protected void btnDeleteActionPerformed()
    {
        // Does nothing with no record or with an id below 1.
        if(currency == null || currency.getId() < 1)
        {
            return;
        }
        // The home currency is refused before any confirmation is shown.
        if(currency.isHomeCurrency())
        {
            UtilGui.showMessageDialog("You cannot delete the home currency", "Delete Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if (UtilGui.showConfirmDialog("Are you sure you want to delete this currency?", "Confirm Delete", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        // The request carries only the id, not the object.
        EVEvent request = getEveManager().createRequest("Currency", "deleteCurrency");
        request.add(KeyConst.ID, currency.getId());
        EVEvent response = getEveManager().sendAndWait(request);
        // if no error refresh
        if (!response.isMessageException())
        {
            // On success the list is refreshed, the form is blanked, and it is then locked.
            // `currency` still refers to the deleted record, but Delete stays disabled because
            // enable is false.
            pnlSearch.executeSearch();
            clearControls();
            enableAllControls(false);
        }
        else
        {
            handleException(response);
        }
    }

    /**
     * This method accepts the table double click event
     * so as to make a call to loadCurrencySelected method.
     */
    private void pnlSearchMouseClicked(MouseEvent e)
    {
         // Acts only when the clicked component is a JTable, and only on a left-button
         // double-click.
         if (e.getComponent() instanceof JTable)
         {
             switch (e.getButton())
             {
                 case MouseEvent.BUTTON1:
                 {
                     // Double Click
                     if (e.getClickCount() == 2)
                     {
                         // Goes through the same save prompt and id check as View.
                         loadCurrencySelected();
                     }
                     break;
                 }
             }
         }
    }

    private void btnSearchViewActionPerformed()
    {
        loadCurrencySelected();
    }

    protected void cboCurrencySymbolStateChanged()
    {
        // Ids of zero or less, such as the -1 set by clearControls, leave the fields untouched.
        if(cboCurrencySymbol.getSelectedID() > 0)
        {
            CurrencySymbolConst symbol = cboCurrencySymbol.getSelectedData().getCurrencySymbolConst();
            // Selecting a country overwrites name and code with that country's defaults. For this
            // reason loadCurrency fills those fields after setting the combo.
            txtName.setText(symbol.getDisplayName());
            txtCode.setText(symbol.getCurrencyCode());
            lblSymbol.setText(symbol.getSymbol());
            // Uses the symbol's own currency code, not the code field, because the field was just
            // set to the same value.
            lblConversionSummary.setText(getCurrencySummary(symbol, txtRate.getDouble(), symbol.getCurrencyCode(), getEveManager()));
        }
    }

    protected void txtRateFocusLost()
    {
        // Recomputes the summary from the typed rate and code. With no selected country row there
        // is no locale to format with, so the label is left unchanged.
        if (cboCurrencySymbol.getSelectedData() != null)
        {
            lblConversionSummary.setText(getCurrencySummary(cboCurrencySymbol.getSelectedData().getCurrencySymbolConst(), txtRate.getDouble(), txtCode.getText(), getEveManager()));
        }
    }


    protected void txtCodeFocusLost()
    {
        if (cboCurrencySymbol.getSelectedData() != null)
        {
            lblConversionSummary.setText(getCurrencySummary(cboCurrencySymbol.getSelectedData().getCurrencySymbolConst(), txtRate.getDouble(), txtCode.getText(), getEveManager()));
        }
    }

    private void initComponents() {
        // Builds the layout: a split pane with the search list and View button on the left, and on
        // the right a title bar above a one-tab form. It also builds the toolbar that getToolBar
        // returns. Event handlers are wired here to the methods above.
        splCurrencySearch = new FBSplitPane();
        pnlLeftPane = new JPanel();
        pnlSearchTitle = new IconTitleBorderPanel();
        pnlSearch = new CurrencySearchPanel();
        pnlSearchButtons = new JPanel();
        btnSearchView = new JButton();
        pnlRightPane = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        pnlContent = new FBTabbedPane();
        generalPanel = new JPanel();
        pnlGeneral = new JPanel();
        JLabel lblCountry = new JLabel();
        cboCurrencySymbol = new FBComboBox();
        JLabel lblSymbolLabel = new JLabel();
        lblSymbol = new JLabel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblCode = new JLabel();
        txtCode = new FBTextField();
        JLabel lblRate = new JLabel();
        txtRate = new FBTextFieldRate();
        lblConversionSummary = new FBLabel();
        chkActive = new JCheckBox();
        chkExcludeFromUpdate = new JCheckBox();
        JLabel lblDateLM = new JLabel();
        txtDateLM = new FBLabelDate();
        barMain = new JToolBar();
        btnNew = new FBMainToolbarButton();
        btnSave = new FBMainToolbarButton();
        btnDelete = new FBMainToolbarButton();
        btnUpdate = new FBMainToolbarButton();

        setName("this");
        setLayout(new BorderLayout());

        splCurrencySearch.setName("splCurrencySearch");

        pnlLeftPane.setName("pnlLeftPane");
        pnlLeftPane.setLayout(new BorderLayout());

        pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setTitle("Search");
        pnlSearchTitle.setName("pnlSearchTitle");
        // Row 0 (the search list) takes all the extra height, while row 1 (the View button) keeps
        // its natural size.
        pnlSearchTitle.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0};
        ((GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 0.0};

        pnlSearch.setName("pnlSearch");
        // The listener is attached to the search panel itself. pnlSearchMouseClicked then filters
        // for table double-clicks.
        pnlSearch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pnlSearchMouseClicked(e);
            }
        });
        pnlSearchTitle.add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        pnlSearchButtons.setName("pnlSearchButtons");
        pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        btnSearchView.setText("View");
        btnSearchView.setMnemonic('I');
        btnSearchView.setName("btnSearchView");
        btnSearchView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSearchViewActionPerformed();
            }
        });
        pnlSearchButtons.add(btnSearchView);

        pnlSearchTitle.add(pnlSearchButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        pnlLeftPane.add(pnlSearchTitle, BorderLayout.CENTER);

        splCurrencySearch.setLeftComponent(pnlLeftPane);

        pnlRightPane.setName("pnlRightPane");
        pnlRightPane.setLayout(new BorderLayout());

        pnlTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/currency32.png")));
        pnlTitle.setModuleTitle("Currency:");
        pnlTitle.setName("pnlTitle");
        pnlRightPane.add(pnlTitle, BorderLayout.NORTH);

        pnlContent.setName("pnlContent");

        generalPanel.setName("TaxRatecontentPane3");
        generalPanel.setLayout(new BorderLayout());

        pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlGeneral.setName("pnlGeneral");
        // Column 3 has weight 1.0 and takes spare width, and the tiny-weight last row takes spare
        // height, so the form fields stay packed at the top left.
        pnlGeneral.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlGeneral.getLayout()).columnWidths = new int[] {0, 105, 105, 20, 0};
        ((GridBagLayout)pnlGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        lblCountry.setText("Country:");
        lblCountry.setName("lblCountry");
        pnlGeneral.add(lblCountry, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        // Sets how many rows the country drop-down shows at once.
        cboCurrencySymbol.setDropDownListSize(100);
        cboCurrencySymbol.setName("cboCurrencySymbol");
        // Any change in the combo's state reaches cboCurrencySymbolStateChanged, including changes
        // made by code in loadCurrency and btnNew.
        cboCurrencySymbol.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cboCurrencySymbolStateChanged();
            }
        });
        pnlGeneral.add(cboCurrencySymbol, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        lblSymbolLabel.setText("Symbol:");
        // Fixes the Symbol caption at 47 by 14 pixels, so the caption column does not resize.
        lblSymbolLabel.setPreferredSize(new Dimension(47, 14));
        lblSymbolLabel.setMinimumSize(new Dimension(47, 14));
        lblSymbolLabel.setMaximumSize(new Dimension(47, 14));
        lblSymbolLabel.setName("lblSymbolLabel");
        pnlGeneral.add(lblSymbolLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        lblSymbol.setMaximumSize(new Dimension(42, 20));
        lblSymbol.setMinimumSize(new Dimension(42, 20));
        lblSymbol.setPreferredSize(new Dimension(42, 20));
        lblSymbol.setName("lblSymbol");
        pnlGeneral.add(lblSymbol, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        lblName.setText("Name:");
        lblName.setName("lblName");
        pnlGeneral.add(lblName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        txtName.setName("UOMGeneralAbbrevTextField");
        txtName.setMaxCharacters(255);
        pnlGeneral.add(txtName, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        lblCode.setText("Code:");
        lblCode.setName("lblCode");
        pnlGeneral.add(lblCode, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        txtCode.setName("UOMGeneralAbbrevTextField");
        // Leaving the code field refreshes the conversion summary with the typed code.
        txtCode.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtCodeFocusLost();
            }
        });
        pnlGeneral.add(txtCode, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        lblRate.setText("Rate:");
        lblRate.setName("lblRate");
        pnlGeneral.add(lblRate, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        txtRate.setName("UOMGeneralAbbrevTextField");
        // Leaving the rate field refreshes the conversion summary with the typed rate.
        txtRate.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtRateFocusLost();
            }
        });
        pnlGeneral.add(txtRate, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        // Design-time placeholder. It is replaced on load, on country change, and on focus loss of
        // the rate or code field, and cleared by clearControls.
        lblConversionSummary.setText("(USD)$1.00 = $1.00");
        lblConversionSummary.setName("lblConversionSummary");
        // Sits beside the rate field across columns 2 and 3, so the summary reads next to the
        // value it describes.
        pnlGeneral.add(lblConversionSummary, new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        chkActive.setText("Active");
        chkActive.setName("chkActive");
        pnlGeneral.add(chkActive, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        chkExcludeFromUpdate.setText("Exclude from update");
        chkExcludeFromUpdate.setName("chkExcludeFromUpdate");
        pnlGeneral.add(chkExcludeFromUpdate, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        lblDateLM.setText("Date Last Modified:");
        lblDateLM.setName("lblDateLM");
        pnlGeneral.add(lblDateLM, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        txtDateLM.setName("txtDateLM");
        pnlGeneral.add(txtDateLM, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        generalPanel.add(pnlGeneral, BorderLayout.CENTER);

        // The form sits on a single General tab.
        pnlContent.addTab("General", null, generalPanel, "");

        pnlRightPane.add(pnlContent, BorderLayout.CENTER);

        splCurrencySearch.setRightComponent(pnlRightPane);

        add(splCurrencySearch, BorderLayout.CENTER);

        // A fixed, non-floating toolbar that the host obtains through getToolBar.
        barMain.setFloatable(false);
        barMain.setRollover(true);
        barMain.setName("barMain");

        btnNew.setText("New");
        btnNew.setToolTipText("Create a new Currency");
        btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
        btnNew.setName("btnNew");
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNewActionPerformed();
            }
        });
        barMain.add(btnNew);

        btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
        btnSave.setText("Save");
        btnSave.setToolTipText("Save the Currency");
        btnSave.setName("btnSave");
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSaveActionPerformed();
            }
        });
        barMain.add(btnSave);

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
        btnDelete.setText("Delete");
        btnDelete.setToolTipText("Delete Currency");
        btnDelete.setName("btnDelete");
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnDeleteActionPerformed();
            }
        });
        barMain.add(btnDelete);

        btnUpdate.setIcon(new ImageIcon(getClass().getResource("/icon24/others/acct_import.png")));
        btnUpdate.setText("Update");
        // The Update tooltip is not set here. The constructor and refreshBtnUpdate set it from the
        // source property.
        btnUpdate.setName("btnUpdate");
        btnUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnUpdateActionPerformed();
            }
        });
        barMain.add(btnUpdate);
    }


    private FBSplitPane splCurrencySearch;
    private JPanel pnlLeftPane;
    private IconTitleBorderPanel pnlSearchTitle;
    /**
     * Supplies the selected id for View, Enter, double-click and Update, and is re-searched after
     * every save, delete and import.
     */
    private CurrencySearchPanel pnlSearch;
    private JPanel pnlSearchButtons;
    private JButton btnSearchView;
    private JPanel pnlRightPane;
    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane pnlContent;
    private JPanel generalPanel;
    private JPanel pnlGeneral;
    /**
     * Rows carry the CurrencySymbolConst for each country. Its id is the symbol value stored on a
     * Currency, and its value is compared with the typed text during validation.
     */
    private FBComboBox<CurrencySymbolRowData> cboCurrencySymbol;
    private JLabel lblSymbol;
    private FBTextField txtName;
    /**
     * Holds the currency code. It is length-limited in the constructor and checked for letters
     * only before save.
     */
    private FBTextField txtCode;
    /**
     * Rate field. The value is the home-currency amount equal to one unit of this currency, and is
     * read with getDouble.
     */
    private FBTextFieldRate txtRate;
    /**
     * Shows the "<foreign> = <home>" text from getCurrencySummary.
     */
    private FBLabel lblConversionSummary;
    private JCheckBox chkActive;
    private JCheckBox chkExcludeFromUpdate;
    private FBLabelDate txtDateLM;
    private JToolBar barMain;
    private FBMainToolbarButton btnNew;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnDelete;
    private FBMainToolbarButton btnUpdate;

}
