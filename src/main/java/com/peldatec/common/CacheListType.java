package com.peldatec.common;

import java.util.List;
import java.util.function.Function;

import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.accounts.StateFpo;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.common.EVEManagerUtil;

/**
 * The lists of the client's data cache with the server module and method that send each whole
 * list, typed by the items each list holds (FBData where the item class is not in the tree yet).
 * A list is stored under the ID of its CacheListTypeConst.
 */
public final class CacheListType<T>
{
	public static final CacheListType<FBData> AS_ACCOUNT = new CacheListType<>("AS_ACCOUNT", CacheListTypeConst.AS_ACCOUNT, "Accounting", "getASAccountList");
	public static final CacheListType<FBData> ADDRESS = new CacheListType<>("ADDRESS", CacheListTypeConst.ADDRESS, "Address Module", "getAddressList");
	public static final CacheListType<FBData> COUNTRY = new CacheListType<>("COUNTRY", CacheListTypeConst.COUNTRY, "Address Module", "getCountryList");
	public static final CacheListType<StateFpo> STATE = new CacheListType<>("STATE", CacheListTypeConst.STATE, "Address Module", "getStateList");
	public static final CacheListType<FBData> BOM = new CacheListType<>("BOM", CacheListTypeConst.BOM, "Bill of Materials", "getListBOM");
	public static final CacheListType<FBData> BOM_TYPE = new CacheListType<>("BOM_TYPE", CacheListTypeConst.BOM_TYPE, "Bill of Materials", "getListBOMTypes");
	public static final CacheListType<FBData> CARRIER = new CacheListType<>("CARRIER", CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
	public static final CacheListType<FBData> CARRIER_SERVICE = new CacheListType<>("CARRIER_SERVICE", CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
	public static final CacheListType<FBData> QB_CLASS = new CacheListType<>("QB_CLASS", CacheListTypeConst.QB_CLASS, "Class", "getListQbClass");
	public static final CacheListType<FBData> CURRENCY = new CacheListType<>("CURRENCY", CacheListTypeConst.CURRENCY, "Currency", "getListCurrency");
	public static final CacheListType<FBData> CUSTOMER = new CacheListType<>("CUSTOMER", CacheListTypeConst.CUSTOMER, "Customer", "getListCustomers");
	public static final CacheListType<FBData> CUSTOMER_GROUP = new CacheListType<>("CUSTOMER_GROUP", CacheListTypeConst.CUSTOMER_GROUP, "Customer", "getGroupList");
	public static final CacheListType<FBData> DISCOUNT = new CacheListType<>("DISCOUNT", CacheListTypeConst.DISCOUNT, "Discount", "getListDiscount");
	public static final CacheListType<FBData> LOCATION = new CacheListType<>("LOCATION", CacheListTypeConst.LOCATION, "Location", "getListOfLocations");
	public static final CacheListType<FBData> LOCATION_GROUP = new CacheListType<>("LOCATION_GROUP", CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
	public static final CacheListType<FBData> LOCATION_GROUP_ALL = new CacheListType<>("LOCATION_GROUP_ALL", CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
	public static final CacheListType<FBData> PART = new CacheListType<>("PART", CacheListTypeConst.PART, "Part", "getListParts");
	public static final CacheListType<FBData> PRODUCT = new CacheListType<>("PRODUCT", CacheListTypeConst.PRODUCT, "Product", "getListProducts");
	public static final CacheListType<FBData> CASH_REGISTER = new CacheListType<>("CASH_REGISTER", CacheListTypeConst.CASH_REGISTER, "Sales Order", "getListRegister");
	public static final CacheListType<FBData> FOB_POINT = new CacheListType<>("FOB_POINT", CacheListTypeConst.FOB_POINT, "Setup", "getFobPointCache");
	public static final CacheListType<FBData> TAX = new CacheListType<>("TAX", CacheListTypeConst.TAX, "Tax Rate", "getListTaxRate");
	public static final CacheListType<FBData> UOM = new CacheListType<>("UOM", CacheListTypeConst.UOM, "UOM", "getListUOM");
	public static final CacheListType<FBData> UOM_CONVERSION = new CacheListType<>("UOM_CONVERSION", CacheListTypeConst.UOM_CONVERSION, "UOM", "getListUOMConv");
	public static final CacheListType<SysUserFpo> USER = new CacheListType<>("USER", CacheListTypeConst.USER, "User", "getListUser");
	public static final CacheListType<FBData> VENDOR = new CacheListType<>("VENDOR", CacheListTypeConst.VENDOR, "Vendor", "getListVendors");
	public static final CacheListType<FBData> PAYMENT_TERM = new CacheListType<>("PAYMENT_TERM", CacheListTypeConst.PAYMENT_TERM, "Payment Terms", "getListTerms");

	private static final CacheListType<?>[] VALUES = {AS_ACCOUNT, ADDRESS, COUNTRY, STATE, BOM, BOM_TYPE, CARRIER, CARRIER_SERVICE, QB_CLASS, CURRENCY, CUSTOMER, CUSTOMER_GROUP, DISCOUNT, LOCATION, LOCATION_GROUP, LOCATION_GROUP_ALL, PART, PRODUCT, CASH_REGISTER, FOB_POINT, TAX, UOM, UOM_CONVERSION, USER, VENDOR, PAYMENT_TERM};

	private final String name;
	private final CacheListTypeConst listType;
	private final String moduleName;
	private final String methodName;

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
		return VALUES.clone();
	}

	/** The constant's name (e.g. "CARRIER"). */
	public String name()
	{
		return name;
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
	@SuppressWarnings("unchecked")
	public T getFbData(int id)
	{
		return (T) EVEManagerUtil.getEveManager().getCacheFBData().getData(listType, id);
	}

	/**
	 * The cached list.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getList()
	{
		return (List<T>) (List<?>) EVEManagerUtil.getEveManager().getCacheFBData().getList(listType);
	}

	/**
	 * The first cached item whose property (read by property) equals the text ignoring case, null
	 * if none does.
	 */
	public T getByPropertyIgnoreCase(String text, Function<T, String> property)
	{
		for (T item : getList())
		{
			String value = property.apply(item);
			if (value != null && value.equalsIgnoreCase(text))
				return item;
		}
		return null;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
