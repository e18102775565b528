package com.peldatec.eve.event;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class that implements an interface after the EVE trigger model; that is,
 * said class stores a set of method calls (hooks) that are fired given a
 * specific trigger ID.
 */
public class HookList implements TriggerConst {
    /**
     * Registered methods must be public and take exactly one EVEvent parameter, since lookup uses
     * getMethod with this signature.
     */
    private static final Class[] ARG_TYPES = new Class[] { EVEvent.class };

    /** A map between a triggerID and an array of hooks */
    private HashMap<Integer, Hook[]> triggers = new HashMap<Integer, Hook[]>();
    private Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * Unregisters a hook from the list.
     * 
     * @param triggerID
     * @param callee
     * @param methodName
     * @return True if the hook was found among the hook list and was
     *         successfully removed, false otherwise
     */
    public boolean unregisterHook(int triggerID, Object callee,
	    String methodName) {
	// Each trigger maps to an immutable array that is replaced, never edited in place, so a
	// fireTrigger loop already holding the old array is not disturbed.
	Hook[] hooks = this.triggers.get(triggerID);

	if (hooks == null)
	    return false; // nothing to do

	try {
	    // The probe hook is rebuilt from callee and name so it compares equal to the registered
	    // one; a missing method throws and ends up returning false.
	    Hook hook = this.createHook(callee, methodName);
	    int hookIndex = -1;

	    // Find the hook in the list first
	    for (int i = 0; i < hooks.length; i++) {
		if (hooks[i].equals(hook)) {
		    hookIndex = i;
		    break;
		}
	    }

	    if (hookIndex < 0)
		return false; // hook wasn't found

	    // Create the new array sans the hook
	    int index = 0;
	    // Safe size because hookIndex >= 0 means the array holds at least one element; removing
	    // the last hook leaves an empty array, not a null entry.
	    Hook[] newHooks = new Hook[hooks.length - 1];

	    for (int i = 0; i < hooks.length; i++) {
		if (i != hookIndex)
		    newHooks[index++] = hooks[i];
	    }

	    this.triggers.put(triggerID, newHooks);
	    return true;
	}
	catch (Exception e) {
	    // Method wasn't found, so the hook could not have been added
	    return false;
	}
    }

    /**
     * A base-level registerHook method that takes a trigger ID, a callee and
     * the method name and adds said information to the list of hooks for said
     * ID.
     * 
     * @param triggerID
     *            The ID of the trigger to watch for
     * @param callee
     *            The calling instance of the hook implementation
     * @param methodName
     *            The method that will be fired by the hook
     * @return True if successful, false if it's already registered
     * @throws IllegalArgumentException
     */
    public boolean registerHook(int triggerID, Object callee, String methodName)
	    throws IllegalArgumentException {
	try {
	    // Fails before the map is touched, so a bad method name never leaves a partial
	    // registration.
	    Hook newHook = this.createHook(callee, methodName);
	    Hook[] hooks = this.triggers.get(triggerID);
	    Hook[] newHooks;

	    if (hooks != null) {
		// Ensure that the hook hasn't already been added
		for (Hook hook : hooks) {
		    // Duplicates are judged by Hook.equals, which compares the method and the callee,
		    // so two distinct hooks are never treated as duplicates.
		    if (hook.equals(newHook))
			return false;
		}

		// The hook hasn't been added, so create a larger array for it
		newHooks = new Hook[hooks.length + 1];
		System.arraycopy(hooks, 0, newHooks, 0, hooks.length);
	    }
	    else {
		// No hooks have been registered to this trigger yet
		newHooks = new Hook[1];
	    }

	    // Add the new hook to the end of the array
	    newHooks[newHooks.length - 1] = newHook;
	    this.triggers.put(triggerID, newHooks);

	    return true;
	}
	catch (IllegalArgumentException e) {
	    // Already an IllegalArgumentException, so just rethrow it
	    throw e;
	}
	catch (Exception e) {
	    // This method wasn't found, so throw an IllegalArgumentException with
	    // the old exception as a cause
	    e.printStackTrace();
	    // Reflection failures such as NoSuchMethodException reach callers only as
	    // IllegalArgumentException.
	    throw new IllegalArgumentException(e.getMessage(), e);
	}
    }

    /**
     * Creates a Hook object for inclusion in a list of hooks.
     * 
     * @param callee
     * @param methodName
     * @return The new Hook
     * @throws Exception
     *             Thrown if the given methodName in the given callee could not
     *             be found.
     */
    private Hook createHook(Object callee, String methodName) throws Exception {
	Method method;

	// Get the method in question here
	method = callee.getClass().getMethod(methodName, ARG_TYPES);
	return new Hook(callee, method);
    }

    /**
     * Fires all the hooks associated with the trigger ID. This does <i>not</i>
     * guarantee firing order. The first hook to return a non-zero value cancels
     * execution of the rest of the hooks and that return value is used as the
     * return value for this method.
     * 
     * @param triggerID
     *            The ID of the trigger to fire
     * @param event
     *            The event data to pass in to the hook(s)
     * @return 0 if all of the hooks returned 0 or if no hooks have been
     *         registered, otherwise the hook-reported return value
     */
    public int fireTrigger(int triggerID, EVEvent event) {
	Hook[] hooks = this.triggers.get(triggerID);
	int rVal;

	if (hooks == null)
	    return 0; // no hooks to fire

	// Fire through each hook, and if at any point one of them returns
	// something, stop immediately...
	for (Hook hook : hooks) {
	    // Hooks run in registration order, though the contract above does not promise it.
	    rVal = hook.fire(event);

	    // Any non-zero value, positive or negative, stops the remaining hooks.
	    if (rVal != 0)
		return rVal;
	}

	return 0;
    }

    /**
     * A class for storing a method that is fired given a particular trigger ID.
     */
    private class Hook {
	Method m;
	Object o;

	public Hook(Object callee, Method method) {
	    this.o = callee;
	    this.m = method;
	}

	/**
	 * Fires this trigger, by calling the stored method with the stored
	 * object and passing in the given argument
	 * 
	 * @param arg
	 *            The argument to be passed to the stored method
	 * @return The return value, if it is the correct type (an Integer), of
	 *         the method call, or 0 if this isn't the case or if an error
	 *         occurs
	 */
	public int fire(EVEvent arg) {
	    try {
		// A method returning void or null yields a null rVal, so intValue throws and the hook
		// reports 0; a non-Integer result fails the cast the same way.
		Integer rVal = (Integer) m.invoke(this.o, arg);

		if (logger.isLoggable(Level.FINE)) {
		    logger.fine("The hook " + this.o + "." + this.m.getName()
			    + " returned " + rVal);
		}

		return rVal.intValue();
	    }
	    catch (Exception e) {
		// Exceptions from the hook itself are logged and swallowed, so one failing hook never
		// cancels the others.
		logger.log(Level.WARNING, "The hook " + this.getIdentity()
			+ " threw the following exception:", e);
		return 0;
	    }
	}

	public boolean equals(Object o) {
	    if (!(o instanceof Hook))
		return false;

	    Hook hook = (Hook) o;
	    // Equality compares the method and the callee, so it agrees with hashCode without
	    // equating unequal hooks.
	    return this.m.equals(hook.m) && this.o.equals(hook.o);
	}

	/**
	 * Returns an integer whose value represents the internal hash value of
	 * this hook.
	 * 
	 * @return An integer that identifies this hook. This hash is calculated
	 *         by adding the hash value of the method object to the hash value
	 *         of the callee object.
	 * 
	 */
	public int hashCode() {
	    // The callee's own hashCode is used, so callees that override equals/hashCode merge into
	    // one hook.
	    return m.hashCode() + this.o.hashCode();
	}

	/**
	 * Returns a string describing a hook. For a hook consisting of an object
	 * of type x.y.z.a and a method named m, this would produce output like:
	 * <code>"x.y.z.a.m"</code>
	 * 
	 * @return Identity information unique to this hook
	 * 
	 */
	public String getIdentity() {
	    // Example: a callee of class a.B with method run gives "a.B.run".
	    return o.getClass().getName() + "." + m.getName();
	}
    }// Hook
}// HookList
