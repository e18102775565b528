/*
 * A clickable link labelled with a customer's name that, when opened, brings up the customer
 * module and loads that customer by id.
 */
package com.peldatec.client.modules.customer.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.customer.CustomerModuleClient;
import com.peldatec.common.Module;
import com.dortevia.gui.misc.FBLink;

public class CustomerLink extends FBLink
{
	private ClientModule clientModule;
	private int id;

	public CustomerLink(String customerName, int id, ClientModule clientModule)
	{
		this.id =id;
		this.clientModule = clientModule;

		setText(customerName);
		setUrl("Customer Name: " + customerName);
	}

	@Override
	public void openLink()
	{
		// Loading only happens if the module could be shown; otherwise opening the link does
		// nothing.
		if (clientModule.showModule(Module.CUSTOMER.getName()))
		{
			// The cast assumes the module registered under the customer name is a
			// CustomerModuleClient.
			CustomerModuleClient customerModuleClient = (CustomerModuleClient) clientModule.getModule(Module.CUSTOMER.getName());
			customerModuleClient.loadCustomer(id);
		}
	}
}
