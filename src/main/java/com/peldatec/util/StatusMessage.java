package com.peldatec.util;

/**
 * Something that shows the current status message (for example a status bar or splash screen).
 */
public interface StatusMessage {

    public void setMessage(String message);
}
