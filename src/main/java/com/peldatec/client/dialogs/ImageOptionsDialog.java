/*
 * Holds two thumbnail dimensions and a save-full-size flag in fields that mirror a pair of
 * spinners and a check box. Each setter writes both the field and its control. Only the OK handler
 * copies the controls back into the fields, so closing with Cancel or the window's close button
 * leaves the getters returning whatever the caller last set. A caller sets the values, shows the
 * dialog, and reads the getters after it closes.
 */
package com.peldatec.client.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The options of an image: the size of its thumbnail and whether the full-size picture is
 * saved too. The caller sets the values, shows it (modal) and reads them back; Cancel gives the
 * values it was given.
 */
public class ImageOptionsDialog extends JDialog {
    /**
     * These start at 0 and false while the spinners show 150, so the getters report 0 until a
     * setter runs or OK is pressed.
     */
    private int imageWidth;
    private int imageHeight;
    private boolean saveFullSize;

    public ImageOptionsDialog(Frame owner, boolean modal) {
        super(owner, "Image Options", modal);
        initComponents();
        // pack sizes the window from the components built just above; no location is set here.
        pack();
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        // The int is boxed to Integer, the same type the spinner model holds, which the casts in
        // the OK handler rely on.
        widthSpinner.setValue(imageWidth);
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        heightSpinner.setValue(imageHeight);
    }

    public boolean isSaveFullSize() {
        return saveFullSize;
    }

    public void setSaveFullSize(boolean saveFullSize) {
        this.saveFullSize = saveFullSize;
        fullSizeCheckBox.setSelected(saveFullSize);
    }

    private void okButtonActionPerformed() {
        imageWidth = (Integer) widthSpinner.getValue();
        imageHeight = (Integer) heightSpinner.getValue();
        saveFullSize = fullSizeCheckBox.isSelected();
        // When the dialog was created modal, dispose lets the caller's setVisible(true) return so
        // it can read the getters.
        dispose();
    }

    private void initComponents() {
        // Range 16 to 1024 in steps of 1, starting at 150; the height spinner uses the same model
        // settings.
        widthSpinner = new JSpinner(new SpinnerNumberModel(150, 16, 1024, 1));
        widthSpinner.setName("ImageOptionsWidthspn");
        heightSpinner = new JSpinner(new SpinnerNumberModel(150, 16, 1024, 1));
        heightSpinner.setName("ImageOptionsHeightspn");
        fullSizeCheckBox = new JCheckBox("Save full-size image");
        fullSizeCheckBox.setName("ImageOptionsFullSizechk");

        JPanel fields = new JPanel(new GridBagLayout());
        Insets insets = new Insets(4, 6, 4, 6);
        fields.add(new JLabel("Thumbnail width:"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        // Weight 1 in column 1 gives the spinners all extra width, while the labels in column 0
        // keep their preferred size.
        fields.add(widthSpinner, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        fields.add(new JLabel("Thumbnail height:"), new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        fields.add(heightSpinner, new GridBagConstraints(1, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // Grid width 2 lets the check box span both columns under the spinners.
        fields.add(fullSizeCheckBox, new GridBagConstraints(0, 2, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

        JButton okButton = new JButton("OK");
        okButton.setName("ImageOptionsOKbtn");
        okButton.addActionListener(e -> okButtonActionPerformed());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setName("ImageOptionsCancelbtn");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in the dialog triggers OK, committing the control values.
        getRootPane().setDefaultButton(okButton);
    }

    private JSpinner widthSpinner;
    private JSpinner heightSpinner;
    private JCheckBox fullSizeCheckBox;
}
