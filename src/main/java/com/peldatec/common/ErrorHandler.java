package com.peldatec.common;

import com.peldatec.eve.event.EVEvent;

/**
 * Text of the error a 201 event from the server reports.
 */
public final class ErrorHandler
{
	private ErrorHandler()
	{
	}

	/**
	 * The message of a thrown exception, or the text for the error code. Text for a code may
	 * hold MessageFormat place holders for the event's "errorParams".
	 */
	public static String getExceptionMsg(EVEvent event)
	{
		String message = event.getErrorMessage();
		if (!message.isEmpty())
			return message;
		if (event.contains("isThrowable") && event.getBoolean("isThrowable"))
			return event.contains("exceptionClass") ? event.getString("exceptionClass") : "Unknown Error.";
		if (!event.contains("errorCode"))
			return "Unknown Error.";
		int code = event.getInt("errorCode");
		if (code == ErrorCodes.ERROR_ALREADY_EXISTS)
			return "The record already exists.";
		return "Unknown Error (code " + code + ").";
	}

	/**
	 * The text to show for the error event (see getExceptionMsg).
	 */
	public static String getErrorMessage(EVEvent event)
	{
		return getExceptionMsg(event);
	}

	/**
	 * Only the error text the event carries ("" when none), without the texts for codes or
	 * exceptions that getErrorMessage falls back on.
	 */
	public static String getJustTheErrorMessage(EVEvent event)
	{
		return event.getErrorMessage();
	}
}
