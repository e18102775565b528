/*
 * Supplies the rows for a customer combo box. getRawData rebuilds and sorts rows from the cached
 * customer list. getList then puts each row through a currency check, a salesperson visibility
 * check and a text match, in that order, and stops once enough rows are collected. createNew opens
 * the new-customer wizard with the typed text when the user holds the edit right, and returns the
 * new customer's ID or 0.
 */
package com.peldatec.client.modules.customer.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.customer.CustomerModuleClient;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.eve.modules.CustomerModule;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FBFilterCustomer extends FBFilter<CustomerSearchRowData> {
    private List<CustomerSearchRowData> data;
    /**
     * When true, getList drops customers whose currency ID is above zero; when false, the currency
     * check lets every row through.
     */
    private boolean hideMultiCurrencyCustomer;

    public FBFilterCustomer(boolean hideMultiCurrencyCustomer) {
        this.hideMultiCurrencyCustomer = hideMultiCurrencyCustomer;
        data = new ArrayList<CustomerSearchRowData>();
    }


    @Override
    protected List<CustomerSearchRowData> getRawData() {
        data = new ArrayList<CustomerSearchRowData>();
        List<CustomerSearchImpl> customers = EVEManagerUtil.getEveManager()
                .getCacheFBData().getList(CacheListTypeConst.CUSTOMER);
        for (CustomerSearchImpl customer : customers) {
            data.add(new CustomerSearchRowData(customer));
        }
        // Sorted by the name-with-parent text, so rows come back in that String order.
        data.sort(new CustomerSearchRowComparator());
        return data;
    }

    @Override
    public List<CustomerSearchRowData> getList(String filter, int listSize) {
        // Rebuilt from the cache on each call, so changes to the cached customers show up on the
        // next lookup.
        List<CustomerSearchRowData> rawData = getRawData();

        List<CustomerSearchRowData> data = new ArrayList<CustomerSearchRowData>();

        // The right is read once before the loop. Without it, a row is shown only for user ID 1,
        // for a customer with no default salesperson (0), or for one whose default salesperson is
        // the logged-in user. Example: salesperson 7 shows to user 7 but not to user 9.
        boolean canSeeAll = EVEManagerUtil.getEveManager().getUserCredentials()
                .hasRight("Customer-See All Customers");

        for (CustomerSearchRowData row : rawData) {

            if (!hideMultiCurrencyCustomer || row.getCustomer().getCurrencyId() <= 0) {
                int defaultSalespersonId = row.getCustomer()
                        .getDefaultSalespersonId();
                int loggedInUserId = EVEManagerUtil.getEveManager().getUserCredentials()
                        .getUserID();
                if (canSeeAll || loggedInUserId == 1 || defaultSalespersonId == 0
                        || defaultSalespersonId == loggedInUserId) {
                    if (doesRowMatch(row, filter)) {
                        data.add(row);

                        // Stops at listSize rows. A listSize of zero or less means no limit.
                        if (listSize > 0 && data.size() >= listSize) {
                            break;
                        }
                    }
                }
            }
        }
        return data;
    }

    @Override
    protected boolean doesRowMatch(CustomerSearchRowData customerSearchRowData, String filter) {
        String name = customerSearchRowData.getCustomer().getName().toUpperCase(Locale.US);
        String number = customerSearchRowData.getCustomer().getNumber().toUpperCase(Locale.US);
        filter = filter.toUpperCase(Locale.US);
        // Inactive customers never match. The name must start with the filter, but the number may
        // contain it anywhere, both ignoring case: filter "ab" matches name "Abbott" or number
        // "C-AB12".
        return customerSearchRowData.getCustomer().isActive() && (name.startsWith(filter) || number.contains(filter));
    }

    @Override
    public int createNew(String filter) {
        if (allowNew()) {
            CustomerModuleClient cmc = (CustomerModuleClient) EVEManagerUtil.getEveManager().getModules().get("Customer");
            CustomerFPO customer = cmc.showNewCustomerWizard(filter);
            if (customer != null) {
                // A cancelled wizard returns null, which falls through to 0.
                return customer.getId();
            }
        }
        return 0;
    }

    @Override
    public boolean allowNew() {
        return EVEManagerUtil.getEveManager().getUserCredentials()
                .hasRight(CustomerModule.ACCESS_EDIT);
    }

    private class CustomerSearchRowComparator implements Comparator<CustomerSearchRowData> {
        public int compare(CustomerSearchRowData o1, CustomerSearchRowData o2) {
            return o1.getNameWithParent().compareTo(o2.getNameWithParent());
        }

    }
}
