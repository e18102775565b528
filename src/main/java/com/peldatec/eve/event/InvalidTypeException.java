/*
 * Checked exception for a value whose type a keyed lookup does not support or expect; the
 * key-based constructors build their messages with MessageFormat, where the doubled quote produces
 * a literal quote around the key.
 */
package com.peldatec.eve.event;

import java.text.MessageFormat;

public class InvalidTypeException extends Exception {

   public InvalidTypeException() {
      super();
   }//constructor

   public InvalidTypeException(String msg) {
      super(msg);
   }//constructor

   public InvalidTypeException(String msg, Throwable cause) {
      super(msg, cause);
   }//constructor

   /**
    * For key qty and found String this gives: The object type class java.lang.String for key 'qty'
    * is not supported.
    */
   public InvalidTypeException(Object key, Class found) {
      super(MessageFormat.format(
            "The object type {0} for key ''{1}'' is not supported",
            new Object[] { found, key }));
   }//constructor

   public InvalidTypeException(Object key, Class found, Throwable cause) {
      super(MessageFormat.format(
            "The object type {0} for key ''{1}'' is not supported",
            new Object[] { found, key }), cause);
   }//constructor

   /**
    * The parameters put expected before found, but the message names found first and expected
    * second.
    */
   public InvalidTypeException(Object key, Class expected, Class found) {
      super(MessageFormat.format(
            "Key ''{0}'' is {1}, not {2}, as expected", new Object[] {
                  key, found, expected }));
   }//constructor

   public InvalidTypeException(Object key, Class expected, Class found,
         Throwable cause) {
      super(MessageFormat.format(
            "Key ''{0}'' is {1}, not {2}, as expected", new Object[] {
                  key, found, expected }), cause);
   }//constructor

}//InvalidTypeException
