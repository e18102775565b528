package com.peldatec.eve.event;

/**
 * An interface for a class that delivers EVEvents to various listeners,
 * fires triggers and manages the hooks registered to them.
 */
public interface MessageBroadcaster {
	/**
	 * The boolean return reports delivery; broadcastEvent below returns nothing.
	 */
	public boolean sendEvent(EVEvent event);
	public void broadcastEvent(EVEvent event);
	/**
	 * Synchronous firing returns the first non-zero hook result; the async form cannot report one.
	 */
	public int fireTrigger(int eventTag, EVEvent event);
	public void fireTriggerAsync(int eventTag, EVEvent event);
	/**
	 * Throws IllegalArgumentException when the method cannot be found.
	 */
	public boolean registerHook(int eventTag, Object object, String methodName) throws IllegalArgumentException;
	public boolean unregisterHook(int eventTag, Object object, String methodName);
	public String getServerName();
	public void setTriggersEnabled(boolean b);
}//interface MessageBroadcaster
