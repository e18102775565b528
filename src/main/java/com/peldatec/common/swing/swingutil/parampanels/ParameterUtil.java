package com.peldatec.common.swing.swingutil.parampanels;

import com.dortevia.gui.combobox.FBComboBox;

/**
 * Helpers shared by the parameter panels.
 */
public class ParameterUtil
{
    private static final String ID_PREFIX = "id:";

    /**
     * Selects a parameter's saved value in a combo box. A value stored as "id:" followed by the
     * record ID selects that ID; any other text selects the row shown with that text. Null or empty
     * leaves the selection as it is.
     */
    public static void setSelectedValue(FBComboBox<?> comboBox, String value)
    {
        if (value == null || value.isEmpty())
        {
            return;
        }
        if (value.startsWith(ID_PREFIX) && value.length() > ID_PREFIX.length())
        {
            try
            {
                comboBox.setSelectedID(Integer.parseInt(value.substring(ID_PREFIX.length())));
                return;
            }
            catch (NumberFormatException ignore)
            {
                // not an ID: matched by text below
            }
        }
        comboBox.setSelectedByText(value);
    }
}
