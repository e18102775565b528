/*
 * Narrows the payment-method rows built by the parent filter according to which merchant ids the
 * active payment gateway has set. The parent's rows come first, then the current gateway is looked
 * up; only a RunPaymentsGateway causes ACH, credit card or refund rows to be dropped, and any
 * other gateway leaves the list unchanged.
 */
package com.peldatec.client.modules.accounting.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.RunPaymentsGateway;
import com.dortevia.fbdata.payment.WalletPaymentFpo;
import com.peldatec.client.modules.accounting.data.PaymentMethodRowData;
import com.dortevia.sdk.constants.PaymentTypeConst;

import java.util.List;

import org.apache.logging.log4j.util.Strings;

public class RunPaymentsMethodFilter extends PaymentMethodFilter{

    public RunPaymentsMethodFilter(List<WalletPaymentFpo> cardOnFileList, boolean showInvoiceOption) {
        super(cardOnFileList, showInvoiceOption);
    }

    @Override
    protected List<PaymentMethodRowData> getRawData() {
        // Starts from the parent's full list, so this override only removes rows and never adds
        // any.
        List<PaymentMethodRowData> rowData = super.getRawData();

        PaymentGateway paymentGateway = LogicSalesClient.getPaymentGateway(EVEManagerUtil.getEveManager());
        if(paymentGateway instanceof RunPaymentsGateway runPaymentsGateway) {
            // A blank ACH merchant id hides ACH rows and is checked first; if both ids are
            // blank, ACH, credit card and refund rows are all removed.
            if (Strings.isBlank(runPaymentsGateway.getAchMerchantId())) {
                // Null rows are kept rather than dereferenced, so any nulls from the parent
                // survive both filters.
                rowData = rowData.stream().filter(p ->
                    p == null  || p.getPaymentMethodFpo().getTypeId() != PaymentTypeConst.ACH.getId()).toList();
            }
            if (Strings.isBlank(runPaymentsGateway.getMerchantId())) {
                return rowData.stream().filter(p ->
                    p == null || (p.getPaymentMethodFpo().getTypeId() != PaymentTypeConst.CREDIT_CARD.getId()
                        && p.getPaymentMethodFpo().getTypeId() != PaymentTypeConst.REFUND.getId())).toList();

            }
        }
        // Reached when the gateway is another type or the card merchant id is set.
        return rowData;
    }

}
