/*
 * Shared constants for event messages: integer message-type codes grouped into ranges by hundreds
 * (standard modes, errors, triggers), a NORMAL value, and the string names of a module and its
 * handlers.
 */
package com.peldatec.eve.event;

public interface MesgConst {
   
   public static final String FISHBOWL_CLIENT = "Fishbowl Client";
   
   /**
    * The transaction manager passes this with MSG_TRIGGER when it builds record-changed trigger
    * events.
    */
   public static final int NORMAL = 1;
   // Message types
   public static final int MSG_TRIGGER = 550; // 0x226

   // 100 - Standard modes
   public static final int MSG_REQUEST = 101; // 0x65
   /**
    * The standard codes are not contiguous, and nothing is defined for 103 or 104.
    */
   public static final int MSG_RESPONSE = 102; // 0x66
   public static final int MSG_COMMAND = 105; // 0x69

   // 200 - Errors
   public static final int MSG_EXCEPTION = 201; // 0xc9

   /**
    * Module and handler names are plain case-sensitive strings, and HANDLER_RELOAD and
    * HANDLER_OPEN_MODULE start with a capital letter unlike the rest.
    */
   public static final String MODULE_COMMAND = "moduleCommander";
   public static final String HANDLER_REGISTER_ATTEMPT = "attemptRegistration";
   public static final String HANDLER_WEB_REGISTER_ATTEMPT = "attemptWebRegistration";
   public static final String HANDLER_REGISTER_VERIFY = "verifyRegistration";
   public static final String HANDLER_COMPANY_NAME = "requestCompanyName";
   public static final String HANDLER_UNREGISTER = "unregister";
   public static final String HANDLER_MESSAGE = "message";
   public static final String HANDLER_EXCEPTION = "handleException";
   public static final String HANDLER_SYS_PROPERTIES = "getSystemProperties";
   public static final String HANDLER_GROUPRIGHTS = "groupRights";
   public static final String HANDLER_RELOAD = "Reload";
   public static final String HANDLER_OPEN_MODULE = "OpenModule";
   public static final String HANDLER_UPDATE_LIST = "requestUpdateList";
   public static final String HANDLER_UPDATE_FILE = "requestUpdateFile";
}//interface MesgConst
