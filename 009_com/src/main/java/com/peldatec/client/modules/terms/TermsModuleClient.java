/*
 * Provides the screen for searching, viewing, creating, editing and deleting payment terms, with
 * each server round trip made as a blocking request through the event manager. initModule builds
 * the form, wires the search panel, shortcut keys and listeners, and leaves every control
 * disabled. A row picked in the search results (by double-click, Enter or the View button) goes
 * through loadSelectedTerms and then loadData. The reply returns through handleEvent, which
 * dispatches on the handler name to the load, save or delete handler; each of these replaces the
 * shared paymentTerms object and redraws the form with setData. Saving runs the other way: getData
 * copies and checks the form into paymentTerms, then saveData sends it. The hadErrors flag is set
 * by handleEvent when a reply is an exception, and callers read it after sendAndWait returns.
 */
package com.peldatec.client.modules.terms;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.terms.wizards.newterm.NewTermWizard;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.TermsModule;
import com.peldatec.util.Percent;
import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardDialog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

/**
 * The Client module for handling Payment Terms manipulation.
 */
public class TermsModuleClient extends ClientModuleImpl {

    // Event Handlers
    public static final String HANDLER_LIST = "List",
            HANDLER_DELETE = "Delete",
            HANDLER_LOAD = "Load",
            HANDLER_SAVE = "Save";
    // Logging
    private static final Logger LOGGER = FBLogger.getLogger(TermsModuleClient.class);

    /**
     * Classpath location of the 48-pixel module icon, returned by getModuleIconClassPath; the
     * 32-pixel title icon is loaded separately in initComponents.
     */
    private static final String moduleIconName = "/module/terms48.png";
    /**
     * The one term shown on the form. getData writes form values into it in place, and every load,
     * save and delete reply replaces it with a new object. It starts as an empty PaymentTerms, so
     * getObjectId and enableControls have an object to read before anything is loaded.
     */
    private PaymentTerms paymentTerms = new PaymentTerms();

    /**
     * Constructs a new {@code TermsModuleClient}.
     */
    public TermsModuleClient() {
        // Files the module under the setup group of the menu.
        setMenuGroup(MenuGroupNameConst.SETUP);
    }

    /**
     * Registers the payment term list with the client data cache under PAYMENT_TERM, naming the
     * "Payment Terms" service and its "getListTerms" call as the source. The search panel uses a
     * different call, "getTermsList".
     */
    public void registerSources() {
        getEveManager().getCacheFBData().
                registerList(CacheListTypeConst.PAYMENT_TERM,
                        "Payment Terms", "getListTerms");
    }

    /**
     * Exposes the New/Save/Delete toolbar built in initComponents; the toolbar is never added to
     * this panel, so the host has to fetch it here. It is null until initModule has run.
     */
    public JToolBar getToolBar() {
        return this.mainToolBar;
    }

    @Override
    public int getObjectId() {
        // Reports the id of the loaded term, and falls back to the superclass only while
        // paymentTerms is null. After a delete this is the id of the fresh empty PaymentTerms made
        // by handleDeleteResponse.
        if (paymentTerms != null) {
            return paymentTerms.getId();
        }
        return super.getObjectId();
    }

    @Override
    protected void initModule() {
        // initComponents must run before any widget below is touched, because every field used in
        // the rest of this method is null until it creates them.
        super.initModule();
        initComponents();

        // Help topic key for this module.
        defaultHelpPath = "termsmod";
        // New depends only on edit access. enableControls never touches newButton, so this setting
        // lasts for the life of the module.
        newButton.setEnabled(hasAccess(TermsModule.ACCESS_EDIT));

        // Disable the controls
        enableControls(false);
        // Set controls to known state
        setDateEnabled(false);
        // With both term-type groups and all other controls off, the form stays inert until
        // setData enables what suits the loaded term and the user's rights.
        setNetEnabled(false);

        // Add Component Listeners for getting data
        addComponentListener(nameField);
        addComponentListener(netDaysField);
        addComponentListener(discountDayField);
        addComponentListener(discountField);
        addComponentListener(dateDiscountField);
        addComponentListener(dateDueField);
        addComponentListener(dateNextField);
        addComponentListener(datePercentField);
        addComponentListener(activeCheckBox);
        addComponentListener(defaultCheckBox);

        // Register control keys
        registerCtrlKeyEvent(newButton, KeyEvent.VK_N); // Ctrl+N for New
        // Ctrl+E goes to editButton, whose caption is "View", so it loads the selected search row
        // just as a double-click does.
        registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D); // Ctrl+D for Delete
        registerCtrlKeyEvent(saveButton, KeyEvent.VK_S); // Ctrl+S for Save
        registerCtrlKeyEvent(editButton, KeyEvent.VK_E); // Ctrl+E for View

        // Limit the length of the name
        nameField.setMaxCharacters(31);

        // Binds the paged search to the "getTermsList" call of the "Payment Terms" service;
        // executeSearch later reruns it after saves and deletes.
        termsSearchResults.init(getEveManager(), "Payment Terms", "getTermsList");
        // Listens on the inner paged panel. initComponents also puts a listener on
        // termsSearchResults itself, and both reach termsSearchResultsMouseClicked.
        termsSearchResults.getPagedSearchPanel().addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                termsSearchResultsMouseClicked(e);
            }
        });
        // The split pane is registered before loadComponents runs at the end of this method, so
        // its saved properties can be restored. closeModule writes them back with saveComponents.
        GUIProperties.registerComponent(splTermsSearch, getModuleName());
        termsSearchResults.getPagedSearchPanel().addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent evt) {
                // not affected
            }

            public void keyPressed(KeyEvent evt) {
                // Enter on the results list loads the highlighted row, the same way a double-click
                // does.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelectedTerms();
                }
            }

            public void keyReleased(KeyEvent evt) {
                // not affected
            }
        });
        // Runs last, after every component whose properties are kept has been registered.
        GUIProperties.loadComponents(getModuleName());
    }

    private void termsSearchResultsMouseClicked(java.awt.event.MouseEvent e) {
        // Only a click count of exactly 2 loads the row. A single click just selects it, and a
        // third quick click reports 3 and is ignored.
        if (e.getClickCount() == 2) {
            loadSelectedTerms();
        }
    }

    /**
     * Sets the activation status of the net controls to the input parameter.
     * @param val to set controls to.
     */
    private void setNetEnabled(boolean val) {
        // Handle Net components
        netDaysLabel.setEnabled(val);
        netDaysField.setEnabled(val);
        discountDayLabel.setEnabled(val);
        discountLabel.setEnabled(val);
        discountDayField.setEnabled(val);
        discountField.setEnabled(val);
    }

    /**
     * Sets the activation status of the date controls to the input parameter.
     * @param val to set controls to.
     */
    private void setDateEnabled(boolean val) {
        // Handle Date components
        dateDiscountLabel.setEnabled(val);
        dateDueLabel.setEnabled(val);
        dateNextLabel.setEnabled(val);
        datePercentLabel.setEnabled(val);
        dateDiscountField.setEnabled(val);
        dateDueField.setEnabled(val);
        dateNextField.setEnabled(val);
        datePercentField.setEnabled(val);
        // endLabel is the "days." suffix after the next-month field, so it dims and lights with
        // the date group.
        endLabel.setEnabled(val);
    }

    /**
     * Call back for the net radio button, enables/disables domain controls.
     */
    private void netRadioButtonActionPerformed() {
        // Picking Net enables only the net group. Text left in the date fields stays there, but
        // getData reads only the group that matches the selected radio button.
        setNetEnabled(true);
        setDateEnabled(false);
    }

    /**
     * Call back for the date radio button, enables/disables domain controls.
     */
    private void dateRadioButtonActionPerformed() {
        // Mirror of the Net callback: the date group is enabled and the net group disabled.
        setNetEnabled(false);
        setDateEnabled(true);
    }

    /**
     * CallBack for when selected items needs to be edited.
     */
    private void editButtonActionPerformed() {
        // loadSelectedTerms shows its own error dialog when no row is selected, so nothing more is
        // needed here.
        loadSelectedTerms();
    }

    /**
     * CallBack for the Form being shown.
     */
    private void formComponentShown() {
    }

    /**
     * Deletes the currently loaded payment terms.
     */
    private void deleteButtonActionPerformed() {
        // Only an explicit Yes deletes. No, or closing the dialog, leaves the term and the form
        // untouched, and the prompt names the term by its current name.
        if (UtilGui.showConfirmDialog(
                "Are you sure that you want to delete " + paymentTerms.getName() + "?",
                "Delete Terms",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // The delete is keyed on the loaded term's id alone. The server is not sent the rest
            // of the object.
            EVEvent request = getEveManager().createRequest(
                    "Payment Terms", "deleteTerms");
            // Source Info
            request.getSource().setModule(getModuleName());
            // handleEvent dispatches replies on the destination handler name, so the value set
            // here must be one of the HANDLER_ constants or the reply is ignored apart from the
            // modified flag.
            request.getSource().setHandler(HANDLER_DELETE);
            request.add("id", paymentTerms.getId());
            // sendAndWait blocks until the reply arrives. If it is an exception, handleEvent sets
            // hadErrors and the form keeps showing the term.
            handleEvent(getEveManager().sendAndWait(request));
        }
    }

    /**
     * Saves the data the user has entered to the server.  Guarantees all required fields are
     * entered.
     * @return {@code true} when save is successfully completed.
     */
    private boolean saveData() {
        // getData shows its own dialog for each rejected field, so this returns false without a
        // second message.
        if (!getData()) {
            return false;
        }
        // The check treats 1 as 100%: a stored discount of 1.5 is refused while exactly 1 passes.
        // It also runs for read-only terms, because getData returns early with their stored
        // discount unchanged.
        if (paymentTerms.getDiscount().greaterThan(1)) {
            UtilGui.showErrorMessageDialog(
                    "You cannot have a discount percentage of over 100%",
                    "Invalid Discount Amount");
            return false;
        }
        // The whole object goes under the "Terms" key, the same key the load and save handlers
        // read back from the reply.
        EVEvent request = getEveManager().createRequest("Payment Terms", "updateTerms");
        request.getSource().setModule(getModuleName());
        request.getSource().setHandler(HANDLER_SAVE);
        request.addObject("Terms", paymentTerms);
        handleEvent(getEveManager().sendAndWait(request));
        // true means only that the request was sent. A server-side exception is reported through
        // hadErrors, which is why checkForSave, newButtonActionPerformed and loadSelectedTerms all
        // test it separately.
        return true;
    }

    /**
     * Callback for the save button.
     */
    private void saveButtonActionPerformed() {
        // Nothing is sent unless the controller reports unsaved changes, and the result of
        // saveData is not used here.
        if (getController().isModified()) {
            saveData();
        }
    }

    /**
     * Creates a new {@code PaymentTerms}
     */
    private void newButtonActionPerformed() {
        // Reset before prompting: if the user answers No, no request is sent and handleEvent never
        // clears the flag, so a stale true from an earlier failure would otherwise block the
        // wizard.
        hadErrors = false;
        // The inherited prompt is keyed on the title text set by setData. Yes saves first, Cancel
        // aborts, and any other answer (No) goes ahead and drops the edits.
        switch (checkForSave(pnlTitle.getDetails())) {
            case JOptionPane.YES_OPTION:
                if (!saveData()) {
                    return;
                }
                break;
            case JOptionPane.CANCEL_OPTION:
                return;
            default:
                break;
        }
        // Catches the case where saveData passed validation but the server answered with an
        // exception. hadErrors is cleared so the next action starts fresh.
        if (hadErrors) {
            hadErrors = false;
            return;
        }
        NewTermWizard ntw = new NewTermWizard(getEveManager());
        // The second argument makes the dialog modal, so show blocks here until the wizard is
        // finished or dismissed.
        WizardDialog wd = new WizardDialog(baseFrame, true, ntw);
        wd.setLocationRelativeTo(baseFrame);
        wd.setName("newTermWizard");
        wd.show();
        // A non-null result replaces the current term, is drawn on the form and is saved at once,
        // so a new term reaches the server without pressing Save. If getData rejects it, the term
        // stays on screen unsaved.
        if (ntw.getPaymentTerm() != null) {
            paymentTerms = ntw.getPaymentTerm();
            setData();
            saveData();
        }
        // Runs on both paths, whether or not the wizard produced a term.
        WizardDialog.cleanupWizard(wd);
    }

    /**
     * Refreshes the UI with data for a Net Term
     */
    private void setNetData() {
        // All three values must be present. A freshly made NET term, as after a delete, has none,
        // so its fields keep the blanks set by clearData.
        if (paymentTerms.getNetDays() != null &&
                paymentTerms.getDiscount() != null &&
                paymentTerms.getDiscountDays() != null) {
            netDaysField.setText(Integer.toString(paymentTerms.getNetDays()));
            discountField.setText(paymentTerms.getDiscount().toString());
            discountDayField.setText(Integer.toString(paymentTerms.getDiscountDays()));
        }
    }

    /**
     * Refresh the UI with data for a Date Driven Term
     */
    private void setDateData() {
        // Date-driven terms reuse netDays as the due date and discountDays as the discount date.
        // getData's MONTH branch writes them back with the same mapping.
        dateDiscountField.setText(Integer.toString(paymentTerms.getDiscountDays()));
        dateDueField.setText(Integer.toString(paymentTerms.getNetDays()));
        dateNextField.setText(Integer.toString(paymentTerms.getNextMonth()));
        datePercentField.setText(paymentTerms.getDiscount().toString());
    }

    /**
     * Refreshes the UI with the current {@code PaymentTerms} and
     * updates any enabled flags associated with them.
     */
    private void setData() {
        // Read once here and used for every enable and selection decision below.
        boolean hasEditRights = hasAccess(TermsModule.ACCESS_EDIT);
        // enableControls first sets Delete and Save from access and the read-only state, then
        // clearData blanks all text. Both run before the term's values are written, so nothing
        // from the previous term survives.
        enableControls(true);
        clearData();

        nameField.setText(paymentTerms.getName());
        // Read now because the switch below picks the enabled field group from it.
        PaymentTermsTypeConst type = paymentTerms.getType();
        activeCheckBox.setSelected(paymentTerms.isActiveFlag());
        defaultCheckBox.setSelected(paymentTerms.isDefaultTerm());
        // Re-enabled from edit rights on every load; the default branch below turns both off again
        // for other types.
        netRadioButton.setEnabled(hasEditRights);
        dateRadioButton.setEnabled(hasEditRights);

        // The title text doubles as the subject of the save prompt that checkForSave shows before
        // the next load or new term.
        pnlTitle.setDetails(paymentTerms.getName());
        // Enable the controls for the type of the term
        switch (type) {
            case NET:
                // With edit rights the matching radio button is selected and only its field group
                // is enabled. Without them both groups stay disabled, but the values are still
                // filled in for viewing.
                netRadioButton.setSelected(hasEditRights);
                setDateEnabled(false);
                setNetEnabled(hasEditRights);
                setNetData();
                break;
            case MONTH:
                dateRadioButton.setSelected(hasEditRights);
                setDateEnabled(hasEditRights);
                setNetEnabled(false);
                setDateData();
                break;
            // Any other type, such as NONE, shows no term-type fields at all; getData likewise
            // returns before parsing them for NONE.
            default:
                setNetEnabled(false);
                setDateEnabled(false);
                netRadioButton.setEnabled(false);
                dateRadioButton.setEnabled(false);
                break;
        }
        // Predefined terms cannot be renamed.
        if (paymentTerms.isReadOnly()) {
            // Only the name field is locked for read-only terms, and the radio buttons just get
            // the tooltip. The active and default checkboxes keep the state enableControls gave
            // them, matching getData, which still saves those two flags.
            String READ_ONLY_TOOLTIP = "This is a predefined payment term whose conditions cannot be changed.";
            nameField.setToolTipText(READ_ONLY_TOOLTIP);
            netRadioButton.setToolTipText(READ_ONLY_TOOLTIP);
            dateRadioButton.setToolTipText(READ_ONLY_TOOLTIP);
            nameField.setEnabled(false);
        } else {
            // An editable term restores the name and flag controls from edit rights and clears
            // tooltips that an earlier read-only term may have left.
            nameField.setEnabled(hasEditRights);
            activeCheckBox.setEnabled(hasEditRights);
            defaultCheckBox.setEnabled(hasEditRights);
            nameField.setToolTipText("");
            netRadioButton.setToolTipText("");
            dateRadioButton.setToolTipText("");
        }
    }

    /**
     * Validates data entered to the UI and stores to {@code PaymentTerms}
     */
    private boolean getData() {
        // The two flags are copied before the read-only bypass, so predefined terms can still be
        // switched active or made the default.
        paymentTerms.setActiveFlag(activeCheckBox.isSelected());
        paymentTerms.setDefaultTerm(defaultCheckBox.isSelected());
        // Bypass the validation if payment term is predefined.
        if (paymentTerms.isReadOnly()) {
            return true;
        }
        // Text made only of spaces is refused, but the untrimmed text is what gets stored in the
        // next step.
        if (nameField.getText().trim().length() == 0) {
            UtilGui.showErrorMessageDialog(
                    "Please enter a name for this Payment Term",
                    "Illegal Name");
            return false;
        }
        paymentTerms.setName(nameField.getText());

        // Terms of type NONE skip number parsing and validate(), so only the name and the flags
        // are saved for them.
        if (paymentTerms.getType() == PaymentTermsTypeConst.NONE) {
            return true;
        }
        // The type is set from the radio button rather than from the loaded term, so saving can
        // switch a term between NET and MONTH.
        if (netRadioButton.isSelected()) {
            // error is set to the message for each field just before that field is parsed, so the
            // catch reports the one that failed. With net days "30" and discount "" the dialog
            // reads the Discount % message. Setters that already ran stay applied to paymentTerms.
            String error = null;
            try {
                // Net term
                paymentTerms.setType(PaymentTermsTypeConst.NET);
                error = "Enter a valid number for Net Days";
                // Integer.parseInt accepts an optional sign and digits only, so "30" passes while
                // "30 days" or an empty field throws.
                paymentTerms.setNetDays(Integer.parseInt(
                        netDaysField.getText().trim()));
                error = "Enter a valid number for Discount %";
                paymentTerms.setDiscount(new Percent(
                        discountField.getText().trim()));
                error = "Enter a valid number for Discount Days";
                paymentTerms.setDiscountDays(Integer.parseInt(
                        discountDayField.getText().trim()));
            } catch (NumberFormatException e) {
                UtilGui.showErrorMessageDialog(error, "Not a number");
                return false;
            }
        } else {
            String error = null;
            try {
                // Date driven term
                paymentTerms.setType(PaymentTermsTypeConst.MONTH);
                error = "Enter a valid number for Due Date";
                paymentTerms.setNetDays(Integer.parseInt(
                        dateDueField.getText().trim()));
                error = "Enter a valid number for Next month";
                paymentTerms.setNextMonth(Integer.parseInt(
                        dateNextField.getText().trim()));
                error = "Enter a valid number for Discount %";
                paymentTerms.setDiscount(new Percent(
                        datePercentField.getText().trim()));
                error = "Enter a valid number for Discount Days";
                paymentTerms.setDiscountDays(Integer.parseInt(
                        dateDiscountField.getText().trim()));
            } catch (NumberFormatException e) {
                UtilGui.showErrorMessageDialog(error, "Not a number");
                return false;
            }
        }
        try {
            // Range and consistency checks live in the term's own validate; its exception is shown
            // through the shared error dialog and blocks the save.
            paymentTerms.validate();
        } catch (ExceptionMainFree e) {
            DlgExceptionMain.showError(e);
            return false;
        }
        return true;
    }

    @Override
    public boolean closeModule() {
        // save the GUI properties.
        GUIProperties.saveComponents(getModuleName());
        // GUI properties are saved first in every case. The form is cleared and disabled only when
        // connected and initialized, since otherwise the widgets may not exist.
        if (getEveManager().isConnected() && isInitialized()) {
            // Clear data and disable the controls
            clearData();
            enableControls(false);
        }
        // clear the modified flag now that we are closing.
        getController().setModified(false);
        return super.closeModule();
    }

    @Override
    public boolean checkForSave() {
        // Returns true when the caller may proceed. That is the case after a save that passed
        // validation and the server accepted, or when the user declines to save.
        boolean retVal;
        switch (checkForSave(pnlTitle.getDetails())) {
            case JOptionPane.YES_OPTION:
                // saveData runs first, and hadErrors is read only afterwards, because handleEvent
                // sets it during saveData's sendAndWait. If getData fails, saveData returns false
                // and short-circuits, so a stale flag is never read.
                retVal = saveData() && !hadErrors;
                break;
            case JOptionPane.CANCEL_OPTION:
                retVal = false;
                break;
            // A No answer, or any other non-cancel result, lets the caller go ahead without
            // saving.
            default:
                retVal = true;
        }
        return retVal;
    }

    /**
     * Clears all of the user interface data.
     */
    private void clearData() {
        // Blanking the title also empties the subject used by the next save prompt.
        pnlTitle.setDetails("");

        nameField.setText("");
        // Set defaults.
        boolean hasEditRights = hasAccess(TermsModule.ACCESS_EDIT);
        // Without edit rights both checkboxes end up unchecked, since they follow the access check
        // rather than a fixed default.
        activeCheckBox.setSelected(hasEditRights);
        defaultCheckBox.setSelected(hasEditRights);

        netRadioButton.setEnabled(hasEditRights);
        dateRadioButton.setEnabled(hasEditRights);
        // Net is the type selected on a blank form, matching its initial selection in
        // initComponents.
        netRadioButton.setSelected(hasEditRights);

        netDaysField.setText("");
        discountField.setText("");
        discountDayField.setText("");
        dateDiscountField.setText("");
        dateDueField.setText("");
        dateNextField.setText("");
        datePercentField.setText("");
    }

    /**
     * Loads the currently selected Terms item in the search results
     * list.
     */
    private void loadSelectedTerms() {
        // verify that an item is selected
        if (termsSearchResults.getPagedSearchPanel().getSelectedRowCount() == 0) {
            // Nothing changes when no row is selected; only this dialog is shown.
            UtilGui.showErrorMessageDialog(
                    "Select an item to be edited.",
                    "No Item Selected");
        } else {
            // Now Get the Selected Item
            int selectedID = termsSearchResults.getPagedSearchPanel().getSelectedID();

            // First, we must determine if we need to save currently displayed data.
            hadErrors = false;
            // The same Yes/No/Cancel save prompt as New, so unsaved edits are offered for saving
            // before another term replaces them.
            switch (checkForSave(pnlTitle.getDetails())) {
                case JOptionPane.YES_OPTION:
                    if (!saveData()) {
                        return;
                    }
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return;
                default:
                    break;
            }
            // If we have hit an error now, don't keep trying to load data.
            if (hadErrors) {
                hadErrors = false;
                return;
            }
            // If we get here, load the selected data
            loadData(selectedID);
        }
    }

    @Override
    public void loadData(int objectId) {
        // Public entry point: any caller with a term id can load it, and the reply reaches
        // handleLoadResponse through handleEvent.
        EVEvent request = getEveManager().createRequest("Payment Terms", "getTermsDetails");
        request.getSource().setModule(getModuleName());
        request.getSource().setHandler(HANDLER_LOAD);
        // Add ID for the request.
        request.add("id", objectId);
        handleEvent(getEveManager().sendAndWait(request));
    }

    /**
     * Handles the load response form the server
     * @return {@code true} if there was no errors.
     */
    private boolean handleLoadResponse(EVEvent response) {
        // The reply must carry a PaymentTerms under "Terms"; it replaces the current object
        // outright.
        paymentTerms = (PaymentTerms) response.getObject("Terms");
        setData();
        boolean success = true;
        return success;
    }

    /**
     * Handles the save response from the server
     * @return {@code true} if there was no errors.
     */
    private boolean handleSaveResponse(EVEvent response) {
        // The server's copy replaces the local one, so any values the server sets show up on the
        // form. The search is rerun so that new or renamed terms appear in the list.
        paymentTerms = (PaymentTerms) response.getObject("Terms");
        setData();
        executeSearch();
        boolean success = true;
        return success;
    }

    /**
     * Handles the delete response from the server
     */
    private boolean handleDeleteResponse() {
        // A blank term typed NET makes setData take the NET branch. Its empty values leave the net
        // fields blank.
        paymentTerms = new PaymentTerms();
        paymentTerms.setType(PaymentTermsTypeConst.NET);
        // Reset select and the data
        setData();
        // Disable the controls
        enableControls(false);
        // Re-execute the search.
        executeSearch();
        return true;
    }

    @Override
    public void executeSearch() {
        // Delegates to the search panel, which reruns the query bound in initModule.
        termsSearchResults.executeSearch();
    }

    /**
     * Enables or disables all the control in the UI.
     * @param value to enable/disable the components.
     */
    public void enableControls(boolean value) {
        // Delete is only allowed for editable terms with delete access
        if (paymentTerms != null && value) {
            // Predefined terms can never be deleted. Other terms need delete access, and are
            // judged separately from edit access.
            if (paymentTerms.isReadOnly()) {
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(hasAccess(TermsModule.ACCESS_DELETE));
            }
        } else {
            // When value is false Delete is disabled. When value is true with a null term it is
            // enabled with no access check.
            deleteButton.setEnabled(value);
        }
        // Then verify edit access for having any part of the UI enabled
        value = value && hasAccess(TermsModule.ACCESS_EDIT);
        // From here on value also requires edit access, so a user with delete but not edit rights
        // can see Delete enabled while every edit control is off.
        nameField.setEnabled(value);
        netRadioButton.setEnabled(value);
        dateRadioButton.setEnabled(value);

        activeCheckBox.setEnabled(value);
        defaultCheckBox.setEnabled(value);

        netDaysField.setEnabled(value);
        discountField.setEnabled(value);
        discountDayField.setEnabled(value);

        dateDueField.setEnabled(value);
        dateNextField.setEnabled(value);
        datePercentField.setEnabled(value);
        dateDiscountField.setEnabled(value);
        // Finally set the save button.
        if (paymentTerms != null && value) {
            // value is already true only with edit access at this point, so Save ends up enabled
            // exactly when value is true.
            saveButton.setEnabled(hasAccess(TermsModule.ACCESS_EDIT));
        } else {
            saveButton.setEnabled(value);
        }
    }

    @Override
    public boolean activateModule() {
        // When not connected the module refuses to activate and the superclass is not called at
        // all.
        if (getEveManager().isConnected()) {
            super.activateModule();
            // The search runs only after a successful initialization, since termsSearchResults is
            // bound in initModule.
            if (isInitialized()) {
                executeSearch();
            }
            return isInitialized();
        } else {
            return false;
        }
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return 70;
    }

    @Override
    public String getModuleName() {
        return "Payment Terms";
    }

    public String getModuleTitle() {
        // The HTML markup splits the title over two centred lines.
        return "<html><center>Payment<br>Terms</center></html>";
    }

    /**
     * Set by handleEvent when a reply is an exception, and cleared at the start of each
     * handleEvent call and by callers before they prompt to save.
     */
    private boolean hadErrors = false;
    private com.dortevia.gui.panel.FBSplitPane splTermsSearch;
    private javax.swing.JPanel leftPanel;
    private com.dortevia.gui.misc.IconTitleBorderPanel pnlSearchTitle;
    private javax.swing.JPanel searchPanel;
    private com.peldatec.client.modules.terms.panels.TermsSearchPanel termsSearchResults;
    private javax.swing.JPanel pnlViewButton;
    private javax.swing.JButton editButton;
    private javax.swing.JPanel rightPanel;
    private com.peldatec.common.swing.swingutil.RefreshTitlePanel pnlTitle;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel itemDetailsPanel;
    private javax.swing.JPanel generalPanel;
    private javax.swing.JPanel generalContentPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel discountDayLabel;
    private javax.swing.JLabel discountLabel;
    private javax.swing.JLabel netDaysLabel;
    private com.dortevia.gui.textfield.FBTextField netDaysField;
    private com.dortevia.gui.textfield.FBTextField discountField;
    private com.dortevia.gui.textfield.FBTextField discountDayField;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel endLabel;
    private com.dortevia.gui.textfield.FBTextField dateDueField;
    private com.dortevia.gui.textfield.FBTextField datePercentField;
    private javax.swing.JLabel datePercentLabel;
    private javax.swing.JLabel dateDiscountLabel;
    private com.dortevia.gui.textfield.FBTextField dateDiscountField;
    private javax.swing.JLabel dateNextLabel;
    private com.dortevia.gui.textfield.FBTextField dateNextField;
    private javax.swing.JLabel dateDueLabel;
    private javax.swing.JRadioButton netRadioButton;
    private javax.swing.JRadioButton dateRadioButton;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel jLabel1;
    private com.dortevia.gui.textfield.FBTextField nameField;
    private javax.swing.JCheckBox activeCheckBox;
    private javax.swing.JCheckBox defaultCheckBox;
    private javax.swing.JToolBar mainToolBar;
    private com.dortevia.gui.button.FBMainToolbarButton newButton;
    private com.dortevia.gui.button.FBMainToolbarButton saveButton;
    private com.dortevia.gui.button.FBMainToolbarButton deleteButton;

    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        // Cleared first so the flag always describes this reply alone, not an earlier one.
        hadErrors = false;
        switch (event.getMessageType()) {
            // Message type 102 is a normal reply; the handler name picks which of the three
            // handlers updates the form.
            case 102: // response
                String handler = event.getDestination().getHandler();
                // A handler name that matches none of the constants leaves success false, but
                // still falls through to clear the modified flag below.
                switch (handler) {
                    case HANDLER_LOAD:
                        success = handleLoadResponse(event);
                        break;
                    case HANDLER_DELETE:
                        success = handleDeleteResponse();
                        break;
                    case HANDLER_SAVE:
                        success = handleSaveResponse(event);
                        break;
                }
                // Any normal reply, including a delete, marks the form unchanged, so the next save
                // prompt is not shown for it.
                getController().setModified(false);
                break;
            case 201: // exception
                // Message type 201 is an exception reply. The form is not redrawn and the modified
                // flag stays set, so the user is still offered the save on the next prompt.
                hadErrors = true;
                handleException(event);
                break;
        }
        return success;
    }

    /**
     * Builds and lays out the components of the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Reused for every GridBag placement below; a fresh instance is made for each component so
        // that no setting leaks into the next.
        java.awt.GridBagConstraints gridBagConstraints;

        splTermsSearch = new com.dortevia.gui.panel.FBSplitPane();
        leftPanel = new javax.swing.JPanel();
        pnlSearchTitle = new com.dortevia.gui.misc.IconTitleBorderPanel();
        searchPanel = new javax.swing.JPanel();
        termsSearchResults = new com.peldatec.client.modules.terms.panels.TermsSearchPanel();
        pnlViewButton = new javax.swing.JPanel();
        editButton = new javax.swing.JButton();
        rightPanel = new javax.swing.JPanel();
        pnlTitle = new com.peldatec.common.swing.swingutil.RefreshTitlePanel();
        contentPanel = new javax.swing.JPanel();
        itemDetailsPanel = new javax.swing.JPanel();
        generalPanel = new javax.swing.JPanel();
        generalContentPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        discountDayLabel = new javax.swing.JLabel();
        discountLabel = new javax.swing.JLabel();
        netDaysLabel = new javax.swing.JLabel();
        netDaysField = new com.dortevia.gui.textfield.FBTextField();
        discountField = new com.dortevia.gui.textfield.FBTextField();
        discountDayField = new com.dortevia.gui.textfield.FBTextField();
        jPanel2 = new javax.swing.JPanel();
        endLabel = new javax.swing.JLabel();
        dateDueField = new com.dortevia.gui.textfield.FBTextField();
        datePercentField = new com.dortevia.gui.textfield.FBTextField();
        datePercentLabel = new javax.swing.JLabel();
        dateDiscountLabel = new javax.swing.JLabel();
        dateDiscountField = new com.dortevia.gui.textfield.FBTextField();
        dateNextLabel = new javax.swing.JLabel();
        dateNextField = new com.dortevia.gui.textfield.FBTextField();
        dateDueLabel = new javax.swing.JLabel();
        netRadioButton = new javax.swing.JRadioButton();
        dateRadioButton = new javax.swing.JRadioButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        nameField = new com.dortevia.gui.textfield.FBTextField();
        activeCheckBox = new javax.swing.JCheckBox();
        defaultCheckBox = new javax.swing.JCheckBox();
        mainToolBar = new javax.swing.JToolBar();
        newButton = new com.dortevia.gui.button.FBMainToolbarButton();
        saveButton = new com.dortevia.gui.button.FBMainToolbarButton();
        deleteButton = new com.dortevia.gui.button.FBMainToolbarButton();

        setName("TermsPanel"); // NOI18N
        // Calls formComponentShown each time the panel becomes visible.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown();
            }
        });
        setLayout(new java.awt.BorderLayout());

        splTermsSearch.setOneTouchExpandable(true);
        splTermsSearch.setFocusable(false);
        splTermsSearch.setName("splTermsSearch"); // NOI18N

        // The search side keeps a minimum width of 215 pixels whatever the divider position.
        leftPanel.setMinimumSize(new java.awt.Dimension(215, 157));
        leftPanel.setName("TermsSearchPanel"); // NOI18N
        leftPanel.setPreferredSize(new java.awt.Dimension(215, 67));
        leftPanel.setLayout(new java.awt.BorderLayout());

        pnlSearchTitle.setTitle("Search");
        pnlSearchTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
        // A one-cell grid whose weights of 1.0 on the first row and column make that cell take all
        // the space.
        pnlSearchTitle.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        searchPanel.setName("searchPanel"); // NOI18N
        searchPanel.setLayout(new java.awt.BorderLayout());

        termsSearchResults.setName("TermsSearchResultsPane"); // NOI18N
        // This listener sits on the search wrapper, in addition to the one initModule adds on its
        // inner paged panel.
        termsSearchResults.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                termsSearchResultsMouseClicked(evt);
            }
        });
        searchPanel.add(termsSearchResults, java.awt.BorderLayout.CENTER);

        pnlViewButton.setName("pnlViewButton"); // NOI18N
        pnlViewButton.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        editButton.setMnemonic('i');
        editButton.setText("View");
        editButton.setToolTipText("View the selected payment terms");
        editButton.setName("TermsSearchEditButton"); // NOI18N
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed();
            }
        });
        pnlViewButton.add(editButton);

        searchPanel.add(pnlViewButton, java.awt.BorderLayout.SOUTH);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // BOTH fill stretches the search area over the whole titled panel.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlSearchTitle.add(searchPanel, gridBagConstraints);

        leftPanel.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

        splTermsSearch.setLeftComponent(leftPanel);

        rightPanel.setName("TermsContentPanel"); // NOI18N
        rightPanel.setLayout(new java.awt.BorderLayout());

        pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
        pnlTitle.setModuleTitle("Payment Terms Details:");
        pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/module/terms32.png")));
        pnlTitle.setName("pnlTitle"); // NOI18N
        rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

        contentPanel.setName("TermsContentPane"); // NOI18N
        contentPanel.setLayout(new java.awt.BorderLayout());

        // Fixes the preferred height of the details area at 325 pixels; the width of 10 is widened
        // by the BorderLayout that holds it.
        itemDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
        itemDetailsPanel.setName("itemDetailsPanel"); // NOI18N
        itemDetailsPanel.setLayout(new java.awt.BorderLayout());

        generalPanel.setName("generalPanel"); // NOI18N
        generalPanel.setLayout(new java.awt.BorderLayout());
        itemDetailsPanel.add(generalPanel, java.awt.BorderLayout.NORTH);

        generalContentPanel.setBorder(new javax.swing.border.EtchedBorder());
        generalContentPanel.setName("TermsContentHoildingPanel"); // NOI18N
        generalContentPanel.setLayout(new java.awt.GridBagLayout());

        // Net group: net days, discount percent and discount days sit on rows 0, 1 and 2, labels
        // in column 0 and fields in column 1.
        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jPanel1.setName("TermsNetPanel"); // NOI18N
        jPanel1.setLayout(new java.awt.GridBagLayout());

        discountDayLabel.setText("Discount Days:");
        discountDayLabel.setName("discountDayLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 10, 0);
        jPanel1.add(discountDayLabel, gridBagConstraints);

        discountLabel.setText("Discount %:");
        discountLabel.setName("discountLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
        jPanel1.add(discountLabel, gridBagConstraints);

        netDaysLabel.setText("Net Days:");
        netDaysLabel.setName("netDaysLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        jPanel1.add(netDaysLabel, gridBagConstraints);

        netDaysField.setMinimumSize(new java.awt.Dimension(80, 21));
        netDaysField.setName("TermsNetDaysTextField"); // NOI18N
        netDaysField.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(netDaysField, gridBagConstraints);

        discountField.setMinimumSize(new java.awt.Dimension(80, 21));
        discountField.setName("TermsNetDiscountPercentTextField"); // NOI18N
        discountField.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
        jPanel1.add(discountField, gridBagConstraints);

        discountDayField.setMinimumSize(new java.awt.Dimension(80, 21));
        discountDayField.setName("TermsNetDiscountDaysField"); // NOI18N
        discountDayField.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // Weights only on the last field push spare space to the right and bottom, keeping the
        // group packed at its top left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 10, 0);
        jPanel1.add(discountDayField, gridBagConstraints);

        // The net group sits at row 3, just below the Net radio button at row 2, and is indented
        // 32 pixels under it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 32, 0, 0);
        generalContentPanel.add(jPanel1, gridBagConstraints);

        // Date group: due date on row 0, next month on row 1 with the "days." suffix in column 2,
        // discount percent on row 2 and discount date on row 3.
        jPanel2.setBorder(new javax.swing.border.EtchedBorder());
        jPanel2.setName("TermsDatePanel"); // NOI18N
        jPanel2.setLayout(new java.awt.GridBagLayout());

        endLabel.setText("days.");
        endLabel.setName("endLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 10);
        jPanel2.add(endLabel, gridBagConstraints);

        dateDueField.setMinimumSize(new java.awt.Dimension(80, 21));
        dateDueField.setName("TermsDateDueDateTextField"); // NOI18N
        dateDueField.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spanning two columns lines the due field up with the next-month field plus its suffix on
        // the row below.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        jPanel2.add(dateDueField, gridBagConstraints);

        datePercentField.setMinimumSize(new java.awt.Dimension(80, 21));
        datePercentField.setName("TermsDateDiscountPercentTextField"); // NOI18N
        datePercentField.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
        jPanel2.add(datePercentField, gridBagConstraints);

        datePercentLabel.setText("Discount %:");
        datePercentLabel.setName("datePercentLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
        jPanel2.add(datePercentLabel, gridBagConstraints);

        dateDiscountLabel.setText("Discount Date:");
        dateDiscountLabel.setName("dateDiscountLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 10, 0);
        jPanel2.add(dateDiscountLabel, gridBagConstraints);

        dateDiscountField.setMinimumSize(new java.awt.Dimension(80, 21));
        dateDiscountField.setName("TermsDateDiscountDateTextField"); // NOI18N
        dateDiscountField.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 10, 0);
        jPanel2.add(dateDiscountField, gridBagConstraints);

        dateNextLabel.setText("Next month if within");
        dateNextLabel.setName("dateNextLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
        jPanel2.add(dateNextLabel, gridBagConstraints);

        dateNextField.setMinimumSize(new java.awt.Dimension(80, 21));
        dateNextField.setName("TermsDateWithinDateTextField"); // NOI18N
        dateNextField.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
        jPanel2.add(dateNextField, gridBagConstraints);

        dateDueLabel.setText("Due Date:");
        dateDueLabel.setName("dateDueLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        jPanel2.add(dateDueLabel, gridBagConstraints);

        // The date group goes at row 5, under the Date Driven radio button at row 4.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 32, 0, 0);
        generalContentPanel.add(jPanel2, gridBagConstraints);

        netRadioButton.setMnemonic('n');
        // Net starts selected, matching the default that clearData sets on a blank form.
        netRadioButton.setSelected(true);
        netRadioButton.setText("Net");
        netRadioButton.setName("TermsNetRadioButton"); // NOI18N
        netRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                netRadioButtonActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 0);
        generalContentPanel.add(netRadioButton, gridBagConstraints);

        dateRadioButton.setMnemonic('d');
        dateRadioButton.setText("Date Driven");
        dateRadioButton.setName("TermsDateRadioButton"); // NOI18N
        dateRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dateRadioButtonActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 0);
        generalContentPanel.add(dateRadioButton, gridBagConstraints);

        // An empty filler at row 7, column 2, whose weights soak up leftover space so the fields
        // stay at the top left.
        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setLayout(new java.awt.FlowLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        generalContentPanel.add(jPanel3, gridBagConstraints);

        jLabel1.setText("Payment Terms Name:");
        jLabel1.setName("jLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 0);
        generalContentPanel.add(jLabel1, gridBagConstraints);

        nameField.setMinimumSize(new java.awt.Dimension(150, 19));
        nameField.setName("TermsNameTextField"); // NOI18N
        nameField.setPreferredSize(new java.awt.Dimension(200, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 0);
        generalContentPanel.add(nameField, gridBagConstraints);

        // Active starts checked before any term is loaded; clearData and setData later set it from
        // access rights or from the term.
        activeCheckBox.setSelected(true);
        activeCheckBox.setText("Active");
        activeCheckBox.setName("TermsActiveCheckBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 0);
        generalContentPanel.add(activeCheckBox, gridBagConstraints);

        defaultCheckBox.setText("Default Payment Terms");
        defaultCheckBox.setToolTipText("May be overridden by Customer settings.");
        defaultCheckBox.setName("defaultCheckBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Shares row 7 with the filler, spanning columns 0 and 1 while the filler holds column 2.
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 0);
        generalContentPanel.add(defaultCheckBox, gridBagConstraints);

        itemDetailsPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

        contentPanel.add(itemDetailsPanel, java.awt.BorderLayout.CENTER);

        rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

        splTermsSearch.setRightComponent(rightPanel);

        add(splTermsSearch, java.awt.BorderLayout.CENTER);

        // The toolbar is fixed in place. It is handed out by getToolBar instead of being added to
        // this panel.
        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("TermsToolbar"); // NOI18N

        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
        newButton.setText("New");
        newButton.setToolTipText("New Payment Term");
        newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newButton.setIconTextGap(0);
        newButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        newButton.setName("TermsToolbarNewButton"); // NOI18N
        newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed();
            }
        });
        mainToolBar.add(newButton);

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
        saveButton.setText("Save");
        saveButton.setToolTipText("Save");
        saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveButton.setIconTextGap(0);
        saveButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        saveButton.setName("TermsToolbarSaveButton"); // NOI18N
        saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed();
            }
        });
        mainToolBar.add(saveButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Delete");
        deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteButton.setIconTextGap(0);
        deleteButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        deleteButton.setName("TermsToolbarDeleteButton"); // NOI18N
        deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed();
            }
        });
        mainToolBar.add(deleteButton);

        // The group makes the two radio buttons mutually exclusive, so selecting one clears the
        // other; no field keeps a reference to it.
        javax.swing.ButtonGroup buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup1.add(netRadioButton);
        buttonGroup1.add(dateRadioButton);
    }//GEN-END:initComponents
}
