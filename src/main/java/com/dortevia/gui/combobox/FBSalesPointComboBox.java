package com.dortevia.gui.combobox;

import com.dortevia.gui.rowdata.RowData;

/**
 * The product lookup combo box of the sales point screen; it is the {@link FBPosComboBox}.
 *
 * @param <T> the row type
 */
public class FBSalesPointComboBox<T extends RowData> extends FBPosComboBox<T> {
}
