package com.peldatec.common.swing.swingutil.gadgets;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class WebsiteGadget extends AbstractGadget
{
	public WebsiteGadget()
	{
		super("Website", GadgetUtil.getIcon("/module/reports48.png", 24, 32), GadgetUtil.getIcon("/module/reports48.png", 32,
			32));
		setDescription("Displays a user selected website.");
	}

	public GadgetComponent createGadgetComponent()
	{
		return new ResizableGadgetComponent(new WebsiteGadgetComponent(this));
	}

	@Override
	public void disposeGadgetComponent(GadgetComponent gadgetComponent)
	{
		// createGadgetComponent returns a ResizableGadgetComponent, which fails this instanceof
		// test, so close is reached only when the component passed in is a WebsiteGadgetComponent
		// itself.
		if(gadgetComponent instanceof WebsiteGadgetComponent)
		{
			((WebsiteGadgetComponent)gadgetComponent).close();
		}
	}
}
