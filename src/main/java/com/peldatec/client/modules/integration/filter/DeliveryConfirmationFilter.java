package com.peldatec.client.modules.integration.filter;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.integration.data.DeliveryConfirmationRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.shipping.DeliveryConfirmation;
import com.dortevia.gui.combobox.FBFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Combo box filter over the delivery confirmation (DCIS) types fetched from the Shipping service;
 * typed text never creates a new entry.
 */
public class DeliveryConfirmationFilter extends FBFilter<DeliveryConfirmationRowData>
{
	private List<DeliveryConfirmationRowData> rowDataList;

	@Override
	protected List<DeliveryConfirmationRowData> getRawData()
	{
		// Fetched once per filter instance and cached; later calls reuse the list even if the
		// server's types change.
		if (rowDataList == null)
		{
			EVEvent DCISTypesRequest = EVEManagerUtil.getEveManager().createRequest("Shipping", "getDCISTypes");
			EVEvent DCISTypesResponse = EVEManagerUtil.getEveManager().sendAndWait(DCISTypesRequest);
			List<DeliveryConfirmation> DCISTypeList = DCISTypesResponse.getList(KeyConst.DCIS_TYPES, DeliveryConfirmation.class);
			rowDataList = new ArrayList<>();
			for(DeliveryConfirmation confirmation : DCISTypeList)
			{
				rowDataList.add(new DeliveryConfirmationRowData(confirmation));
			}
		}
		return rowDataList;
	}

	/**
	 * Decides if the DCIS types should be included or not based on the current filter
	 *
	 * @param deliveryConfirmationRowData The current Row Data object
	 * @param filter                      The current filter text
	 * @return True if the deliveryConfirmationRowData matches the filter
	 */
	@Override
	protected boolean doesRowMatch(DeliveryConfirmationRowData deliveryConfirmationRowData, String filter)
	{
		// Case-sensitive substring match; the startsWith check is already covered by contains. An
		// empty filter matches every row.
		return deliveryConfirmationRowData.getDescription().startsWith(filter) || deliveryConfirmationRowData.getDescription().contains(filter);
	}

	@Override
	public int createNew(String filter)
	{
		// -1 signals that no new item is created from the typed text.
		return -1;
	}
}
