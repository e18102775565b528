/*
 * Shows a modal picking search window and hands the chosen pick number back to a caller's text
 * field. doPickSearch keeps one dialog in a static field and reuses it on every call until
 * clearCache drops it. execute refreshes the search results, blocks while the dialog is shown,
 * then returns the code set by whichever close path ran. OK, a double click or Enter in the
 * results list all lead to the same check, which closes with code 0 only when the selected ID is
 * at least 1; Cancel and closing the window give 2. Each close saves the dialog size before hiding
 * and disposing the window.
 */
package com.peldatec.common.swing.pick.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.pick.data.PickSearchRowData;
import com.peldatec.common.swing.pick.panels.PickSearchPanel;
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

public class PickSearchDialog extends SearchDialogBase
{
    /**
     * Shared across calls so the search panel is built once; null until the first doPickSearch and
     * again after clearCache.
     */
    private static PickSearchDialog pickSearchDialog = null;
    /**
     * Result of the last close, 0 from the OK path and 2 from Cancel or window closing; execute
     * reads it only after the modal dialog has been hidden.
     */
    private int dialogReturn = 0;
    private PickSearchPanel pickSearchPanel;

    public PickSearchDialog()
    {
        super(UtilGui.getParentFrame());
        initComponents();
        // The size key is assigned before setDialogSize runs here and before any closeDialog can
        // call saveDialogSize.
        key = "pickSearchSize";
        setDialogSize();
    }

    //invoke dialog to select the pick number (set pick data)

    public static boolean doPickSearch(JTextField txtPickNum)
    {
        // Created lazily and centred only once, so later calls reuse the same window and do not
        // re-centre it.
        if (pickSearchDialog == null)
        {
            pickSearchDialog = new PickSearchDialog();
            pickSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        }
        // execute returns 0 only when OK closed the dialog; Cancel and the window close button
        // give 2.
        if (pickSearchDialog.execute() == 0)
        {
            String pickNum = pickSearchDialog.getPickInfo();
            // With empty pick info the field is left untouched, yet true is still returned; the
            // text written comes from the selected row's pick, not from the info string itself.
            if (pickNum.length() > 0)
            {
                txtPickNum.setText(pickSearchDialog.getSelectedRowData().getPick().getPickNum());
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The next doPickSearch builds a fresh dialog, which re-runs initComponents and the manager
     * check inside it.
     */
    public static void clearCache()
    {
        pickSearchDialog = null;
    }

    public int execute()
    {
        // The search runs before setVisible, which blocks because the dialog is modal, so results
        // are loaded when it appears and dialogReturn is read only after a close path has set it.
        pickSearchPanel.executeSearch();
        setVisible(true);
        return dialogReturn;
    }

    public int getSelectedID()
    {
        return pickSearchPanel.getSelectedID();
    }

    public PickSearchRowData getSelectedRowData()
    {
        return pickSearchPanel.getSelectedRowData();
    }

    public String getPickInfo()
    {
        return pickSearchPanel.getPickInfo();
    }

    private void initComponents()
    {
        JPanel jPanel1 = new JPanel();
        JLabel jLabel7 = new JLabel();
        JPanel jPanel2 = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        pickSearchPanel = new PickSearchPanel();

        setTitle("Picking Search");
        // Modal, so the setVisible call in execute waits until closeDialog hides the dialog.
        setModal(true);
        // Closing the window goes through the cancel path, so it reports 2 and still saves the
        // size.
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
        jPanel1.setBorder(new EtchedBorder());
        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 18));
        jLabel7.setForeground(Color.white);
        jLabel7.setText("Picking Search");
        jPanel1.add(jLabel7);

        getContentPane().add(jPanel1, "North");

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setMnemonic('o');
        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                okButtonActionPerformed();
            }
        });

        jPanel2.add(okButton);

        cancelButton.setMnemonic('c');
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed();
            }
        });

        jPanel2.add(cancelButton);

        getContentPane().add(jPanel2, "South");

        pickSearchPanel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                // A double click on the panel itself whose event reports no button takes the OK
                // path, which still applies the selected-ID check.
                if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.NOBUTTON)
                {
                    okButtonActionPerformed();
                }
                evt.consume();
            }
        });
        // Without a manager the panel's init is skipped; because the dialog is cached, a manager
        // that appears later is used only after clearCache.
        if (EVEManagerUtil.getEveManager() != null)
        {
            pickSearchPanel.init(EVEManagerUtil.getEveManager(), "Picking");
        }
        // Double clicks and Enter in the paged results act like the OK button, including its
        // validation.
        pickSearchPanel.getPagedSearchPanel().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                if (evt.getClickCount() == 2)
                {
                    okButtonActionPerformed();
                }
            }
        });
        pickSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener()
        {

            @Override
            public void keyTyped(KeyEvent evt)
            {
            }

            @Override
            public void keyPressed(KeyEvent evt)
            {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    okButtonActionPerformed();
                }
            }

            @Override
            public void keyReleased(KeyEvent evt)
            {
            }
        });
        getContentPane().add(pickSearchPanel, "Center");

        pack();
    }

    private void closeDialog()
    {
        // The size is saved while the window still has its final bounds; after dispose the cached
        // instance can still be shown again by a later execute.
        saveDialogSize();
        setVisible(false);
        dispose();
    }

    private void okButtonActionPerformed()
    {
        // An ID of 0 or below shows the error and returns without closing, so the modal call keeps
        // waiting and dialogReturn is unchanged.
        if (pickSearchPanel.getSelectedID() < 1)
        {
            UtilGui.showErrorMessageDialog("Selected Pick has not been started yet.", "Pick Error");
            return;
        }
        dialogReturn = 0;
        closeDialog();
    }

    private void cancelButtonActionPerformed()
    {
        dialogReturn = 2;
        closeDialog();
    }

}
