package com.peldatec.client.common;

import java.util.ArrayList;

/**
 * Gives the names of the loaded modules.
 */
public interface ModuleLister
{
	ArrayList getModuleNames();
}
