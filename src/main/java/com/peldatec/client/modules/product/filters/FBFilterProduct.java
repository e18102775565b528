/*
 * Product lookup filter for a combo-box search over the client's cached product list. getRawData
 * turns every cached product into a row, and doesRowMatch decides for the typed text whether a row
 * is shown. It first applies the type, active, sales-order, RMA and kit restrictions set through
 * the constructors and setters, then a text match on number, UPC, SKU or description. allowNew and
 * createNew let a user with part edit rights create a product from the typed text through the Part
 * module's new-part wizard.
 */
package com.peldatec.client.modules.product.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.part.PartModuleClient;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.eve.modules.PartModule;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterProduct extends FBFilter<ProductSearchRowData> {
	private boolean includeInActive;
	private boolean forSO;
	private boolean forRMA;
	private boolean onlyKits;
	/**
	 * Starts true and is turned off by setOnlyKits(true).
	 */
	private boolean allowNew = true;
	/**
	 * An empty list means any product type is accepted.
	 */
	private List<PartTypeConst> types;

	public FBFilterProduct(boolean includeInActive) {
		this(includeInActive, false, false);
	}

	public FBFilterProduct(boolean includeInActive, boolean forSO, boolean forRMA) {
		this.includeInActive = includeInActive;
		this.forSO = forSO;
		this.forRMA = forRMA;
		// Null becomes an empty list, so types is never null.
		setAcceptableTypes(null);
	}

	/**
	 * Returns the current accepted-type list; an empty list means no type restriction.
	 */
	public List<PartTypeConst> setAcceptableTypes() {
		return types;
	}

	public void setAcceptableTypes(List<PartTypeConst> productTypeList) {
		if (productTypeList == null)
			types = new ArrayList<PartTypeConst>();
		else
			types = productTypeList;
	}

	public void setOnlyKits(boolean onlyKits) {
		this.onlyKits = onlyKits;
		// Only ever turns allowNew off; a later setOnlyKits(false) does not turn it back on.
		if (onlyKits)
			setAllowNew(false);
	}

	public boolean isAllowNew() {
		return allowNew;
	}

	@Override
	public void setAllowNew(boolean allowNew) {
		this.allowNew = allowNew;
	}

	@SuppressWarnings("unchecked")
	protected List<ProductSearchRowData> getRawData() {
		List<ProductSearchImpl> list = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.PRODUCT);
		// Passing null sorts by the natural ordering of ProductSearchImpl.
		list.sort(null);
		List<ProductSearchRowData> data = new ArrayList<ProductSearchRowData>();
		for (ProductSearchImpl search : list) {
			data.add(createNewRow(search));
		}
		return data;
	}

	protected ProductSearchRowData createNewRow(ProductSearchImpl productSearch) {
		return new ProductSearchRowData(productSearch);
	}

	@Override
	protected boolean doesRowMatch(ProductSearchRowData productSearchRowData, String filter) {
		// Restrictions come first and any failure rejects the row before text is compared: a type
		// outside a non-empty list, an inactive product unless inactive ones are included, a
		// product not shown on SO when forSO is set, a kit when forRMA is set, or a non-kit when
		// onlyKits is set.
		ProductSearchImpl product = productSearchRowData.getProduct();
		// Check the type
		if (!Util.isEmpty(types) && !types.contains(product.getProductType()))
			return false;
		// Check if inactive
		if (!includeInActive && !product.isActive())
			return false;
		// Check if for SO
		if (forSO && !product.showOnSO())
			return false;
		// Check if it's a kit
		if (forRMA && product.isKit())
			return false;
		// Check only kit
		if (onlyKits && product.isKit() == false)
			return false;
		// Check part number
		boolean includeDesc = SystemPropertyConst.PART_FILTER_INCLUDE_DESC.getBoolean();
		String productUPC = product.getProductUPC();
		String productSKU = product.getProductSKU();
		String productDesc = product.getProductDesc();
		// Part number matches by case-insensitive prefix, UPC and SKU only by whole
		// case-insensitive equality, and description by substring only when
		// PART_FILTER_INCLUDE_DESC is on. With filter "ab-1", number "AB-100" matches, SKU "AB-1"
		// matches, SKU "AB-10" does not. An empty filter matches every product through the number
		// prefix.
		return product.getProductNum().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US))
				|| (productUPC != null && productUPC.equalsIgnoreCase(filter))
				|| (productSKU != null && productSKU.equalsIgnoreCase(filter))
				|| (includeDesc && productDesc != null && productDesc.toUpperCase(Locale.US).contains(filter.toUpperCase(Locale.US)));

	}

	@Override
	public boolean allowNew() {
		// Both the allowNew flag and the user's part edit right are required.
		return allowNew && EVEManagerUtil.getEveManager().getUserCredentials().hasRight(PartModule.ACCESS_EDIT);
	}

	/**
	 * Returns the new part's default product id, or -1 when the user lacks edit rights or the
	 * wizard returns no part; the typed text seeds the wizard along with the product types.
	 */
	public int createNew(String filter) {
		if (EVEManagerUtil.getEveManager().getUserCredentials().hasRight(PartModule.ACCESS_EDIT)) {
			PartModuleClient pmc = (PartModuleClient) EVEManagerUtil.getEveManager().getModules().get("Part");
			ClientPart part = pmc.showNewPartWizard(filter, PartTypeConst.getProductTypesArray());
			if (part != null)
				return part.getDefaultProductId();
		}
		return -1;
	}

	protected boolean isIncludeInActive() {
		return includeInActive;
	}
}
