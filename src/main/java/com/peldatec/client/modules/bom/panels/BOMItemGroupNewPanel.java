/*
 * A form panel with name and prompt text fields and a red error line, laid out in a two-column
 * GridBagLayout. It checks nothing itself: it exposes both values trimmed, and setErrorVisible
 * lets its user show or hide the error line.
 */
package com.peldatec.client.modules.bom.panels;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The fields of a new option group of a BOM: its name and the prompt shown when an item of the
 * group is chosen, with a line telling that both are required.
 */
@SuppressWarnings("serial")
public class BOMItemGroupNewPanel extends JPanel {

    private final JTextField txtName = new JTextField(20);
    private final JTextField txtPrompt = new JTextField(20);
    /**
     * Like any JLabel, this line is visible from the start until setErrorVisible(false) hides it.
     */
    private final JLabel lblError = new JLabel("A unique name and a prompt are required.");

    public BOMItemGroupNewPanel() {
        super(new GridBagLayout());
        txtName.setName("txtName");
        txtPrompt.setName("txtPrompt");
        lblError.setName("lblError");
        lblError.setForeground(Color.RED);
        add(new JLabel("Name:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // Only the fields have weightx 1.0, so they stretch with the panel while the labels keep
        // their width on the left.
        add(txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        add(new JLabel("Prompt:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        add(txtPrompt, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        add(lblError, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void setErrorVisible(boolean visible) {
        lblError.setVisible(visible);
    }

    public String getGroupName() {
        // The text is trimmed, so a name of only spaces comes back as an empty string.
        return txtName.getText().trim();
    }

    public String getGroupPrompt() {
        // The prompt is trimmed in the same way, so a blank prompt also comes back as an empty
        // string.
        return txtPrompt.getText().trim();
    }
}
