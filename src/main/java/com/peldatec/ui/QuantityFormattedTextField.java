package com.peldatec.ui;

import com.dortevia.gui.textfield.FBTextFieldQuantity;

/**
 * The quantity field under the name older forms use; it is the toolkit's
 * {@link FBTextFieldQuantity}.
 */
public class QuantityFormattedTextField extends FBTextFieldQuantity {
}
