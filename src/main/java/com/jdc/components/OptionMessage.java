package com.jdc.components;

/**
 * The option-pane message under the name older forms use; it is {@link com.peldatec.ui.OptionMessage}.
 */
public class OptionMessage extends com.peldatec.ui.OptionMessage {

    public OptionMessage(String message) {
        super(message);
    }

    public OptionMessage(String message, int columns, int rows) {
        super(message, columns, rows);
    }
}
