package com.dortevia.importexport;

import com.dortevia.importexport.impl.IEBaseImpl;

/**
 * The export of purchase orders as the vendor's sales order: a CSV file with the columns
 * CustomerPO, ProductNumber, Description, Quantity, UOM and UnitPrice, one line a PO line (the
 * file a PO e-mail attaches as SalesOrder.csv).
 */
public class ExportPurchaseOrderAsSalesOrder extends IEBaseImpl {
}
