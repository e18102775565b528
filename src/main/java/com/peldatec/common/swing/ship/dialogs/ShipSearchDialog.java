/*
 * Shows a modal ship search dialog that wraps a ship search panel and reports whether the user
 * confirmed a choice. The static doShipSearch builds one dialog lazily, then reuses it: each call
 * reruns the search, shows the dialog and, on OK, copies the ship info and selected ID into two
 * text fields. dialogReturn carries the outcome, 0 for OK and 2 for Cancel or closing the window.
 * OK is refused until the panel reports an ID above 0, and a double-click or Enter in the panel
 * goes through the same check. clearCache drops the cached dialog, so the next search builds a
 * fresh one.
 */
package com.peldatec.common.swing.ship.dialogs;

import com.peldatec.common.swing.ship.panels.ShipSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.gui.util.UtilGui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ShipSearchDialog extends SearchDialogBase
{
    /**
     * The cached instance shared by all doShipSearch calls, created on first use and reset to null
     * by clearCache.
     */
    private static ShipSearchDialog shipSearchDialog;
    /**
     * The outcome of the last showing: 0 after OK, 2 after Cancel or window close.
     */
    private int dialogReturn = 0;

    private ShipSearchPanel shipSearchPanel;

    /** Creates new form ShipSearchDialog */
    public ShipSearchDialog()
    {
        super(com.dortevia.gui.util.UtilGui.getParentFrame());
        initComponents();

        key = "shipSearchSize";
        setDialogSize();
    }

    /**
     * Returns true only when the dialog closed through OK. Both fields change only when the ship
     * info is non-empty; the ID field gets the decimal text of the ID, so 42 becomes "42". The
     * dialog is positioned only when it is created, so later calls reuse wherever it was last
     * placed.
     */
    public static boolean doShipSearch(JTextField txtShipInfo,JTextField txtShipID)
    {
        if (shipSearchDialog == null)
        {
            shipSearchDialog = new ShipSearchDialog();
            shipSearchDialog.setLocationRelativeTo(com.dortevia.gui.util.UtilGui.getParentFrame());
        }

        // Blocks until the modal dialog closes, then reads the outcome set by the OK or Cancel
        // handler.
        if (shipSearchDialog.execute() == 0)
        {
            String shipInfo = shipSearchDialog.getShipInfo();
            if (shipInfo.length() > 0)
            {
                txtShipInfo.setText(shipInfo);
                txtShipID.setText(shipSearchDialog.getSelectedID() + "");
            }
            return true;
        }
        return false;
    }

    public static void clearCache()
    {
        shipSearchDialog = null;
    }

    /**
     * Runs the search before showing the dialog, so each showing starts with fresh results.
     * Because the dialog is modal, setVisible does not return until the dialog closes, and only
     * then is dialogReturn read.
     */
    public int execute()
    {
        shipSearchPanel.executeSearch();
        setVisible(true);
        return dialogReturn;
    }

    public int getSelectedID()
    {
        return shipSearchPanel.getSelectedID();
    }

    public String getShipInfo()
    {
        return shipSearchPanel.getShipInfo();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        JPanel jPanel1 = new JPanel();
        JLabel jLabel7 = new JLabel();
        JPanel jPanel2 = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        shipSearchPanel = new ShipSearchPanel();

        setTitle("Shipping Search");
        setModal(true);
        // Closing the window counts as Cancel, so dialogReturn becomes 2 rather than keeping an
        // earlier 0.
        addWindowListener(new WindowAdapter()
                          {
                              @Override
                              public void windowClosing(WindowEvent evt)
                              {
                                  cancelButtonActionPerformed();
                              }
                          });

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel1.setBackground(Color.gray);
        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 18));
        jLabel7.setForeground(Color.white);
        jLabel7.setText("Shipping Search");
        jPanel1.add(jLabel7);

        getContentPane().add(jPanel1, "North");

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setMnemonic('o');
        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed();
            }
        });

        jPanel2.add(okButton);

        cancelButton.setMnemonic('c');
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed();
            }
        });

        jPanel2.add(cancelButton);

        getContentPane().add(jPanel2, "South");

        // A double-click on the panel is handled like pressing OK, including the check for a
        // selection.
        shipSearchPanel.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                if (evt.getClickCount() == 2)
                {
                    okButtonActionPerformed();
                }
            }
        });

        shipSearchPanel.init(com.peldatec.client.common.EVEManagerUtil.getEveManager(), "Shipping");
        // The listeners are added to the paged search panel as well, because clicks and key
        // presses there may not reach the outer panel's listeners.
        shipSearchPanel.getPagedSearchPanel().addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                if (evt.getClickCount() == 2)
                {
                    okButtonActionPerformed();
                }
            }
        });

        shipSearchPanel.getPagedSearchPanel().addKeyListener(new java.awt.event.KeyListener()
        {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                // Enter in the results triggers the same path as OK.
                if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
                {
                    okButtonActionPerformed();
                }
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
            }
        });

        getContentPane().add(shipSearchPanel, "Center");

        pack();
    }//GEN-END:initComponents

    /** Closes the dialog */
    private void closeDialog()
    {
        // Saves the size before hiding and disposing the window; the cached instance can still be
        // shown again through execute.
        saveDialogSize();
        setVisible(false);
        dispose();
    }

    /* Executes when the OK button is pressed */
    private void okButtonActionPerformed()
    {
        // A selected ID of 0 or less means no row is picked. The dialog stays open and
        // dialogReturn is left unchanged.
        if (shipSearchPanel.getSelectedID() <= 0)
        {
            UtilGui.showErrorMessageDialog("Please select a Ship Order.", "No Ship Order Selected");
            return;
        }
        // Set explicitly because a reused dialog may still hold 2 from an earlier cancel.
        dialogReturn = 0;
        closeDialog();
    }

    /* Executes when the Cancel button is pressed */
    private void cancelButtonActionPerformed()
    {
        // A value of 2 makes doShipSearch return false and leaves the text fields untouched.
        dialogReturn = 2;
        closeDialog();
    }

}
