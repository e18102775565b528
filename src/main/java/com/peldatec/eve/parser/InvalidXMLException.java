package com.peldatec.eve.parser;

import java.text.MessageFormat;

public class InvalidXMLException extends java.lang.Exception
{

    public InvalidXMLException()
    {
        super();
    }

    public InvalidXMLException(String reason)
    {
        super(MessageFormat.format("Unable to parse the xml: {0}", reason));
    }

    /**
     * @param reason The reason for this exception.
     * @param cause The exception thrown that caused this exception to be thrown
     */
    public InvalidXMLException(String reason, Throwable cause)
    {
        super(reason, cause);
    }

    /**
     * @param element The xml element that could not be parsed
     * @param reason The reason for the exception
     */
    public InvalidXMLException(String element, String reason)
    {
        super(MessageFormat.format("Unable to parse the element ''{0}'' for the following reason: {1}", element, reason));
    }

    /**
     * @param element The xml element that could not be parsed
     * @param reason The reason for the exception
     * @param cause The exception thrown that caused this exception to be thrown
     */
    public InvalidXMLException(String element, String reason, Throwable cause)
    {
        super(MessageFormat.format("Unable to parse the element ''{0}'' for the following reason: {1}", element, reason), cause);
    }

    /**
     * @param element The xml element that could not be parsed
     * @param attribute The xml attribute that could not be parsed
     * @param reason The reason for the exception
     */
    public InvalidXMLException(String element, String attribute, String reason)
    {
        super(MessageFormat.format("Unable to parse the attribute ''{0}'' of the element ''{1}'' for the following reason: {2}", attribute, element, reason));
    }

    /**
     * @param element The xml element that could not be parsed
     * @param attribute The xml attribute that could not be parsed
     * @param reason The reason for the exception
     * @param cause The exception thrown that caused this exception to be thrown
     */
    public InvalidXMLException(String element, String attribute, String reason, Throwable cause)
    {
        super(MessageFormat.format("Unable to parse the attribute ''{0}'' of the element ''{1}'' for the following reason: {2}", attribute, element, reason), cause);
    }

    /**
     * @param location The XML location of the element that couldn't be parsed.
     * @param element The xml element that could not be parsed
     * @param attribute The xml attribute that could not be parsed
     * @param reason The reason for the exception
     */
    public InvalidXMLException(String location, String element, String attribute, String reason)
    {
        super(MessageFormat.format("Unable to parse the element ''{0}'' because a sub-element ''{1}'' had an invalid attribute ''{2}'': {3}", location, element, attribute, reason));
    }

    /**
     * @param location The XML location of the element that couldn't be parsed.
     * @param element The xml element that could not be parsed
     * @param attribute The xml attribute that could not be parsed
     * @param reason The reason for the exception
     * @param cause The exception thrown that caused this exception to be thrown
     */
    public InvalidXMLException(String location, String element, String attribute, String reason, Throwable cause)
    {
        super(MessageFormat.format("Unable to parse the element ''{0}'' because a sub-element ''{1}'' had an invalid attribute ''{2}'': {3}", location, element, attribute, reason), cause);
    }
}
