/*
 * Registers a dashboard gadget titled Website whose components each wrap a WebsiteGadgetComponent
 * in a ResizableGadgetComponent. createGadgetComponent records each wrapper with its content, and
 * disposeGadgetComponent removes that pair and closes the content, which shuts its browser.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

import java.util.IdentityHashMap;
import java.util.Map;

public class WebsiteGadget extends AbstractGadget
{
	/**
	 * Keyed by identity rather than equals, so each wrapper finds exactly the content it was built
	 * with; entries stay until disposeGadgetComponent removes them.
	 */
	private final Map<GadgetComponent, WebsiteGadgetComponent> websiteComponents =
		new IdentityHashMap<GadgetComponent, WebsiteGadgetComponent>();

	public WebsiteGadget()
	{
		super("Website", GadgetUtil.getIcon("/module/reports48.png", 24, 32), GadgetUtil.getIcon("/module/reports48.png", 32,
			32));
		setDescription("Displays a user selected website.");
	}

	public GadgetComponent createGadgetComponent()
	{
		WebsiteGadgetComponent websiteComponent = new WebsiteGadgetComponent(this);
		GadgetComponent component = new ResizableGadgetComponent(websiteComponent);
		websiteComponents.put(component, websiteComponent);
		return component;
	}

	@Override
	public void disposeGadgetComponent(GadgetComponent gadgetComponent)
	{
		// createGadgetComponent returns a ResizableGadgetComponent wrapping the website component,
		// so the wrapped component is looked up and closed; a bare WebsiteGadgetComponent is
		// closed directly.
		WebsiteGadgetComponent websiteComponent = websiteComponents.remove(gadgetComponent);
		if(websiteComponent != null)
		{
			websiteComponent.close();
		}
		else if(gadgetComponent instanceof WebsiteGadgetComponent)
		{
			((WebsiteGadgetComponent)gadgetComponent).close();
		}
	}
}
