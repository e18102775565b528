/*
 * Checked exception for a value whose type is not supported under a given key; two of its
 * constructors build the message from the key and the class.
 */
package com.peldatec.eve.event;

import java.text.MessageFormat;

/**
 * A subclass of <tt>Exception</tt> which provides for informational error messages.
 */
public class InvalidTypeException extends Exception
{
    public InvalidTypeException (String msg, Throwable cause) {
        super (msg, cause);
    }

    public InvalidTypeException (Object key, Class found)
    {
        // Doubled quotes print as single ones, so key 42 with String gives "The object type class
        // java.lang.String for key '42' is not supported".
        super (MessageFormat.format ("The object type {0} for key \'\'{1}\'\' is not supported", new Object[] {
                             found, key}));
    }

    public InvalidTypeException (Object key, Class found, Throwable cause)
    {
        super (MessageFormat.format ("The object type {0} for key \'\'{1}\'\' is not supported", new Object[] {
                             found, key}), cause);
    }
}
