package com.peldatec.common.swing.po.wizards.autopo;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.common.data.inventory.IReorderReportDTO;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.util.DTOProxyFactory;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages all the information used to create the Auto POs.  This information includes:
 *
 *		getting and holding the data (e.g. from vendor part and inventory)
 *		saving POs to the database
 */
public class AutoPOManager {

    /** Instance of eveManager. */
    private EVEManager eveManager = null;
    /** Filters for the initial query. */
    private Map filters = null;

    /** List of POs formatted to be listed in a table - Contains a list of POs.
         * Each PO is also a list of rows of inventory quanities.  Each row of
         * inventory is an Object[].
         */
    private ArrayList<ArrayList<Object[]>> objectPOs = new ArrayList<ArrayList<Object[]>>();

    /** List of created POs which have not yet been updated. */
    private ArrayList<PO> createdPOs = new ArrayList<PO>();

    /** List of previous generated POs which have been udpated. */
    private ArrayList<PO> updatedPos = new ArrayList<PO>();

    /** It says what the state of the PO should be when saved. */
    private int poCreateState = POStatusConst.BID_REQUEST.getId();

    /** Specifies which rows are to be marked as 'delete' */
    private HashMap<ArrayList, ArrayList> markedForDelete = new HashMap<ArrayList, ArrayList>();

    /** If not loading data correctly, or not able to save the data correctly, then an error message is set. */
    private String errorMessage = "";

    /** See if auto numbering is turned on. */
    private boolean autoNumbering = false;

    /** The location group ID.*/
    private int locationGroupID = -1;

    /** The customer ID. */
    private int customerID = -1;

    /**
     * The constructor.
     */
    public AutoPOManager(EVEManager eveManager) {
        this.eveManager = eveManager;
        // The system property holds the next PO number; any non-empty value means PO numbers are
        // handed out automatically.
        String poStartNum = SystemPropertyConst.PO_AUTO_NUMBER.getString();
        this.autoNumbering = !Util.isEmpty(poStartNum);
    }

    /**
     * @param poNumber
     *
     * @return the vendor name of the PO, "" if it has no vendor, or null if it cannot be found
     */
    public String getVendorName(String poNumber) {
        // sanity check
        if (poNumber == null || poNumber.length() == 0) {
            return null;
        }
        EVEvent e = this.eveManager.createRequest("Purchase Order","getVendorName");
        e.add("num",poNumber);
        e = this.eveManager.sendAndWait(e);
        // Only a MSG_RESPONSE reply is read as usable; any other type or a null response falls
        // through and returns null.
        if ( e != null && e.getMessageType() == MesgConst.MSG_RESPONSE ) {
            int vendorId = e.getInt(KeyConst.VENDOR_ID);
            // A vendor ID of 0 means the PO exists but has no vendor, which callers see as ""
            // rather than null.
            if(vendorId == 0){
                return "";
            }
            // The name is looked up in the client-side vendor cache, so a vendor missing from the
            // cache also yields null.
            for (FBData tempVendor : this.eveManager.getCacheFBData().getList(CacheListTypeConst.VENDOR)) {
                VendorSearch vendorSearch = (VendorSearch) tempVendor;
                if (vendorSearch.getId() == vendorId) {
                    return vendorSearch.getName();
                }
            }
        }
        return null;
    }

    /**
     * Marks a PO so that it is not created.
     *
     * @param poInfo - A list of Object[]. Each Object[] represents a product
     */
    public void markForDelete(ArrayList poInfo) {
        // The PO's own row list is both key and value; lookups depend on ArrayList equality, so
        // two POs with equal rows count as one mark.
        this.markedForDelete.put(poInfo, poInfo);
    }

    /**
    * Removes the delete mark from a PO.
    *
    * @param poInfo - A list of Object[]. Each Object[] represents a product
    */
    public void unmarkForDelete(ArrayList poInfo) {
        this.markedForDelete.remove(poInfo);
    }

    /**
     * @param poInfo
     *
     * @return true if the PO is marked to be deleted
     */
    public boolean isMarkedForDelete(List poInfo) {
        // Uses list equality, so a copy with the same rows is also reported as marked.
        return this.markedForDelete.containsKey(poInfo);
    }

    /**
     * Saves the PO(s) to the database.
     *
     * @return boolean
     */
    public boolean savePOs() {
        StringBuilder errs = new StringBuilder();
        // Both lists are saved even if the first has failures; errors from each are gathered into
        // one message.
        savePOs(this.createdPOs, errs);
        savePOs(this.updatedPos, errs);
        if (errs.length() > 0) {
            setErrorMessage(errs.toString());
            return false;
        }
        return true;
    }

    /**
     * @param pos
     * @param errs - collects the numbers of the POs that could not be saved
     */
    public void savePOs(List<PO> pos, StringBuilder errs) {
        String buyer = eveManager.getUserCredentials().getUsername();
        int buyerId  = eveManager.getUserCredentials().getUserID();
        for (PO po : pos) {
            try{
                po.getPoFpo().setBuyer(buyer, buyerId);
                // Only an ISSUED create state tries to issue; a bid request is saved without
                // issuing.
                boolean issue = createState();
                if (issue) {
                    VendorSearch data = (VendorSearch) eveManager
                                           .getCacheFBData()
                                           .getData(CacheListTypeConst.VENDOR,
                                                    po.getVendorID());
                    // see if it meets the minimum order specs
                    if ((data != null) &&
                        data.getMinOrderAmount().greaterThan(po.getTotalCost())) {
                        issue = false;
                    }
                }
                PO.save(po, issue, null, null, this.eveManager);            
            } catch (Exception e) {
                if(errs.length() > 0){
                    errs.append(", ");
                }
                errs.append(po.getNumber());
            }            
        }
    }

    /**
     * Builds the POs from the rows that are not marked for delete.
     *
     * @return boolean
     */
    public boolean createPOs() {
        // Both lists are rebuilt from scratch, so calling this again does not keep POs from an
        // earlier run.
        this.updatedPos = new ArrayList<PO>();
        this.createdPOs = new ArrayList<PO>();
        ArrayList listOfPOs = getListOfPOs();
        ArrayList<IReorderReportDTO> reorderData = new ArrayList<IReorderReportDTO>(listOfPOs.size());
        for (Iterator iter = listOfPOs.iterator(); iter.hasNext(); ) {
            ArrayList poInfo = (ArrayList) iter.next();
            // POs the user unchecked are skipped, so their rows never reach PO.createPOs.
            if (this.markedForDelete.containsKey(poInfo)) {
                continue;
            }
            for (Object aPoInfo : poInfo) {
                Object[] row = (Object[]) aPoInfo;
                IReorderReportDTO reorderReportDTO = getReorderReportDTO(row);

                reorderData.add(reorderReportDTO);
            }
        }

        // With no location group chosen, the default group is used; if its ID is not above -1 the
        // value stays -1.
        if (locationGroupID == -1) {
            LocationGroupImpl locationGroup = LocationGroupModuleClient.getDefaultLocationGroup(eveManager);
            if (locationGroup.getId() > -1)
                locationGroupID = locationGroup.getId();
        }
        List<PO> pos =
            PO.createPOs(reorderData, this.eveManager, locationGroupID, customerID);
        for (PO po : pos) {
            // A positive ID means the server matched an existing PO; these go to the update list,
            // the rest are new.
            if (po.getID() > 0) {
                this.updatedPos.add(po);
            } else {
                this.createdPOs.add(po);
            }
        }
        return true;
    }

    /**
     * @param locGroupID
     */
    public void setLocationGroupID(int locGroupID) {
        this.locationGroupID = locGroupID;
    }
    
    /**
     * @param locGroupID
     * @param custID
     */
    public void setConsignmentInfo(int locGroupID, int custID) {
    	this.locationGroupID = locGroupID;
		this.customerID  = custID;
    }

    /**
     * @param row
     *
     * @return IReorderReportDTO
     */
    protected IReorderReportDTO getReorderReportDTO(Object[] row) {
        // Row layout matches the server's "reportData" table, indexed by position; changing a
        // column order on either side breaks these casts.
        IReorderReportDTO reorderReportDTO = (IReorderReportDTO) DTOProxyFactory.createValueObject(IReorderReportDTO.class);
    	// These placeholder location values are overwritten below by row[15] and then row[19], so
    	// row[19] wins.
    	reorderReportDTO.setLocationGroupName("Main");
    	reorderReportDTO.setLocationGroupID(1);
        reorderReportDTO.setVendorName((String) row[0]);
        reorderReportDTO.setPartName((String) row[1]);
        reorderReportDTO.setPartDesc((String) row[2]);
        reorderReportDTO.setOnHand((Quantity) row[3]);
        reorderReportDTO.setOnOrder((Quantity) row[4]);
        reorderReportDTO.setOnDemand((Quantity) row[5]);
        reorderReportDTO.setOrderUptoLevel((Quantity) row[6]);
        reorderReportDTO.setQtyNeeded((Quantity) row[7]);
        reorderReportDTO.setStockedInUOMName((String) row[8]);
        reorderReportDTO.setReorderQty((Quantity) row[9]);
        reorderReportDTO.setReorderInUOMName((String) row[10]);
        reorderReportDTO.setVendorID((Integer) row[11]);
        reorderReportDTO.setPartID((Integer) row[12]);
        reorderReportDTO.setStockedInUOMID((Integer) row[13]);
        reorderReportDTO.setReorderUOMID((Integer) row[14]);
        reorderReportDTO.setLocationGroupID((Integer) row[15]);
        // Columns 16 and 17 are not copied.
        reorderReportDTO.setUnitCost((Money) row[18]);
        reorderReportDTO.setLocationGroupID((Integer) row[19]);
        reorderReportDTO.setPoNumber((String) row[20]);
        return reorderReportDTO;
    }

    /**
     * Loads the reorder data from the server and groups it into POs by vendor and location group.
     *
     * @return true if the data was loaded.
     */
    public boolean getData() {
        setErrorMessage("");
        EVEvent event = this.eveManager.createRequest("Inventory", "getAutoPO");
        try {
            Map.Entry entry;
            Object value;
            // Filters must have been set first; a null map throws here and the method returns
            // false without setting an error message.
            for (Object o : this.filters.entrySet()) {
                entry = (Map.Entry) o;
                value = entry.getValue();
                event.add(entry.getKey(), value);
            }
        } catch (Exception e) {
            return false;
        }
        EVEvent response = this.eveManager.sendAndWait(event);
        // A server exception without its own text gets a generic message.
        if (response.isMessageException()) {
            String error = response.getString("errorMessage");
            if (error == null) {
                error = "Unable to get information from server.";
            }
            setErrorMessage(error);
            return false;
        }
        ArrayList data = response.getTable("reportData");
        // A null table is treated as nothing to reorder.
        if (data == null) {
            setErrorMessage("There are no parts to be reordered.");
            return false;
        }
        // Column indexes of vendor ID and location group ID in a row; they must match those in
        // getReorderReportDTO.
        final int VENDOR_INDEX = 11;
        final int LG_INDEX = 19;
        // Starting both at 0 makes the first row always open a new PO, since real rows are
        // expected to carry nonzero IDs.
        int rowLGId, curVendorID = 0, curLGId = 0;
        Integer rowVendorId;
        // PO (list of lines)
        ArrayList<Object[]> poList = null;

        this.objectPOs = new ArrayList<ArrayList<Object[]>>();
        Object[] row;
        for (Object aData : data) {
            row = (Object[]) aData;
            rowLGId = (Integer) row[LG_INDEX];
            rowVendorId = (Integer) row[VENDOR_INDEX];
            // Grouping only starts a new PO when vendor or group changes, so rows must arrive
            // sorted by vendor and location group. Example: vendors 5,5,7,5 give three POs, not
            // two. rowVendorId is unboxed here, so this is a numeric comparison.
            if (rowVendorId != curVendorID || rowLGId != curLGId) {
                curVendorID = rowVendorId;
                curLGId = rowLGId;
                if (poList != null) {
                    this.objectPOs.add(poList);
                }
                poList = new ArrayList<Object[]>();
            }
            if (poList != null) {
                poList.add(row);
            }
        }
        if (poList != null) {
            this.objectPOs.add(poList);
        }
        // Old marks refer to the previous lists, so they are cleared along with the new data.
        this.markedForDelete = new HashMap<ArrayList, ArrayList>();
        return true;
    }

    /**
     * Returns the list of purchase orders.
     *
     * @return list of purchase orders.
     */
    public ArrayList getListOfPOs() {
        return this.objectPOs;
    }

    /**
     * Returns the instance of EVEManager.
     *
     * @return instance of EVEManager.
     */
    public EVEManager getEveManager() {
        return eveManager;
    }

    /**
     * Sets the instance of EVEManager.
     *
     * @param eveManager
     */
    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    /**
     * Returns the filters.
     *
     * @return filters.
     */
    public Map getFilters() {
        return filters;
    }

    /**
     * Sets the filter for the search
     *
     * @param filters
     */
    public void setFilters(Map filters) {
        this.filters = filters;
    }

    /**
     * Returns the type of new created pos (issued or bid requested)
     *
     * @return the type of new created pos (issued or bid requested)
     */
    public int getPOCreateState() {
        return poCreateState;
    }

    /**
     * Sets the type of new created pos (issued or bid requested)
     *
     * @param poCreateState
     */
    public void setPOCreateState(int poCreateState) {
        this.poCreateState = poCreateState;
    }

    /**
     * Returns true if the create state for the po is issued.
     *
     * @return true if the create state for the po is issued.
     */
    public boolean createState() {
        // Any state other than ISSUED, including BID_REQUEST, counts as not issuing.
        return getPOCreateState() == POStatusConst.ISSUED.getId();
    }

    /**
     * Returns the list of created POs.
     *
     * @return list of created POs.
     */
    public ArrayList<PO> getCreatedPOs() {
        return createdPOs;
    }

    /**
     * Returns the list of updated POs.
     *
     * @return list of updated POs.
     */
    public ArrayList<PO> getUpdatedPOs() {
        return updatedPos;
    }

    /**
     * Returns the error message which may have occurred when saving or creating POs.
     *
     * @return error message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the error message.
     *
     * @param errorMessage
     */
    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns true if auto generated purchase orders have auto numbering set up.
     * @return true/false.
     */
    public boolean isAutoNumbering() {
        return autoNumbering;
    }

}
