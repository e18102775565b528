/*
 * Names each list the client keeps in its data cache, together with the server module and method
 * that deliver the whole list. Through its type parameter it also gives the class the list's items
 * are read as. It works like an enum whose constants each have their own item type, which a Java
 * enum cannot express: a private constructor, fixed constants and a hand-kept values() array.
 * getFbData and getList reach the cache through the EVEManager by the constant's
 * CacheListTypeConst; the two lookup methods scan the cached list and return the first match.
 */
package com.peldatec.common;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.accounting.AccountFBData;
import com.dortevia.fbdata.accounting.QBClassSearch;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.custom.CustomFieldFpo;
import com.dortevia.fbdata.general.BiScriptSearch;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbdata.sales.RegisterFPO;
import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.fbdata.setup.CustomListSearch;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbdata.accounts.StateFpo;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.common.EVEManagerUtil;

/**
 * The lists of the client's data cache with the server module and method that send each whole
 * list, typed by the items each list holds (FBData where no caller reads a list's items as one
 * class). The module and method of the BI script, custom field, custom list and readable location
 * group lists are this tree's own names: no caller names them.
 * A list is stored under the ID of its CacheListTypeConst.
 */
public final class CacheListType<T>
{
	/**
	 * The first constructor argument must equal the field's own name, because name() and
	 * toString() return it and nothing checks that they match.
	 */
	public static final CacheListType<AccountFBData> AS_ACCOUNT = new CacheListType<>("AS_ACCOUNT", CacheListTypeConst.AS_ACCOUNT, "Accounting", "getASAccountList");
	public static final CacheListType<FBData> ADDRESS = new CacheListType<>("ADDRESS", CacheListTypeConst.ADDRESS, "Address Module", "getAddressList");
	public static final CacheListType<Country> COUNTRY = new CacheListType<>("COUNTRY", CacheListTypeConst.COUNTRY, "Address Module", "getCountryList");
	public static final CacheListType<StateFpo> STATE = new CacheListType<>("STATE", CacheListTypeConst.STATE, "Address Module", "getStateList");
	public static final CacheListType<FBData> BOM = new CacheListType<>("BOM", CacheListTypeConst.BOM, "Bill of Materials", "getListBOM");
	public static final CacheListType<FBData> BOM_TYPE = new CacheListType<>("BOM_TYPE", CacheListTypeConst.BOM_TYPE, "Bill of Materials", "getListBOMTypes");
	public static final CacheListType<CarrierSearch> CARRIER = new CacheListType<>("CARRIER", CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
	public static final CacheListType<FBData> CARRIER_SERVICE = new CacheListType<>("CARRIER_SERVICE", CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
	public static final CacheListType<QBClassSearch> QB_CLASS = new CacheListType<>("QB_CLASS", CacheListTypeConst.QB_CLASS, "Class", "getListQbClass");
	public static final CacheListType<FBData> CURRENCY = new CacheListType<>("CURRENCY", CacheListTypeConst.CURRENCY, "Currency", "getListCurrency");
	public static final CacheListType<CustomerSearchImpl> CUSTOMER = new CacheListType<>("CUSTOMER", CacheListTypeConst.CUSTOMER, "Customer", "getListCustomers");
	public static final CacheListType<FBData> CUSTOMER_GROUP = new CacheListType<>("CUSTOMER_GROUP", CacheListTypeConst.CUSTOMER_GROUP, "Customer", "getGroupList");
	public static final CacheListType<DiscountFPO> DISCOUNT = new CacheListType<>("DISCOUNT", CacheListTypeConst.DISCOUNT, "Discount", "getListDiscount");
	public static final CacheListType<LocationSearch> LOCATION = new CacheListType<>("LOCATION", CacheListTypeConst.LOCATION, "Location", "getListOfLocations");
	/**
	 * LOCATION_GROUP, LOCATION_GROUP_ALL and LOCATION_GROUP_INCLUDE_READ_ONLY hold the same item
	 * class and differ only in the server method that fills them.
	 */
	public static final CacheListType<LocationGroup> LOCATION_GROUP = new CacheListType<>("LOCATION_GROUP", CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
	public static final CacheListType<LocationGroup> LOCATION_GROUP_ALL = new CacheListType<>("LOCATION_GROUP_ALL", CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
	public static final CacheListType<PartSearchImpl> PART = new CacheListType<>("PART", CacheListTypeConst.PART, "Part", "getListParts");
	public static final CacheListType<ProductSearchImpl> PRODUCT = new CacheListType<>("PRODUCT", CacheListTypeConst.PRODUCT, "Product", "getListProducts");
	public static final CacheListType<RegisterFPO> CASH_REGISTER = new CacheListType<>("CASH_REGISTER", CacheListTypeConst.CASH_REGISTER, "Sales Order", "getListRegister");
	public static final CacheListType<FBData> FOB_POINT = new CacheListType<>("FOB_POINT", CacheListTypeConst.FOB_POINT, "Setup", "getFobPointCache");
	public static final CacheListType<TaxRateSearch> TAX = new CacheListType<>("TAX", CacheListTypeConst.TAX, "Tax Rate", "getListTaxRate");
	public static final CacheListType<FBData> UOM = new CacheListType<>("UOM", CacheListTypeConst.UOM, "UOM", "getListUOM");
	public static final CacheListType<FBData> UOM_CONVERSION = new CacheListType<>("UOM_CONVERSION", CacheListTypeConst.UOM_CONVERSION, "UOM", "getListUOMConv");
	public static final CacheListType<SysUserFpo> USER = new CacheListType<>("USER", CacheListTypeConst.USER, "User", "getListUser");
	public static final CacheListType<FBData> VENDOR = new CacheListType<>("VENDOR", CacheListTypeConst.VENDOR, "Vendor", "getListVendors");
	public static final CacheListType<FBData> PAYMENT_TERM = new CacheListType<>("PAYMENT_TERM", CacheListTypeConst.PAYMENT_TERM, "Payment Terms", "getListTerms");
	public static final CacheListType<BiScriptSearch> BI_SCRIPT = new CacheListType<>("BI_SCRIPT", CacheListTypeConst.BI_SCRIPT, "BI Editor", "getListBiScript");
	public static final CacheListType<CustomFieldFpo> CUSTOM_FIELD = new CacheListType<>("CUSTOM_FIELD", CacheListTypeConst.CUSTOM_FIELD, "Custom Field", "getListCustomField");
	public static final CacheListType<CustomListSearch> CUSTOM_FIELD_LIST = new CacheListType<>("CUSTOM_FIELD_LIST", CacheListTypeConst.CUSTOM_FIELD_LIST, "Custom Field", "getListCustomList");
	public static final CacheListType<LocationGroup> LOCATION_GROUP_INCLUDE_READ_ONLY = new CacheListType<>("LOCATION_GROUP_INCLUDE_READ_ONLY", CacheListTypeConst.LOCATION_GROUP_INCLUDE_READ_ONLY, "Location Group", "getReadableLocationGroupList");

	/**
	 * Must list every constant, in declaration order, or values() will miss it. Static fields
	 * initialise top to bottom, so this array has to stay below the constants; moved above them it
	 * would fill with nulls.
	 */
	private static final CacheListType<?>[] VALUES = {AS_ACCOUNT, ADDRESS, COUNTRY, STATE, BOM, BOM_TYPE, CARRIER, CARRIER_SERVICE, QB_CLASS, CURRENCY, CUSTOMER, CUSTOMER_GROUP, DISCOUNT, LOCATION, LOCATION_GROUP, LOCATION_GROUP_ALL, PART, PRODUCT, CASH_REGISTER, FOB_POINT, TAX, UOM, UOM_CONVERSION, USER, VENDOR, PAYMENT_TERM, BI_SCRIPT, CUSTOM_FIELD, CUSTOM_FIELD_LIST, LOCATION_GROUP_INCLUDE_READ_ONLY};

	private final String name;
	/**
	 * Key of the list in the cache; getId, getFbData and getList all go through it.
	 */
	private final CacheListTypeConst listType;
	private final String moduleName;
	private final String methodName;

	/**
	 * Private, so the constants above are the only instances and can be compared by identity.
	 */
	private CacheListType(String name, CacheListTypeConst listType, String moduleName, String methodName)
	{
		this.name = name;
		this.listType = listType;
		this.moduleName = moduleName;
		this.methodName = methodName;
	}

	/** All lists, in the order declared. */
	public static CacheListType<?>[] values()
	{
		// A copy, so a caller that changes the returned array cannot change VALUES.
		return VALUES.clone();
	}

	/** The constant's name (e.g. "CARRIER"). */
	public String name()
	{
		return name;
	}

	public int getId()
	{
		// The numeric ID comes from CacheListTypeConst, not from this class.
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
	@SuppressWarnings("unchecked")
	public T getFbData(int id)
	{
		// The cast is unchecked because of erasure: if the cached item is not a T, nothing fails
		// here, and the ClassCastException appears where the caller uses the result.
		return (T) EVEManagerUtil.getEveManager().getCacheFBData().getData(listType, id);
	}

	/**
	 * The cached list.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getList()
	{
		// Casting through List<?> makes the compiler accept the conversion; the items themselves
		// are not checked, so the erasure caveat of getFbData applies to each one.
		return (List<T>) (List<?>) EVEManagerUtil.getEveManager().getCacheFBData().getList(listType);
	}

	/**
	 * The first cached item whose property (read by property) equals the text ignoring case, null
	 * if none does.
	 */
	public T getByPropertyIgnoreCase(String text, Function<T, String> property)
	{
		// Walks the list in its cached order, so when several items match, the earliest one wins.
		for (T item : getList())
		{
			String value = property.apply(item);
			// Items whose property is null are skipped, and a null text never matches, since
			// equalsIgnoreCase(null) is false. For example, the text "ups" finds an item whose
			// property reads "UPS".
			if (value != null && value.equalsIgnoreCase(text))
				return item;
		}
		// Also returned for an empty cached list.
		return null;
	}

	/**
	 * The first cached item the test accepts, null if none does.
	 */
	public T getByProperty(Predicate<T> test)
	{
		for (T item : getList())
		{
			// The predicate sees every item up to the first match and none after it.
			if (test.test(item))
				return item;
		}
		return null;
	}

	@Override
	public String toString()
	{
		// Returns the constant's name, as an enum would, so printing a constant gives for example
		// "CARRIER".
		return name;
	}
}
