package com.peldatec.common.swing.swingutil;

import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.util.UtilGui;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * A warning the user can turn off: once "do not show" is ticked, the warning saved under that
 * property name is not shown again. The choice is kept in a GUIProperty.
 */
public class WarningDialog
{
    // The choice is stored under this prefix plus the property name, so "warnNeverAutoCreate" is
    // stored as "WarningDialogwarnNeverAutoCreate".
    public static final String PROPERTY_PREFIX = "WarningDialog";

    public static void showWarningDialog(String title, String message, String propertyName)
    {
        if (Boolean.parseBoolean(GUIProperties.getProperty(PROPERTY_PREFIX + propertyName, "false")))
        {
            return;
        }
        JCheckBox chkDoNotShow = new JCheckBox("Do not show this message again.");
        chkDoNotShow.setName("chkDoNotShow");
        UtilGui.showMessageDialog(new Object[] {message, chkDoNotShow}, title, JOptionPane.WARNING_MESSAGE);
        if (chkDoNotShow.isSelected())
        {
            GUIProperties.setProperty(PROPERTY_PREFIX + propertyName, "true");
        }
    }
}
