/*
 * The project's own password field type, adding no behaviour.
 */
package com.dortevia.gui.textfield;

import javax.swing.JPasswordField;

/**
 * The project's password field.
 */
public class FBPasswordField extends JPasswordField {

    public FBPasswordField() {
        super();
    }
}
