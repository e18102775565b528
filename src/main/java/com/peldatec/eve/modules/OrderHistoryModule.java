package com.peldatec.eve.modules;

import com.dortevia.fbo.OrderHistory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers of the order history (the changes recorded on an order).
 */
public interface OrderHistoryModule {

    /**
     * The history in the order it happened: oldest entry first; entries of the same time in the
     * order they were recorded (by ID). The list given is left as it is.
     */
    public static List<OrderHistory> sortOrderHistory(List<OrderHistory> orderHistory) {
        List<OrderHistory> sorted = new ArrayList<>(orderHistory);
        sorted.sort(Comparator.comparing(OrderHistory::getDateCreated, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparingInt(OrderHistory::getID));
        return sorted;
    }
}
