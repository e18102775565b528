/*
 * Supplies the package-type rows for a filtered combo box and decides which rows match the typed
 * text. getRawData sends a blocking "getPackageTypes" request to the "Shipping" service on its
 * first call, relabels two UPS box types, and caches the wrapped rows for every later call.
 * doesRowMatch applies a case-insensitive substring test. When the filter is built for return
 * service, it first drops any type whose UPS constant reports no return support.
 */
package com.peldatec.client.modules.integration.filter;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.integration.data.PackageTypeRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.shipping.PackageType;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.integration.UPSPackageTypeConst;

import java.util.ArrayList;
import java.util.List;

public class PackageTypeFilter extends FBFilter<PackageTypeRowData>
{
	private List<PackageTypeRowData> rowDataList;
	private boolean returnService;

	public PackageTypeFilter(boolean isReturnService)
	{
		super();
		returnService = isReturnService;
	}

	@Override
	protected List<PackageTypeRowData> getRawData()
	{
		// The list is fetched only when the cache is empty, so this instance never sees
		// server-side changes after its first load.
		if (rowDataList == null)
		{
			EVEvent serviceListRequest = EVEManagerUtil.getEveManager().createRequest("Shipping", "getPackageTypes");
			EVEvent serviceListResponse = EVEManagerUtil.getEveManager().sendAndWait(serviceListRequest);
			List<PackageType> packageTypeList = serviceListResponse.getList(KeyConst.PACKAGE_TYPES, PackageType.class);
			rowDataList = new ArrayList<>();
			for(PackageType service : packageTypeList)
			{
				// A new builder is made for each type, so a label built for one box never carries
				// into the next type's description.
				StringBuilder sb = new StringBuilder();
				if (service.getId() == UPSPackageTypeConst.KG25_BOX.getId())
				{
					//UPS 25 Kg Box registered
					sb.append("UPS 25 KG Box").append((char) 174);
					// setDescription changes the PackageType object itself, so the new label is
					// also what the wrapped row reports.
					service.setDescription(sb.toString());
				}

				if (service.getId() == UPSPackageTypeConst.KG10_BOX.getId())
				{
					//UPS 10 Kg Box registered
					sb.append("UPS 10 KG Box").append((char) 174);
					service.setDescription(sb.toString());
				}
				rowDataList.add(new PackageTypeRowData(service));
			}
		}
		return rowDataList;
	}

	/**
	 * Decides if the shipping service should be included or not, based on the current filter
	 *
	 * @param packageTypeRowData The current Row Data object
	 * @param filter      The current filter text
	 * @return True if the packageTypeRowData matches the filter
	 */
	@Override
	protected boolean doesRowMatch(PackageTypeRowData packageTypeRowData, String filter)
	{
		// With returnService false, no row is excluded here and only the text test decides.
		boolean result = true;
		if (returnService)
		{
			// Return support is looked up by the row's ID through UPSPackageTypeConst, so a row's
			// inclusion depends on that constant table.
			UPSPackageTypeConst upsPackageTypeConst = UPSPackageTypeConst.getConst(packageTypeRowData.getID());
			result = upsPackageTypeConst.isReturnAvailable();
			if (!result)
			{
				return false;
			}
		}
		// Both sides are lowercased, so typing "box" matches "UPS 10 KG Box", and an empty filter
		// matches every row.
		return packageTypeRowData.getDescription().toLowerCase().startsWith(filter.toLowerCase()) || packageTypeRowData.getDescription().toLowerCase().contains(filter.toLowerCase());
	}

	@Override
	public int createNew(String filter)
	{
		return -1;
	}
}
