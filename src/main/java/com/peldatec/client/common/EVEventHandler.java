package com.peldatec.client.common;

import com.peldatec.eve.event.EVEvent;

/**
 * Receives the events whose destination module is the handler's name, once it is registered
 * with EVEManager.registerEventHandler (which may change the name to make it unique).
 */
public interface EVEventHandler
{
	String getHandlerName();

	void setHandlerName(String handlerName);

	/**
	 * @return true if the event was handled
	 */
	boolean handleEvent(EVEvent event);
}
