package com.peldatec.ui;

import com.dortevia.gui.textfield.FBTextFieldMoney;

/**
 * The money field under the name older forms use; it is the toolkit's {@link FBTextFieldMoney}.
 */
public class MoneyFormattedTextField extends FBTextFieldMoney {

    public MoneyFormattedTextField() {
        super();
    }

    /**
     * @param allowBlank whether the field may be left blank
     */
    public MoneyFormattedTextField(boolean allowBlank) {
        super(allowBlank);
    }
}
