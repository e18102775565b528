/*
 * Builds a two-column grid of labels and text fields from parallel arrays and tells its ValidPanel
 * caller whether every required field holds non-blank text. Both validity methods share one scan
 * for the first blank required field, so the error message names only that field.
 */
package com.peldatec.common.swing.swingutil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A column of labelled text fields, one per value. A required field must not be left blank.
 */
public class GenericStringPanel extends ValidPanel
{
    private final String[] labels;
    private final boolean[] requiredFlags;
    private final JTextField[] textFields;

    public GenericStringPanel(String[] labels, String[] values, boolean[] requiredFlags)
    {
        this(labels, values, requiredFlags, null);
    }

    /**
     * @param editableFlags which fields may be changed; null for all
     */
    public GenericStringPanel(String[] labels, String[] values, boolean[] requiredFlags, boolean[] editableFlags)
    {
        // The values and requiredFlags arrays, and editableFlags when not null, must be at least
        // as long as labels, or indexing them throws.
        this.labels = labels;
        this.requiredFlags = requiredFlags;
        this.textFields = new JTextField[labels.length];

        setName("GenericStringPanel"); // NOI18N
        setLayout(new GridBagLayout());
        for (int i = 0; i < labels.length; i++)
        {
            JLabel label = new JLabel(labels[i] + ":");
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(3, 3, 3, 6);
            add(label, gridBagConstraints);

            // A null value shows as an empty field, and 15 sets the preferred width in columns.
            textFields[i] = new JTextField(values[i] == null ? "" : values[i], 15);
            // Spaces are removed from the label, so "First Name" gives "txtFirstName". Duplicate
            // labels give duplicate names.
            textFields[i].setName("txt" + labels[i].replace(" ", ""));
            textFields[i].setEditable(editableFlags == null || editableFlags[i]);
            label.setLabelFor(textFields[i]);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // Only the field column has weight, so the fields take all the spare width while the
            // labels keep their own width.
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(3, 0, 3, 3);
            add(textFields[i], gridBagConstraints);
        }
    }

    /**
     * @return the text of each field, trimmed, in the order of the labels
     */
    public String[] getValues()
    {
        String[] values = new String[textFields.length];
        for (int i = 0; i < textFields.length; i++)
        {
            values[i] = textFields[i].getText().trim();
        }
        return values;
    }

    @Override
    public boolean isPanelValid()
    {
        return firstBlankRequired() < 0;
    }

    @Override
    public String getErrorMessage()
    {
        int blank = firstBlankRequired();
        // With labels {"Name", "Email"}, both required and both blank, the scan stops at index 0,
        // so this returns "Name is required."
        return blank < 0 ? "" : labels[blank] + " is required.";
    }

    private int firstBlankRequired()
    {
        for (int i = 0; i < textFields.length; i++)
        {
            // A field holding only spaces counts as blank, which matches the trimmed text that
            // getValues returns.
            if (requiredFlags[i] && textFields[i].getText().trim().isEmpty())
            {
                return i;
            }
        }
        return -1;
    }
}
