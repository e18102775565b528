package com.jdc.components.calendar;

import com.dortevia.gui.combobox.FBDateComboBox;

/**
 * The date picker under the name older search panels use; it is {@link FBDateComboBox}.
 */
public class JCalendarPicker extends FBDateComboBox {
}
