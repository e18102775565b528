/*
 * Modal dialog that lists cash registers from a client-side cache and lets the user add, rename or
 * delete them by sending requests through an EVEManager. setEveManager must be called before any
 * toolbar button is used, because it stores the manager and client name and fills the list. After
 * each change is sent, setData rebuilds the list from the cache. Adding and renaming share one
 * AddRegister dialog, whose result is null on Cancel or an empty name; in that case nothing is
 * sent.
 */
package com.peldatec.client.modules.pos.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.sales.RegisterFPO;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

public class ManageRegister extends JDialog 
{
    /**
     * One AddRegister serves both add and edit; setupDialog clears its result before each show, so
     * an earlier OK name is never reused.
     */
    private AddRegister ar;
    /**
     * Null until setEveManager runs; the add, edit and delete actions call methods on it, so that
     * call must come first.
     */
    private EVEManager eveManager;
    /**
     * Passed as the second argument of the edit request, whereas add passes Module.SO.getName() in
     * that position.
     */
    private String clientName;
    /**
     * Rebuilt by setData each time; the JList receives a new array from toArray, so later changes
     * to this list do not alter what is shown.
     */
    private ArrayList<ListItem> groupList = new ArrayList<ListItem>();

    /** Creates the register management dialog */
    public ManageRegister(JFrame baseFrame) 
    {
        // Modal, so a caller's setVisible(true) or show blocks until closeDialog hides the window.
        super(baseFrame, true);
        initComponents();
        // The icon is taken from the application's parent frame rather than from baseFrame.
        setIconImage(UtilGui.getParentFrame().getIconImage());
        getRootPane().setDefaultButton(okButton);
        // Created once with the same owner and reused for every add and edit.
        ar = new AddRegister(baseFrame);
        ar.setLocationRelativeTo(this);
        // Single selection, so getSelectedIndex and getSelectedValue always refer to the one entry
        // the actions work on.
        jGroupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public void setEveManager(EVEManager eveManager, String from) 
    {
        this.eveManager = eveManager;
        clientName = from;
        // Filling the list here means it shows registers as soon as the manager is supplied.
        setData();
    }

    public void setData() 
    {
        groupList = new ArrayList<ListItem>();
        for (RegisterFPO registerFpo : CacheListType.CASH_REGISTER.getList()) 
        {
            // The id is later read by delete through getID; the name is what toString returns,
            // which the list renders and edit uses to prefill the name field.
            groupList.add(new DefaultListItem(registerFpo.getId(), registerFpo.getName()));
        }
        jGroupList.removeAll();
        // Replacing the data also clears any selection, so after every action the user must select
        // again.
        jGroupList.setListData(groupList.toArray());
    }

    private void okButtonActionPerformed() 
    {
        // Each add, edit or delete is already sent when it happens, so OK only closes the dialog.
        closeDialog();
    }

    private void deleteButtonActionPerformed() 
    {
        // Index is -1 when nothing is selected, which leads to the error message instead of a
        // request.
        if ( jGroupList.getSelectedIndex() >= 0) 
        {
            // The id stored by setData for this register; it is the only value sent in the delete
            // request.
            int recID = ((ListItem) jGroupList.getSelectedValue()).getID();
            EVEvent request = eveManager.createRequest(MethodConst.DELETE_REGISTER);
            request.add("register", recID);
            eveManager.sendAndWait(request);
            // Reloaded after sendAndWait returns, so the list is built only once the call has
            // completed.
            setData();
        } 
        else
        {
            UtilGui.showErrorMessageDialog( "Please Select a register to delete", "No Register Selected");
        }
    }

    private void addButtonActionPerformed() 
    {
        // The empty string starts the name field blank for a new register.
        ar.setupDialog( "");
        ar.setLocationRelativeTo( this);
        // show blocks because AddRegister is modal, so getDialogResults is read only after OK,
        // Cancel or closing.
        ar.show();
        String newGroup = ar.getDialogResults();
        if (newGroup != null) 
        {
            // Id 0 is sent for the new entry, while edit sends the selected entry's own id.
            DefaultListItem rec = new DefaultListItem(0, newGroup);
            EVEvent request = eveManager.createRequest( MethodConst.UPDATE_REGISTER, Module.SO.getName(), "groupRights");
            request.addObject( "register", rec);
            eveManager.sendAndWait(request);
            setData();
        }
    }

    private void editButtonActionPerformed() 
    {
        if ( jGroupList.getSelectedIndex() >= 0) 
        {
            // This cast holds because setData adds only DefaultListItem entries to the list.
            DefaultListItem rec = (DefaultListItem) jGroupList.getSelectedValue();
            ar.setupDialog( rec.toString());
            ar.show();
            String changedGroup = ar.getDialogResults();
            if (changedGroup != null) 
            {
                String oldGroup = rec.toString();
                // setValue changes the very item held by the list; the new name is set only while
                // the request is built and is put back before sending.
                rec.setValue( changedGroup);
                EVEvent request = eveManager.createRequest( MethodConst.UPDATE_REGISTER, clientName,  "groupRights");
                request.addObject( "register", rec);
                // The list keeps the old name until the saved list is reloaded.
                rec.setValue( oldGroup);
                eveManager.sendAndWait(request);
                setData();
            }
        } 
        else
        {
            UtilGui.showErrorMessageDialog( "Please Select a register to edit", "No Register Selected");
        }
    }

    /** Closes the dialog */
    private void closeDialog() 
    {
        setVisible(false);
        // Hiding and then disposing releases the window; both OK and the window close box end up
        // here.
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        infoPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        groupLabel = new javax.swing.JLabel();
        contentPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jGroupList = new javax.swing.JList();
        jToolBar1 = new javax.swing.JToolBar();
        addButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();

        setTitle("Manage Register");
        setName("this");
        // Routes the close box through closeDialog, so closing by the window behaves the same as
        // OK.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog();
            }
        });

        getContentPane().setLayout(new java.awt.BorderLayout());

        buttonPanel.setBorder(new javax.swing.border.EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("POSManageRegistersOkbtn");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        infoPanel.setBackground(java.awt.Color.gray);
        infoPanel.setBorder(new javax.swing.border.EtchedBorder());
        infoPanel.setName("infoPanel");
        infoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
        jLabel2.setForeground(java.awt.Color.white);
        jLabel2.setText("Manage Registers");
        jLabel2.setName("jLabel2");
        infoPanel.add(jLabel2);

        groupLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
        groupLabel.setForeground(java.awt.Color.white);
        groupLabel.setName("groupLabel");
        // Only font and colour are set here; the label gets no text in this class, so it stays
        // empty.
        infoPanel.add(groupLabel);

        getContentPane().add(infoPanel, java.awt.BorderLayout.NORTH);

        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new java.awt.GridBagLayout());

        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1");
        jGroupList.setName("POSManageRegistersRegisterlist");
        jGroupList.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        jScrollPane1.setViewportView(jGroupList);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // Weights of 1.0 with BOTH fill give the list all extra space when the dialog grows.
        contentPanel.add(jPanel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(10, 10, 10, 0), 0, 0));

        jToolBar1.setFloatable(false);
        jToolBar1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar1.setRollover(true);
        jToolBar1.setName("jToolBar1");
        // The icon must be on the classpath; a missing resource makes getResource return null and
        // the ImageIcon constructor fail.
        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/add.png")));
        addButton.setToolTipText("New");
        addButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        // Minimum, maximum and preferred sizes are all 40 by 40, so the vertical toolbar keeps the
        // three buttons square and equal.
        addButton.setMaximumSize(new java.awt.Dimension(40, 40));
        addButton.setMinimumSize(new java.awt.Dimension(40, 40));
        addButton.setName("POSManageRegistersAddbtn");
        addButton.setPreferredSize(new java.awt.Dimension(40, 40));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed();
            }
        });

        jToolBar1.add(addButton);

        editButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_edit.png")));
        editButton.setToolTipText("Edit");
        editButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        editButton.setMaximumSize(new java.awt.Dimension(40, 40));
        editButton.setMinimumSize(new java.awt.Dimension(40, 40));
        editButton.setName("POSManageRegistersEditbtn");
        editButton.setPreferredSize(new java.awt.Dimension(40, 40));
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed();
            }
        });

        jToolBar1.add(editButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
        deleteButton.setToolTipText("Delete");
        deleteButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        deleteButton.setMaximumSize(new java.awt.Dimension(40, 40));
        deleteButton.setMinimumSize(new java.awt.Dimension(40, 40));
        deleteButton.setName("POSManageRegistersDeletebtn");
        deleteButton.setPreferredSize(new java.awt.Dimension(40, 40));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed();
            }
        });

        jToolBar1.add(deleteButton);

        // Zero weights keep the toolbar at its preferred width beside the stretching list.
        contentPanel.add(jToolBar1, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(10, 0, 10, 0), 0, 0));

        getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

        pack();
        // Centring comes after pack so the final size is known when the position is worked out.
        setLocationRelativeTo(getOwner());
    }

    // Variables declaration
    private javax.swing.JButton addButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    private javax.swing.JLabel groupLabel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JLabel jLabel2;
    /**
     * A raw JList holding ListItem objects, which is why the actions cast getSelectedValue.
     */
    private javax.swing.JList jGroupList;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton okButton;
    // End of variables declaration
}
