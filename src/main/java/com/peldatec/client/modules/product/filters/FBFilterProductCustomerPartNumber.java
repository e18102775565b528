/*
 * Extends the product filter so a product can also be found by the part number a given customer
 * uses for it. getList walks the sorted cached product list, builds customer-aware rows, keeps
 * those doesRowMatch accepts and orders them with the inner comparator. Rows whose displayed value
 * starts with the typed text come first. The customer id should be set before getList, since both
 * row creation and the customer part lookup read it.
 */
package com.peldatec.client.modules.product.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.product.data.ProductSearchCustomerPartRowData;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FBFilterProductCustomerPartNumber extends FBFilterProduct {
	/**
	 * Passed to every new row and to each customer part number lookup.
	 */
	private Integer customerId;

	public FBFilterProductCustomerPartNumber(boolean includeInActive, boolean forSO, boolean forRMA) {
		super(includeInActive, forSO, forRMA);
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	public Integer getCustomerId() {
		return customerId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ProductSearchRowData> getList(String filter, int listSize) {
		List<ProductSearchImpl> rawList = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.PRODUCT);

		rawList.sort(null);

		List<ProductSearchRowData> filteredData = new ArrayList<ProductSearchRowData>();

		for (ProductSearchImpl data : rawList) {
			ProductSearchRowData row = createNewRow(data);
			if (doesRowMatch(row, filter)) {
				filteredData.add(row);
				// A listSize of zero or less means no limit. With a limit, scanning stops at the
				// Nth match, so the result is the first N matches in cached order, then reordered.
				// With listSize 5, a sixth matching product is never examined.
				if (listSize > 0) {
					if (filteredData.size() >= listSize) {
						filteredData.sort(new ProductSearchCustomerRowComparator(filter));
						return filteredData;
					}
				}
			}
		}

		filteredData.sort(new ProductSearchCustomerRowComparator(filter));
		return filteredData;
	}

	@Override
	protected boolean doesRowMatch(ProductSearchRowData productSearchRowData, String filter) {
		ProductSearchImpl product = productSearchRowData.getProduct();
		// Check if inactive
		if (!isIncludeInActive() && !product.isActive())
			return false;
		// The inactive check runs here as well as in the inherited match. When the inherited match
		// fails, a product shown on SO can still match by customer part number prefix, and this
		// fallback does not apply the type, RMA or kit restrictions.
		boolean match = doSuperMatch(productSearchRowData, filter);
		if (match)
			return true;
		if (productSearchRowData.getProduct().showOnSO()) {
			String customerPN = productSearchRowData.getProduct().getCustomerPartNum(customerId);
			return customerPN != null && customerPN.toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US));
		}
		return false;
	}

	/**
	 * Calls the inherited match directly, so code overriding doesRowMatch can still reach the base
	 * checks.
	 */
	protected boolean doSuperMatch(ProductSearchRowData productSearchRowData, String filter) {
		return super.doesRowMatch(productSearchRowData, filter);
	}

	@Override
	protected ProductSearchRowData createNewRow(ProductSearchImpl productSearch) {
		return new ProductSearchCustomerPartRowData(productSearch, customerId, true);
	}

	protected class ProductSearchCustomerRowComparator implements Comparator<ProductSearchRowData> {
		private final String filter;

		public ProductSearchCustomerRowComparator(String filter) {
			this.filter = filter;
		}

		@Override
		public int compare(ProductSearchRowData prd1, ProductSearchRowData prd2) {
			// Null rows sort before any non-null row.
			if (prd1 == null && prd2 == null)
				return 0;
			else if (prd1 == null)
				return -1;
			else if (prd2 == null)
				return 1;
			String prodNum1 = prd1.getValue();
			String prodNum2 = prd2.getValue();
			// Values equal apart from case compare as 0 even if the products differ.
			if (prodNum1.toUpperCase(Locale.US).compareTo(prodNum2.toUpperCase(Locale.US)) == 0)
				return 0;
			boolean filterEmpty = Util.isEmpty(filter);
			// A value starting with the filter sorts ahead of one that does not. With filter "ab",
			// "ABX" comes before "CAB". When both or neither start with it, or the filter is
			// empty, products fall back to their natural order.
			if (!filterEmpty && prodNum1.toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US)) && !prodNum2.toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US)))
				return -1;
			else if (!filterEmpty && prodNum2.toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US)) && !prodNum1.toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US)))
				return 1;
			else
				return prd1.getProduct().compareTo(prd2.getProduct());
		}
	}
}
