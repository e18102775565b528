package com.dortevia.importexport;

import com.dortevia.importexport.impl.IEBaseImpl;

/**
 * The export of part costs: a CSV file with the columns PartNumber and Cost, one line a part with
 * its average cost (the file ImportPartCost reads back).
 */
public class ExportPartCost extends IEBaseImpl {
}
