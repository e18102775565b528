// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Discount" module's requests.
package standin.server;

import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbo.impl.DiscountImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.discount.Discount;
import com.peldatec.common.data.discount.DiscountManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Discounts, kept whole under "Discount" and as the discount list's rows (DiscountFPO, under
 * CacheListType.DISCOUNT, which the client's cache and the order modules read; each change is
 * pushed to the client's cache). A save needs a name no other discount has, and an amount of at
 * least zero or a percentage from 0 to 100%.
 */
public final class DiscountRequests {

    private final Records<Discount> discounts;
    private final Records<DiscountFPO> rows;

    public DiscountRequests(Store store) {
        this.discounts = new Records<>(store, "Discount", Discount::getID, Discount::setID);
        this.rows = new Records<>(store, CacheListType.DISCOUNT.name(), DiscountFPO::getId, DiscountFPO::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Discount", "getDiscounts", this::getDiscounts);
        dispatcher.register("Discount", "saveDiscount", this::saveDiscount);
        dispatcher.register("Discount", "deleteDiscount", this::deleteDiscount);
        dispatcher.register("Discount", "getDiscountObject", this::getDiscountObject);
    }

    private EVEvent getDiscounts(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(DiscountManager.KEY_DISCOUNT_LIST, new ArrayList<>(discounts.list()));
        return reply;
    }

    /** The discount "keyDiscountID" as a kit item carries it ("keyDiscount"). */
    private EVEvent getDiscountObject(EVEvent request, ClientConnection connection) {
        Discount discount = discounts.load(request.getInt("keyDiscountID"));
        if (discount == null) {
            return EVEventUtil.exceptionEvent(request, "The discount no longer exists.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("keyDiscount", new DiscountImpl(discount.getID(), discount.getName(), discount.getDescription(), discount.getTypeID()));
        return reply;
    }

    private EVEvent saveDiscount(EVEvent request, ClientConnection connection) throws IOException {
        Discount discount = request.getObject(Discount.KEY_DISCOUNT, Discount.class);
        if (discount == null || discount.getName() == null || discount.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "The Discount Name is required.");
        }
        for (Discount other : discounts.list()) {
            if (other.getID() != discount.getID() && other.getName().equalsIgnoreCase(discount.getName().trim())) {
                return EVEventUtil.exceptionEvent(request, "There is already a discount named " + discount.getName() + ".");
            }
        }
        boolean amount = discount.getTypeID() == ItemAdjustTypeConst.AMOUNT.getId();
        if (amount && (discount.getAmount() == null || discount.getAmount().isNegative())) {
            return EVEventUtil.exceptionEvent(request, "Please enter a valid discount amount");
        }
        if (!amount && (discount.getPercentage() == null || discount.getPercentage().isNegative() || discount.getPercentage().greaterThan(1))) {
            return EVEventUtil.exceptionEvent(request, "Please enter a valid discount percentage");
        }
        int id = discounts.save(discount);
        DiscountFPO row = new DiscountFPO();
        row.setId(id);
        row.setName(discount.getName());
        row.setDescription(discount.getDescription());
        row.setTypeId(discount.getTypeID());
        row.setAmount(discount.getAmount());
        row.setPercentage(discount.getPercentage() == null ? 0 : discount.getPercentage().doubleValue());
        row.setActive(discount.getActiveFlag());
        row.setTaxable(discount.getTaxableFlag());
        rows.save(row);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Discount", CacheListTypeConst.DISCOUNT.getId(), row));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(Discount.KEY_DISCOUNT, discount);
        return reply;
    }

    private EVEvent deleteDiscount(EVEvent request, ClientConnection connection) throws IOException {
        int id = request.getInt(DiscountManager.KEY_DISCOUNT_ID);
        if (!discounts.delete(id)) {
            return EVEventUtil.exceptionEvent(request, "The discount no longer exists.");
        }
        rows.delete(id);
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Discount", CacheListTypeConst.DISCOUNT.getId(), id));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
