/*
 * Shows a dialog with one wrapped text area for entering a note, plus OK and Cancel buttons. A
 * caller builds it, makes it visible, then reads getButtonPressed and getNote once it is hidden.
 * Both buttons only hide the window, so the text stays readable afterward. OK is refused while the
 * text is longer than 256 characters, which leaves the dialog open with an error message.
 */
package com.peldatec.common.swing.swingutil;

import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NoteDialog extends JDialog {

    public static final int OK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 0;

    /**
     * Starts as CANCEL_BUTTON, so closing the window from its frame without pressing a button
     * reports a cancel.
     */
    private int buttonPressed = CANCEL_BUTTON;

    private IconTitleBorderPanel pnlNote;

    private JScrollPane jScrollPane2;

    private JTextArea txtNote;

    private JPanel pnlButton;
    private JButton btnOK;

    private JButton btnCancel;

    public NoteDialog(Frame parent, boolean modal) {
        super(parent, modal);

        // Must run before the default button is set below, since btnOK is only created inside
        // initComponents.
        initComponents();

        // set default button
        getRootPane().setDefaultButton(btnOK);
    }

    /**
     * Sets the title and note after the base constructor has already packed and positioned the
     * dialog, so the window size is not recomputed for the supplied note.
     */
    public NoteDialog(Frame parent, boolean modal, String title, String note) {

        this(parent, modal);

        setTitle(title);

        setNote(note);
    }

    public int getButtonPressed() {

        return buttonPressed;
    }

    public String getNote() {
        return txtNote.getText();
    }

    public void setNote(String note) {
        txtNote.setText(note);
    }

    private void initComponents() {
        pnlNote = new com.dortevia.gui.misc.IconTitleBorderPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtNote = new javax.swing.JTextArea();
        pnlButton = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        // Dispose on close frees the window when it is closed from its frame, whereas the buttons
        // below only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("GenericInputDlg"); // NOI18N
        Container contentPane = getContentPane();
        // Column weight 1 and row weights 1 then 0 let the note panel in row 0 take all extra
        // space on resize, while the button row in row 1 keeps its preferred height.
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPane.getLayout()).columnWeights = new double[]{1.0};
        ((GridBagLayout) contentPane.getLayout()).rowWeights = new double[]{1.0, 0.0};
        pnlNote.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(),
                "Note", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
        pnlNote.setTitle("Note");
        pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
        pnlNote.setMinimumSize(new java.awt.Dimension(17, 50));
        pnlNote.setName("pnlNote"); // NOI18N
        pnlNote.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        txtNote.setLineWrap(true);
        txtNote.setWrapStyleWord(true);
        txtNote.setName("SOAddSOItemNoteNoteTextArea"); // NOI18N

        jScrollPane2.setViewportView(txtNote);
        pnlNote.add(jScrollPane2, "Center");
        contentPane.add(pnlNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        pnlButton.setBorder(new javax.swing.border.EtchedBorder());
        pnlButton.setName("pnlButton"); // NOI18N
        pnlButton.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        btnOK.setText("OK");
        btnOK.setName("GenericInputOkBtn"); // NOI18N
        btnOK.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnOKActionPerformed();
            }
        });

        pnlButton.add(btnOK);
        btnCancel.setText("Cancel");
        btnCancel.setName("GenericInputCancelBtn"); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed();
            }
        });

        pnlButton.add(btnCancel);
        contentPane.add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Records the cancel and hides the dialog, which for a modal dialog lets the caller's
     * setVisible(true) return.
     */
    private void btnCancelActionPerformed() {
        buttonPressed = CANCEL_BUTTON;

        // hide this modal dialog
        setVisible(false);
    }

    private void btnOKActionPerformed() {

        // A note of 257 characters is rejected and buttonPressed keeps its previous value; 256 or
        // fewer passes and is recorded as OK.
        if (txtNote.getText().length() > 256) {
            UtilGui.showMessageDialog("Your note cannot exceed 256 characters.", "Note Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        buttonPressed = OK_BUTTON;

        setVisible(false);
    }

}
