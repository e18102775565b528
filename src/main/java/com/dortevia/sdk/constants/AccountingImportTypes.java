package com.dortevia.sdk.constants;

/**
 * Kinds of records that can be imported from the accounting system, in the order an import runs
 * them (an EnumMap of them iterates in this order). The constant's name is its label.
 */
public enum AccountingImportTypes {
    CompanyInformation,
    Accounts,
    Classes,
    Vendors,
    Currencies,
    Customers,
    Jobs,
    Items,
    BillOfMaterials,
    InventoryQuantities,
    SalesOrders,
    Invoices,
    PurchaseOrders
}
