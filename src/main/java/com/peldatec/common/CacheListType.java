package com.peldatec.common;

import java.util.List;
import java.util.function.Function;

import com.peldatec.client.common.EVEManagerUtil;
import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * The lists of the client's data cache with the server module and method that send each whole
 * list. A list is stored under the ID of its CacheListTypeConst.
 */
public enum CacheListType
{
	AS_ACCOUNT(CacheListTypeConst.AS_ACCOUNT, "Accounting", "getASAccountList"),
	ADDRESS(CacheListTypeConst.ADDRESS, "Address Module", "getAddressList"),
	COUNTRY(CacheListTypeConst.COUNTRY, "Address Module", "getCountryList"),
	STATE(CacheListTypeConst.STATE, "Address Module", "getStateList"),
	BOM(CacheListTypeConst.BOM, "Bill of Materials", "getListBOM"),
	BOM_TYPE(CacheListTypeConst.BOM_TYPE, "Bill of Materials", "getListBOMTypes"),
	CARRIER(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier"),
	CARRIER_SERVICE(CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService"),
	QB_CLASS(CacheListTypeConst.QB_CLASS, "Class", "getListQbClass"),
	CURRENCY(CacheListTypeConst.CURRENCY, "Currency", "getListCurrency"),
	CUSTOMER(CacheListTypeConst.CUSTOMER, "Customer", "getListCustomers"),
	CUSTOMER_GROUP(CacheListTypeConst.CUSTOMER_GROUP, "Customer", "getGroupList"),
	DISCOUNT(CacheListTypeConst.DISCOUNT, "Discount", "getListDiscount"),
	LOCATION(CacheListTypeConst.LOCATION, "Location", "getListOfLocations"),
	LOCATION_GROUP(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList"),
	LOCATION_GROUP_ALL(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList"),
	PART(CacheListTypeConst.PART, "Part", "getListParts"),
	PRODUCT(CacheListTypeConst.PRODUCT, "Product", "getListProducts"),
	CASH_REGISTER(CacheListTypeConst.CASH_REGISTER, "Sales Order", "getListRegister"),
	FOB_POINT(CacheListTypeConst.FOB_POINT, "Setup", "getFobPointCache"),
	TAX(CacheListTypeConst.TAX, "Tax Rate", "getListTaxRate"),
	UOM(CacheListTypeConst.UOM, "UOM", "getListUOM"),
	UOM_CONVERSION(CacheListTypeConst.UOM_CONVERSION, "UOM", "getListUOMConv"),
	USER(CacheListTypeConst.USER, "User", "getListUser"),
	VENDOR(CacheListTypeConst.VENDOR, "Vendor", "getListVendors"),
	PAYMENT_TERM(CacheListTypeConst.PAYMENT_TERM, "Payment Terms", "getListTerms");

	private final CacheListTypeConst listType;
	private final String moduleName;
	private final String methodName;

	CacheListType(CacheListTypeConst listType, String moduleName, String methodName)
	{
		this.listType = listType;
		this.moduleName = moduleName;
		this.methodName = methodName;
	}

	public int getId()
	{
		return listType.getId();
	}

	public String getModuleName()
	{
		return moduleName;
	}

	public String getMethodName()
	{
		return methodName;
	}

	/**
	 * The cached item with the given ID, null if the list does not hold it.
	 */
	public <T extends FBData> T getFbData(int id)
	{
		return EVEManagerUtil.getEveManager().getCacheFBData().getData(listType, id);
	}

	/**
	 * The cached list.
	 */
	public <T extends FBData> List<T> getList()
	{
		return EVEManagerUtil.getEveManager().getCacheFBData().getList(listType);
	}

	/**
	 * The first cached item whose property (read by property) equals the text ignoring case, null
	 * if none does.
	 */
	public <T extends FBData> T getByPropertyIgnoreCase(String text, Function<T, String> property)
	{
		for (T item : this.<T>getList())
		{
			String value = property.apply(item);
			if (value != null && value.equalsIgnoreCase(text))
				return item;
		}
		return null;
	}
}
