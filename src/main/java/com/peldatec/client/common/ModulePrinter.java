package com.peldatec.client.common;

/**
 * Prints the report of the module that is shown at the moment.
 */
public interface ModulePrinter
{
	void printReport();
}
