/*
 * Shows a dialog that asks the user for one date, with an instruction line, a caption, a date
 * picker and two buttons captioned OK/Cancel or Yes/No. The caller builds it, optionally sets
 * caption, instructions and starting date, shows it, and after it hides reads getButtonPressed and
 * getValue. Both button handlers only record which button was used and hide the window, so the
 * picker still holds the chosen date when the caller reads it. Closing from the title bar disposes
 * the window without touching buttonPressed.
 */
package com.peldatec.common.swing.swingutil;

import com.dortevia.gui.combobox.FBDateComboBox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class GenericDateDialog extends JDialog {

    public static final int OK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 0;

    /**
     * Starts at CANCEL_BUTTON, so a new dialog closed from its title bar reports a cancel; only
     * the two button handlers change it.
     */
    private int buttonPressed = CANCEL_BUTTON;

    /** Creates new form GenericInputDlg */
    public GenericDateDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Must come after initComponents, which creates btnOK; Enter anywhere in the dialog then
        // fires the OK handler.
        getRootPane().setDefaultButton(btnOK);
        setLocationRelativeTo(parent);
    }

    /**
     * The yesNoButtons flag changes only the captions: Yes still reports OK_BUTTON and No reports
     * CANCEL_BUTTON. Texts are set before pack() so the window is sized around the final title and
     * caption.
     */
    public GenericDateDialog(Frame parent, boolean modal, String title, String label, Date value, boolean yesNoButtons) {
        this(parent, modal);
        setTitle(title);
        setLabel(label);
        setValue(value);
        if (yesNoButtons) {
            btnOK.setText("Yes");
            btnCancel.setText("No");
        } else {
            btnOK.setText("OK");
            btnCancel.setText("Cancel");
        }
        setLocationRelativeTo(parent);
        getRootPane().setDefaultButton(btnOK);
        pack();
    }

    public int getButtonPressed() {

        return buttonPressed;
    }

    public Date getValue() {

        // Reads straight from the picker, so after Cancel it returns whatever the picker shows at
        // that moment, not necessarily the value passed to setValue.
        return calendarPicker.getDate();
    }

    public void setValue(Date value) {

        calendarPicker.setDate(value);
    }

    public void setLabel(String label) {
        lblValue.setText(label);
    }

    public void setInstructions(String instructions) {
        lblInstructions.setText(instructions);
        // Repacks after the text change; the label keeps its fixed 250x21 preferred size, so the
        // label itself does not grow with longer text.
        pack();
    }

    private void initComponents() {
        lblInstructions = new javax.swing.JLabel();
        lblValue = new javax.swing.JLabel();
        calendarPicker = new FBDateComboBox();
        lblSpacer = new javax.swing.JLabel();
        pnlButton = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("GenericInputDlg"); // NOI18N
        Container contentPane = getContentPane();
        // Four grid rows: instructions across both columns, caption and picker side by side, a
        // spacer whose 1.0 weights take all extra space, and the button bar stretched across both
        // columns.
        contentPane.setLayout(new GridBagLayout());

        lblInstructions.setText("testing");
        lblInstructions.setName("GenericInputInstructionsLbl"); // NOI18N
        lblInstructions.setPreferredSize(new Dimension(250, 21));
        contentPane.add(lblInstructions, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 0, 6), 0, 0));

        // Right alignment within the fixed 150-pixel width puts the caption text up against the
        // picker.
        lblValue.setHorizontalAlignment(SwingConstants.RIGHT);
        lblValue.setText("jLabel1");
        lblValue.setName("GenericInputValueLbl"); // NOI18N
        lblValue.setPreferredSize(new Dimension(150, 21));
        contentPane.add(lblValue, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 6, 6, 0), 0, 0));

        // Minimum, maximum and preferred are all 150x21, so GridBagLayout keeps the picker at that
        // size even when the window is shrunk.
        calendarPicker.setMaximumSize(new Dimension(150, 21));
        calendarPicker.setMinimumSize(new Dimension(150, 21));
        calendarPicker.setName("calendarPicker");
        calendarPicker.setPreferredSize(new Dimension(150, 21));
        contentPane.add(calendarPicker, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        lblSpacer.setName("lblSpacer");
        contentPane.add(lblSpacer, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlButton.setBorder(new EtchedBorder());
        pnlButton.setName("pnlButton");
        pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnOK.setText("OK");
        btnOK.setName("GenericInputOkBtn"); // NOI18N
        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed();
            }
        });

        pnlButton.add(btnOK);

        btnCancel.setText("Cancel");
        btnCancel.setName("GenericInputCancelBtn"); // NOI18N
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed();
            }
        });

        pnlButton.add(btnCancel);

        contentPane.add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Packs around the placeholder texts; the full constructor packs again once real texts are
        // set.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void btnCancelActionPerformed() {
        // The dialog is hidden, not disposed, so its fields stay readable; for a modal dialog
        // hiding ends the caller's blocking setVisible(true).
        buttonPressed = CANCEL_BUTTON;

        setVisible(false);
    }

    private void btnOKActionPerformed() {
        buttonPressed = OK_BUTTON;

        setVisible(false);
    }
    private JButton btnCancel;
    private JButton btnOK;
    private FBDateComboBox calendarPicker;
    private JLabel lblInstructions;
    private JLabel lblSpacer;
    private JLabel lblValue;
    private JPanel pnlButton;
}
