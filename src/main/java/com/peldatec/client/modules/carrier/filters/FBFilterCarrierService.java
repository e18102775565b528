/*
 * Wraps the cached carrier-service list as filter rows. A row matches only when the service is
 * active, belongs to the carrier id held here, and has a name that starts with the typed text,
 * ignoring case. The carrier id comes from the constructor or setCarrierId and is read on every
 * match, so changing it changes which services later matches accept.
 */
package com.peldatec.client.modules.carrier.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.dortevia.fbdata.shipping.CarrierServiceFpo;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterCarrierService extends FBFilter<CarrierServiceRowData> {
	/**
	 * Stays 0 when the no-argument constructor is used and setCarrierId is never called, so then
	 * only services whose carrier id is 0 can match.
	 */
	private int carrierId;
	public FBFilterCarrierService() {

	}

	public FBFilterCarrierService(int carrierId) {
		this.carrierId = carrierId;
	}

	public void setCarrierId(int carrierId) {
		this.carrierId = carrierId;
	}

	protected List<CarrierServiceRowData> getRawData() {
		List<CarrierServiceRowData> data=new ArrayList<CarrierServiceRowData>();
		List<CarrierServiceFpo> list = getParentList();
		for (CarrierServiceFpo search : list) {
			data.add(new CarrierServiceRowData(search));
		}
		return data;
	}

	@Override
	protected boolean doesRowMatch(CarrierServiceRowData serviceRowData, String filter) {
		CarrierServiceFpo service = serviceRowData.getData();
		if (!service.isActiveFlag()){
			return false;
		} else if (service.getCarrierId() != carrierId) {
			return false;
		}

			// This is a case-insensitive prefix test in the default locale, so "next" matches
			// "Next Day Air". An empty filter accepts every active service of the carrier.
			String prefix= filter.toUpperCase(Locale.getDefault());
		return service.getName().toUpperCase(Locale.getDefault()).startsWith(prefix);
	}

	public int createNew(String filter) {
		return -1;
	}

	private List<CarrierServiceFpo> getParentList() {
		return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.CARRIER_SERVICE);
	}
}
