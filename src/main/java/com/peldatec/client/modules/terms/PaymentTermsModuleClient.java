/*
 * Lets a user browse, view, create, edit and delete payment terms in a split Swing panel, with a
 * paged search list on the left and a details form on the right. One PaymentTerms object in
 * paymentTerms is the working copy. setData copies it into the form and getData copies the form
 * back and validates it. Load, save and delete each send a request tagged with a handler name
 * through sendAndWait. handleEvent routes the reply by that name to a handler that replaces the
 * object and refreshes the form and the list. Before loading or creating another term, the code
 * asks about unsaved changes and uses the shared hadErrors flag to stop when the server reported
 * an exception.
 */
package com.peldatec.client.modules.terms;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.terms.panels.TermsSearchPanel;
import com.peldatec.client.modules.terms.wizards.newterm.NewTermWizard;
import com.peldatec.common.AccessRights;
import com.peldatec.common.Module;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Percent;
import com.peldatec.util.URLConst;
import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

/**
 * Edits one PaymentTerms object at a time, chosen from the search list or built by the new-term
 * wizard. Its three condition types (Net, date driven, days after end of month) each have their
 * own group of fields, and at most one group is enabled at a time.
 */
public class PaymentTermsModuleClient extends ClientModuleImpl
{
    /**
     * Handler names set on each request's source. handleEvent switches on the reply's destination
     * handler, so the Load, Save and Delete values must match the case labels there. Changing one
     * without the other sends the reply through no branch.
     */
    public static final String HANDLER_LIST = "List";
    public static final String HANDLER_DELETE = "Delete";
    public static final String HANDLER_LOAD = "Load";
    public static final String HANDLER_SAVE = "Save";
    private static final String MODULE_ICON_NAME = "/module/terms48.png";

    /**
     * Working copy of the term shown in the form. Each load or save reply replaces it with the
     * server's object, and a delete reply replaces it with a fresh one. getData writes form values
     * into it in place before each save.
     */
    private PaymentTerms paymentTerms = null;
    /**
     * Set to true by handleEvent when a reply is an exception, and reset to false at the start of
     * every handleEvent call. Callers read it just after a save to tell a server failure apart
     * from a success, because saveData itself returns true once the request is sent.
     */
    private boolean hadErrors;


    /**
     * Starts with an empty PaymentTerms, so getObjectId and enableControls have a non-null object
     * before any term is loaded. The module is placed in the setup menu group.
     */
    public PaymentTermsModuleClient()
    {
        paymentTerms = new PaymentTerms();
        setMenuGroup(MenuGroupNameConst.SETUP);
    }


    /**
     * Returns the toolbar that initComponents builds. It is null until initModule has run.
     */
    public JToolBar getToolBar()
    {
        return mainToolBar;
    }


    /**
     * Returns the current term's id, and falls back to the inherited value only when paymentTerms
     * is null.
     */
    public int getObjectId()
    {
        if(paymentTerms != null)
            return paymentTerms.getId();
        return super.getObjectId();
    }

    @Override
    protected void initModule()
    {
        // The inherited setup runs first, and the components must be built next, because every
        // later line in this method uses fields that initComponents assigns.
        super.initModule();
        initComponents();
        defaultHelpPath = URLConst.FB_WIKI_PAYMENT_TERMS.getUrl();

        // Only users with the edit right can start a new term. Save, delete and the form fields
        // are handled by enableControls.
        newButton.setEnabled(AccessRights.PAYMENT_TERMS_EDIT.hasAccess());

        enableControls(false); // this will disable the save/delete button
        // All three condition sections start disabled. setData, or a click on one of the radio
        // buttons, enables one of them again.
        setDateEnabled(false);
        setNetEnabled(false);
        setEomEnabled(false);

        // Each editable field and the two check boxes go to the inherited addComponentListener.
        // The three radio buttons are not in this list.
        addComponentListener(nameField);
        addComponentListener(netDaysField);
        addComponentListener(discountDayField);
        addComponentListener(discountField);
        addComponentListener(dateDiscountField);
        addComponentListener(dateDueField);
        addComponentListener(dateNextField);
        addComponentListener(datePercentField);
        addComponentListener(daysAfterEOMField);
        addComponentListener(discountEOMField);
        addComponentListener(discountDaysField);
        addComponentListener(activeCheckBox);
        addComponentListener(defaultCheckBox);

        // Ctrl+N, Ctrl+D, Ctrl+S and Ctrl+E trigger the New, Delete, Save and View buttons.
        ButtonAction.registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
        ButtonAction.registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
        ButtonAction.registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
        ButtonAction.registerCtrlKeyEvent(editButton, KeyEvent.VK_E);

        //Max characters for name.
        nameField.setMaxCharacters(31);

        // Binds the search panel to the server method that lists payment terms. The module and
        // method names come from the same constant, so the list and this module stay in step.
        termsSearchResults.init(getEveManager(), MethodConst.GET_PAYMENT_TERMS_LIST.getModuleName(), MethodConst.GET_PAYMENT_TERMS_LIST.getMethodName());
        // A double click on a row in the result table loads that term, through the same path as
        // the View button.
        termsSearchResults.getPagedSearchPanel().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                termsSearchResultsMouseClicked(e);
            }
        });
        // The split pane is registered by module name so that loadComponents below can restore its
        // saved state, and closeModule stores it again with saveComponents.
        GUIProperties.registerComponent(splTermsSearch, getModuleName());

        // Enter in the result table loads the selected term, just like a double click.
        termsSearchResults.getPagedSearchPanel().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                if(evt.getKeyCode() == KeyEvent.VK_ENTER)
                    loadSelectedTerms();
            }
        });

        GUIProperties.loadComponents(getModuleName());
    }

    /**
     * Only a double click (click count 2) loads a term. Single clicks just move the selection.
     */
    private void termsSearchResultsMouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
            loadSelectedTerms();
    }


    /**
     * Turns the Net section's labels and fields on or off together. Its discount-days field is
     * discountDayField (singular), which is a different field from the end-of-month section's
     * discountDaysField.
     */
    private void setNetEnabled(boolean value)
    {
        netDaysLabel.setEnabled(value);
        netDaysField.setEnabled(value);
        discountDayLabel.setEnabled(value);
        discountLabel.setEnabled(value);
        discountDayField.setEnabled(value);
        discountField.setEnabled(value);
    }


    /**
     * Turns the date-driven section on or off, including the trailing "days." label that follows
     * the next-month field.
     */
    private void setDateEnabled(boolean value)
    {
        dateDiscountLabel.setEnabled(value);
        dateDueLabel.setEnabled(value);
        dateNextLabel.setEnabled(value);
        datePercentLabel.setEnabled(value);
        dateDiscountField.setEnabled(value);
        dateDueField.setEnabled(value);
        dateNextField.setEnabled(value);
        datePercentField.setEnabled(value);
        endLabel.setEnabled(value);
    }

    /**
     * Turns the days-after-end-of-month section on or off. Its discount-days input is
     * discountDaysField, which getData reads only when the EOM radio button is selected.
     */
    private void setEomEnabled(boolean value)
    {
    	daysAfterEOMLabel.setEnabled(value);
    	daysAfterEOMField.setEnabled(value);
    	discountEOMLabel.setEnabled(value);
    	discountEOMField.setEnabled(value);
    	discountDaysEOMLabel.setEnabled(value);
    	discountDaysField.setEnabled(value);
    }


    /**
     * The radio handlers only switch which section can be edited. The term's type changes only
     * when getData reads the selected button during a save.
     */
    private void netRadioButtonActionPerformed()
    {
        setNetEnabled(true);
        setDateEnabled(false);
        setEomEnabled(false);
    }


    private void dateRadioButtonActionPerformed()
    {
        setNetEnabled(false);
        setDateEnabled(true);
        setEomEnabled(false);
    }


    private void daysAffterOEMRadioButtonActionPerformed()
    {
    	setNetEnabled(false);
    	setDateEnabled(false);
    	setEomEnabled(true);
    }


    /**
     * The View button goes through loadSelectedTerms, so the selection check and the
     * unsaved-changes prompt apply to it as well.
     */
    private void editButtonActionPerformed()
    {
        loadSelectedTerms();
    }


    private void formComponentShown()
    {
    }


    private void deleteButtonActionPerformed()
    {
        // Asks for confirmation by the current term's name. Only a Yes answer sends the delete,
        // and handleDeleteResponse then resets the form and refreshes the list.
        if(UtilGui.showConfirmDialog("Are you sure that you want to delete " + paymentTerms.getName() + "?", "Delete Terms", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        {
            // The request carries just the id, and its reply goes straight to handleEvent, which
            // dispatches on the Delete handler name set here.
            EVEvent request = getEveManager().createRequest(MethodConst.DELETE_PAYMENT_TERMS);
            request.getSource().setModule(getModuleName());
            request.getSource().setHandler(HANDLER_DELETE);
            request.add("id", paymentTerms.getId());
            handleEvent(getEveManager().sendAndWait(request));
        }
    }


    /**
     * Returns false only when getData rejects the form or the discount is above the limit. Once
     * the request is sent it returns true even if the server answers with an exception, so callers
     * must also check hadErrors.
     */
    private boolean saveData()
    {
        if(getData())
        {
            // The discount is compared against 1, and the message calls that 100%. For example, a
            // stored value greater than 1 stops the save here before any request is built.
            if(paymentTerms.getDiscount().greaterThan(1))
            {
                UtilGui.showErrorMessageDialog("You cannot have a discount percentage of over 100%", "Invalid Discount Amount");
                return false;
            }

            EVEvent request = getEveManager().createRequest(MethodConst.UPDATE_PAYMENT_TERMS);
            request.getSource().setModule(getModuleName());
            request.getSource().setHandler(HANDLER_SAVE);
            // The whole working object is sent under the key "Terms". handleSaveResponse reads the
            // saved copy back under the same key.
            request.addRawObject("Terms", paymentTerms);
            handleEvent(getEveManager().sendAndWait(request));
        }
        else
        {
            return false;
        }
        return true;
    }


    private void saveButtonActionPerformed()
    {
        // Saves only when the controller reports a change. The result is ignored because getData
        // and handleException show any errors themselves.
        if(getController().isModified())
        {
            saveData();
        }
    }


    private void newButtonActionPerformed()
    {
        // Cleared first so that a stale flag from an earlier reply can't cancel this action. Only
        // a save made during this prompt can set it again.
        hadErrors = false;
        // Yes saves first and stops if the form is invalid. Cancel stops. No, or any other answer,
        // goes on and drops the edits.
        switch(checkForSave(pnlTitle.getDetails()))
        {
            case JOptionPane.YES_OPTION:
                if(!saveData())
                    return;
                break;
            case JOptionPane.CANCEL_OPTION:
                return;
        }

        // A server exception during the Yes save leaves the old term in place and skips the
        // wizard, so the user can fix the failed save first.
        if(hadErrors)
        {
            hadErrors = false;
            return;
        }

        NewTermWizard ntw = new NewTermWizard(getEveManager());
        WizardDialog wd = new WizardDialog(baseFrame, true, ntw);
        wd.setLocationRelativeTo(baseFrame);
        wd.setName("newTermWizard");
        wd.show();
        // A term from the wizard is put into the form before the save, because saveData reads its
        // values back from the form through getData. Saving without setData would overwrite the
        // wizard's values with the old form text.
        if(ntw.getPaymentTerm() != null)
        {
            paymentTerms = ntw.getPaymentTerm();
            setData();
            saveData();
        }
        // The wizard is cleaned up in every case, whether or not it returned a term.
        WizardDialog.cleanupWizard(wd);
    }


    /**
     * Fills the Net fields only when net days, discount and discount days are all set. Otherwise
     * the fields stay as clearData left them, which is empty.
     */
    private void setNetData()
    {
        if(paymentTerms.getNetDays() != null && paymentTerms.getDiscount() != null && paymentTerms.getDiscountDays() != null)
        {
            netDaysField.setText(Integer.toString(paymentTerms.getNetDays()));
            discountField.setText(paymentTerms.getDiscount().toString());
            discountDayField.setText(Integer.toString(paymentTerms.getDiscountDays()));
        }
    }


    /**
     * Date-driven terms reuse the same properties under other labels: net days fill Due Date and
     * discount days fill Discount Date. getData maps them back the same way.
     */
    private void setDateData()
    {
        dateDiscountField.setText(Integer.toString(paymentTerms.getDiscountDays()));
        dateDueField.setText(Integer.toString(paymentTerms.getNetDays()));
        dateNextField.setText(Integer.toString(paymentTerms.getNextMonth()));
        datePercentField.setText(paymentTerms.getDiscount().toString());
    }
    
    /**
     * Same null rule as setNetData. Days after end of month, discount and discount days must all
     * be set, or the EOM fields stay empty.
     */
    private void setEomData()
    {
    	if(paymentTerms.getDaysAfterEom() != null && paymentTerms.getDiscount() != null && paymentTerms.getDiscountDays() != null)
        {
        	daysAfterEOMField.setText(Integer.toString(paymentTerms.getDaysAfterEom()));
        	discountEOMField.setText(paymentTerms.getDiscount().toString());
        	discountDaysField.setText(Integer.toString(paymentTerms.getDiscountDays()));
        }
    }


    /**
     * Shows the working term in the form and sets which controls are enabled, based on the term's
     * type, its read-only state and the user's edit right.
     */
    private void setData()
    {
        boolean hasEditRights = AccessRights.PAYMENT_TERMS_EDIT.hasAccess();
        // enableControls(true) first enables the toolbar buttons and all fields as the user's
        // rights allow. clearData then empties the fields, and the switch below narrows editing to
        // one section.
        enableControls(true);
        clearData();
        nameField.setText(paymentTerms.getName());
        PaymentTermsTypeConst type = paymentTerms.getType();
        activeCheckBox.setSelected(paymentTerms.isActiveFlag());
        defaultCheckBox.setSelected(paymentTerms.isDefaultTerm());
        netRadioButton.setEnabled(hasEditRights);
        dateRadioButton.setEnabled(hasEditRights);
        daysAffterOEMRadioButton.setEnabled(hasEditRights);
        pnlTitle.setDetails(paymentTerms.getName());
        // Each known type enables and fills only its own section. A radio button is selected only
        // for a user with edit rights; without them no radio button is selected, though the values
        // are still shown. Any other type disables all three sections and all three radio buttons.
        switch(type)
        {
            case NET:
                netRadioButton.setSelected(hasEditRights);
                setDateEnabled(false);
                setNetEnabled(hasEditRights);
                setEomEnabled(false);
                setNetData();
                break;
            case MONTH:
                dateRadioButton.setSelected(hasEditRights);
                setDateEnabled(hasEditRights);
                setNetEnabled(false);
                setEomEnabled(false);
                setDateData();
                break;
            case DAYS_AFTER_EOM:
                daysAffterOEMRadioButton.setSelected(hasEditRights);
                setNetEnabled(false);
                setDateEnabled(false);
                setEomEnabled(hasEditRights);
                setEomData();
            	break;
            default:
                setNetEnabled(false);
                setDateEnabled(false);
                setEomEnabled(false);
                netRadioButton.setEnabled(false);
                dateRadioButton.setEnabled(false);
                daysAffterOEMRadioButton.setEnabled(false);
                break;
        }
        // A read-only term keeps its name locked, and the tooltips explain why. For the active and
        // default check boxes, the enabled state set by enableControls above still holds, and
        // getData still saves them.
        if(paymentTerms.isReadOnly())
        {
            String READ_ONLY_TOOLTIP = "This is a predefined payment term whose conditions cannot be changed.";
            nameField.setToolTipText(READ_ONLY_TOOLTIP);
            netRadioButton.setToolTipText(READ_ONLY_TOOLTIP);
            dateRadioButton.setToolTipText(READ_ONLY_TOOLTIP);
            daysAffterOEMRadioButton.setToolTipText(READ_ONLY_TOOLTIP);
            nameField.setEnabled(false);
        }
        else
        {
            // For editable terms, the name and flags depend only on the edit right, and the
            // tooltips are cleared so a read-only message can't carry over from the previous term.
            nameField.setEnabled(hasEditRights);
            activeCheckBox.setEnabled(hasEditRights);
            defaultCheckBox.setEnabled(hasEditRights);

            nameField.setToolTipText("");
            netRadioButton.setToolTipText("");
            dateRadioButton.setToolTipText("");
            daysAffterOEMRadioButton.setToolTipText("");
        }
    }


    /**
     * Copies the form into the working object and validates it. It returns false after showing a
     * message, and the object may already hold some of the new values at that point.
     */
    private boolean getData()
    {
        // The active and default flags are copied for every term before the read-only check, so
        // they are the only values a read-only term can change.
        paymentTerms.setActiveFlag(activeCheckBox.isSelected());
        paymentTerms.setDefaultTerm(defaultCheckBox.isSelected());
        if(paymentTerms.isReadOnly())
        {
            return true;
        }

        if(nameField.getText().trim().length() == 0)
        {
            UtilGui.showErrorMessageDialog("Please enter a name for this Payment Term", "Illegal Name");
            return false;
        }
        paymentTerms.setName(nameField.getText());
        // A term with type NONE gets only its name and flags updated. It skips the condition
        // fields and the validate call.
        if(paymentTerms.getType() == PaymentTermsTypeConst.NONE)
        {
            return true;
        }
        if(netRadioButton.isSelected())
        {
            // The error text is set just before each parse, so the catch shows the field that
            // failed. For example, if net days is "30" and the discount parses but discount days
            // is "ten", the message is "Enter a valid number for Discount Days", and the type, net
            // days and discount are already set on the object.
            String error = null;
            try
            {
                paymentTerms.setType(PaymentTermsTypeConst.NET);
                error = "Enter a valid number for Net Days";
                paymentTerms.setNetDays(Integer.parseInt(netDaysField.getText().trim()));
                error = "Enter a valid number for Discount %";
                paymentTerms.setDiscount(new Percent(discountField.getText().trim()));
                error = "Enter a valid number for Discount Days";
                paymentTerms.setDiscountDays(Integer.parseInt(discountDayField.getText().trim()));
            }
            catch(NumberFormatException e)
            {
                UtilGui.showErrorMessageDialog(error, "Not a number");
                return false;
            }
        }
        else if(dateRadioButton.isSelected())
        {
            String error = null;
            try
            {
                paymentTerms.setType(PaymentTermsTypeConst.MONTH);
                error = "Enter a valid number for Due Date";
                // Due Date is stored as net days and Discount Date as discount days, the reverse
                // of what setDateData shows.
                paymentTerms.setNetDays(Integer.parseInt(dateDueField.getText().trim()));
                error = "Enter a valid number for Next month";
                paymentTerms.setNextMonth(Integer.parseInt(dateNextField.getText().trim()));
                error = "Enter a valid number for Discount %";
                paymentTerms.setDiscount(new Percent(datePercentField.getText().trim()));
                error = "Enter a valid number for Discount Days";
                paymentTerms.setDiscountDays(Integer.parseInt(dateDiscountField.getText().trim()));
            }
            catch(NumberFormatException e)
            {
                UtilGui.showErrorMessageDialog(error, "Not a number");
                return false;
            }

        }
        else if(daysAffterOEMRadioButton.isSelected())
        {
        	String error = null;
            try
            {
                paymentTerms.setType(PaymentTermsTypeConst.DAYS_AFTER_EOM);
                error = "Enter a valid number for Days after EOM";
                paymentTerms.setDaysAfterEom(Integer.parseInt(daysAfterEOMField.getText().trim()));
                error = "Enter a valid number for Discount %";
                paymentTerms.setDiscount(new Percent(discountEOMField.getText().trim()));
                error = "Enter a valid number for Discount Days";
                paymentTerms.setDiscountDays(Integer.parseInt(discountDaysField.getText().trim()));
            }
            catch(NumberFormatException e)
            {
                UtilGui.showErrorMessageDialog(error, "Not a number");
                return false;
            }
        }
        // After the form values are copied, the object checks itself. An ExceptionMainFree from
        // validate is shown in the standard error dialog and blocks the save.
        try
        {
            paymentTerms.validate();
        }
        catch(ExceptionMainFree e)
        {
            DlgExceptionMain.showError(e);
            return false;
        }
        return true;
    }


    public boolean closeModule()
    {
        // The split pane layout is saved every time. The form is cleared and disabled only when
        // the server is connected and the module has been set up, since otherwise its components
        // may not exist yet.
        GUIProperties.saveComponents(getModuleName());
        if(getEveManager().isConnected() && isInitialized())
        {
            clearData();
            enableControls(false);
        }

        // The modified flag is cleared before the inherited close, so no unsaved-changes state
        // outlives the module.
        getController().setModified(false);

        return super.closeModule();
    }


    /**
     * Called before the module is left. Returns false to keep the user here: on Cancel, or when
     * validation or the server's save fails on Yes. "No" returns true and drops the edits.
     */
    public boolean checkForSave()
    {
        switch(checkForSave(pnlTitle.getDetails()))
        {
            case JOptionPane.YES_OPTION:
                return saveData() && !hadErrors;
            case JOptionPane.CANCEL_OPTION:
                return false;
        }

        return true;
    }


    /**
     * Empties every field and the title. The active and default boxes start checked, and the Net
     * radio button starts selected and enabled, only for users with the edit right.
     */
    private void clearData()
    {
        pnlTitle.setDetails("");
        this.nameField.setText("");
        boolean hasEditRights = AccessRights.PAYMENT_TERMS_EDIT.hasAccess();
        activeCheckBox.setSelected(hasEditRights);
        defaultCheckBox.setSelected(hasEditRights);
        netRadioButton.setEnabled(hasEditRights);
        dateRadioButton.setEnabled(hasEditRights);
        daysAffterOEMRadioButton.setEnabled(hasEditRights);
        netRadioButton.setSelected(hasEditRights);
        this.netDaysField.setText("");
        this.discountField.setText("");
        this.discountDayField.setText("");
        this.dateDiscountField.setText("");
        this.dateDueField.setText("");
        this.dateNextField.setText("");
        this.datePercentField.setText("");
        this.daysAfterEOMField.setText("");
        this.discountEOMField.setText("");
        this.discountDaysField.setText("");
    }


    /**
     * Loads the row selected in the search list after handling unsaved changes the same way the
     * New button does. With no row selected it only shows a message.
     */
    private void loadSelectedTerms()
    {
        if(termsSearchResults.getPagedSearchPanel().getSelectedRowCount() == 0)
        {
            UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
            return;
        }

        // The id is read before the save prompt, so the term the user picked is loaded even though
        // a save reruns the search.
        int selectedID = termsSearchResults.getPagedSearchPanel().getSelectedID();
        hadErrors = false;
        switch(checkForSave(pnlTitle.getDetails()))
        {
            case JOptionPane.YES_OPTION:
                if(!saveData())
                    return;
                break;
            case JOptionPane.CANCEL_OPTION:
                return;
        }

        if(hadErrors)
        {
            hadErrors = false;
            return;
        }

        loadData(selectedID);
    }


    /**
     * Asks the server for one term by id. The reply is passed straight to handleEvent, whose Load
     * branch puts it into the form.
     */
    public void loadData(int objectId)
    {
        EVEvent request = getEveManager().createRequest(MethodConst.GET_PAYMENT_TERMS);
        request.getSource().setModule(getModuleName());
        request.getSource().setHandler(HANDLER_LOAD);
        request.add("id", objectId);
        handleEvent(getEveManager().sendAndWait(request));
    }

    private boolean handleLoadResponse(EVEvent response)
    {
        // Replaces the working object with the loaded term under the "Terms" key and redraws the
        // form. It always reports success.
        paymentTerms = (PaymentTerms) response.getRawObject("Terms");
        setData();
        return true; //true for success
    }


    private boolean handleSaveResponse(EVEvent response)
    {
        // The server's saved copy replaces the local one, so ids and any server-set values show in
        // the form. The search is then rerun so the list shows the new name or state.
        paymentTerms = (PaymentTerms) response.getRawObject("Terms");
        setData();
        executeSearch();
        return true; //true for success
    }


    private boolean handleDeleteResponse()
    {
        // clear data
        paymentTerms = new PaymentTerms();
        // (re-)set the default object state
        paymentTerms.setType(PaymentTermsTypeConst.NET);
        setData();
        enableControls(false);
        executeSearch();

        return true;
    }


    public void executeSearch()
    {
        termsSearchResults.executeSearch();

    }


    /**
     * Delete and save follow value, narrowed by rights. With value true and a term present, delete
     * needs the delete right and a term that is not read-only. All fields and the save button then
     * also need the edit right.
     */
    public void enableControls(boolean value)
    {
        if(paymentTerms != null && value)
        {
            if(paymentTerms.isReadOnly())
            {
                deleteButton.setEnabled(false);
            }
            else
            {
                deleteButton.setEnabled(AccessRights.PAYMENT_TERMS_DELETE.hasAccess());
            }
        }
        else
        {
            deleteButton.setEnabled(value);
        }
        // From here on, value means "enabled and allowed to edit". For example, a user without the
        // edit right calling enableControls(true) gets every field and the save button disabled,
        // while delete still follows the delete right.
        value = value && AccessRights.PAYMENT_TERMS_EDIT.hasAccess();
        nameField.setEnabled(value);
        netRadioButton.setEnabled(value);
        dateRadioButton.setEnabled(value);
        daysAffterOEMRadioButton.setEnabled(value);
        activeCheckBox.setEnabled(value);
        defaultCheckBox.setEnabled(value);
        netDaysField.setEnabled(value);
        discountField.setEnabled(value);
        discountDayField.setEnabled(value);
        dateDueField.setEnabled(value);
        dateNextField.setEnabled(value);
        datePercentField.setEnabled(value);
        dateDiscountField.setEnabled(value);
        daysAfterEOMField.setEnabled(value);
        discountEOMField.setEnabled(value);
        discountDaysField.setEnabled(value);
        // By this point value already includes the edit right, so in both branches the save button
        // ends up enabled exactly when value is true.
        if(paymentTerms != null && value)
        {
            saveButton.setEnabled(AccessRights.PAYMENT_TERMS_EDIT.hasAccess());
        }
        else
        {
            saveButton.setEnabled(value);
        }

    }


    public boolean activateModule()
    {
        // Activates only with a live server connection. The list is searched after the inherited
        // activation, and the result says whether setup succeeded.
        if(getEveManager().isConnected())
        {
            super.activateModule();
            if(this.isInitialized())
            {
                executeSearch();
            }
            return isInitialized();
        }
        return false;
    }

    public String getModuleIconClassPath()
    {
        return MODULE_ICON_NAME;
    }

    public int getMenuItemPreferredLocation()
    {
        return 70;
    }

    public String getModuleName()
    {
        return Module.PAYMENT_TERMS.getName();
    }

    /**
     * Single entry point for server replies. Replies are routed by the handler name the request
     * set, exceptions are flagged in hadErrors, and the method returns whether a handler
     * succeeded.
     */
    public boolean handleEvent(EVEvent event)
    {
        boolean success = false;
        hadErrors = false;
        switch(event.getMessageType())
        {
            case MesgConst.MSG_RESPONSE: // response
                switch(event.getDestination().getHandler())
                {
                    case HANDLER_LOAD:
                        success = handleLoadResponse(event);
                        break;
                    case HANDLER_SAVE:
                        success = handleSaveResponse(event);
                        break;
                    case HANDLER_DELETE:
                        success = handleDeleteResponse();
                        break;
                }
                // After any reply, even one with an unknown handler name, the form is marked
                // unmodified.
                getController().setModified(false);
                break;

            // On an exception the modified flag is left alone, so the user's edits still count as
            // unsaved.
            case MesgConst.MSG_EXCEPTION: // exception returned
                hadErrors = true;
                handleException(event);
                break;
        }
        return success;
    }


    /**
     * Builds the module's components and layout.
     */

    private void initComponents()
    {//GEN-BEGIN:initComponents
        // The left side holds the search list and View button. The right side holds the title bar
        // and the details form.
        splTermsSearch = new FBSplitPane();
        leftPanel = new javax.swing.JPanel();
        pnlSearchTitle = new IconTitleBorderPanel();
        searchPanel = new javax.swing.JPanel();
        termsSearchResults = new TermsSearchPanel();
        pnlViewButton = new javax.swing.JPanel();
        editButton = new javax.swing.JButton();
        rightPanel = new javax.swing.JPanel();
        pnlTitle = new RefreshTitlePanel();
        contentPanel = new javax.swing.JPanel();
        itemDetailsPanel = new javax.swing.JPanel();
        generalPanel = new javax.swing.JPanel();
        generalContentPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        discountDayLabel = new javax.swing.JLabel();
        discountLabel = new javax.swing.JLabel();
        netDaysLabel = new javax.swing.JLabel();
        netDaysField = new FBTextField();
        discountField = new FBTextField();
        discountDayField = new FBTextField();
        jPanel2 = new javax.swing.JPanel();
        endLabel = new javax.swing.JLabel();
        dateDueField = new FBTextField();
        datePercentField = new FBTextField();
        datePercentLabel = new javax.swing.JLabel();
        dateDiscountLabel = new javax.swing.JLabel();
        dateDiscountField = new FBTextField();
        dateNextLabel = new javax.swing.JLabel();
        dateNextField = new FBTextField();
        dateDueLabel = new javax.swing.JLabel();
        netRadioButton = new javax.swing.JRadioButton();
        dateRadioButton = new javax.swing.JRadioButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        nameField = new FBTextField();
        daysAffterOEMRadioButton = new javax.swing.JRadioButton();
        panel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        daysAfterEOMField = new FBTextField();
        discountDaysField = new FBTextField();
        discountDaysEOMLabel = new javax.swing.JLabel();
        discountEOMLabel = new javax.swing.JLabel();
        discountEOMField = new FBTextField();
        daysAfterEOMLabel = new javax.swing.JLabel();
        activeCheckBox = new javax.swing.JCheckBox();
        defaultCheckBox = new javax.swing.JCheckBox();
        mainToolBar = new JToolBar();
        newButton = new FBMainToolbarButton();
        saveButton = new FBMainToolbarButton();
        deleteButton = new FBMainToolbarButton();

        setName("TermsPanel");
        // Showing the panel calls formComponentShown each time it becomes visible.
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                formComponentShown();
            }
        });

        setLayout(new java.awt.BorderLayout());

        splTermsSearch.setOneTouchExpandable(true);
        splTermsSearch.setFocusable(false);
        splTermsSearch.setName("splTermsSearch");
        leftPanel.setMinimumSize(new java.awt.Dimension(215, 157));
        leftPanel.setName("TermsSearchPanel");
        leftPanel.setPreferredSize(new java.awt.Dimension(215, 67));
        leftPanel.setLayout(new java.awt.BorderLayout());

        pnlSearchTitle.setTitle("Search");
        pnlSearchTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setName("pnlSearchTitle");
        pnlSearchTitle.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[]{0, 0};
        ((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[]{0, 0};
        ((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[]{1.0, 0.0001};
        ((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[]{1.0, 0.0001};
        searchPanel.setName("searchPanel");
        searchPanel.setLayout(new java.awt.BorderLayout());

        termsSearchResults.setName("TermsSearchResultsPane");
        termsSearchResults.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                termsSearchResultsMouseClicked(e);
            }
        });

        searchPanel.add(termsSearchResults, java.awt.BorderLayout.CENTER);

        pnlViewButton.setName("pnlViewButton");
        pnlViewButton.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        editButton.setMnemonic('i');
        editButton.setText("View");
        editButton.setToolTipText("View the selected payment terms");
        editButton.setName("TermsSearchEditButton");
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editButtonActionPerformed();
            }
        });

        pnlViewButton.add(editButton);

        searchPanel.add(pnlViewButton, java.awt.BorderLayout.SOUTH);

        pnlSearchTitle.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        leftPanel.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

        splTermsSearch.setLeftComponent(leftPanel);

        rightPanel.setName("TermsContentPanel");
        rightPanel.setLayout(new java.awt.BorderLayout());

        pnlTitle.setModuleTitle("Payment Terms Details:");
        pnlTitle.setName("pnlTitle");
        rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

        contentPanel.setName("TermsContentPane");
        contentPanel.setLayout(new java.awt.BorderLayout());

        // The details area has a fixed preferred height of 325 pixels and sits at the top of the
        // content panel.
        itemDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
        itemDetailsPanel.setName("itemDetailsPanel");
        itemDetailsPanel.setLayout(new java.awt.BorderLayout());

        generalPanel.setName("generalPanel");
        generalPanel.setLayout(new java.awt.BorderLayout());

        itemDetailsPanel.add(generalPanel, java.awt.BorderLayout.NORTH);

        generalContentPanel.setBorder(new EtchedBorder());
        generalContentPanel.setName("TermsContentHoildingPanel");
        // Grid rows in this panel, top to bottom: 0 name, 2 Net button, 3 Net fields, 4 Date
        // button, 5 Date fields, 6 EOM button, 7 EOM fields, 8 Active, 9 Default.
        generalContentPanel.setLayout(new GridBagLayout());

        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jPanel1.setName("TermsNetPanel");
        jPanel1.setLayout(new java.awt.GridBagLayout());

        discountDayLabel.setText("Discount Days:");
        discountDayLabel.setName("discountDayLabel");
        jPanel1.add(discountDayLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 10, 0), 0, 0));

        discountLabel.setText("Discount %:");
        discountLabel.setName("discountLabel");
        jPanel1.add(discountLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

        netDaysLabel.setText("Net Days:");
        netDaysLabel.setName("netDaysLabel");
        jPanel1.add(netDaysLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

        netDaysField.setMinimumSize(new java.awt.Dimension(80, 21));
        netDaysField.setName("TermsNetDaysTextField");
        netDaysField.setPreferredSize(new java.awt.Dimension(80, 21));
        jPanel1.add(netDaysField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

        discountField.setMinimumSize(new java.awt.Dimension(80, 21));
        discountField.setName("TermsNetDiscountPercentTextField");
        discountField.setPreferredSize(new java.awt.Dimension(80, 21));
        jPanel1.add(discountField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

        discountDayField.setMinimumSize(new java.awt.Dimension(80, 21));
        discountDayField.setName("TermsNetDiscountDaysField");
        discountDayField.setPreferredSize(new java.awt.Dimension(80, 21));
        // This last field is the only one in its panel with weight 1.0, so it takes up the spare
        // space and keeps the fields packed at the top left.
        jPanel1.add(discountDayField, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 10, 0), 0, 0));

        generalContentPanel.add(jPanel1, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 32, 0, 0), 0, 0));

        jPanel2.setBorder(new javax.swing.border.EtchedBorder());
        jPanel2.setName("TermsDatePanel");
        jPanel2.setLayout(new java.awt.GridBagLayout());

        endLabel.setText("days.");
        endLabel.setName("endLabel");
        jPanel2.add(endLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 10), 0, 0));

        dateDueField.setMinimumSize(new java.awt.Dimension(80, 21));
        dateDueField.setName("TermsDateDueDateTextField");
        dateDueField.setPreferredSize(new java.awt.Dimension(80, 21));
        jPanel2.add(dateDueField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

        datePercentField.setMinimumSize(new java.awt.Dimension(80, 21));
        datePercentField.setName("TermsDateDiscountPercentTextField");
        datePercentField.setPreferredSize(new java.awt.Dimension(80, 21));
        jPanel2.add(datePercentField, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

        datePercentLabel.setText("Discount %:");
        datePercentLabel.setName("datePercentLabel");
        jPanel2.add(datePercentLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

        dateDiscountLabel.setText("Discount Date:");
        dateDiscountLabel.setName("dateDiscountLabel");
        jPanel2.add(dateDiscountLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 10, 0), 0, 0));

        dateDiscountField.setMinimumSize(new java.awt.Dimension(80, 21));
        dateDiscountField.setName("TermsDateDiscountDateTextField");
        dateDiscountField.setPreferredSize(new java.awt.Dimension(80, 21));
        jPanel2.add(dateDiscountField, new GridBagConstraints(1, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 10, 0), 0, 0));

        dateNextLabel.setText("Next month if within");
        dateNextLabel.setName("dateNextLabel");
        jPanel2.add(dateNextLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

        dateNextField.setMinimumSize(new java.awt.Dimension(80, 21));
        dateNextField.setName("TermsDateWithinDateTextField");
        dateNextField.setPreferredSize(new java.awt.Dimension(80, 21));
        jPanel2.add(dateNextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

        dateDueLabel.setText("Due Date:");
        dateDueLabel.setName("dateDueLabel");
        jPanel2.add(dateDueLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

        generalContentPanel.add(jPanel2, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 32, 0, 0), 0, 0));

        netRadioButton.setMnemonic('n');
        // Net starts selected, to match the enabled state that clearData and a newly created term
        // expect.
        netRadioButton.setSelected(true);
        netRadioButton.setText("Net");
        netRadioButton.setName("TermsNetRadioButton");
        netRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                netRadioButtonActionPerformed();
            }
        });

        generalContentPanel.add(netRadioButton, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        dateRadioButton.setMnemonic('d');
        dateRadioButton.setText("Date Driven");
        dateRadioButton.setName("TermsDateRadioButton");
        dateRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dateRadioButtonActionPerformed();
            }
        });

        generalContentPanel.add(dateRadioButton, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        jPanel3.setName("jPanel3");
        jPanel3.setLayout(new java.awt.FlowLayout());

        // An empty panel with full weight in the bottom-right cell takes up the extra space, so
        // the form stays at the top left when the window is resized.
        generalContentPanel.add(jPanel3, new GridBagConstraints(2, 9, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        jLabel1.setText("Payment Terms Name:");
        jLabel1.setName("jLabel1");
        generalContentPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        nameField.setMinimumSize(new java.awt.Dimension(150, 19));
        nameField.setName("TermsNameTextField");
        nameField.setPreferredSize(new java.awt.Dimension(200, 19));
        generalContentPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        daysAffterOEMRadioButton.setText("Days After End Of Month");
        daysAffterOEMRadioButton.setName("daysAffterOEMRadioButton");
        daysAffterOEMRadioButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                daysAffterOEMRadioButtonActionPerformed();
            }
        });

        generalContentPanel.add(daysAffterOEMRadioButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 0, 0), 0, 0));

        panel1.setName("panel1");
        panel1.setLayout(new GridBagLayout());

        ((GridBagLayout) panel1.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) panel1.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) panel1.getLayout()).columnWeights = new double[]{0.0, 0.0001};
        ((GridBagLayout) panel1.getLayout()).rowWeights = new double[]{0.0, 0.0001};
        jPanel4.setBorder(new javax.swing.border.EtchedBorder());
        jPanel4.setName("TermsDatePanel");
        jPanel4.setLayout(new java.awt.GridBagLayout());

        daysAfterEOMField.setMinimumSize(new java.awt.Dimension(80, 21));
        daysAfterEOMField.setName("TermsDateDueDateTextField");
        daysAfterEOMField.setPreferredSize(new java.awt.Dimension(80, 21));
        jPanel4.add(daysAfterEOMField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

        discountDaysField.setMinimumSize(new java.awt.Dimension(80, 21));
        discountDaysField.setName("TermsDateDiscountPercentTextField");
        discountDaysField.setPreferredSize(new java.awt.Dimension(80, 21));
        jPanel4.add(discountDaysField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 10, 0), 0, 0));

        discountDaysEOMLabel.setText("Discount Days:");
        discountDaysEOMLabel.setName("discountDaysEOMLabel");
        jPanel4.add(discountDaysEOMLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 10, 0), 0, 0));

        discountEOMLabel.setText("Discount %:");
        discountEOMLabel.setName("discountEOMLabel");
        jPanel4.add(discountEOMLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

        discountEOMField.setMinimumSize(new java.awt.Dimension(80, 21));
        discountEOMField.setName("TermsDateWithinDateTextField");
        discountEOMField.setPreferredSize(new java.awt.Dimension(80, 21));
        jPanel4.add(discountEOMField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

        daysAfterEOMLabel.setText("Days after EOM:");
        daysAfterEOMLabel.setName("daysAfterEOMLabel");
        jPanel4.add(daysAfterEOMLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

        panel1.add(jPanel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 32, 0, 0), 0, 0));

        generalContentPanel.add(panel1, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The initial check-box states are overwritten by clearData and setData whenever a term is
        // shown.
        activeCheckBox.setSelected(true);
        activeCheckBox.setText("Active");
        activeCheckBox.setName("TermsActiveCheckBox");
        generalContentPanel.add(activeCheckBox, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        defaultCheckBox.setText("Default Payment Terms");
        defaultCheckBox.setToolTipText("May be overridden by Customer settings.");
        defaultCheckBox.setName("defaultCheckBox");
        generalContentPanel.add(defaultCheckBox, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));

        itemDetailsPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

        contentPanel.add(itemDetailsPanel, java.awt.BorderLayout.CENTER);

        rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

        splTermsSearch.setRightComponent(rightPanel);

        add(splTermsSearch, java.awt.BorderLayout.CENTER);

        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("TermsToolbar");
        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbar/add24.png")));
        newButton.setText("New");
        newButton.setToolTipText("New Payment Term");
        newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newButton.setIconTextGap(0);
        newButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        newButton.setName("TermsToolbarNewButton");
        newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newButtonActionPerformed();
            }
        });

        mainToolBar.add(newButton);

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbar/save24.png")));
        saveButton.setText("Save");
        saveButton.setToolTipText("Save");
        saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveButton.setIconTextGap(0);
        saveButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        saveButton.setName("TermsToolbarSaveButton");
        saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveButtonActionPerformed();
            }
        });

        mainToolBar.add(saveButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbar/delete24.png")));
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Delete");
        deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteButton.setIconTextGap(0);
        deleteButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        deleteButton.setName("TermsToolbarDeleteButton");
        deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteButtonActionPerformed();
            }
        });

        mainToolBar.add(deleteButton);

        // Grouping the three radio buttons makes selecting one deselect the others. getData relies
        // on this, because it checks them in order and uses the first one selected.
        javax.swing.ButtonGroup buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup1.add(netRadioButton);
        buttonGroup1.add(dateRadioButton);
        buttonGroup1.add(daysAffterOEMRadioButton);
    }//GEN-END:initComponents

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JCheckBox activeCheckBox;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel dateDiscountLabel;
    /**
     * In date-driven mode this field holds the term's discount days.
     */
    private FBTextField dateDiscountField;
    private javax.swing.JLabel dateDueLabel;
    /**
     * In date-driven mode this field holds the term's net days.
     */
    private FBTextField dateDueField;
    private javax.swing.JRadioButton dateRadioButton;
    private javax.swing.JLabel dateNextLabel;
    private FBTextField dateNextField;
    private javax.swing.JLabel datePercentLabel;
    private FBTextField datePercentField;
    private javax.swing.JButton editButton;
    private FBTextField daysAfterEOMField;
    private javax.swing.JLabel daysAfterEOMLabel;
    private javax.swing.JLabel discountDaysEOMLabel;
    private javax.swing.JLabel discountEOMLabel;
    private javax.swing.JLabel discountDayLabel;
    /**
     * Net mode's discount-days input.
     */
    private FBTextField discountDayField;
    private javax.swing.JLabel discountLabel;
    private FBTextField discountField;
    private javax.swing.JRadioButton daysAffterOEMRadioButton;
    /**
     * End-of-month mode's discount-days input.
     */
    private FBTextField discountDaysField;
    private FBTextField discountEOMField;
    private javax.swing.JPanel generalContentPanel;
    private javax.swing.JPanel generalPanel;
    private javax.swing.JPanel itemDetailsPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel leftPanel;
    private FBTextField netDaysField;
    private javax.swing.JLabel netDaysLabel;
    private javax.swing.JRadioButton netRadioButton;
    private FBTextField nameField;
    private javax.swing.JCheckBox defaultCheckBox;
    private javax.swing.JLabel endLabel;
    private javax.swing.JPanel panel1;
    private javax.swing.JPanel pnlViewButton;
    private javax.swing.JPanel searchPanel;
    private RefreshTitlePanel pnlTitle;
    private IconTitleBorderPanel pnlSearchTitle;
    private javax.swing.JPanel rightPanel;
    private TermsSearchPanel termsSearchResults;
    private FBSplitPane splTermsSearch;
    private javax.swing.JToolBar mainToolBar;
    private FBMainToolbarButton newButton;
    private FBMainToolbarButton saveButton;
    private FBMainToolbarButton deleteButton;
    // End of variables declaration//GEN-END:variables

}
