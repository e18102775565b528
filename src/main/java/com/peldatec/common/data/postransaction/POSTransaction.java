package com.peldatec.common.data.postransaction;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbo.orders.Payment;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.jdc.components.DefaultListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The payments of one order at checkout: the payments made earlier (previous payments) and the
 * ones entered now, one per payment step (step data), against the order's total.
 * <p>
 * Amounts are kept in the home currency. The customer-currency (multi-currency) figures are the
 * home figures divided by the currency rate (the order's for the order and for today's payments, a
 * previous payment's own rate for it; a rate of 0 counts as 1), rounded to cents.
 */
public class POSTransaction {

    private static final String MASK = "************";

    /** Sent in the payment methods list of the payment step: "no payment now, invoice the order". */
    private static final DefaultListItem INVOICE_ITEM =
            new DefaultListItem(PaymentTypeConst.INVOICE.getId(), PaymentTypeConst.INVOICE.getName());

    private final boolean inSO;
    private SO so;
    private final Map<Integer, POSTransactionFPO> previousPayments = new HashMap<Integer, POSTransactionFPO>();
    private List<String> previousPaymentMethodNames = new ArrayList<String>();
    private final Map<Integer, POSTransactionFPO> stepData = new TreeMap<Integer, POSTransactionFPO>();
    private Object[] itemTitles = new Object[0];
    private int termsID;
    private int depositToAccountID;

    /**
     * @param inSO                 true in the sales order module, false at the point of sale
     * @param so                   the order paid
     * @param loadPreviousPayments true to read the order's earlier payments from the server now
     */
    public POSTransaction(boolean inSO, SO so, boolean loadPreviousPayments) {
        this.inSO = inSO;
        this.so = so;
        if (loadPreviousPayments) {
            POSTransactionDetails details = loadDetails(EVEManagerUtil.getEveManager(), so);
            if (details != null) {
                setPreviousPaymentMethodNames(details.getPaymentMethodNames());
                int index = 0;
                for (POSTransactionFPO posTransactionFPO : details.getPosTransactionFPOList()) {
                    addPreviousTransaction(posTransactionFPO, index++);
                }
            }
        }
    }

    private static POSTransactionDetails loadDetails(EVEManager eveManager, SO so) {
        EVEvent request = eveManager.createRequest(MethodConst.GET_POSTTRANSACTION_DETAILS_PAYMENT_VIEWER);
        request.add(KeyConst.SO_ID, so.getSoFpo().getId());
        EVEvent response = eveManager.sendAndWait(request);
        return (POSTransactionDetails) response.getObject(KeyConst.POSTRANSACTION);
    }

    /**
     * The card of the order's latest credit card payment (its number, expiry and payment method
     * name), or null when the order has none.
     */
    public static Payment getLastCardUsed(EVEManager eveManager, SO so) {
        POSTransactionDetails details = loadDetails(eveManager, so);
        if (details == null) {
            return null;
        }
        List<POSTransactionFPO> payments = details.getPosTransactionFPOList();
        for (int i = payments.size() - 1; i >= 0; i--) {
            POSTransactionFPO payment = payments.get(i);
            if (Util.isEmpty(payment.getReference())) {
                continue;
            }
            EVEvent request = eveManager.createRequest(MethodConst.GET_PAYMENT_VIEWER_METHOD);
            request.add(KeyConst.PAYMENT_METHOD_ID, payment.getPaymentMethodId());
            PaymentMethod method = (PaymentMethod) eveManager.sendAndWait(request).getObject(KeyConst.PAYMENT_METHOD);
            if (method != null && PaymentTypeConst.isCreditCard(method.getTypeId())) {
                return new CardUsed(payment.getExpDate(), payment.getReference(), details.getPaymentMethodNames().get(i));
            }
        }
        return null;
    }

    /** The payment method's name followed by the card's masked number. */
    public static String getLastCardUsedString(Payment lastCardUsed, String paymentMethodName) {
        return paymentMethodName + " " + getMaskedNumber(lastCardUsed.getReference());
    }

    /** A card number shown as asterisks and its last four digits ("" for no number). */
    public static String getMaskedNumber(String number) {
        if (Util.isEmpty(number)) {
            return "";
        }
        return MASK + Util.getCCNum(number);
    }

    public boolean inSO() {
        return inSO;
    }

    public SO getSo() {
        return so;
    }

    public void setSo(SO so) {
        this.so = so;
    }

    public double getCurrencyRate() {
        return so.getSoFpo().getCurrencyRate();
    }

    public int getTermsID() {
        return termsID;
    }

    public void setTermsID(int termsID) {
        this.termsID = termsID;
    }

    public int getDepositToAccountID() {
        return depositToAccountID;
    }

    public void setDepositToAccountID(int depositToAccountID) {
        this.depositToAccountID = depositToAccountID;
    }

    /** The payment methods chosen, as list items of (payment method ID, PaymentMethod). */
    public void setItemTitles(Object[] itemTitles) {
        this.itemTitles = itemTitles;
    }

    public int getItemCount() {
        return itemTitles.length;
    }

    /** The payment method ID chosen for the step. */
    public int getItemType(int step) {
        return ((DefaultListItem) itemTitles[step]).getID();
    }

    public PaymentMethod getPaymentMethod(int step) {
        return (PaymentMethod) ((DefaultListItem) itemTitles[step]).getValue();
    }

    /** The "invoice" choice (pay later) offered in the sales order module; none at the point of sale. */
    public DefaultListItem getInvoiceItem() {
        return inSO ? INVOICE_ITEM : null;
    }

    public Map<Integer, POSTransactionFPO> getPreviousPayments() {
        return previousPayments;
    }

    public void addPreviousTransaction(POSTransactionFPO posTransactionFPO, int index) {
        previousPayments.put(index, posTransactionFPO);
    }

    /** The payment method names of the previous payments, at their indexes. */
    public List<String> getPreviousPaymentMethodNames() {
        return previousPaymentMethodNames;
    }

    public void setPreviousPaymentMethodNames(List<String> previousPaymentMethodNames) {
        this.previousPaymentMethodNames = previousPaymentMethodNames;
    }

    /** Today's payments by their step. */
    public Map<Integer, POSTransactionFPO> getStepData() {
        return stepData;
    }

    public void addTransaction(POSTransactionFPO posTransactionFPO, int step) {
        stepData.put(step, posTransactionFPO);
    }

    public POSTransactionFPO getTransaction(int step) {
        return stepData.get(step);
    }

    /** Today's payments in step order. */
    public List<POSTransactionFPO> getTransactions() {
        return new ArrayList<POSTransactionFPO>(stepData.values());
    }

    public void removeTransaction(int step) {
        stepData.remove(step);
    }

    public void removeTransactions() {
        stepData.clear();
    }

    /** Whether one of today's payments is by a cash payment method. */
    public boolean usedCash() {
        return getCashTransaction() != null;
    }

    /** The first of today's payments made by a cash payment method, or null. */
    public POSTransactionFPO getCashTransaction() {
        for (Map.Entry<Integer, POSTransactionFPO> entry : stepData.entrySet()) {
            if (getPaymentMethod(entry.getKey()).getTypeId() == PaymentTypeConst.CASH.getId()) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** A refund: the order's total is negative (a credit order). */
    public boolean isRefund() {
        return getTotal(false).isNegative();
    }

    public Money getSubTotal(boolean multiCurrency) {
        return toCurrency(so.getSubTotal(), multiCurrency);
    }

    public Money getTax(boolean multiCurrency) {
        return toCurrency(so.getTotalPrice().subtract(so.getSubTotal()), multiCurrency);
    }

    public Money getTotal(boolean multiCurrency) {
        return toCurrency(so.getTotalPrice(), multiCurrency);
    }

    /** What today's payments come to. */
    public Money getTotalPaidNow(boolean multiCurrency) {
        Money total = Money.moneyZero;
        for (POSTransactionFPO payment : stepData.values()) {
            total = total.add(paid(payment, multiCurrency));
        }
        return total;
    }

    /** What the previous payments and today's come to. */
    public Money getTotalCommitted(boolean multiCurrency) {
        Money total = getTotalPaidNow(multiCurrency);
        for (POSTransactionFPO payment : previousPayments.values()) {
            total = total.add(paid(payment, multiCurrency));
        }
        return total;
    }

    /** What is still owed: the total less what is committed (negative when overpaid). */
    public Money getDifference(boolean multiCurrency) {
        return getTotal(multiCurrency).subtract(getTotalCommitted(multiCurrency));
    }

    /**
     * Puts today's payments, each for this order and going to the deposit account chosen, into the
     * request that saves them (under "postransacations").
     */
    public void updateEvent(EVEvent event) {
        List<POSTransactionFPO> payments = getTransactions();
        for (POSTransactionFPO payment : payments) {
            payment.setSoId(so.getSoFpo().getId());
            payment.setDepositToAccountId(depositToAccountID);
        }
        event.addList("postransacations", payments);
    }

    private Money paid(POSTransactionFPO payment, boolean multiCurrency) {
        if (payment.getAmount() == null) {
            return Money.moneyZero;
        }
        if (!multiCurrency) {
            return payment.getAmount();
        }
        double rate = stepData.containsValue(payment) ? getCurrencyRate() : payment.getCurrencyRate();
        return divide(payment.getAmount(), rate);
    }

    private Money toCurrency(Money homeAmount, boolean multiCurrency) {
        return multiCurrency ? divide(homeAmount, getCurrencyRate()) : homeAmount;
    }

    private static Money divide(Money homeAmount, double rate) {
        return homeAmount.divide(rate == 0 ? 1 : rate).round();
    }

    /** A card paid with earlier: its expiry, number and payment method name. */
    private static class CardUsed implements Payment {

        private static final long serialVersionUID = 1L;

        private final Date expirationDate;
        private final String reference;
        private final String paymentMethod;

        CardUsed(Date expirationDate, String reference, String paymentMethod) {
            this.expirationDate = expirationDate;
            this.reference = reference;
            this.paymentMethod = paymentMethod;
        }

        @Override
        public Date getExpirationDate() {
            return expirationDate;
        }

        @Override
        public String getReference() {
            return reference;
        }

        @Override
        public String getPaymentMethod() {
            return paymentMethod;
        }
    }
}
