/*
 * Runs a modal picker in which the user builds a list of serial numbers from a lookup combo box.
 * setData takes the caller's list of available trackers and the needed count. After that, picking
 * from the combo moves a tracker from availableSerials to usedSerial, and the delete button moves
 * it back. Each change calls updateList, which redraws the chosen list, refills the combo, updates
 * the counts and disables the combo once the needed count is reached. When the dialog closes, the
 * caller reads getButtonPressed and getSelectedSerials; a needed count of -1 turns off the count
 * check entirely.
 */
package com.peldatec.client.modules.consignment.dialogs;

import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.JLookupComboBox;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.Accessible;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Modal dialog for picking the needed number of serial numbers. Picked serials move from
 * availableSerials to usedSerial, and removed ones move back.
 */
public class GetSerials extends JDialog
{

    /**
     * Static and shared by every instance. getPreferredSize returns it, so each pack sizes the
     * dialog to 300 by 400.
     */
    private static Dimension defaultSize = new Dimension(300, 400);

    /**
     * The combo's popup, found through its accessibility tree. It stays null if the combo UI does
     * not expose one, and then no popup mouse listener is added.
     */
    private ComboPopup cp = null;

    /**
     * A value of -1 means any number of serials: the combo never disables, the Needed row is
     * hidden, and OK accepts any count, including zero.
     */
    private int neededQty = 0;

    private boolean okPressed = false;

    private List<SerialNumberTracker> availableSerials = null;

    private List<SerialNumberTracker> usedSerial = null;

    private JLabel availableLabel;

    private JPanel buttonPanel;

    private JButton cancelButton;

    private FBSideToolbarButton btnDeleteSerial;

    private JLabel descLabel;

    private JLabel descValLabel;

    private TitlePanel pnlTitle;

    private JPanel inputContentPanel;

    private JLabel jLabel2;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JList jSerialList;

    private FBSideToolbar tbrSerial;

    private JLabel needed;

    private JButton okButton;

    private JLookupComboBox serialCombo;

    private JPanel serialPanel;

    /* Creates new form GetSerials */
    public GetSerials(Frame parent)
    {

        // Modal, so showing the dialog blocks the caller until closeDialog hides it.
        super(parent, true);
        initComponents();
        this.getRootPane().setDefaultButton(okButton);

        // Accessible child 0 of a basic combo UI is its popup. A listener on the popup's list lets
        // a mouse click on an entry refresh the lists.
        Accessible accessibleChild = serialCombo.getUI().getAccessibleChild(serialCombo, 0);
        if ((accessibleChild != null) && (accessibleChild instanceof javax.swing.plaf.basic.ComboPopup))
        {
            cp = (javax.swing.plaf.basic.ComboPopup) accessibleChild;
            cp.getList().addMouseListener(new MouseAdapter()
            {

                @Override
                public void mousePressed(MouseEvent e)
                {
                    serialComboMousePressed();
                }

            });
        }

    }

    @Override
    public Dimension getPreferredSize()
    {
        return defaultSize;
    }

    private void serialComboMousePressed()
    {

        // Only a SerialBox value triggers a refresh; any other selected value is ignored.
        Object ob = cp.getList().getSelectedValue();
        if (ob instanceof SerialBox)
        {
            updateList();
        }

    }

    /**
     * JList.removeAll removes child components, not list entries. The visible entries are replaced
     * later by setListData in updateList.
     */
    private void clearData()
    {
        jSerialList.removeAll();
        usedSerial = new ArrayList<SerialNumberTracker>();
    }

    /**
     * Must be called before the dialog is shown, since the handlers use availableSerials and
     * usedSerial. Also clears okPressed so a reused dialog does not report an earlier OK.
     */
    public void setData(List<SerialNumberTracker> holder, int qty, String desc)
    {
        clearData();

        // The caller's list is kept by reference, not copied, and it is changed as serials are
        // picked and removed. It must be an ArrayList, because updateList casts it to one.
        availableSerials = holder;
        neededQty = qty;
        // Runs after usedSerial is reset and neededQty is set, because the enable state and the
        // Needed count both depend on them.
        updateList();
        descValLabel.setText(desc);
        okPressed = false;
    }

    public boolean getButtonPressed()
    {
        return okPressed;
    }

    /**
     * Returns the live list, which reflects every pick and removal made before the dialog closed.
     */
    public List<SerialNumberTracker> getSelectedSerials()
    {
        return usedSerial;
    }

    private void initComponents()
    {
        pnlTitle = new com.dortevia.gui.panel.TitlePanel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        inputContentPanel = new javax.swing.JPanel();
        descLabel = new javax.swing.JLabel();
        descValLabel = new javax.swing.JLabel();
        serialPanel = new javax.swing.JPanel();
        jSerialList = new javax.swing.JList();
        tbrSerial = new com.dortevia.gui.button.FBSideToolbar();
        btnDeleteSerial = new com.dortevia.gui.button.FBSideToolbarButton();
        jLabel2 = new javax.swing.JLabel();
        serialCombo = new com.jdc.components.JLookupComboBox();
        jLabel3 = new javax.swing.JLabel();
        needed = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        availableLabel = new javax.swing.JLabel();

        pnlTitle.setName("infoPanel"); // NOI18N
        buttonPanel.setName("buttonPanel"); // NOI18N
        okButton.setName("okButton"); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        inputContentPanel.setName("inputContentPanel"); // NOI18N
        descLabel.setName("descLabel"); // NOI18N
        descValLabel.setName("descValLabel"); // NOI18N
        serialPanel.setName("serialPanel"); // NOI18N
        jSerialList.setName("jSerialList"); // NOI18N
        tbrSerial.setName("jToolBar1"); // NOI18N
        btnDeleteSerial.setName("deleteButton"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        serialCombo.setName("serialCombo"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        needed.setName("needed"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        availableLabel.setName("availableLabel"); // NOI18N

        setTitle("Select Serial Numbers");
        addWindowListener(new java.awt.event.WindowAdapter()
        {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                // Closing the window leaves okPressed as it is, so after a fresh setData the
                // caller sees false, the same as after Cancel.
                closeDialog();
            }

        });

        pnlTitle.setModuleTitle("Item Serial Numbers");
        pnlTitle.setModuleIcon(null);
        getContentPane().add(pnlTitle, java.awt.BorderLayout.NORTH);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed();
            }

        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed();
            }

        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        inputContentPanel.setLayout(new java.awt.GridBagLayout());

        descLabel.setText("Description:");
        descLabel.setMinimumSize(new java.awt.Dimension(75, 19));
        descLabel.setPreferredSize(new java.awt.Dimension(75, 19));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 10, 0, 0);
        inputContentPanel.add(descLabel, gridBagConstraints1);

        descValLabel.setMinimumSize(new java.awt.Dimension(0, 19));
        descValLabel.setPreferredSize(new java.awt.Dimension(0, 19));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 10, 0, 10);
        inputContentPanel.add(descValLabel, gridBagConstraints1);

        serialPanel.setLayout(new java.awt.BorderLayout());

        serialPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Serial Numbers"));
        jSerialList.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jSerialList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        serialPanel.add(jSerialList, java.awt.BorderLayout.CENTER);

        tbrSerial.setFloatable(false);
        tbrSerial.setOrientation(javax.swing.SwingConstants.VERTICAL);
        tbrSerial.setRollover(true);
        tbrSerial.setPreferredSize(new java.awt.Dimension(25, 29));
        btnDeleteSerial.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDeleteSerial.setToolTipText("Remove Serial Number");
        btnDeleteSerial.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnDeleteSerialActionPerformed();
            }

        });

        tbrSerial.add(btnDeleteSerial);

        serialPanel.add(tbrSerial, java.awt.BorderLayout.EAST);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 10, 10, 10);
        inputContentPanel.add(serialPanel, gridBagConstraints1);

        jLabel2.setText("Serial Number:");
        jLabel2.setMinimumSize(new java.awt.Dimension(45, 19));
        jLabel2.setPreferredSize(new java.awt.Dimension(45, 19));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 50;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 10, 0, 0);
        inputContentPanel.add(jLabel2, gridBagConstraints1);

        serialCombo.setMinimumSize(new java.awt.Dimension(32, 19));
        serialCombo.setPreferredSize(new java.awt.Dimension(32, 19));
        serialCombo.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                serialComboActionPerformed(evt);
            }

        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 10, 0, 10);
        inputContentPanel.add(serialCombo, gridBagConstraints1);

        jLabel3.setText("Needed:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 10, 0, 0);
        inputContentPanel.add(jLabel3, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 10, 0, 0);
        inputContentPanel.add(needed, gridBagConstraints1);

        jLabel4.setText("Available:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 0);
        inputContentPanel.add(jLabel4, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 0);
        inputContentPanel.add(availableLabel, gridBagConstraints1);

        getContentPane().add(inputContentPanel, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from getPreferredSize, which returns the fixed defaultSize.
        pack();
    }

    private void btnDeleteSerialActionPerformed()
    {
        Object ob = jSerialList.getSelectedValue();
        if (ob == null)
        {
            UtilGui.showErrorMessageDialog("No Item Selected to Delete", "No Selected Item");
            return;
        }
        // Returns the tracker to the pool before the refresh. That way updateList puts it back in
        // the combo and re-enables the combo if the count falls below neededQty.
        availableSerials.add((SerialNumberTracker) ob);
        usedSerial.remove(ob);
        updateList();
    }

    private void serialComboActionPerformed(ActionEvent evt)
    {
        // Ignores events while the combo is disabled, so no picks are added once the needed count
        // has been reached.
        if (!serialCombo.isEnabled())
        {
            return;
        }
        if ("comboBoxChanged".equals(evt.getActionCommand()))
        {
            // A selected ID above -1 means a real entry is selected. The first selected object is
            // then moved from the available pool to the used list.
            if (serialCombo.getSelectedID() > -1)
            {
                SerialNumberTracker snt = (SerialNumberTracker) serialCombo.getSelectedObjects()[0];
                usedSerial.add(snt);
                availableSerials.remove(snt);
                updateList();
            }
        }
    }

    private void cancelButtonActionPerformed()
    {
        okPressed = false;
        closeDialog();
    }

    private void okButtonActionPerformed()
    {
        // For example, with neededQty 3 and two serials chosen, the error is shown and the dialog
        // stays open. With neededQty -1, any count passes.
        if (usedSerial.size() != neededQty && neededQty != -1)
        {
            UtilGui.showErrorMessageDialog(
                "Please enter all needed Serial Numbers", "Insufficient Serial Numbers");
        } else
        {
            okPressed = true;
            closeDialog();
        }
    }

    private void closeDialog()
    {
        // Hiding the modal dialog releases the caller's blocked show call, and the caller can then
        // read okPressed and usedSerial. dispose frees the native window resources.
        setVisible(false);
        dispose();
    }

    /**
     * Rebuilds the whole display from the two lists. For example, with neededQty 3 and one serial
     * used, Needed shows 2 and the combo stays enabled; at three used, Needed shows 0 and the
     * combo is disabled.
     */
    private void updateList()
    {
        jSerialList.removeAll();

        jSerialList.setListData(usedSerial.toArray());
        jSerialList.updateUI();
        serialCombo.removeAllItems();
        // Refills the combo from the current available pool after the old items are cleared, so
        // entries already picked no longer appear.
        serialCombo.setRefillData((ArrayList) availableSerials);
        if (usedSerial.size() >= neededQty && neededQty != -1)
        {
            serialCombo.setEnabled(false);
        } else
        {
            serialCombo.setEnabled(true);
        }
        if (neededQty == -1)
        {
            needed.setVisible(false);
            jLabel3.setVisible(false);
        } else
        {
            needed.setVisible(true);
            jLabel3.setVisible(true);
            needed.setText(Integer.toString(neededQty - usedSerial.size()));
        }
        availableLabel.setText(Integer.toString(availableSerials.size()));

    }

    @Override
    public void show()
    {
        this.getRootPane().setDefaultButton(okButton);
        pack();
        super.show();
    }

}
