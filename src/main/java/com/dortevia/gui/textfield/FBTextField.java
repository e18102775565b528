package com.dortevia.gui.textfield;

import javax.swing.JTextField;

/**
 * The project's text field.
 */
public class FBTextField extends JTextField {

    public FBTextField() {
        super();
    }
}
