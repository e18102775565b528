/*
 * Modal search dialog around a ReceivingSearchPanel that lets the user pick one receiving order.
 * doReceivingSearch creates one shared instance the first time it is used and reuses it
 * afterwards. execute refreshes the search, shows the dialog, blocks until it closes, and returns
 * 0 for OK or 2 for cancel. OK can come from the button, a double click, or Enter, and always
 * requires a selected ID above zero. Cancel comes from the button or the window close box. Both
 * paths save the dialog size before hiding it.
 */
package com.peldatec.common.swing.receiving.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.receiving.panels.ReceivingSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.gui.util.UtilGui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class ReceivingSearchDialog extends SearchDialogBase {
    /**
     * Created lazily and never cleared, so panel state and dialogReturn carry over from one search
     * to the next.
     */
    private static ReceivingSearchDialog receivingSearchDialog = null;

    private int dialogReturn = 0;    //The return status of this dialog - 0=OK, 2=Cancel

    /** Class Constructor */
    public ReceivingSearchDialog() {
        super(UtilGui.getParentFrame());
        initComponents();
        // Assigned after the components are built and before setDialogSize; closeDialog later
        // calls saveDialogSize.
        key = "reveivingSearchSize";
        setDialogSize();
    }

    public static boolean doReceivingSearch(JTextField txtReceivingInfo, JTextField txtReceivingID) {
        if (receivingSearchDialog == null) {
            receivingSearchDialog = new ReceivingSearchDialog();
            //Set the location of the ReceivingSearchDialog.
            receivingSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        }
        // A return of 0 counts as success even when the receiving info is empty. In that case both
        // text fields are left untouched but true is still returned. For example, a selected ID of
        // 42 with non-empty info writes "42" into txtReceivingID.
        if (receivingSearchDialog.execute() == 0) {
            String receivingInfo = receivingSearchDialog.getReceivingInfo();
            if (receivingInfo.length()>0) {
                txtReceivingInfo.setText(receivingInfo);
                txtReceivingID.setText(receivingSearchDialog.getSelectedID() + "");
            }
            return true;
        }
        return false;
    }

    public int execute() {
        // Runs the search before showing, so each call lists fresh results. setVisible blocks
        // because the dialog is modal, so dialogReturn is read only after closeDialog has run.
        receivingSearchPanel.executeSearch();
        setVisible(true);
        return dialogReturn;
    }

    public int getSelectedID() {
        return receivingSearchPanel.getSelectedID();
    }

    public String getReceivingInfo() {
        return receivingSearchPanel.getReceivingInfo();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        JPanel jPanel1 = new JPanel();
        JLabel jLabel7 = new JLabel();
        JPanel jPanel2 = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        receivingSearchPanel = new ReceivingSearchPanel();

        setTitle("Receiving Search");
        setModal(true);
        // Routes the close box through the cancel handler so that closing the window returns 2 and
        // also saves the size.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel1.setBackground(Color.gray);
        jPanel1.setBorder(new EtchedBorder());
        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 18));
        jLabel7.setForeground(Color.white);
        jLabel7.setText("Receiving Search");
        jPanel1.add(jLabel7);
        getContentPane().add(jPanel1, "North");

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setMnemonic('o');
        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed();
            }
        });
        jPanel2.add(okButton);
        cancelButton.setMnemonic('c');
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });
        jPanel2.add(cancelButton);
        getContentPane().add(jPanel2, "South");

        receivingSearchPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Only an exact double click counts; a triple click reports a count of 3 and does
                // nothing.
                if (evt.getClickCount() == 2) {
                    okButtonActionPerformed();
                }
            }
        });

        receivingSearchPanel.init(EVEManagerUtil.getEveManager(), "Receiving", "list");

        // The same double click is wired onto the paged search panel as well as the outer panel,
        // since clicks on the inner panel are delivered to its own listeners.
        receivingSearchPanel.getPagedSearchPanel().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    okButtonActionPerformed();
                }
            }
        });

        receivingSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent evt) {
            }

            public void keyPressed(KeyEvent evt) {
                // Only keyPressed reacts, and only to Enter; the other two callbacks are required
                // by KeyListener and are left empty.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    okButtonActionPerformed();
                }
            }

            public void keyReleased(KeyEvent evt) {
            }
        });

        getContentPane().add(receivingSearchPanel, java.awt.BorderLayout.CENTER);

        pack();
    }

    //GEN-END:initComponents

    private void closeDialog() {
        // Saves the size while the dialog still has it. Disposing releases the native window, and
        // the next execute call shows it again.
        saveDialogSize();
        setVisible(false);
        dispose();
    }

    private void okButtonActionPerformed() {
        // An ID of zero or less means no row is selected; the dialog stays open and the return
        // value is left as it was.
        if (receivingSearchPanel.getSelectedID() <= 0) {
            UtilGui.showErrorMessageDialog("Please select a Receiving Order.", "No Receiving Order Selected");
            return;
        }
        dialogReturn = 0;
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        // Cancel always sets 2, even after an earlier OK, so the next execute reports a cancel
        // unless OK succeeds again.
        dialogReturn = 2;
        closeDialog();
    }

    //GEN-BEGIN:variables

    private ReceivingSearchPanel receivingSearchPanel;
    //GEN-END:variables

}
