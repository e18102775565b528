/*
 * A Swing module screen for browsing point-of-sale payments. A search list on the left feeds a
 * read-only detail view on the right: Enter, a double-click or the View button loads the selected
 * payment through a blocking "loadTransaction" request. Unless the reply is an exception,
 * updateData stores the sales order, customer, post record, transaction and user name in shared
 * fields, and setData renders them. Delete, refund, report parameters and getObjectId all read
 * those fields, and clearData nulls them again. initModule has to build the components before it
 * wires listeners or clears the display.
 */
package com.peldatec.client.modules.postransaction;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.postransaction.dialogs.OptionsDialog;
import com.peldatec.client.modules.postransaction.dialogs.PaymentDialog;
import com.peldatec.client.modules.postransaction.dialogs.RefundDialog;
import com.peldatec.common.swing.so.dialogs.SOSearchDialog;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.client.modules.so.dialogs.PreviousPaymentsDialog;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.postransaction.POSTransactionDetails;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.payment.panels.PaymentSearchPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.PaymentViewerModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.AccountFBData;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.accounting.PostFPO;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbdata.sales.PosTransactionFpo;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.dortevia.sdk.constants.PostStatusConst;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Module hosted by ClientModuleImpl. The constructor only picks the menu group. All widgets are
 * created later in initModule, so no widget field may be touched before that call.
 */
public class PaymentViewerModuleClient extends ClientModuleImpl {

    public static final String HANDLER_LIST = "List";

    /**
     * Classpath resource path returned by getModuleIconClassPath. The title panel loads a separate
     * 32-pixel icon from its own path.
     */
    private static final String moduleIconName = "/module/paymentviewer48.png";

    /**
     * Assigned a month/two-digit-year pattern in initModule. Before that call it is null.
     */
    private FastDateFormat dateFormat = null;
    /**
     * These five fields describe the payment currently on display. updateData fills them from one
     * load reply and clearData sets every one back to null. A null posTransactionFPO therefore
     * means no payment is loaded, and getReportInfo, getObjectId and mniDeleteActionPerformed test
     * exactly that.
     */
    private SalesOrderFPO soFpo = null;
    protected CustomerFPO customerFPO = null;
    protected PostFPO postFPO = null;
    protected POSTransactionFPO posTransactionFPO = null;
    protected String userName = null;

    /**
     * Value handed to the host through getMenuItemPreferredLocation. Nothing in this class changes
     * it.
     */
    private int menuItemPreferredLocation = 20;

    // Variables declaration - do not modify
    private FBSplitPane splPaymentSearch;
    protected FBLinkLabel lnkSoNum;
    protected JLabel customerField;
    protected JLabel lblMethod;
    protected JLabel txtMethod;
    protected JLabel lblAmountHC;
    protected FBTextFieldLocalizedMoney txtAmountHC;
    protected JLabel lblAmountMC;
    protected FBTextFieldLocalizedMoney txtAmountMC;
    protected JLabel lblCurrencyRate;
    protected JLabel txtCurrencyRate;
    protected JLabel lblInfo;
    protected FBLabel txtReference;
    protected JLabel lblDate;
    protected FBLabel txtTransaction;
    protected JLabel lblAccount;
    protected FBLabel txtAccount;
    protected JLabel lblUser;
    protected FBLabel txtUser;
    /**
     * The text is rebuilt with the accounting module's display name in initModule and again on
     * every setData.
     */
    private JLabel lblPosted;
    /**
     * Shows "Yes" or "No" depending on whether the post record's status differs from ENTERED.
     */
    protected FBLabel lblPostedValue;
    /**
     * Hidden by clearData. setData makes it visible only for credit-card and gift-card payments.
     */
    protected IconTitleBorderPanel pnlCreditCard;
    private JLabel lblCardNum;
    protected FBLabel txtCardNum;
    protected FBLabel txtExpDate;
    private JLabel lblConfirm;
    protected FBLabel txtConfirm;
    protected FBLabel txtTransID;
    protected FBLabel txtAuthCode;
    protected FBLabel txtMerchNum;
    /**
     * Supplies the selected id or ids for viewing and deleting. Its executeSearch is re-run after
     * every change that adds or removes payments.
     */
    private PaymentSearchPanel paymentSearch;
    private JToolBar mainToolbar;
    /**
     * Enabled only after a load of an unposted payment by a user holding ACCESS_DELETE. It is also
     * reachable through the Ctrl+D binding made in initModule.
     */
    protected FBMainToolbarButton btnDelete;
    private FBMainToolbarButton btnRefund;
    /**
     * Opened at the mouse position on a right-click inside the search panel.
     */
    private JPopupMenu mnuPopSearch;
    private JMenuItem mniDelete;
    // End of variables declaration

    public PaymentViewerModuleClient() {
        // Runs at construction, before any component exists. Only the menu grouping is set here.
        setMenuGroup(MenuGroupNameConst.ACCOUNTING);
    }

    /**
     * Null until initComponents has run inside initModule.
     */
    public JToolBar getToolBar() {
        return mainToolbar;
    }

    public Map<String, Object> getReportInfo() {
        // Blocks the report only while no transaction is loaded and the edit mode is MODE_EDIT; in other
        // modes with no transaction loaded the report gets an empty parameter map instead.
        if (getEditMode() == MODE_EDIT && posTransactionFPO == null) {
            UtilGui.showErrorMessageDialog("Transaction must be selected first.", "Report Error");
            // The error dialog is shown first. The exception, which carries no message, then stops
            // the caller from producing the report.
            throw new IllegalStateException();
        }
        Map<String, Object> params = new HashMap<>();

        // The only parameter is "posTransID", holding the loaded transaction's id. When nothing is
        // loaded outside MODE_EDIT, the map is returned empty.
        if (posTransactionFPO != null)
            params.put("posTransID", posTransactionFPO.getId());

        return params;
    }

    /**
     * Always reports that options exist. The access check happens later, in showOptions.
     */
    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {
        // The dialog is built and positioned before the rights check. A user without
        // ACCESS_OPTIONS only gets the error message and never sees the dialog.
        OptionsDialog optionsDialog = new OptionsDialog();
        optionsDialog.setLocationRelativeTo(this);
        if (hasAccess(PaymentViewerModule.ACCESS_OPTIONS))
            optionsDialog.setVisible(true);
        else
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
    }

    /**
     * Prefers the loaded transaction's id. With nothing loaded, the base class supplies the value.
     */
    public int getObjectId() {
        if (posTransactionFPO != null) return posTransactionFPO.getId();
        else return super.getObjectId();
    }

    /**
     * The request blocks in sendAndWait until the reply arrives. For example, loadData(42) sends
     * "id key" = 42. On an exception reply, handleEvent shows the error and returns true, so
     * updateData is skipped and the previous payment stays on screen.
     */
    public void loadData(int objectId) {
        EVEvent event = getEveManager().createRequest("Payment Viewer", "loadTransaction");
        event.add("id key", objectId);
        event = getEveManager().sendAndWait(event);
        if (!handleEvent(event))
            updateData(event);
    }

    /**
     * The order matters. The base setup runs first, then initComponents creates every widget that
     * the following lines configure, add listeners to, or clear.
     */
    protected void initModule() {
        super.initModule();
        initComponents();
        defaultHelpPath = "paymentview";
        // The confirmation row starts hidden. setData still writes the confirmation text for card
        // payments, but nothing here makes this row visible again.
        lblConfirm.setVisible(false);
        txtConfirm.setVisible(false);
        // Replaces the fixed label text set in initComponents with the accounting module's display
        // name.
        lblPosted.setText("Posted to " + AccountingModule.getAccountingDisplayName() + ":");
        // Binds the search panel to this module's EVE manager and module name. This happens before
        // listeners are attached to its inner search panel.
        paymentSearch.init(getEveManager(), this.getModuleName());
        // The Enter key in the result list opens the selected payment, just as the View button
        // does.
        paymentSearch.getSearchPanel().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                    viewButtonActionPerformed();
            }
        });
        // A left double-click views the selection. A right-click opens the delete popup, and other
        // buttons do nothing.
        paymentSearch.getSearchPanel().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getButton() == MouseEvent.BUTTON1) {
                    if (evt.getClickCount() == 2)
                        viewButtonActionPerformed();
                } else if (evt.getButton() == MouseEvent.BUTTON3) {
                    // The ACCESS_DELETE check is repeated each time the popup opens, so the menu
                    // item follows the user's current rights.
                    mniDelete.setEnabled(hasAccess(PaymentViewerModule.ACCESS_DELETE));
                    mnuPopSearch.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }
        });
        // Registers the split pane under the module name. The loadComponents call below then
        // restores stored settings for it, and closeModule saves them again.
        GUIProperties.registerComponent(splPaymentSearch, this.getModuleName());
        dateFormat = FastDateFormat.getInstance("MM/yy");

        // Binds Ctrl+D to the delete button.
        registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);

        // Must come after the registration above, because only registered components take part in
        // the restore.
        GUIProperties.loadComponents(this.getModuleName());
        // Starts with an empty detail view and with Delete and Refund disabled until a payment is
        // loaded.
        clearData();
    }


    public boolean closeModule() {
        // Component settings are saved before the base class closes the module. The base method's
        // result decides whether closing goes ahead.
        GUIProperties.saveComponents(this.getModuleName());
        return super.closeModule();
    }

    public void executeSearch() {
        paymentSearch.executeSearch();
    }

    /**
     * The HTML markup splits the title over two centred lines.
     */
    public String getModuleTitle() {
        return "<html><center>Payment<br>Viewer</center></html>";
    }

    /**
     * When the EVE manager is disconnected, the method returns false without calling the base
     * activation. When connected, it activates and refreshes the search list on each activation
     * once initialization has finished.
     */
    public boolean activateModule() {

        if (getEveManager().isConnected()) {
            super.activateModule();
            if (isInitialized()) {
                paymentSearch.executeSearch();
            }
            return isInitialized();
        }
        return false;

    }


    /**
     * The confirmation text is built from up to three parts. For a posted payment with a card
     * transaction id, the user sees both warnings and then the question. An unposted payment with
     * an empty transaction id gets only the question. The method relies on postFPO and
     * posTransactionFPO being set by a prior load.
     */
    private void deleteButtonActionPerformed() {
        StringBuilder msg = new StringBuilder();
        // Any status other than ENTERED means the payment has already been posted. The user is
        // warned to remove it by hand in the accounting system as well.
        if (postFPO.getStatusId() != PostStatusConst.ENTERED.getId()) {
            msg.append("WARNING! - This Payment has been posted in ").append(AccountingModule.getAccountingDisplayName()).append(".\n").
                    append("You will need to delete this payment manually in ").append(AccountingModule.getAccountingDisplayName()).append(".\n\n");
        }
        // A non-empty transaction id marks a card payment. The text tells the user the card
        // transaction will be voided, and that the delete fails if the void fails.
        if (posTransactionFPO.getTransactionId().length() > 0) {
            msg.append("The credit card transaction for this Payment will be voided.\n" +
                    "If unable to void the transaction, the payment cannot be deleted.\n\n");
        }
        msg.append("Are you sure you want to delete this payment?");
        // Only a Yes answer leads to delete(). No and closing the dialog leave everything
        // unchanged.
        if (JOptionPane.YES_OPTION == UtilGui.showConfirmDialog(msg.toString(), "Delete Payment",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
            delete();
    }

    /**
     * After a successful reply, the now-deleted payment is cleared from the view and the list is
     * refreshed. On an exception reply, handleEvent shows it and the display is left as it was.
     */
    private void delete() {
        EVEvent response = sendDeleteRequest(posTransactionFPO.getId());
        if (!handleEvent(response)) {
            clearData();
            paymentSearch.executeSearch();
        }
    }

    /**
     * Shared by single and bulk delete. The call blocks until the reply arrives, and the reply is
     * returned unchecked so each caller can handle errors its own way.
     */
    private EVEvent sendDeleteRequest(int posTransactionId) {
        EVEvent request = getEveManager().createRequest("Payment Viewer", "deleteTransaction");
        request.add("id key", posTransactionId);
        return getEveManager().sendAndWait(request);
    }

    /**
     * An id below 1 counts as no selection. For example, 0 or -1 shows the error dialog, and any
     * positive id is passed on to loadData.
     */
    private void viewButtonActionPerformed() {
        int paymentID = paymentSearch.getSelectedID();
        if (paymentID < 1) {
            UtilGui.showErrorMessageDialog("Please select an item to view.", "No Item Selected");
            return;
        }
        loadData(paymentID);
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    /**
     * Used as the key for GUIProperties and for the search panel. It is the same text as the
     * "Payment Viewer" target of this module's EVE requests.
     */
    public String getModuleName() {
        return "Payment Viewer";
    }

    /**
     * Message type MSG_EXCEPTION marks an exception reply; it is shown through handleException and reported
     * back as handled, so callers skip their normal processing.
     */
    public boolean handleEvent(EVEvent event) {
        // Any other message type returns false, which tells the caller to treat the reply as data.
        boolean b = false;

        if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(event);
            b = true;
        }
        return b;
    }


    /**
     * Resets the shared state and every detail widget to the empty, no-payment look. The
     * visibility of lblInfo and txtReference is left for setData's switch to decide.
     */
    private void clearData() {
        soFpo = null;
        customerFPO = null;
        postFPO = null;
        posTransactionFPO = null;
        userName = null;
        String empty = "";
        lnkSoNum.setText(empty);
        customerField.setText(empty);
        lblPostedValue.setText(empty);
        // Both buttons stay disabled until setData re-enables them according to access rights and
        // posting status.
        btnDelete.setEnabled(false);
        btnRefund.setEnabled(false);
        txtMethod.setText(empty);
        txtCurrencyRate.setText(empty);
        // The order-currency amount and rate rows are hidden by default. setData shows them only
        // when multicurrency applies to the order.
        txtCurrencyRate.setVisible(false);
        lblAmountMC.setVisible(false);
        lblAmountMC.setText(empty);
        txtAmountMC.setVisible(false);
        txtAmountMC.setText(empty);
        lblCurrencyRate.setVisible(false);
        txtCurrencyRate.setText(empty);
        // Restored here because setData may have prefixed the label with a currency code.
        lblAmountHC.setText("Amount:");
        txtAmountHC.setText("");
        txtTransaction.setText(empty);
        txtReference.setText(empty);
        txtAccount.setText(empty);
        txtUser.setText(empty);
        // The card panel is hidden by default. setData shows it only for card payments, and each
        // card field is emptied below so that no value from the previous payment remains.
        pnlCreditCard.setVisible(false);
        txtAuthCode.setText(empty);
        txtCardNum.setText(empty);
        txtConfirm.setText(empty);
        txtExpDate.setText(empty);
        txtMerchNum.setText(empty);
        txtTransID.setText(empty);
    }


    /**
     * Clears first, so nothing from a previously shown payment survives. It then reads five reply
     * entries by key. setData dereferences soFpo, customerFPO, postFPO and posTransactionFPO, so
     * the reply must contain all four.
     */
    private void updateData(EVEvent event) {
        clearData();
        soFpo = (SalesOrderFPO) event.getObject(KeyConst.SO_RECORD);
        customerFPO = (CustomerFPO) event.getObject("customer");
        postFPO = (PostFPO) event.getObject("post record");
        posTransactionFPO = (POSTransactionFPO) event.getObject("pos record");
        userName = (String) event.getObject("User Name");
        // Rendering comes after all fields are assigned, because setData reads them directly.
        setData();
    }

    /**
     * Fills the detail view from the shared fields. It makes two extra blocking requests, for the
     * payment method and for the order currency, and it enables Delete and Refund according to
     * access rights.
     */
    private void setData() {

        // Only a positive order id gets a clickable link to the order. Otherwise the link is
        // cleared and the number is still shown as plain text.
        if (soFpo.getId() > 0) {
            lnkSoNum.setLink(new SOLink(soFpo.getNum(), soFpo.getId(), this));
        } else
            lnkSoNum.setLink(null);
        lnkSoNum.setText(soFpo.getNum());

        customerField.setText(customerFPO.getName());

        lblPosted.setText("Posted to " + AccountingModule.getAccountingDisplayName() + ":");

        // Updating Pos Transaction info
        if (postFPO.getStatusId() == PostStatusConst.ENTERED.getId()) {
            // ENTERED status means the payment is not yet posted. Only in that case can Delete be
            // enabled, and then only with the ACCESS_DELETE right.
            lblPostedValue.setText("No");
            btnDelete.setEnabled(hasAccess(PaymentViewerModule.ACCESS_DELETE));
        } else {
            lblPostedValue.setText("Yes");
            btnDelete.setEnabled(false);
        }
        // Refund is gated by the same ACCESS_DELETE right, whatever the posting status.
        btnRefund.setEnabled(hasAccess(PaymentViewerModule.ACCESS_DELETE));
        // A separate request fetches the method. It supplies both the displayed name and the type
        // that drives the switch below.
        PaymentMethod paymentMethod = getPaymentMethod(posTransactionFPO);
        txtMethod.setText(paymentMethod.getName());
        // The stored amount is shown in home currency, using the default locale of LocalizedMoney.
        txtAmountHC.setLocalizedMoney(new LocalizedMoney(posTransactionFPO.getAmount()));
        // This is the amount in Home Currency
        Currency currency = getSOCurrency();

        // with multicurrency, label the amounts by currency code and show the order's currency amount and rate
        if (CurrencyModule.isMultiCurrency() && currency != null) {
            lblAmountHC.setText(UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode() + " Amount:");
            lblCurrencyRate.setVisible(true);
            txtCurrencyRate.setVisible(true);
            lblAmountMC.setVisible(true);
            lblAmountMC.setText(currency.getCode() + " Amount:");
            txtAmountMC.setVisible(true);
            // The order-currency amount is the home amount divided by the stored rate. For
            // example, an amount of 100 at a rate of 1.25 displays as 80, formatted in the order
            // currency's locale.
            txtAmountMC.setLocalizedMoney(new LocalizedMoney(
                    posTransactionFPO.getAmount().divide(posTransactionFPO.getCurrencyRate()),
                    currency.getSymbolConst().getLocale()));
            // The rate is shown raw through Double.toString, so 1.25 displays as "1.25".
            txtCurrencyRate.setText(Double.toString(posTransactionFPO.getCurrencyRate()));
        }
        // The transaction timestamp is formatted through Util.format with style 3.
        txtTransaction.setText(Util.format(posTransactionFPO.getDateTime(), 3));
        // Read from the local cache, with "Default" as the fallback.
        String accountName = getDepositAccountName(posTransactionFPO);
        txtAccount.setText(accountName);

        txtUser.setText(userName);

        // The payment type decides which extra rows appear. Cash hides the reference row, checks
        // show info and confirmation, and cards also fill the card panel. Types not listed leave
        // the reference row as it was.
        switch (PaymentTypeConst.getConstant(paymentMethod.getTypeId())) {
            case CASH:
                lblInfo.setVisible(false);
                txtReference.setVisible(false);
                txtReference.setText("");
                break;
            case CHECK:
            case ECHECK:
                lblInfo.setVisible(true);
                txtReference.setVisible(true);
                // When a confirmation exists it is joined to the info with " : ". For example,
                // info "1234" with confirmation "A9" shows "1234 : A9", and without a confirmation
                // only "1234" is shown.
                if (Util.isEmpty(posTransactionFPO.getConfirmation()))
                    txtReference.setText(posTransactionFPO.getInfo());
                else
                    txtReference.setText(posTransactionFPO.getInfo() +
                            " : " + posTransactionFPO.getConfirmation());
                break;
            case CREDIT_CARD:
            case GIFT_CARD:
                // Card fields are filled from the transaction record. The card number field keeps
                // the empty text that clearData set.
                pnlCreditCard.setVisible(true);
                txtAuthCode.setText(posTransactionFPO.getAuthCode());
                lblInfo.setVisible(true);
                txtReference.setVisible(true);
                txtReference.setText(posTransactionFPO.getInfo());
                txtConfirm.setText(posTransactionFPO.getConfirmation());
                // A missing expiry date leaves the field empty. Otherwise it is formatted through
                // Util.format with style 6.
                if (posTransactionFPO.getExpDate() != null) {
                    txtExpDate.setText(Util.format(posTransactionFPO.getExpDate(), 6));
                }
                txtMerchNum.setText(posTransactionFPO.getMerchantActNum());
                txtTransID.setText(posTransactionFPO.getTransactionId());
                break;
        }
    }

    /**
     * Static, so it uses the global manager from EVEManagerUtil rather than this module's. It
     * sends the method id and blocks, then casts the reply's PAYMENT_METHOD entry.
     */
    public static PaymentMethod getPaymentMethod(PosTransactionFpo posTransactionFpo) {
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Payment Viewer", "getPaymentMethod");
        request.add(KeyConst.PAYMENT_METHOD_ID, posTransactionFpo.getPaymentMethodId());
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        return (PaymentMethod) response.getObject(KeyConst.PAYMENT_METHOD);
    }

    /**
     * Reads the account from the cached AS_ACCOUNT list without any request. A missing account or
     * an empty name yields "Default", so an account id absent from the cache also shows "Default".
     */
    public static String getDepositAccountName(PosTransactionFpo posTransactionFpo) {
        AccountFBData account = (AccountFBData)
                EVEManagerUtil.getEveManager().getCacheFBData().getData(CacheListTypeConst.AS_ACCOUNT, posTransactionFpo.getDepositToAccountId());
        String accountName;
        if (account != null && !Util.isEmpty(account.getName()))
            accountName = account.getName();
        else accountName = "Default";
        return accountName;
    }

    /**
     * Asks the Currency handler for details of the loaded order's currency id. It must only be
     * called while soFpo is set.
     */
    private Currency getSOCurrency() {
        EVEvent requestCurrency = getEveManager().createRequest("Currency", "getCurrencyDetails");
        requestCurrency.add(KeyConst.ID, soFpo.getCurrencyId());
        EVEvent responseCurrency = getEveManager().sendAndWait(requestCurrency);
        return (Currency) responseCurrency.getObject(KeyConst.CURRENCY);
    }


    /**
     * Bulk delete from the popup. An empty selection returns at once. Otherwise deletePayments
     * asks for confirmation, and the list is refreshed in every case.
     */
    private void mniDeleteActionPerformed() {
        int[] selectedIds = paymentSearch.getSelectedIDs();
        if (selectedIds.length <= 0) return;
        deletePayments(selectedIds);
        paymentSearch.executeSearch();
        // If the displayed payment is among the selected ids, the detail view is cleared. The loop
        // stops at the first match.
        for (int paymentId : selectedIds)
            if (posTransactionFPO != null && paymentId == posTransactionFPO.getId()) {
                clearData();
                break;
            }
    }

    /**
     * One confirmation covers all ids. The payments are then deleted one request at a time. The
     * first exception reply shows its message and ends the loop, and deletions already done stay
     * done. For example, with ids {5, 7, 9} and a failure on 7, payment 5 is gone and 9 is never
     * attempted.
     */
    public void deletePayments(int[] paymentIds) {
        String message = "Are you sure you want to delete the selected payments?";

        if (JOptionPane.YES_OPTION != UtilGui.showConfirmDialog(message,
                "Delete Payments", JOptionPane.YES_NO_OPTION))
            return;

        for (int paymentId : paymentIds) {
            EVEvent response = sendDeleteRequest(paymentId);
            if (response.isMessageException()) {
                UtilGui.showMessageDialog(
                        "Unable to delete payment.\n" +
                                retrieveErrorMessage(response),
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

    }


    private void btnTakePaymentActionPerformed() {
        SOSearchDialog soDialog = new SOSearchDialog();
        // Cancel or closing the search leaves no order (id 0).
        int soId = soDialog.execute() == 0 ? soDialog.getSelectedID() : 0;
        if (soId <= 0) return;
        // The order is loaded and wrapped, together with its earlier payments, before any dialog
        // opens.
        SO so = loadSo(soId);
        POSTransaction posTransaction = getPOSTransaction(so);

        // When the order already has payments, they are shown first, and only Yes continues
        // to the payment dialog.
        if (posTransaction.getPreviousPayments().size() > 0) {
            // Multicurrency columns appear only when multicurrency is on, the order has a currency
            // id above 0, and the customer currency is known.
            boolean showMultiCurrency = false;
            if (CurrencyModule.isMultiCurrency() && so.getSoFpo().getCurrencyId() > 0 &&
                    so.getCustomerCurrency() != null) showMultiCurrency = true;
            PreviousPaymentsDialog previousPaymentsDialog = new PreviousPaymentsDialog(so.getSoFpo().getNum(),
                    posTransaction, so.getCustomerCurrency(), showMultiCurrency);
            previousPaymentsDialog.setVisible(true);
            if (previousPaymentsDialog.getChoice() != JOptionPane.YES_OPTION) return;
        }
        // The list is refreshed once setVisible returns, so a new payment shows up in the search.
        PaymentDialog dlgPayment = new PaymentDialog(posTransaction, false, reportViewer);
        dlgPayment.setVisible(true);
        paymentSearch.executeSearch();
    }

    /**
     * Uses the loaded transaction and order number, so a payment must be loaded first. Only when
     * the dialog returns a new transaction is that refund loaded into the view and the list
     * refreshed. Otherwise the view is left unchanged.
     */
    private void btnRefundActionPerformed() {
        RefundDialog refundDialog = new RefundDialog(posTransactionFPO, soFpo.getNum());
        refundDialog.setVisible(true);
        if (refundDialog.getNewPosTransaction() != null) {
            loadData(refundDialog.getNewPosTransaction().getId());
            executeSearch();
        }
    }


    /**
     * Requests the order by "soID" and reads the SO_NEW entry. It attaches this module's EVE
     * manager to the order before returning it.
     */
    private SO loadSo(int soId) {
        EVEvent event = getEveManager().createRequest("Sales Order", "getSODetails");
        event.add("soID", soId);
        EVEvent response = getEveManager().sendAndWait(event);
        SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
        loadedSO.setEveManager(getEveManager());
        return loadedSO;
    }

    /**
     * Builds the payment model for a chosen order. When details come back, the method names are
     * copied and each earlier transaction is added with a running index 0, 1, 2 and so on. With no
     * details, the model has no previous payments, and the previous-payments dialog is skipped.
     */
    private POSTransaction getPOSTransaction(SO so) {
        EVEvent request = getEveManager().createRequest("Payment Viewer", "getPosTransactionDetails");
        request.add(KeyConst.SO_ID, so.getSoFpo().getId());
        EVEvent response = getEveManager().sendAndWait(request);
        POSTransactionDetails posTransactionDetails = (POSTransactionDetails) response.getObject(KeyConst.POSTRANSACTION);
        POSTransaction posTransaction = new POSTransaction(true, so, false);
        if (posTransactionDetails != null) {
            posTransaction.setPreviousPaymentMethodNames(posTransactionDetails.getPaymentMethodNames());
            int index = 0;
            for (POSTransactionFPO posTransactionFpo : posTransactionDetails.getPosTransactionFPOList())
                posTransaction.addPreviousTransaction(posTransactionFpo, index++);
        }
        return posTransaction;
    }


    /**
     * Builds the form's components and layout.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        splPaymentSearch = new FBSplitPane();
        JPanel rightPanel = new JPanel();
        RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
        JPanel contentPanel = new JPanel();
        IconTitleBorderPanel pnlSOInfo = new IconTitleBorderPanel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();
        lnkSoNum = new FBLinkLabel();
        customerField = new JLabel();
        IconTitleBorderPanel pnlTransactionInfo = new IconTitleBorderPanel();
        lblMethod = new JLabel();
        txtMethod = new JLabel();
        lblAmountHC = new JLabel();
        txtAmountHC = new FBTextFieldLocalizedMoney();
        lblAmountMC = new JLabel();
        txtAmountMC = new FBTextFieldLocalizedMoney();
        lblCurrencyRate = new JLabel();
        txtCurrencyRate = new JLabel();
        lblInfo = new JLabel();
        txtReference = new FBLabel();
        lblDate = new JLabel();
        txtTransaction = new FBLabel();
        lblAccount = new JLabel();
        txtAccount = new FBLabel();
        lblUser = new JLabel();
        txtUser = new FBLabel();
        lblPosted = new JLabel();
        lblPostedValue = new FBLabel();
        pnlCreditCard = new IconTitleBorderPanel();
        lblCardNum = new JLabel();
        txtCardNum = new FBLabel();
        JLabel lblExpDate = new JLabel();
        txtExpDate = new FBLabel();
        lblConfirm = new JLabel();
        txtConfirm = new FBLabel();
        JLabel lblTransID = new JLabel();
        txtTransID = new FBLabel();
        JLabel lblAuthCode = new JLabel();
        txtAuthCode = new FBLabel();
        JLabel lblMerchNum = new JLabel();
        txtMerchNum = new FBLabel();
        JPanel pnlSpacer = new JPanel();
        JPanel leftPanel = new JPanel();
        IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
        JPanel SOPanel = new JPanel();
        JPanel search = new JPanel();
        JButton viewButton = new JButton();
        paymentSearch = new PaymentSearchPanel();
        mainToolbar = new JToolBar();
        btnDelete = new FBMainToolbarButton();
        btnRefund = new FBMainToolbarButton();
        FBMainToolbarButton btnTakePayment = new FBMainToolbarButton();
        mnuPopSearch = new JPopupMenu();
        mniDelete = new JMenuItem();

        setName("this"); // NOI18N
        setLayout(new BorderLayout());

        // The initial divider position is 220 pixels. The settings restored later in initModule
        // run after this line.
        splPaymentSearch.setDividerLocation(220);
        splPaymentSearch.setFocusable(false);
        splPaymentSearch.setName("splPaymentSearch"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setLayout(new BorderLayout());

        pnlTitle.setBorder(new EtchedBorder());
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/paymentviewer32.png"))); // NOI18N
        pnlTitle.setModuleTitle("Payment Viewer");
        pnlTitle.setName("pnlTitle"); // NOI18N
        rightPanel.add(pnlTitle, BorderLayout.NORTH);

        contentPanel.setName("contentPanel"); // NOI18N
        // One column with four rows. The tiny trailing weights let the last row and column take
        // any leftover space.
        contentPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
        ((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[]{0.0, 0.0001};
        ((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0001};

        pnlSOInfo.setBorder(new TitledBorder(null, "SO Info", TitledBorder.LEADING, TitledBorder.TOP));
        pnlSOInfo.setTitle("SO Info");
        pnlSOInfo.setType(IconTitleBorderPanel.IconConst.SalesOrders);
        pnlSOInfo.setName("pnlSOInfo"); // NOI18N
        pnlSOInfo.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlSOInfo.getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) pnlSOInfo.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0001};

        jLabel3.setText("SO Number:");
        jLabel3.setName("PVSONumberLbl"); // NOI18N
        pnlSOInfo.add(jLabel3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        jLabel4.setText("Customer:");
        jLabel4.setName("PVCustomerLbl"); // NOI18N
        pnlSOInfo.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        // The order number cell is fixed at 100 by 15 pixels, and the customer cell below at 150
        // by 15.
        lnkSoNum.setMaximumSize(new Dimension(100, 15));
        lnkSoNum.setMinimumSize(new Dimension(100, 15));
        lnkSoNum.setName("PVSONumberTxt"); // NOI18N
        lnkSoNum.setPreferredSize(new Dimension(100, 15));
        pnlSOInfo.add(lnkSoNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        customerField.setMaximumSize(new Dimension(150, 15));
        customerField.setMinimumSize(new Dimension(150, 15));
        customerField.setName("PVCustomerTxt"); // NOI18N
        customerField.setPreferredSize(new Dimension(150, 15));
        pnlSOInfo.add(customerField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        contentPanel.add(pnlSOInfo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));

        pnlTransactionInfo.setBorder(new TitledBorder(null, "Transaction Info", TitledBorder.LEADING, TitledBorder.TOP));
        pnlTransactionInfo.setTitle("Transaction Info");
        pnlTransactionInfo.setType(IconTitleBorderPanel.IconConst.Information);
        pnlTransactionInfo.setName("pnlTransactionInfo"); // NOI18N
        pnlTransactionInfo.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlTransactionInfo.getLayout()).columnWidths = new int[]{140, 0, 0};
        ((GridBagLayout) pnlTransactionInfo.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) pnlTransactionInfo.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
        ((GridBagLayout) pnlTransactionInfo.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

        lblMethod.setText("Payment Method:");
        lblMethod.setName("PVTypeLbl"); // NOI18N
        pnlTransactionInfo.add(lblMethod, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtMethod.setName("PVTypeTxt"); // NOI18N
        pnlTransactionInfo.add(txtMethod, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblAmountHC.setText("Amount:");
        lblAmountHC.setName("PVAmountLbl"); // NOI18N
        pnlTransactionInfo.add(lblAmountHC, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // Read-only, unfocusable, borderless and transparent, so the amount field reads like a
        // plain label while keeping money formatting.
        txtAmountHC.setText(" ");
        txtAmountHC.setEditable(false);
        txtAmountHC.setFocusable(false);
        txtAmountHC.setBorder(BorderFactory.createEmptyBorder());
        txtAmountHC.setMinimumSize(new Dimension(103, 14));
        txtAmountHC.setOpaque(false);
        txtAmountHC.setName("txtAmountHC"); // NOI18N
        pnlTransactionInfo.add(txtAmountHC, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblAmountMC.setText("Amount:");
        lblAmountMC.setName("PVAmountLbl"); // NOI18N
        // The order-currency amount row sits directly under the home amount, and clearData hides
        // it.
        pnlTransactionInfo.add(lblAmountMC, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtAmountMC.setText(" ");
        txtAmountMC.setEditable(false);
        txtAmountMC.setFocusable(false);
        txtAmountMC.setBorder(BorderFactory.createEmptyBorder());
        txtAmountMC.setMinimumSize(new Dimension(103, 14));
        txtAmountMC.setOpaque(false);
        txtAmountMC.setName("txtAmountMC"); // NOI18N
        pnlTransactionInfo.add(txtAmountMC, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblCurrencyRate.setText("Currency Rate:");
        lblCurrencyRate.setName("PVCheckLbl"); // NOI18N
        pnlTransactionInfo.add(lblCurrencyRate, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtCurrencyRate.setMaximumSize(new Dimension(350, 15));
        txtCurrencyRate.setMinimumSize(new Dimension(200, 15));
        txtCurrencyRate.setName("PVDirectFundsTxt"); // NOI18N
        txtCurrencyRate.setPreferredSize(new Dimension(250, 15));
        pnlTransactionInfo.add(txtCurrencyRate, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblInfo.setText("Info:");
        lblInfo.setName("PVCheckLbl"); // NOI18N
        pnlTransactionInfo.add(lblInfo, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtReference.setName("PVCheckTxt"); // NOI18N
        pnlTransactionInfo.add(txtReference, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblDate.setText("Transaction Date:");
        lblDate.setName("PVTransactionDateLbl"); // NOI18N
        pnlTransactionInfo.add(lblDate, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtTransaction.setMaximumSize(new Dimension(350, 15));
        txtTransaction.setMinimumSize(new Dimension(200, 15));
        txtTransaction.setName("PVTransactionDateTxt"); // NOI18N
        txtTransaction.setPreferredSize(new Dimension(250, 15));
        pnlTransactionInfo.add(txtTransaction, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblAccount.setText("Deposit Account:");
        lblAccount.setName("PVDirectFundsLbl"); // NOI18N
        pnlTransactionInfo.add(lblAccount, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtAccount.setMaximumSize(new Dimension(350, 15));
        txtAccount.setMinimumSize(new Dimension(200, 15));
        txtAccount.setName("PVDirectFundsTxt"); // NOI18N
        txtAccount.setPreferredSize(new Dimension(250, 15));
        pnlTransactionInfo.add(txtAccount, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblUser.setText("Received By:");
        lblUser.setName("PVDirectFundsLbl"); // NOI18N
        pnlTransactionInfo.add(lblUser, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtUser.setMaximumSize(new Dimension(350, 15));
        txtUser.setMinimumSize(new Dimension(200, 15));
        txtUser.setName("PVDirectFundsTxt"); // NOI18N
        txtUser.setPreferredSize(new Dimension(250, 15));
        pnlTransactionInfo.add(txtUser, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        // Placeholder text. initModule and setData replace it with the accounting module's display
        // name.
        lblPosted.setText("Posted to QuickBooks:");
        lblPosted.setName("PVPostedToQBLbl"); // NOI18N
        pnlTransactionInfo.add(lblPosted, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        lblPostedValue.setMaximumSize(new Dimension(350, 15));
        lblPostedValue.setMinimumSize(new Dimension(200, 15));
        lblPostedValue.setName("PVDirectFundsTxt"); // NOI18N
        lblPostedValue.setPreferredSize(new Dimension(250, 15));
        pnlTransactionInfo.add(lblPostedValue, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The transaction panel sits in content row 1, between the order panel and the card panel.
        contentPanel.add(pnlTransactionInfo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));

        pnlCreditCard.setBorder(new TitledBorder(null, "Credit Card Info", TitledBorder.LEADING, TitledBorder.TOP));
        pnlCreditCard.setTitle("Credit Card Info");
        pnlCreditCard.setType(IconTitleBorderPanel.IconConst.Credit_Card);
        pnlCreditCard.setName("pnlCreditCard"); // NOI18N
        // Six rows for card number, expiry, confirmation, transaction id, authorisation code and
        // merchant number, plus a trailing filler row.
        pnlCreditCard.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlCreditCard.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) pnlCreditCard.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) pnlCreditCard.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
        ((GridBagLayout) pnlCreditCard.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

        lblCardNum.setText("Credit Card Number:");
        lblCardNum.setName("PVCardNumberLbl"); // NOI18N
        pnlCreditCard.add(lblCardNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtCardNum.setEditable(false);
        txtCardNum.setBorder(null);
        txtCardNum.setName("PVCardNumberTxt"); // NOI18N
        pnlCreditCard.add(txtCardNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblExpDate.setText("Expiration Date:");
        lblExpDate.setName("PVExpirationDateLbl"); // NOI18N
        pnlCreditCard.add(lblExpDate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtExpDate.setEditable(false);
        txtExpDate.setBorder(null);
        txtExpDate.setName("PVExpirationDateTxt"); // NOI18N
        pnlCreditCard.add(txtExpDate, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblConfirm.setText("Confirmation:");
        lblConfirm.setName("PVConfirmationLbl"); // NOI18N
        pnlCreditCard.add(lblConfirm, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtConfirm.setEditable(false);
        txtConfirm.setBorder(null);
        txtConfirm.setName("PVConfirmationTxt"); // NOI18N
        pnlCreditCard.add(txtConfirm, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblTransID.setText("Transaction ID:");
        lblTransID.setName("PVTransactionIDLbl"); // NOI18N
        pnlCreditCard.add(lblTransID, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtTransID.setEditable(false);
        txtTransID.setBorder(null);
        txtTransID.setName("PVTransactionIDTxt"); // NOI18N
        pnlCreditCard.add(txtTransID, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblAuthCode.setText("Authorization Code:");
        lblAuthCode.setName("PVAuthorizationCodeLbl"); // NOI18N
        pnlCreditCard.add(lblAuthCode, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtAuthCode.setEditable(false);
        txtAuthCode.setBorder(null);
        txtAuthCode.setName("PVAuthorizationCodeTxt"); // NOI18N
        pnlCreditCard.add(txtAuthCode, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblMerchNum.setText("Merchant Number:");
        lblMerchNum.setName("PVMerchantNumberLbl"); // NOI18N
        pnlCreditCard.add(lblMerchNum, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        txtMerchNum.setEditable(false);
        txtMerchNum.setBorder(null);
        txtMerchNum.setName("PVMerchantNumberTxt"); // NOI18N
        pnlCreditCard.add(txtMerchNum, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Placed in cell (0,2) with vertical weight 1.0.
        contentPanel.add(pnlCreditCard, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));

        pnlSpacer.setName("pnlSpacer"); // NOI18N
        pnlSpacer.setLayout(new FlowLayout());
        // The spacer also occupies cell (0,2), with the same vertical weight as pnlCreditCard.
        contentPanel.add(pnlSpacer, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        rightPanel.add(contentPanel, BorderLayout.CENTER);

        // Right side of the split pane: the title panel above the detail panels.
        splPaymentSearch.setRightComponent(rightPanel);

        leftPanel.setName("leftPanel"); // NOI18N
        leftPanel.setLayout(new BorderLayout());

        pnlSearchTitle.setTitle("Search");
        pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
        pnlSearchTitle.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[]{1.0, 0.0001};
        ((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[]{1.0, 0.0001};

        SOPanel.setName("SOPanel"); // NOI18N
        SOPanel.setLayout(new BorderLayout());

        search.setBorder(null);
        search.setName("search"); // NOI18N
        // The argument 2 is FlowLayout.RIGHT, so the View button is right-aligned under the list.
        search.setLayout(new FlowLayout(2));

        viewButton.setMnemonic('i');
        viewButton.setText("View");
        viewButton.setToolTipText("View the selected payment");
        viewButton.setName("viewButton"); // NOI18N
        // Each button's action runs through a lambda to the matching private handler.
        viewButton.addActionListener(e -> viewButtonActionPerformed());
        search.add(viewButton);

        SOPanel.add(search, BorderLayout.SOUTH);

        paymentSearch.setName("paymentSearch"); // NOI18N
        SOPanel.add(paymentSearch, BorderLayout.CENTER);

        pnlSearchTitle.add(SOPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);

        splPaymentSearch.setLeftComponent(leftPanel);

        add(splPaymentSearch, BorderLayout.CENTER);

        // A fixed toolbar, exposed to the host through getToolBar.
        mainToolbar.setFloatable(false);
        mainToolbar.setRollover(true);
        mainToolbar.setName("mainToolbar"); // NOI18N

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
        btnDelete.setText("Delete");
        btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDelete.setIconTextGap(0);
        btnDelete.setMargin(new Insets(0, 2, 0, 2));
        btnDelete.setName("PVDeleteBtn"); // NOI18N
        btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The mnemonic adds Alt+D on top of the Ctrl+D binding made in initModule.
        btnDelete.setMnemonic('D');
        btnDelete.setToolTipText("Delete a Payment");
        btnDelete.addActionListener(e -> deleteButtonActionPerformed());
        mainToolbar.add(btnDelete);

        btnRefund.setText("Refund");
        btnRefund.setIcon(new ImageIcon(getClass().getResource("/icon24/status/reject.png"))); // NOI18N
        btnRefund.setName("btnRefund"); // NOI18N
        btnRefund.addActionListener(e -> btnRefundActionPerformed());
        mainToolbar.add(btnRefund);

        btnTakePayment.setText("Payment");
        btnTakePayment.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/payment.png"))); // NOI18N
        btnTakePayment.setToolTipText("Take a Payment");
        btnTakePayment.setName("btnTakePayment"); // NOI18N
        // Take Payment is never disabled in this class and does not depend on a loaded payment.
        btnTakePayment.addActionListener(e -> btnTakePaymentActionPerformed());
        mainToolbar.add(btnTakePayment);

        mnuPopSearch.setName("mnuPopSearch"); // NOI18N

        mniDelete.setText("Delete Payment");
        mniDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
        mniDelete.setHorizontalAlignment(SwingConstants.LEFT);
        mniDelete.setToolTipText("Deletes the highlighted payments.");
        mniDelete.setName("mniDelete"); // NOI18N
        // Its enabled state is reset on every right-click, before the popup opens.
        mniDelete.addActionListener(e -> mniDeleteActionPerformed());
        mnuPopSearch.add(mniDelete);

    }// </editor-fold>

}
