/*
 * Shows a modal sales order search dialog around a sales order search panel and reports whether
 * the user confirmed a selection. The static doSOSearch reuses one lazily built instance: it
 * reruns the search, shows the dialog and, on OK, copies the selected text into a single field.
 * getData returns the selected ID and text as a pair, or null when nothing is selected. OK, a
 * double-click and Enter all require an ID above 0, while Cancel and closing the window set
 * dialogReturn to 2. The dialog, its buttons and its button panel get fixed component names.
 */
package com.peldatec.common.swing.so.dialogs;

import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.gui.util.UtilGui;

import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SOSearchDialog extends SearchDialogBase
{
    /**
     * The outcome of the last showing: 0 after OK, 2 after Cancel or window close.
     */
    private int dialogReturn = 0;
    /**
     * Holds the last array built by getData; Cancel sets it to null.
     */
    private Object[] returnData;

    private SOSearchPanel soSearchPanel;

    /**
     * The cached instance shared by doSOSearch calls, created on first use and reset to null by
     * clearCache.
     */
    private static SOSearchDialog soSearchDialog = null;

    public SOSearchDialog()
    {
        super(UtilGui.getParentFrame());
        initComponents();
        key = "soSearchSize";
        setDialogSize();
        this.setName("SOSearchDialog");

    }

    /**
     * Returns true on OK and copies the selected text only when it is non-empty. Returns false on
     * Cancel or window close.
     */
    public static boolean doSOSearch(JTextField txtSOSearch)
    {
        if (soSearchDialog == null)
        {
            soSearchDialog = new SOSearchDialog();
            soSearchDialog.setLocationRelativeTo(com.dortevia.gui.util.UtilGui.getParentFrame());
        }

        // Blocks until the modal dialog closes, so the outcome is already set by the OK or Cancel
        // handler.
        if (soSearchDialog.execute() == 0)
        {

            String soNum = soSearchDialog.getSelectedText();
            if (soNum.length() > 0)
            {
                txtSOSearch.setText(soNum);
            }
            return true;
        }
        return false;
    }

    public static void clearCache()
    {
        soSearchDialog = null;
    }

    /**
     * Refreshes the search results, then blocks in setVisible until the modal dialog closes, and
     * returns the outcome set on the way out.
     */
    public int execute()
    {
        soSearchPanel.executeSearch();
        setVisible(true);
        return dialogReturn;
    }

    public int getSelectedID()
    {
        return soSearchPanel.getSelectedID();
    }

    public String getSelectedText()
    {
        return soSearchPanel.getSelectedText();
    }

    /**
     * Builds a new array from the panel's current selection on every call. For example, a selected
     * ID of 17 gives {17, text}, with the ID boxed as an Integer, while an ID of 0 or below gives
     * null.
     */
    public Object[] getData()
    {
        if (soSearchPanel.getSelectedID() <= 0)
        {
            return null;
        }
        else
        {
            returnData = new Object[]
                    {
                            soSearchPanel.getSelectedID(), soSearchPanel.getSelectedText()
                    };
            return returnData;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents()//GEN-BEGIN:initComponents
    {
        com.dortevia.gui.panel.TitlePanel pnlTitle = new com.dortevia.gui.panel.TitlePanel();
        JPanel jPanel2 = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        soSearchPanel = new SOSearchPanel();

        setTitle("Sales Order Search");
        setModal(true);
        // Closing the window counts as Cancel, setting dialogReturn to 2 and clearing returnData.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent evt)
            {
                cancelButtonActionPerformed();
            }
        });

        pnlTitle.setModuleTitle("Sales Order Search");
        pnlTitle.setModuleIcon(null);
        getContentPane().add(pnlTitle, "North");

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
        okButton.setName("btnOK");

        jPanel2.add(okButton);

        cancelButton.setMnemonic('c');
        cancelButton.setName("btnCancel");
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

        jPanel2.setName("jPanel2");
        getContentPane().add(jPanel2, "South");

        // A double-click on the panel goes through the same selection check as OK.
        soSearchPanel.addMouseListener(new java.awt.event.MouseAdapter()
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

        // The panel is initialised before its paged search panel is fetched below for the extra
        // listeners.
        soSearchPanel.init(com.peldatec.client.common.EVEManagerUtil.getEveManager(), "Sales Order", "somewhere");
        // The listeners are added to the paged search panel as well, so a double-click or Enter
        // there also confirms.
        soSearchPanel.getPagedSearchPanel().addMouseListener(new java.awt.event.MouseAdapter()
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

        soSearchPanel.getPagedSearchPanel().addKeyListener(new java.awt.event.KeyListener()
        {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                // Enter in the results takes the same path as OK.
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

        getContentPane().add(soSearchPanel, "Center");

        pack();
    }//GEN-END:initComponents

    /** Closes the dialog */
    private void closeDialog()
    {
        // Saves the size, then hides and disposes the window; the cached instance can still be
        // shown again.
        saveDialogSize();
        setVisible(false);
        dispose();
        // Hands focus back to the owner window once the dialog is gone.
        getOwner().requestFocus();
    }

    /* Executes when the OK button is pressed */
    private void okButtonActionPerformed()
    {
        // Any ID of 0 or less (-1 with no row selected) is rejected here, as getData treats it as
        // no selection.
        if (soSearchPanel.getSelectedID() <= 0)
        {
            UtilGui.showErrorMessageDialog("Please select a Sales Order.", "No Sales Order Selected");
            return;
        }
        // Reset explicitly because a reused dialog may still hold 2 from an earlier cancel.
        dialogReturn = 0;
        closeDialog();
    }

    /* Executes when the Cancel button is pressed */
    private void cancelButtonActionPerformed()
    {
        // A value of 2 makes doSOSearch return false, leaving its text field unchanged.
        returnData = null;
        dialogReturn = 2;
        closeDialog();
    }

}
