// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Payment Terms" module's requests.
package standin.server;

import com.dortevia.fbdata.setup.PaymentTermsFPO;
import com.dortevia.fbdata.setup.TermsSearch;
import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SearchStatusConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;

/**
 * Payment terms, kept whole under "Payment Terms" and as search rows (TermsSearch) under
 * "Terms Search" (search by "termsName" and "activeFlag", the SearchStatusConst ID) and in the
 * client's terms list (CacheListType.PAYMENT_TERM, sent on to the client as it changes). A save needs
 * a name no other terms have and terms that pass their own validate() with a discount of at most 100%; terms saved as the default
 * make the others no default (its ID is the default terms ID the client asks for). Read-only terms
 * are not deleted.
 */
public final class PaymentTermsRequests {

    private final Records<PaymentTerms> terms;
    private final Records<TermsSearch> rows;
    /** The client's list of terms (CacheListType.PAYMENT_TERM), which its terms boxes show. */
    private final Records<PaymentTermsFPO> cached;

    public PaymentTermsRequests(Store store) {
        this.terms = new Records<>(store, "Payment Terms", PaymentTerms::getId, PaymentTerms::setId);
        this.rows = new Records<>(store, "Terms Search", TermsSearch::getId, TermsSearch::setId)
                .field("termsName", TermsSearch::getName)
                .field("activeFlag", t -> (t.isActiveFlag() ? SearchStatusConst.ACTIVE : SearchStatusConst.INACTIVE).getId());
        this.cached = new Records<>(store, CacheListType.PAYMENT_TERM.name(), PaymentTermsFPO::getId, (t, id) -> { });
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Payment Terms", "getTermsList", (request, connection) -> rows.search(request));
        dispatcher.register(MethodConst.GET_PAYMENT_TERMS, this::getTermsDetails);
        dispatcher.register(MethodConst.UPDATE_PAYMENT_TERMS, this::updateTerms);
        dispatcher.register(MethodConst.DELETE_PAYMENT_TERMS, this::deleteTerms);
        dispatcher.register("Payment Terms", "isNameUnique", this::isNameUnique);
        dispatcher.register(MethodConst.GET_DEFAULT_PAYMENT_TERMS_ID, this::getDefaultTermsId);
    }

    private EVEvent getTermsDetails(EVEvent request, ClientConnection connection) {
        PaymentTerms found = terms.load(request.getInt("id"));
        if (found == null) {
            return EVEventUtil.exceptionEvent(request, "The payment terms no longer exist.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Terms", found);
        return reply;
    }

    /** The ID of the default terms under KeyConst.ID; none when no terms are the default. */
    private EVEvent getDefaultTermsId(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        for (PaymentTerms found : terms.list()) {
            if (found.isDefaultTerm()) {
                reply.add(KeyConst.ID, found.getId());
            }
        }
        return reply;
    }

    private boolean nameTaken(String name, int id) {
        for (PaymentTerms other : terms.list()) {
            if (other.getId() != id && other.getName().equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    private EVEvent isNameUnique(EVEvent request, ClientConnection connection) {
        String name = request.getString("termsName");
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("termsName", name != null && !nameTaken(name, 0));
        return reply;
    }

    private EVEvent updateTerms(EVEvent request, ClientConnection connection) throws IOException {
        PaymentTerms saved = request.getObject("Terms", PaymentTerms.class);
        if (saved == null || saved.getName() == null || saved.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a name for this Payment Term");
        }
        if (nameTaken(saved.getName(), saved.getId())) {
            return EVEventUtil.exceptionEvent(request, "There are already payment terms named " + saved.getName() + ".");
        }
        if (saved.getDiscount() != null && saved.getDiscount().greaterThan(1)) {
            return EVEventUtil.exceptionEvent(request, "You cannot have a discount percentage of over 100%");
        }
        try {
            saved.validate();
        } catch (ExceptionMainFree e) {
            return EVEventUtil.exceptionEvent(request, e.getMsgErr());
        }
        int id = terms.save(saved);
        if (saved.isDefaultTerm()) {
            for (PaymentTerms other : terms.list()) {
                if (other.getId() != id && other.isDefaultTerm()) {
                    other.setDefaultTerm(false);
                }
            }
        }
        TermsSearch row = new TermsSearch();
        row.setId(id);
        row.setName(saved.getName());
        row.setActiveFlag(saved.isActiveFlag());
        rows.save(row);
        PaymentTermsFPO listed = new PaymentTermsFPO(id, saved.getName(), saved.getNetDays() == null ? 0 : saved.getNetDays(),
                saved.getType() == null ? 0 : saved.getType().getId(), saved.isActiveFlag());
        cached.save(listed);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Payment Terms", CacheListTypeConst.PAYMENT_TERM.getId(), listed));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Terms", saved);
        return reply;
    }

    private EVEvent deleteTerms(EVEvent request, ClientConnection connection) throws IOException {
        PaymentTerms found = terms.load(request.getInt("id"));
        if (found == null) {
            return EVEventUtil.exceptionEvent(request, "The payment terms no longer exist.");
        }
        if (found.isReadOnly()) {
            return EVEventUtil.exceptionEvent(request, "These payment terms are read only.");
        }
        terms.delete(found.getId());
        rows.delete(found.getId());
        cached.delete(found.getId());
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Payment Terms", CacheListTypeConst.PAYMENT_TERM.getId(), found.getId()));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
