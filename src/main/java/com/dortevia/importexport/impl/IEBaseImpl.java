package com.dortevia.importexport.impl;

/**
 * The base of the import and export types (see {@link IEUtil}): a type's class is named
 * "Import..." or "Export..." after the data it carries, e.g. ExportVendors.
 */
public abstract class IEBaseImpl {

    /**
     * @return the file name offered for the type's data: its class name without the
     *         "Import"/"Export" prefix, as a CSV file ("Vendors.csv" for ExportVendors).
     */
    public String getDefaultExportFilename() {
        String beanName = getClass().getSimpleName();
        String data = beanName.replaceFirst("^(Import|Export)", "");
        return (data.isEmpty() ? beanName : data) + ".csv";
    }
}
