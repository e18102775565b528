package com.peldatec.common.data.so;

import com.peldatec.fb.util.ClientUtil;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbdata.sales.QuickListItemFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SOTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.util.FbiException;
import com.dortevia.util.PropertyUtil;
import com.peldatec.common.data.MemoBase;
import com.peldatec.common.data.ql.QLInsertItemsRow;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.logic.accounts.UtilAddress;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;

/**
 * A sales order as the server sends it (under KeyConst.SO_NEW): the order record with its bill-to
 * and ship-to addresses. The EVEManager is not sent; the receiver sets it after reading the order.
 */
public class SO implements Serializable {

    private static final long serialVersionUID = 1L;

    private SalesOrderFPO soFpo;
    private Address billTo = new Address();
    private Address shipTo = new Address();
    private transient EVEManager eveManager;
    private ArrayList<SOItem> soItems = new ArrayList<>();
    private transient CustomerFPO customerFPO;

    /**
     * A new order, not yet saved, made with this manager, with the next sales order number (see
     * {@link #SO(EVEManager, boolean)}); an order made without a manager has none.
     */
    public SO(EVEManager eveManager) {
        this(eveManager, eveManager != null);
    }

    /**
     * A new order, not yet saved, made with this manager; with takeNextNumber it takes the next
     * sales order number from the server (the SO auto-number setting, counted up there so no two
     * orders get the same one). Without a number from the server it has none.
     */
    public SO(EVEManager eveManager, boolean takeNextNumber) {
        this.soFpo = new SalesOrderFPO();
        // Not yet saved: ID -1, by which the order screens preselect the default tax rate.
        this.soFpo.setId(-1);
        // A new order is an estimate until it is issued, dated and to be fulfilled today.
        this.soFpo.setStatusId(SOStatusConst.ESTIMATE.getId());
        Date today = new Date();
        this.soFpo.setDateCreated(today);
        this.soFpo.setDateFirstShip(today);
        this.eveManager = eveManager;
        if (takeNextNumber) {
            String number = ClientUtil.getNextNumber(SystemPropertyConst.SO_AUTO_NUMBER.getName(), MethodConst.GET_NEXT_SO_NUMBER);
            if (number != null) {
                soFpo.setNum(number);
            }
        }
    }

    /**
     * The sales order with this ID, or when the ID is not positive the one with this number, as the
     * server sends it (under KeyConst.SO_NEW), set to work with this manager; null when the server
     * sends none. The fourth parameter is not read: every caller passes null and none shows its
     * type, so it is taken as Object.
     */
    public static SO loadSO(int soID, String num, EVEManager eveManager, Object unused) {
        EVEvent request = eveManager.createRequest(MethodConst.GET_SO_DETAILS);
        if (soID > 0) {
            request.add("soID", soID);
        } else {
            request.add("num", num);
        }
        EVEvent response = eveManager.sendAndWait(request);
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
            return null;
        }
        SO so = response.getObject(KeyConst.SO_NEW, SO.class);
        if (so != null) {
            so.setEveManager(eveManager);
        }
        return so;
    }

    /**
     * Saves the order without custom fields; see {@link #save(boolean, MemoBase, List, boolean)}.
     */
    public SO save(boolean issue, MemoBase memos, boolean pickByOrderOnly) throws FBException {
        return save(issue, memos, null, pickByOrderOnly);
    }

    /**
     * Sends the order to the server to be saved, issued too when issue is set, with the memo changes
     * and the custom field values given (none when null), and returns the order as the server saved
     * it (numbers and IDs filled in). A refusal is thrown with the server's message.
     */
    public SO save(boolean issue, MemoBase memos, List<CustomField> customFields, boolean pickByOrderOnly)
            throws FBException {
        // The request name is this project's: the tree names none for saving an order.
        EVEvent request = eveManager.createRequest("Sales Order", "saveSO");
        request.addObject(KeyConst.SO_NEW, this);
        request.add("issue", issue);
        request.add("pickByOrderOnly", pickByOrderOnly);
        if (memos != null) {
            memos.store(request);
        }
        if (customFields != null) {
            request.addList(KeyConst.CUSTOM_FIELDS, customFields);
        }
        EVEvent response = eveManager.sendAndWait(request);
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
            throw new FBException(response == null ? "No reply from the server." : response.getErrorMessage());
        }
        SO saved = response.getObject(KeyConst.SO_NEW, SO.class);
        saved.setEveManager(eveManager);
        return saved;
    }

    /**
     * Asks the server to delete the order, or with IDs of its items (and the close-short button) to
     * close those items short, and returns the order's status afterwards: the status of the order the
     * server sends back, 0 when it sends none (deleted), or the status unchanged when it refuses (10
     * for an estimate that could not be deleted), the refusal shown by the Sales Order module.
     */
    public int deleteSO(List<Integer> selectedIdsToCloseShort, boolean calledByBtnCloseShort, EVEManager eveManager) {
        // The request name is this project's: the tree names none for deleting an order.
        EVEvent request = eveManager.createRequest("Sales Order", "deleteSO");
        request.add(KeyConst.SO_ID, soFpo.getId());
        if (selectedIdsToCloseShort != null) {
            request.addList(KeyConst.IDS, new ArrayList<>(selectedIdsToCloseShort));
        }
        request.add("calledByBtnCloseShort", calledByBtnCloseShort);
        EVEvent response = eveManager.sendAndWait(request);
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
            // a refusal goes to the Sales Order module, whose handleException has the messages for its codes (close short's 50, 51, 53)
            if (response != null && eveManager.getModules() != null && eveManager.getModules().get("Sales Order") instanceof ClientModule module) {
                module.handleException(response);
            }
            return getStatus();
        }
        SO after = response.getObject(KeyConst.SO_NEW, SO.class);
        if (after == null) {
            return 0;
        }
        soFpo = after.getSoFpo();
        return getStatus();
    }

    /**
     * Asks the server to take the issued order back to an estimate and returns the order as the
     * server sends it back. A refusal is thrown with the server's message.
     */
    public SO unissue() throws FBException {
        // The request name is this project's: the tree names none for unissuing an order.
        EVEvent request = eveManager.createRequest("Sales Order", "unissueSO");
        request.add(KeyConst.SO_ID, soFpo.getId());
        EVEvent response = eveManager.sendAndWait(request);
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
            throw new FBException(response == null ? "No reply from the server." : response.getErrorMessage());
        }
        SO after = response.getObject(KeyConst.SO_NEW, SO.class);
        after.setEveManager(eveManager);
        return after;
    }

    /**
     * Asks the server to void the issued order and returns the order's status afterwards (void),
     * or 10 when the server refuses (the order has shipments, picks or work orders that are not
     * voided). The parameter is not read: its one caller passes null and shows no type, so it is
     * taken as Object.
     */
    public int voidSO(Object unused) {
        // The request name is this project's: the tree names none for voiding an order.
        EVEvent request = eveManager.createRequest("Sales Order", "voidSO");
        request.add(KeyConst.SO_ID, soFpo.getId());
        EVEvent response = eveManager.sendAndWait(request);
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
            return 10;
        }
        SO after = response.getObject(KeyConst.SO_NEW, SO.class);
        if (after != null) {
            soFpo = after.getSoFpo();
        }
        return getStatus();
    }

    /**
     * The lines that can go on a quick list (those selling a product), each as a row to choose: only
     * the line with this number when one is given (above 0), else every such line.
     */
    public List<QLInsertItemsRow> possibleQuickListItems(int lineItem) {
        List<QLInsertItemsRow> rows = new ArrayList<>();
        for (SOItem soItem : soItems) {
            if (soItem.getProductID() > 0 && (lineItem <= 0 || soItem.getSOLineItem() == lineItem)) {
                rows.add(new QLInsertItemsRow(soItem));
            }
        }
        return rows;
    }

    /**
     * @return the quick list item for a row of the add-to-quick-list table: the row's product in
     * the row's quantity and the line's UOM and customer part number; null when the row is not to
     * be included or its line sells no product.
     */
    public QuickListItemFPO getQuickListItem(QLInsertItemsRow row) {
        SOItem soItem = row.getSoItem();
        if (!row.getIncludeItem() || soItem.getProductID() <= 0) {
            return null;
        }
        return new QuickListItemFPO(soItem.getProductID(), soItem.getProductNum(), soItem.getDescription(),
                row.getItemQuantity(), soItem.getUOMID(), soItem.getSalesOrderItemFPO().getCustomerPartNum());
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public SalesOrderFPO getSoFpo() {
        return soFpo;
    }

    public Address getBillTo() {
        return billTo;
    }

    public Address getShipTo() {
        return shipTo;
    }

    public void setBillTo(Address billTo) {
        this.billTo = billTo;
    }

    public void setShipTo(Address shipTo) {
        this.shipTo = shipTo;
    }

    public String getNum() {
        return soFpo.getNum();
    }

    /**
     * @return the order's revision number as text; empty for an order never saved again.
     */
    public String getRevisionString() {
        return soFpo.getRevisionNum() > 0 ? String.valueOf(soFpo.getRevisionNum()) : "";
    }

    public int getCustomerID() {
        return soFpo.getCustomerId();
    }

    public void setCustomerId(int customerId) {
        soFpo.setCustomerId(customerId);
    }

    /**
     * Makes this customer the order's: the order takes the customer's terms, carrier, currency
     * and print/e-mail flags, and (unless the tax comes from Avalara) the customer's tax rate; the
     * bill-to and ship-to become the customer's default billing and shipping addresses (the first
     * of each type when none is the default), and its contact, phone and e-mail the bill-to's
     * (the contact the customer's name when it has none). With updateLineItems the lines take the customer's
     * tax status and their best price again (discount lines their discount's tax status).
     */
    public void setCustomerID(CustomerFPO customer, boolean updateLineItems, boolean avalaraConnected,
            ArrayList<Address> customerAddresses) {
        customerFPO = customer;
        soFpo.setCustomerId(customer.getId());
        soFpo.setPaymentTermsId(customer.getDefaultPaymentTermsId());
        soFpo.setShipTermsId(customer.getDefaultShipTermsId());
        soFpo.setCarrierId(customer.getDefaultCarrierId());
        soFpo.setCarrierServiceId(customer.getCarrierServiceId());
        soFpo.setCurrencyId(customer.getCurrencyId());
        if (customer.getCurrencyRate() != null) {
            soFpo.setCurrencyRate(customer.getCurrencyRate().doubleValue());
        }
        soFpo.setToBeEmailed(customer.isToBeEmailed());
        soFpo.setToBePrinted(customer.isToBePrinted());
        if (!avalaraConnected && customer.getTaxRateId() > 0) {
            soFpo.setTaxRateId(customer.getTaxRateId());
        } else if (!avalaraConnected && soFpo.getTaxRateId() <= 0) {
            // a customer without one: the default rate the screens preselect (the flagged one, else 1, no tax)
            List<TaxRateSearch> rates = eveManager == null ? List.of() : eveManager.getCacheFBData().getList(CacheListTypeConst.TAX);
            soFpo.setTaxRateId(rates.stream().filter(TaxRateSearch::isDefaultFlag).mapToInt(TaxRateSearch::getId).findFirst().orElse(1));
        }
        if (customerAddresses != null) {
            // a customer with no bill-to or ship-to address (a new one has its main office only) is billed and shipped there
            Address main = defaultAddress(customerAddresses, AddressTypeConst.MAIN_OFFICE);
            Address bill = defaultAddress(customerAddresses, AddressTypeConst.BILLING);
            Address ship = defaultAddress(customerAddresses, AddressTypeConst.SHIPPING);
            bill = bill != null ? bill : main;
            ship = ship != null ? ship : main == null ? null : SerializationUtils.clone(main);
            if (bill != null) {
                billTo = bill;
                // the contact, phone and e-mail the order shows are the bill-to's, as a PO takes its vendor's
                List<AddressInformation> entries = bill.getAddressInformationList();
                AddressInformation contact = UtilAddress.getContact(entries);
                AddressInformation phone = UtilAddress.getDefaultAddressInformationByType(entries, AddressInformationTypeConst.MAIN);
                AddressInformation email = UtilAddress.getDefaultAddressInformationByType(entries, AddressInformationTypeConst.EMAIL);
                soFpo.setCustomerContact(contact == null ? customer.getName() : contact.getName());
                soFpo.setPhone(phone == null ? "" : phone.getData());
                soFpo.setEmail(email == null ? "" : email.getData());
            }
            if (ship != null) {
                shipTo = ship;
            }
        }
        if (updateLineItems) {
            for (SOItem soItem : soItems) {
                if (soItem.getProductFPO() != null) {
                    soItem.setTaxableFlag(!customer.isTaxExempt() && soItem.getProductFPO().isTaxableFlag());
                    soItem.updateToBestPrice(soFpo.getDateCreated() == null ? new Date() : soFpo.getDateCreated());
                } else if (soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT || soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE) {
                    // a discount line is taxable as its discount (of its name) is
                    List<DiscountFPO> discounts = eveManager == null ? List.of() : eveManager.getCacheFBData().getList(CacheListTypeConst.DISCOUNT);
                    soItem.setTaxableFlag(!customer.isTaxExempt() && discounts.stream()
                            .anyMatch(discount -> discount.getName().equals(soItem.getProductNum()) && discount.isTaxable()));
                }
            }
            updateItems();
        }
    }

    private static Address defaultAddress(List<Address> addresses, AddressTypeConst type) {
        Address first = null;
        for (Address address : addresses) {
            if (address.getTypeID() == type.getId()) {
                if (address.isDefaultFlag()) {
                    return address;
                }
                if (first == null) {
                    first = address;
                }
            }
        }
        return first;
    }

    public void setStatus(int statusId) {
        soFpo.setStatusId(statusId);
    }

    public void setPriority(PriorityConst priority) {
        soFpo.setPriorityId(priority.getId());
    }

    public void setQbClassId(int qbClassId) {
        soFpo.setQbClassId(qbClassId);
    }

    public void setType(SOTypeConst type) {
        soFpo.setTypeId(type.getId());
    }

    public void setTaxRateId(int taxRateId) {
        soFpo.setTaxRateId(taxRateId);
    }

    /**
     * Makes the user with this ID the order's salesman: the order keeps the user's name (from the
     * cached user list); empty when no user has that ID.
     */
    public void setSalesmanID(int userId) {
        SysUserFpo user = userId > 0 ? eveManager.getCacheFBData().getData(CacheListTypeConst.USER, userId) : null;
        soFpo.setSalesman(user == null ? "" : user.getUserName());
    }

    public void setSalesmanId(int userId) {
        setSalesmanID(userId);
    }

    public String getCustomerPO() {
        return soFpo.getCustomerPO();
    }

    public int getStatus() {
        return soFpo.getStatusId();
    }

    /**
     * @return the name of the order's status; empty when the status is not known.
     */
    public String getStatusString() {
        SOStatusConst status = SOStatusConst.getConstant(soFpo.getStatusId());
        return status == null ? "" : status.getName();
    }

    /**
     * @return whether the order can be closed short: it is in progress (partly fulfilled).
     */
    public boolean canCloseShortSO() {
        return soFpo.getStatusId() == SOStatusConst.IN_PROGRESS.getId();
    }

    /**
     * @return whether the order has an item to issue: one of a type other than a discount,
     * subtotal or tax line.
     */
    public boolean isItemsIssueable() {
        for (SOItem soItem : soItems) {
            SOItemTypeConst type = soItem.getType();
            if (type != SOItemTypeConst.DISCOUNT_AMOUNT && type != SOItemTypeConst.DISCOUNT_PERCENTAGE
                    && type != SOItemTypeConst.SUBTOTAL && type != SOItemTypeConst.TAX) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the order's customer is tax exempt.
     */
    public boolean isTaxExempt() {
        CustomerSearchImpl customer = getCustomer();
        return customer != null && customer.isTaxExempt();
    }

    /**
     * @return the order's customer (from the data cache); null before a customer is set.
     */
    public CustomerSearchImpl getCustomer() {
        if (soFpo.getCustomerId() <= 0) {
            return null;
        }
        return eveManager.getCacheFBData().getData(CacheListTypeConst.CUSTOMER, soFpo.getCustomerId());
    }

    /**
     * @return the full record of the order's customer, loaded from the server ("Customer" /
     * "getCustomerDetails") once per customer; null without a customer or when the server has
     * none.
     */
    public CustomerFPO getCustomerFPO() {
        int customerId = soFpo.getCustomerId();
        if (customerId <= 0) {
            return null;
        }
        if (customerFPO == null || customerFPO.getId() != customerId) {
            EVEvent request = eveManager.createRequest("Customer", "getCustomerDetails");
            request.add("customer ID", customerId);
            EVEvent response = eveManager.sendAndWait(request);
            if (response == null || response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                return null;
            }
            customerFPO = response.getObject("customer", CustomerFPO.class);
        }
        return customerFPO;
    }

    /**
     * @return the customer's default payment terms; 0 without a customer.
     */
    public int getDefaultPaymentTermsID() {
        CustomerFPO customer = getCustomerFPO();
        return customer == null ? 0 : customer.getDefaultPaymentTermsId();
    }

    public int getDefaultPaymentTermsId() {
        return getDefaultPaymentTermsID();
    }

    /**
     * @return the customer's default shipping terms; 0 without a customer.
     */
    public int getDefaultShipTermsID() {
        CustomerFPO customer = getCustomerFPO();
        return customer == null ? 0 : customer.getDefaultShipTermsId();
    }

    /**
     * @return the name of the order's customer; null without a customer.
     */
    public String getCustomerName() {
        CustomerSearchImpl customer = getCustomer();
        return customer == null ? null : customer.getName();
    }

    /**
     * @return the currency of the order's customer (from the data cache); null when the customer
     * has none.
     */
    public Currency getCustomerCurrency() {
        CustomerSearchImpl customer = getCustomer();
        if (customer == null || customer.getCurrencyId() <= 0) {
            return null;
        }
        return eveManager.getCacheFBData().getData(CacheListTypeConst.CURRENCY, customer.getCurrencyId());
    }

    /**
     * @return a new item of this order (not yet added to it).
     */
    public SOItem createSOItem() {
        return new SOItem(this);
    }

    public SOItem createSoItem() {
        return createSOItem();
    }

    /**
     * Adds the item as the order's last line: an item without a line number takes the next one.
     *
     * @throws FbiException when the item's quantity does not fit its UOM (a whole number of a UOM
     * that takes whole numbers only, and of those it converts to); the item is not added.
     */
    public void addItem(SOItem soItem) throws FbiException {
        // a subtotal line's quantity counts nothing, so only other lines' quantities are tested
        if (soItem.getUOMID() > 0 && soItem.getQuantity() != null && soItem.getType() != SOItemTypeConst.SUBTOTAL) {
            UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(soItem.getQuantity(), soItem.getUOM()));
        }
        if (soItem.getSOLineItem() <= 0) {
            soItem.getSalesOrderItemFPO().setSoLineItem(soItems.size() + 1);
        }
        soItems.add(soItem);
        updateItems();
    }

    /**
     * Adds a line selling this product in this quantity (at the product's price for the order's
     * customer) as the order's last line.
     *
     * @return the new line's number; -1 when the product cannot be loaded or the quantity does not
     * fit the product's UOM.
     */
    public int addItem(int productId, Quantity quantity) {
        SOItem soItem = createSOItem();
        try {
            soItem.setProductID(productId, soFpo.getCustomerId());
        } catch (IllegalArgumentException e) {
            return -1;
        }
        soItem.setQuantity(quantity);
        soItem.updateToBestPrice(soFpo.getDateCreated() == null ? new Date() : soFpo.getDateCreated());
        try {
            addItem(soItem);
        } catch (FbiException e) {
            return -1;
        }
        return soItem.getSOLineItem();
    }

    /**
     * @return the item with this line number; null when there is none.
     */
    public SOItem getItem(int lineNum) {
        for (SOItem soItem : soItems) {
            if (soItem.getSOLineItem() == lineNum) {
                return soItem;
            }
        }
        return null;
    }

    /**
     * @return the item with this best ID (its database ID, or before it is saved its line number,
     * see SOItem.getBestID); null when there is none.
     */
    public SOItem getItemByID(int id) {
        for (SOItem soItem : soItems) {
            if (soItem.getBestID() == id) {
                return soItem;
            }
        }
        return null;
    }

    public SOItem getItemById(int id) {
        return getItemByID(id);
    }

    /**
     * @return the type ID of the part the item on this line sells; 0 when there is no such item
     * or part.
     */
    public int getItemPartType(int lineNum) {
        SOItem soItem = getItem(lineNum);
        return soItem == null || soItem.getPartFPO() == null ? 0 : soItem.getPartFPO().getTypeId();
    }

    /**
     * @return how the kit of the item on this line is shown (its product's kit display type, see
     * KitDisplayTypeConst); 0 when the line has no product.
     */
    public int getDisplayTypeID(int lineNum) {
        SOItem soItem = getItem(lineNum);
        return soItem == null || soItem.getProductFPO() == null ? 0 : soItem.getProductFPO().getDisplayTypeId();
    }

    public int getDisplayTypeId(int lineNum) {
        return getDisplayTypeID(lineNum);
    }

    /**
     * @return the items linked to the kit line with this best ID, in line order.
     */
    public List<SOItem> getLinkedSOItems(int kitBestId) {
        List<SOItem> linked = new ArrayList<>();
        for (SOItem soItem : soItems) {
            if (soItem.getKitParentLink() == kitBestId) {
                linked.add(soItem);
            }
        }
        return linked;
    }

    /**
     * Removes the item with this line number; the lines after it move up one number.
     */
    public void removeItem(int lineNum) {
        SOItem removed = getItem(lineNum);
        if (removed == null) {
            return;
        }
        // an item's kit line (linked by its line number until saved)
        Map<SOItem, SOItem> kitOf = new IdentityHashMap<>();
        for (SOItem soItem : soItems) {
            SOItem kit = soItem.hasKitParentLink() ? getItemByID(soItem.getKitParentLink()) : null;
            if (kit != null && kit != soItem && kit != removed) {
                kitOf.put(soItem, kit);
            }
        }
        soItems.remove(removed);
        for (SOItem soItem : soItems) {
            int line = soItem.getSOLineItem();
            if (line > lineNum) {
                soItem.getSalesOrderItemFPO().setSoLineItem(line - 1);
            }
        }
        kitOf.forEach(SOItem::setKitParentLinkRecord);
        updateItems();
    }

    public List<SOItem> getLinkedSoItems(int kitBestId) {
        return getLinkedSOItems(kitBestId);
    }

    /**
     * Removes the items with these line numbers (the highest first, so the numbers given stay
     * valid while removing).
     */
    public void removeItems(List<Integer> lineNums) {
        List<Integer> sorted = new ArrayList<>(lineNums);
        sorted.sort(Comparator.reverseOrder());
        for (int lineNum : sorted) {
            removeItem(lineNum);
        }
    }

    /**
     * Moves the item on line fromLine to line toLine; the lines between move one number to make
     * room. A kit line moves with its items, and past a whole kit (it lands below the kit when
     * moving down and above it when moving up); the items keep their kit line, and a kit's item
     * moves only among its own kit's items (else it stays where it is).
     *
     * @return the item's new line number.
     */
    public int moveLineItem(int fromLine, int toLine) {
        return moveLineItem(fromLine, toLine, true, true);
    }

    /**
     * Moves the item on line fromLine itself to line toLine, in a kit too (a line substituted for
     * a kit's item takes that item's line, and its caller then links it to the kit); the line
     * totals are worked out again only with updateTotals.
     */
    public int moveLineItem(int fromLine, int toLine, boolean updateTotals) {
        return moveLineItem(fromLine, toLine, updateTotals, false);
    }

    private int moveLineItem(int fromLine, int toLine, boolean updateTotals, boolean byKits) {
        SOItem moved = getItem(fromLine);
        if (moved == null || fromLine == toLine) {
            return fromLine;
        }
        // an item's kit line (linked by its line number until saved)
        Map<SOItem, SOItem> kitOf = new IdentityHashMap<>();
        for (SOItem soItem : soItems) {
            SOItem kit = soItem.hasKitParentLink() ? getItemByID(soItem.getKitParentLink()) : null;
            if (kit != null && kit != soItem) {
                kitOf.put(soItem, kit);
            }
        }
        List<SOItem> block = moved.hasKitParentLink() || !byKits ? List.of(moved) : kitLines(moved, kitOf);
        SOItem anchor;
        if (moved.hasKitParentLink() || !byKits) {
            anchor = getItem(toLine);
        } else {
            int line = fromLine < toLine ? Math.min(toLine + block.size() - 1, soItems.size()) : toLine;
            List<SOItem> unit = kitLines(topKitLine(getItem(line), kitOf), kitOf);
            anchor = unit.get(fromLine < toLine ? unit.size() - 1 : 0);
        }
        // a kit's item moves only among its own kit's items
        if (anchor == null || block.contains(anchor) || byKits && moved.hasKitParentLink() && kitOf.get(anchor) != kitOf.get(moved)) {
            return fromLine;
        }
        soItems.removeAll(block);
        soItems.addAll(soItems.indexOf(anchor) + (fromLine < toLine ? 1 : 0), block);
        for (int i = 0; i < soItems.size(); i++) {
            soItems.get(i).getSalesOrderItemFPO().setSoLineItem(i + 1);
        }
        kitOf.forEach(SOItem::setKitParentLinkRecord);
        if (updateTotals) {
            updateItems();
        }
        return moved.getSOLineItem();
    }

    private static SOItem topKitLine(SOItem soItem, Map<SOItem, SOItem> kitOf) {
        while (kitOf.containsKey(soItem)) {
            soItem = kitOf.get(soItem);
        }
        return soItem;
    }

    /**
     * @return this line and the lines of its kit (in a kit within it too), in line order.
     */
    private List<SOItem> kitLines(SOItem kit, Map<SOItem, SOItem> kitOf) {
        List<SOItem> lines = new ArrayList<>();
        for (SOItem soItem : soItems) {
            if (topKitLine(soItem, kitOf) == kit) {
                lines.add(soItem);
            }
        }
        return lines;
    }

    /**
     * Empties the order: a new record without items or addresses.
     */
    public void clearData() {
        soFpo = new SalesOrderFPO();
        billTo = new Address();
        shipTo = new Address();
        soItems.clear();
    }

    public ArrayList<SOItem> getSoItems() {
        return soItems;
    }

    /**
     * @return the order's items; with topLevelOnly, only those not linked to a kit line.
     */
    public List<SOItem> getSoItems(boolean topLevelOnly) {
        if (!topLevelOnly) {
            return soItems;
        }
        List<SOItem> topLevel = new ArrayList<>();
        for (SOItem soItem : soItems) {
            if (!soItem.hasKitParentLink()) {
                topLevel.add(soItem);
            }
        }
        return topLevel;
    }

    public int getNumItems() {
        return soItems.size();
    }

    public int getSoItemCount() {
        return soItems.size();
    }

    /**
     * Works out the line totals as {@link #updateItems()}; with updatePricing each line selling a
     * product first takes its best price on the order's date.
     */
    public void updateItems(boolean updatePricing) {
        if (updatePricing) {
            Date date = soFpo.getDateCreated() == null ? new Date() : soFpo.getDateCreated();
            for (SOItem soItem : soItems) {
                if (soItem.getProductFPO() != null) {
                    soItem.updateToBestPrice(date);
                }
            }
        }
        updateItems();
    }

    /**
     * Sets the totals of the lines the order works out, in line order: a subtotal line totals
     * the lines since the previous subtotal line; a percentage discount line takes its percentage
     * (as a negative amount) off the line the discount lines above it are under; a percentage tax
     * line adds its percentage of that line (the line before it); an associated price line not yet
     * fulfilled totals its type's associated prices of the products above it.
     */
    public void updateItems() {
        Money sinceSubtotal = Money.moneyZero;
        Money previous = Money.moneyZero;
        List<SOItem> products = new ArrayList<>(); // the lines so far that sell a product
        for (SOItem soItem : soItems) {
            SOItemTypeConst type = soItem.getType();
            if (type == SOItemTypeConst.ASSOC_PRICE && soItem.getStatus().getId() < SOItemStatusConst.FULFILLED.getId()) {
                soItem.updateAssocPrice(products);
            }
            if (soItem.getProductID() > 0) {
                products.add(soItem);
            }
            if (type == SOItemTypeConst.SUBTOTAL) {
                soItem.getSalesOrderItemFPO().setTotalPrice(sinceSubtotal);
                previous = sinceSubtotal;
                sinceSubtotal = Money.moneyZero;
                continue;
            }
            if (type == SOItemTypeConst.DISCOUNT_PERCENTAGE) {
                double percentage = soItem.getSalesOrderItemFPO().getAdjustPercentage().abs().doubleValue();
                soItem.getSalesOrderItemFPO().setTotalPrice(previous.multiply(percentage).round().negate());
            }
            if (type == SOItemTypeConst.TAX && !soItem.getSalesOrderItemFPO().getAdjustPercentage().isZero()) {
                double percentage = soItem.getSalesOrderItemFPO().getAdjustPercentage().doubleValue();
                soItem.getSalesOrderItemFPO().setTotalPrice(previous.multiply(percentage).round());
            }
            Money total = soItem.getTotalPrice();
            sinceSubtotal = sinceSubtotal.add(total);
            if (type != SOItemTypeConst.DISCOUNT_PERCENTAGE && type != SOItemTypeConst.DISCOUNT_AMOUNT
                    && type != SOItemTypeConst.TAX) {
                previous = total;
            }
        }
        // The order's header keeps the totals its lines give (the form reads them there).
        boolean isAustralia = PropertyUtil.isAu();
        Money subTotal = Money.moneyZero;
        Money tax = Money.moneyZero;
        for (SOItem soItem : soItems) {
            if (soItem.getType() != SOItemTypeConst.SUBTOTAL) {
                subTotal = subTotal.add(soItem.getTotalPrice());
                tax = tax.add(soItem.getTaxAmount(isAustralia));
            }
        }
        soFpo.setTotalTax(tax);
        soFpo.setTotalPrice(subTotal.add(tax));
    }

    /**
     * @return the sum of the line totals (subtotal lines are not counted again).
     */
    public Money getSubTotal() {
        updateItems();
        Money total = Money.moneyZero;
        for (SOItem soItem : soItems) {
            if (soItem.getType() != SOItemTypeConst.SUBTOTAL) {
                total = total.add(soItem.getTotalPrice());
            }
        }
        return total;
    }

    /**
     * @return the sum of the lines' tax.
     */
    public Money getTotalTax() {
        updateItems();
        boolean isAustralia = PropertyUtil.isAu();
        Money total = Money.moneyZero;
        for (SOItem soItem : soItems) {
            if (soItem.getType() != SOItemTypeConst.SUBTOTAL) {
                total = total.add(soItem.getTaxAmount(isAustralia));
            }
        }
        return total;
    }

    /**
     * @return the sum of the lines' tax in the customer's currency (at the order's currency rate).
     */
    public Money getCurrencyTotalTax() {
        updateItems();
        boolean isAustralia = PropertyUtil.isAu();
        double rate = soFpo.getCurrencyRate() == 0 ? 1 : soFpo.getCurrencyRate();
        Money total = Money.moneyZero;
        for (SOItem soItem : soItems) {
            if (soItem.getType() != SOItemTypeConst.SUBTOTAL) {
                total = total.add(soItem.getCurrencyTaxAmount(isAustralia, rate));
            }
        }
        return total;
    }

    /**
     * @return the sub-total plus the tax.
     */
    public Money getTotalPrice() {
        return getSubTotal().add(getTotalTax());
    }

    /**
     * @return the total price in the customer's currency (home amounts divided by the order's
     * currency rate).
     */
    public Money getTotalCurrencyPrice() {
        double rate = soFpo.getCurrencyRate() == 0 ? 1 : soFpo.getCurrencyRate();
        return getSubTotal().divide(rate).round().add(getCurrencyTotalTax());
    }

    /**
     * @return the sub-total less the items' cost (unit cost times quantity).
     */
    public Money getTotalMarkup() {
        return getSubTotal().subtract(getTotalCost());
    }

    /**
     * @return the markup as a share of the sub-total; zero without a sub-total.
     */
    public Percent getTotalMargin() {
        Money subTotal = getSubTotal();
        if (subTotal.isZero()) {
            return Percent.percentZero;
        }
        return new Percent(getTotalMarkup().divide(subTotal));
    }

    private Money getTotalCost() {
        Money total = Money.moneyZero;
        for (SOItem soItem : soItems) {
            if (soItem.getUnitCost() != null && soItem.getQuantity() != null) {
                total = total.add(soItem.getUnitCost().multiply(soItem.getQuantity()).round());
            }
        }
        return total;
    }

    /**
     * @return the weight of the items: each product's weight times the item's quantity, in the
     * weight UOM of the first product with a weight (the quantity's UOM ID).
     * @throws FBException when a product's weight UOM does not convert to that UOM.
     */
    public Quantity getTotalWeight() throws FBException {
        Quantity total = new Quantity("0");
        int weightUomId = 0;
        for (SOItem soItem : soItems) {
            ProductFPO product = soItem.getProductFPO();
            if (product != null && product.getWeight() != null && soItem.getQuantity() != null) {
                Quantity weight = product.getWeight().multiply(soItem.getQuantity());
                int uomId = product.getWeightUomId();
                if (weightUomId == 0) {
                    weightUomId = uomId;
                } else if (uomId != weightUomId) {
                    weight = UOMUtil.convertQty(eveManager, weight, uomId, weightUomId, true);
                    if (weight == null) {
                        throw new FBException("The weight of " + product.getNum() + " does not convert to "
                                + UOMUtil.getUOMCode(eveManager, weightUomId) + ".");
                    }
                }
                total = total.add(weight);
            }
        }
        total.setUOMID(weightUomId);
        return total;
    }
}
