/*
 * Modal dialog that shows an original and a validated address in read-only text areas and lets the
 * user pick one of them. The constructor builds the layout through initComponents and then fills
 * both areas from toStringAddressOnly. Because the dialog is modal, the caller's setVisible(true)
 * blocks until one of the buttons hides the dialog; the caller then reads isUseOriginal. The
 * useOriginal flag is the only state that links the button handlers to the caller.
 */
package com.peldatec.common.swing.swingutil.dialogs;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ValidateAddressDialog extends JDialog {
    /**
     * Starts true, so any way of dismissing the dialog other than Use Validated reports that the
     * original is kept. This includes the window's close control, which by JDialog's default only
     * hides the dialog. Only btnValidatedActionPerformed sets it to false, and nothing sets it
     * back.
     */
    private boolean useOriginal = true;

    /**
     * Both addresses must be non-null, since toStringAddressOnly is called on each of them
     * directly. The parent frame becomes the owner, and the third super argument true makes the
     * dialog modal.
     */
    public ValidateAddressDialog(Address original, Address validated) {
        super(UtilGui.getParentFrame(), "Address Validation", true);
        // At this point nothing has been packed yet, so this placement uses an empty size;
        // initComponents places the dialog again after pack().
        setLocationRelativeTo(UtilGui.getParentFrame());
        // Must run before the setText calls below, because it creates txtOriginal and
        // txtValidated; with the order swapped, both fields would still be null.
        initComponents();
        txtOriginal.setText(original.toStringAddressOnly());
        txtValidated.setText(validated.toStringAddressOnly());
    }


    /**
     * Meaningful only after the modal dialog has been shown and then hidden; read before that, it
     * returns the initial true.
     */
    public boolean isUseOriginal() {
        return useOriginal;
    }

    /**
     * Leaves useOriginal unchanged, so it stays true unless Use Validated was pressed on an
     * earlier showing.
     */
    private void btnOriginalActionPerformed() {
        closeDialog();
    }

    /**
     * The flag is set before the dialog hides, so when the caller's modal setVisible(true)
     * returns, isUseOriginal already reads false.
     */
    private void btnValidatedActionPerformed() {
        useOriginal = false;
        closeDialog();
    }

    /**
     * Hides rather than disposes, so the dialog keeps its components and can be shown again;
     * hiding is what releases the caller's blocked modal show.
     */
    private void closeDialog() {
        setVisible(false);
    }

    /**
     * The fixed 300 by 300 size replaces the size the layout would compute, so pack() in
     * initComponents gives the window that size whatever the address lengths. Long lines wrap
     * inside the text areas because line wrap is enabled.
     */
    public Dimension getPreferredSize() {
        return new Dimension(300, 300);
    }

    /**
     * Builds dialogPane, which has a 12 pixel empty border, with contentPanel in its center and
     * buttonBar to the south. contentPanel stacks its four parts in one column at grid rows 0 to
     * 3; they are added in a different order, but gridy decides each position.
     */
    private void initComponents() {
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        JLabel lblOriginal = new JLabel();
        JPanel pnlValidated = new JPanel();
        txtValidated = new JTextArea();
        JPanel pnlOriginal = new JPanel();
        txtOriginal = new JTextArea();
        JLabel lblValidated = new JLabel();
        buttonBar = new JPanel();
        hSpacer1 = new JPanel(null);
        JButton btnOriginal = new JButton();
        JButton btnValidated = new JButton();
        hSpacer2 = new JPanel(null);

        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                // The extra column and row beyond the used cells are fillers. Column 0 has weight
                // 1.0 and takes all horizontal slack. Rows 0 to 3 have weight 0, so the filler row
                // 4, with the only nonzero row weight, takes all spare height below the validated
                // box.
                contentPanel.setLayout(new GridBagLayout());
                ((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[]{0, 0};
                ((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
                ((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
                ((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};

                //---- lblOriginal ----
                lblOriginal.setText("Original Address");
                lblOriginal.setName("lblOriginal");
                // Row 0, the top; the bottom inset of 5 separates the label from the original box
                // beneath it.
                contentPanel.add(lblOriginal, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));

                //======== pnlValidated ========
                {
                    // A light gray line frames each address box against the white background.
                    pnlValidated.setBorder(new LineBorder(new Color(204, 204, 204)));
                    pnlValidated.setBackground(Color.white);
                    pnlValidated.setName("pnlValidated");
                    pnlValidated.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlValidated.getLayout()).columnWidths = new int[]{0, 0};
                    ((GridBagLayout) pnlValidated.getLayout()).rowHeights = new int[]{0, 0};
                    ((GridBagLayout) pnlValidated.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
                    ((GridBagLayout) pnlValidated.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

                    //---- txtValidated ----
                    txtValidated.setRows(4);
                    // Read-only, so the dialog only displays the two addresses and never changes
                    // them. setRows(4) gives a preferred height of about four lines.
                    txtValidated.setEditable(false);
                    txtValidated.setMargin(new Insets(5, 5, 5, 5));
                    txtValidated.setLineWrap(true);
                    txtValidated.setBackground(Color.white);
                    txtValidated.setBorder(null);
                    txtValidated.setName("txtValidated");
                    pnlValidated.add(txtValidated, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(3, 3, 3, 3), 0, 0));
                }
                // gridy 3 puts this box last, below lblValidated in row 2, even though it is added
                // before pnlOriginal.
                contentPanel.add(pnlValidated, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

                //======== pnlOriginal ========
                {
                    pnlOriginal.setBorder(new LineBorder(new Color(204, 204, 204)));
                    pnlOriginal.setBackground(Color.white);
                    pnlOriginal.setName("pnlOriginal");
                    pnlOriginal.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlOriginal.getLayout()).columnWidths = new int[]{0, 0};
                    ((GridBagLayout) pnlOriginal.getLayout()).rowHeights = new int[]{0, 0};
                    ((GridBagLayout) pnlOriginal.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
                    ((GridBagLayout) pnlOriginal.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

                    //---- txtOriginal ----
                    txtOriginal.setRows(4);
                    txtOriginal.setEditable(false);
                    txtOriginal.setMargin(new Insets(5, 5, 5, 5));
                    txtOriginal.setLineWrap(true);
                    txtOriginal.setBackground(Color.white);
                    txtOriginal.setBorder(null);
                    txtOriginal.setName("txtOriginal");
                    pnlOriginal.add(txtOriginal, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(3, 3, 3, 3), 0, 0));
                }
                // gridy 1 puts the original box directly under its label in row 0.
                contentPanel.add(pnlOriginal, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));

                //---- lblValidated ----
                lblValidated.setText("Validated Address");
                lblValidated.setName("lblValidated");
                // The 15 pixel top inset separates the validated label and box from the original
                // pair above.
                contentPanel.add(lblValidated, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(15, 0, 5, 0), 0, 0));
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                // Columns 0 and 3 hold the spacers and have weight 1.0, so they share the extra
                // width equally. That keeps the two button columns, each at least 85 pixels wide,
                // centered as the bar widens.
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout) buttonBar.getLayout()).columnWidths = new int[]{0, 85, 85, 0};
                ((GridBagLayout) buttonBar.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0, 1.0};

                //---- hSpacer1 ----
                hSpacer1.setName("hSpacer1");
                buttonBar.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- btnOriginal ----
                btnOriginal.setText("Use Original");
                btnOriginal.setName("btnOriginal");
                // The anonymous listener only forwards to the private handler, which keeps the
                // flag logic in one place.
                btnOriginal.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnOriginalActionPerformed();
                    }
                });
                buttonBar.add(btnOriginal, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- btnValidated ----
                btnValidated.setText("Use Validated");
                btnValidated.setName("btnValidated");
                btnValidated.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnValidatedActionPerformed();
                    }
                });
                buttonBar.add(btnValidated, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- hSpacer2 ----
                hSpacer2.setName("hSpacer2");
                buttonBar.add(hSpacer2, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // pack() sizes the window from the overridden getPreferredSize. The following
        // setLocationRelativeTo is the placement that takes effect, because it is the first one
        // made with the real size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Kept as fields because the constructor fills the text areas after initComponents returns;
     * the labels and buttons are needed only during setup and stay local.
     */
    private JPanel dialogPane;
    private JPanel contentPanel;
    private JTextArea txtValidated;
    private JTextArea txtOriginal;
    private JPanel buttonBar;
    private JPanel hSpacer1;
    private JPanel hSpacer2;
}
