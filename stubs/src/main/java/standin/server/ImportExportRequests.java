// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The export wizard's request (File > Export...) and the import and export
// templates (Prepare Data > Export Template).
package standin.server;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.importexport.impl.IEUtil;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.StringRowData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The rows of an export ("Part"/"exportPartInfo"), by the type's ID in the export type list:
 * ExportPartCost gives the header line (PartNumber, Cost) and a line a part, by number, with its
 * average cost (InventoryStock), the file the part cost import reads. ExportPurchaseOrderAsSalesOrder
 * gives a header line and a line a line of the stored POs asked for ("po ID"): the PO number as the
 * customer PO, the vendor's part number (else ours), description, quantity, UOM code and unit cost.
 * Other types are refused. A type's template ("exportHeaderInfo") is its header line: the one its
 * export gives, or for ImportPartCost the columns the part cost import reads (InventoryRequests),
 * the same as ExportPartCost's.
 */
public final class ImportExportRequests {

    /** The header line of the part costs exported and imported. */
    private static final String[] PART_COST = {"PartNumber", "Cost"};
    /** The header line of a purchase order exported as a sales order. */
    private static final String[] PO_AS_SO = {"CustomerPO", "ProductNumber", "Description", "Quantity", "UOM", "UnitPrice"};

    private final Store store;
    private final InventoryStock stock;

    public ImportExportRequests(Store store, InventoryStock stock) {
        this.store = store;
        this.stock = stock;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Part", "exportPartInfo", this::exportPartInfo);
        dispatcher.register("Part", "exportHeaderInfo", this::exportHeaderInfo);
    }

    /** The template of the type EXPORT_TYPE, by its ID in the import type list when IS_IMPORT, else in the export one. */
    private EVEvent exportHeaderInfo(EVEvent request, ClientConnection connection) {
        boolean isImport = request.getBoolean(KeyConst.IS_IMPORT);
        String type = IEUtil.getIEBeanNameByTypeID(request.getInt(KeyConst.EXPORT_TYPE),
                IEUtil.getImportExportList(isImport ? "Import" : "Export", false, false));
        String[] header = "ImportPartCost".equals(type) || "ExportPartCost".equals(type) ? PART_COST
                : "ExportPurchaseOrderAsSalesOrder".equals(type) ? PO_AS_SO : null;
        if (header == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The " + (isImport ? "import" : "export")
                    + " type " + type + " is not known to the server."));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.EXPORT_DATA, new ArrayList<>(List.of(new StringRowData(header))));
        return reply;
    }

    private EVEvent exportPartInfo(EVEvent request, ClientConnection connection) {
        String type = IEUtil.getIEBeanNameByTypeID(request.getInt(KeyConst.EXPORT_TYPE),
                IEUtil.getImportExportList("Export", false, false));
        if ("ExportPurchaseOrderAsSalesOrder".equals(type)) {
            return purchaseOrderAsSalesOrder(request);
        }
        if (!"ExportPartCost".equals(type)) {
            return EVEventUtil.exceptionEvent(request, "The export type " + type + " is not known to the server.");
        }
        List<PartSearchImpl> parts = new ArrayList<>();
        for (Object record : store.list(CacheListType.PART.name())) {
            parts.add((PartSearchImpl) record);
        }
        parts.sort(Comparator.comparing(PartSearchImpl::getNumber, String.CASE_INSENSITIVE_ORDER));
        List<StringRowData> rows = new ArrayList<>();
        rows.add(new StringRowData(PART_COST));
        for (PartSearchImpl part : parts) {
            rows.add(new StringRowData(new String[] {part.getNumber(), stock.averageCost(part.getId()).toStringStorageValue()}));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.EXPORT_DATA, rows);
        return reply;
    }

    private EVEvent purchaseOrderAsSalesOrder(EVEvent request) {
        List<StringRowData> rows = new ArrayList<>();
        rows.add(new StringRowData(PO_AS_SO));
        for (int poId : (int[]) request.get("po ID")) {
            PO po = (PO) store.get(PORequests.KIND, poId);
            if (po == null) {
                return EVEventUtil.exceptionEvent(request, "Purchase Order Reference not found");
            }
            for (POItem poItem : po.getPoItems()) {
                PurchaseOrderItemFPO item = poItem.getPoItemFPO();
                Serializable uom = store.get(CacheListType.UOM.name(), item.getUomId());
                rows.add(new StringRowData(new String[] {po.getNumber(),
                        item.getVendorPartNum() == null || item.getVendorPartNum().isEmpty() ? item.getPartNum() : item.getVendorPartNum(),
                        item.getDescription(), item.getQtyToFulfill().toStringStorageValue(),
                        uom instanceof UOMFPO ? ((UOMFPO) uom).getCode() : "", item.getUnitCost().toStringStorageValue()}));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.EXPORT_DATA, rows);
        return reply;
    }
}
