package com.peldatec.client.common;

/**
 * An EVEventHandler that keeps its handler name; the name starts as the class's simple name until
 * setHandlerName (or registering with EVEManager.registerEventHandler) changes it.
 */
public abstract class BaseEVEventHandler implements EVEventHandler
{
	private String handlerName = getClass().getSimpleName();

	public String getHandlerName()
	{
		return handlerName;
	}

	public void setHandlerName(String handlerName)
	{
		this.handlerName = handlerName;
	}
}
