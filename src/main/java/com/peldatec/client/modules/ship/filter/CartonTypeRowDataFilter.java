package com.peldatec.client.modules.ship.filter;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ship.data.CartonTypeRowData;
import com.peldatec.client.modules.ship.dialogs.DlgNewCartonType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.shipping.CartonTypeFPO;
import com.dortevia.gui.combobox.FBFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter CartonType data. Populate new entries with a dialog.
 *
 */
public class CartonTypeRowDataFilter extends FBFilter<CartonTypeRowData> {


    private List<CartonTypeRowData> rowDataList;


    /**
     * Provides the list of available data, loading it from the server on first use.
     */
    protected List<CartonTypeRowData> getRawData() {
        // The list is built once and kept until resetList() clears it; every later call returns
        // the same cached list without contacting the server.
        if (rowDataList == null) {
            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Shipping", "getCartonTypeList");
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

            List<CartonTypeFPO> cartonTypeList = response.getList(KeyConst.CARTON_TYPE_LIST, CartonTypeFPO.class);

            rowDataList = new ArrayList<CartonTypeRowData>();
            for (CartonTypeFPO cartonType : cartonTypeList) {
                rowDataList.add(new CartonTypeRowData(cartonType));
            }
        }
        return rowDataList;
    }

    /**
     * Tests whether the given rowData matches the given filter value.
     *
     * @param cartonTypeRowData
     * @param filter
     */
    @Override
    protected boolean doesRowMatch(CartonTypeRowData cartonTypeRowData, String filter) {
        // The startsWith test is already covered by contains, so any value holding the filter text
        // anywhere matches; the test is case-sensitive.
        return cartonTypeRowData.getValue().startsWith(filter) || cartonTypeRowData.getValue().contains(filter);
    }

    /**
     * Creates a new entry with a dialog.
     * Returns the new entry's id, the default id if the dialog was cancelled,
     * or -1 if new entries are not allowed.
     *
     * @return a new id, the default id or -1
     */
    public int createNew(String filter) {
        // Without the create right the dialog is never shown and -1 is returned, which is also
        // what getDefaultId() returns when no row is marked default.
        if (allowNew()) {
            DlgNewCartonType dlgNewCartonType = new DlgNewCartonType(null);
            dlgNewCartonType.setVisible(true);
            if (!dlgNewCartonType.isOkPressed()) {
                return getDefaultId();
            }

            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Shipping", "saveCartonType");
            request.addObject(KeyConst.CARTON_TYPE, dlgNewCartonType.getCartonType());
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

            // The cache is dropped and reloaded after saving so the new carton type appears in the
            // filtered list and in later getDefaultId() lookups.
            resetList();
            getRawData();

            CartonTypeFPO returnedCartonType = response.getObject(KeyConst.CARTON_TYPE, CartonTypeFPO.class);
            // The id comes from the saved object in the response, not from the dialog's carton
            // type, so it is the id the server assigned.
            return returnedCartonType.getId();
        }

        return -1;
    }

    public void resetList() {
        rowDataList = null;
    }

    public int getDefaultId() {
        // Loads the list first so the loop below never runs over a null list.
        if (rowDataList == null) getRawData();
        for (CartonTypeRowData rowData : rowDataList) {
            if (rowData.isDefault()) {
                return rowData.getID();
            }
        }

        return -1;
    }

    /**
     * New entries are only allowed for users with the right to create carton types.
     */
    @Override
    public boolean allowNew() {
        return EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Shipping-Create Carton Type");
    }

} // end of class CartonTypeRowDataFilter
