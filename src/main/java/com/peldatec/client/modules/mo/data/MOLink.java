/*
 * A link labelled with a manufacture order number which, when opened, brings up the MO module and
 * loads that order by its id.
 */
package com.peldatec.client.modules.mo.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.common.Module;
import com.dortevia.data.FBLinkOrderNumber;

public class MOLink extends FBLinkOrderNumber
{
	public MOLink(final String moNum, final int id, final ClientModule clientModule)
	{
		super(moNum, id, clientModule);

		setText(moNum);
		setUrl("Manufacture Order: " + moNum);
	}

	public void openLink()
	{
		// Opening does nothing unless a client module is set and showModule for MO returns true.
		if (clientModule != null && clientModule.showModule(Module.MO.getName()))
		{
			MOModuleClient mo =  (MOModuleClient) clientModule.getModule(Module.MO.getName());
			mo.loadMO(id);
		}
	}
}
