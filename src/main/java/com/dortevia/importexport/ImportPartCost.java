package com.dortevia.importexport;

import com.dortevia.importexport.impl.IEBaseImpl;

/**
 * The import of part costs (only the admin user may run it, see the import wizard's type step):
 * a CSV file with the columns PartNumber and Cost sets each part's average cost.
 */
public class ImportPartCost extends IEBaseImpl {
}
