/*
 * Offers cached payment terms as combo-box choices, matched by name prefix. getRawData pulls the
 * full cached payment-term list through getParentList and wraps each entry as a row. doesRowMatch
 * then keeps only active terms whose name starts with the typed text, ignoring case. Creating a
 * new term from typed text yields -1.
 */
package com.peldatec.client.modules.terms.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.dortevia.fbdata.setup.PaymentTermsFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TermsFilter extends FBFilter<TermsRowData> {

    @Override
    protected List<TermsRowData> getRawData() {
        List<PaymentTermsFPO> termsList = getParentList();
        // Builds a fresh list on each call, in cache order, with one row per cached term; an empty
        // cache gives an empty list.
        List<TermsRowData> rowDatas = new ArrayList<>();
        for (PaymentTermsFPO paymentTermsFPO : termsList) {
            rowDatas.add(new TermsRowData(paymentTermsFPO));
        }

        return rowDatas;
    }

    @Override
    protected boolean doesRowMatch(TermsRowData data, String filter) {
        // Both sides are upper-cased with Locale.US so the match does not depend on the default
        // locale. For example, filter "net" matches an active "Net 30" but not "Cash Net". An
        // empty filter matches every active term.
        return data.isActive() && data.getValue().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US));
    }

    @Override
    public int createNew(String filter) {
        return -1; /* creating terms from the filter is not supported */
    }

    /**
     * Protected so a subclass can feed a different term list into getRawData.
     */
    protected List<PaymentTermsFPO> getParentList() {
        return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.PAYMENT_TERM);
    }
}
