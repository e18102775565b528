package com.peldatec.ui;

import com.dortevia.gui.textfield.FBTextField;

/**
 * The text field under the name older forms use; it is {@link FBTextField}.
 */
public class JTextField2 extends FBTextField {
}
