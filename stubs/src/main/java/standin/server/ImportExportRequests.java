// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The export wizard's request (File > Export...).
package standin.server;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.importexport.impl.IEUtil;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.StringRowData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The rows of an export ("Part"/"exportPartInfo"), by the type's ID in the export type list:
 * ExportPartCost gives the header line (PartNumber, Cost) and a line a part, by number, with its
 * average cost (InventoryStock), the file the part cost import reads. Other types are refused.
 */
public final class ImportExportRequests {

    private final Store store;
    private final InventoryStock stock;

    public ImportExportRequests(Store store, InventoryStock stock) {
        this.store = store;
        this.stock = stock;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Part", "exportPartInfo", this::exportPartInfo);
    }

    private EVEvent exportPartInfo(EVEvent request, ClientConnection connection) {
        String type = IEUtil.getIEBeanNameByTypeID(request.getInt(KeyConst.EXPORT_TYPE),
                IEUtil.getImportExportList("Export", false, false));
        if (!"ExportPartCost".equals(type)) {
            return EVEventUtil.exceptionEvent(request, "The export type " + type + " is not known to the server.");
        }
        List<PartSearchImpl> parts = new ArrayList<>();
        for (Object record : store.list(CacheListType.PART.name())) {
            parts.add((PartSearchImpl) record);
        }
        parts.sort(Comparator.comparing(PartSearchImpl::getNumber, String.CASE_INSENSITIVE_ORDER));
        List<StringRowData> rows = new ArrayList<>();
        rows.add(new StringRowData(new String[] {"PartNumber", "Cost"}));
        for (PartSearchImpl part : parts) {
            rows.add(new StringRowData(new String[] {part.getNumber(), stock.averageCost(part.getId()).toStringStorageValue()}));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.EXPORT_DATA, rows);
        return reply;
    }
}
