/*
 * Asks the user for one line of text in a dialog with an instruction line, a caption, a text field
 * whose length can be capped through setMaxCharacters, and OK/Cancel buttons. OK is reached by the
 * button, by Enter through the root pane's default button, or by an action event from the text
 * field, and every route runs the same check that refuses empty text with an error message and
 * returns focus to the field. Cancel and an accepted OK only record the button and hide the
 * window, so the caller reads getButtonPressed and getValue afterwards.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.util.Util;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class GenericInputDialog extends JDialog {

    public static final int OK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 0;

    /**
     * Only the two button handlers change this and nothing resets it, so a reused dialog keeps its
     * last result until a button is pressed again; a title-bar close leaves it as is.
     */
    private int buttonPressed = CANCEL_BUTTON;

    /** Creates new form GenericInputDlg */
    public GenericInputDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Placed after initComponents, which is where btnOK is created.
        getRootPane().setDefaultButton(btnOK);
    }

    /**
     * Fills in title, caption and starting text after the basic setup; it does not repack, so the
     * window keeps the size computed in initComponents.
     */
    public GenericInputDialog(Frame parent, boolean modal, String title, String label, String value) {
        this(parent, modal);

        setTitle(title);
        setLabel(label);
        setValue(value);
    }

    public void setMaxCharacters(int maxCharacters) {
        // Hands the limit to the text field unchanged.
        txtValue.setMaxCharacters(maxCharacters);
    }

    public int getButtonPressed() {

        return buttonPressed;
    }

    public String getValue() {

        // Returns the field's current text even after Cancel, so callers check getButtonPressed
        // before using it.
        return txtValue.getText();
    }

    public void setValue(String value) {

        txtValue.setText(value);
    }

    public void setLabel(String label) {
        lblValue.setText(label);
    }

    public void setInstructions(String instructions) {
        lblInstructions.setText(instructions);
    }

    /**
     * Enter in the text field goes through the same empty-text check as the OK button.
     */
    private void txtValueActionPerformed() {
        btnOKActionPerformed();
    }

    private void btnCancelActionPerformed() {
        buttonPressed = CANCEL_BUTTON;

        // Hides without disposing, so the typed text and result stay readable; for a modal dialog
        // this ends the caller's blocking setVisible(true).
        setVisible(false);
    }

    private void btnOKActionPerformed() {
        // Empty text blocks OK: the dialog stays open, buttonPressed is left as it was, and focus
        // returns to the field so the user can type.
        if (Util.isEmpty(txtValue.getText())) {
            UtilGui.showErrorMessageDialog("You must enter a subtotal description.", "Subtotal Description Required");
            txtValue.requestFocus();
            return;
        }
        buttonPressed = OK_BUTTON;

        setVisible(false);
    }

    private void initComponents() {
        lblInstructions = new JLabel();
        lblValue = new JLabel();
        txtValue = new FBTextField();
        // Spacer, button panel and Cancel button are locals because nothing reads them after
        // layout; the listener attached below keeps Cancel working.
        JLabel lblSpacer = new JLabel();
        JPanel pnlButton = new JPanel();
        btnOK = new JButton();
        JButton btnCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("GenericInputDlg"); // NOI18N
        Container contentPane = getContentPane();
        // Row 0 holds instructions across two columns, row 1 the caption and field, row 2 a spacer
        // in column 1 whose 1.0 weights absorb extra space, and row 3 the button bar stretched
        // across both columns.
        contentPane.setLayout(new GridBagLayout());

        lblInstructions.setName("GenericInputInstructionsLbl"); // NOI18N
        contentPane.add(lblInstructions,
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        lblValue.setText("jLabel1");
        lblValue.setName("GenericInputValueLbl"); // NOI18N
        contentPane.add(lblValue, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 0), 0, 0));

        txtValue.setName("GenericInputValueTxt"); // NOI18N
        // A fixed 150x19 preferred size means pack() sizes the field the same whatever text it
        // holds.
        txtValue.setPreferredSize(new Dimension(150, 19));
        txtValue.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtValueActionPerformed();
            }
        });

        contentPane.add(txtValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 2, 6, 6), 0, 0));

        lblSpacer.setName("lblSpacer");
        contentPane.add(lblSpacer, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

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

        // Packs around the placeholder caption and empty instructions; texts set afterwards by the
        // constructor or setInstructions do not trigger another pack.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JButton btnOK;
    private FBTextField txtValue;
    private JLabel lblInstructions;
    private JLabel lblValue;
}
