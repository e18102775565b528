/*
 * Yes/No confirmation dialog with a "do not show again" box whose answer is kept in GUIProperties
 * under PROPERTY_PREFIX plus the dialog title. showConfirmDialog first checks the saved answer and
 * skips the dialog when it is Yes. Otherwise it builds the dialog, blocks while it is shown, and
 * saves the choice if the box was ticked. The button handlers and window closing only set
 * optionChoice and hide the dialog, and the caller reads the choice afterwards.
 */
package com.peldatec.common.swing.swingutil;

import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.util.UtilGui;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Used to confirm that the user wishes to perform a function.
 * Uses a GUIProperty to store the answer, so the property should be accessed using a name that will never overlap.
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class DlgConfirm extends JDialog {
    // Prepended to the title to form the property key, e.g. title "Delete" gives key
    // "DlgConfirmDelete".
    public static final String PROPERTY_PREFIX = "DlgConfirm";

    public static final int OPTION_NO = 0;
    public static final int OPTION_YES = 1;
    // Starts as No, so hiding the dialog without a button press reads as No.
    private int optionChoice = OPTION_NO;


    private JLabel lblIcon;
    private JTextArea txtConfirm;
    private JCheckBox chkDoNotShow;
    private JButton btnYes;
    private JButton btnNo;

    public DlgConfirm(Frame owner) {
        super(owner);
        initComponents();
        btnYes.requestFocus();
        // Enter triggers Yes.
        getRootPane().setDefaultButton(btnYes);
    }

    /**
     * Used so the variable for do not show is saved with the dialog name.
     *
     * @param title The title here will also be the name of the do not show variable saved.
     * @return Will be DlgConfirm.OPTION_YES (1) or DlgConfirm.OPTION_NO (0)
     */
    public static int showConfirmDialog(String title, String question) {
        // A missing property reads as "0", i.e. No, which means the dialog is shown.
        int savedValue = Integer.parseInt(GUIProperties.getProperty(PROPERTY_PREFIX + title, "0"));
        // Only a saved Yes skips the dialog; a saved No matches the default, so ticking the box
        // and answering No still shows the dialog next time.
        if (savedValue == OPTION_YES) return OPTION_YES;

        Frame owner = UtilGui.getParentFrame();
        DlgConfirm dlgConfirm = new DlgConfirm(owner);
        dlgConfirm.setLocationRelativeTo(owner);
        dlgConfirm.setTitle(title);
        dlgConfirm.setQuestion(question);
        // Application modal, so this returns once a button or the window close hides the dialog.
        dlgConfirm.setVisible(true);
        // Disposing frees the window, but the fields read below keep their values.
        dlgConfirm.dispose();
        if (dlgConfirm.isDoNotShow()) {
            // Stores "1" or "0" from the chosen option.
            GUIProperties.setProperty(PROPERTY_PREFIX + title, dlgConfirm.getOptionChoice() + "");
        }
        return dlgConfirm.getOptionChoice();
    }

    public void setQuestion(String question) {
        txtConfirm.setText(question);
    }

    public boolean isDoNotShow() {
        return chkDoNotShow.isSelected();
    }

    public int getOptionChoice() {
        return optionChoice;
    }

    private void btnYesActionPerformed() {
        optionChoice = OPTION_YES;
        setVisible(false);
    }

    private void btnNoActionPerformed() {
        optionChoice = OPTION_NO;
        setVisible(false);
    }

    // Closing the window counts as No.
    private void thisWindowClosing() {
        optionChoice = OPTION_NO;
        setVisible(false);
    }

    private void initComponents() {
        lblIcon = new JLabel();
        txtConfirm = new JTextArea();
        chkDoNotShow = new JCheckBox();
        btnYes = new JButton();
        btnNo = new JButton();

        setTitle("Are you sure?");
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setMinimumSize(new Dimension(400, 160));
        setName("this");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                thisWindowClosing();
            }
        });

        Container contentPane = getContentPane();
        // Five columns and three rows, the last of each a near-zero-weight filler; column 1 takes
        // spare width and row 0 takes spare height, so the question text grows while the buttons
        // keep their size.
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout)contentPane.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout)contentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)contentPane.getLayout()).columnWeights = new double[] {0, 1.0, 0, 0, 1.0E-4};
        ((GridBagLayout)contentPane.getLayout()).rowWeights = new double[] {1.0, 0, 1.0E-4};

        lblIcon.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
        lblIcon.setVerticalAlignment(SwingConstants.TOP);
        lblIcon.setName("lblIcon");
        contentPane.add(lblIcon, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 15, 10), 0, 0));

        // A read-only, transparent, word-wrapping text area serves as a multi-line label for the
        // question.
        txtConfirm.setEditable(false);
        txtConfirm.setLineWrap(true);
        txtConfirm.setWrapStyleWord(true);
        txtConfirm.setOpaque(false);
        txtConfirm.setText("Are you sure you wish to do this?");
        txtConfirm.setName("txtConfirm");
        // Spans columns 1 to 3, above both buttons.
        contentPane.add(txtConfirm, new GridBagConstraints(1, 0, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 15, 10), 0, 0));

        chkDoNotShow.setText("Do not show this dialog again.");
        chkDoNotShow.setName("chkDoNotShow");
        // Spans columns 0 and 1, left of the buttons on row 1.
        contentPane.add(chkDoNotShow, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        btnYes.setText("Yes");
        // Minimum, maximum and preferred sizes are all 75 by 25, so the button does not stretch
        // despite fill BOTH.
        btnYes.setMaximumSize(new Dimension(75, 25));
        btnYes.setMinimumSize(new Dimension(75, 25));
        btnYes.setPreferredSize(new Dimension(75, 25));
        btnYes.setName("btnYes");
        btnYes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnYesActionPerformed();
            }
        });
        contentPane.add(btnYes, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 6, 5), 0, 0));

        btnNo.setText("No");
        btnNo.setMinimumSize(new Dimension(75, 25));
        btnNo.setMaximumSize(new Dimension(75, 25));
        btnNo.setPreferredSize(new Dimension(75, 25));
        btnNo.setName("btnNo");
        btnNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNoActionPerformed();
            }
        });
        contentPane.add(btnNo, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 6, 6), 0, 0));

        pack();
        setLocationRelativeTo(getOwner());
    }
}
