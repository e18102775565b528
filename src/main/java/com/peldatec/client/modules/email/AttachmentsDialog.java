/*
 * Provides a modal dialog that edits a private copy of an email attachment list. Add appends one
 * file picked in a file chooser, and Delete removes the selected entries. After each change the
 * JList is rebuilt from attachmentList, so that list is the single source of what is shown. OK and
 * Cancel record buttonPressed and hide the dialog. The caller, once the modal setVisible(true)
 * returns, checks getButtonPressed and only then takes getAttachedFiles.
 */
package com.peldatec.client.modules.email;

import com.peldatec.common.EmailClientConst;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * A dialog that allows editing attachments.
 */
public class AttachmentsDialog extends JDialog {
    public final static int OK_BUTTON = 0;
    public final static int CANCEL_BUTTON = 1;
    /**
     * Starts as CANCEL_BUTTON, so closing the window from its title bar without pressing OK
     * reports a cancel.
     */
    int buttonPressed = CANCEL_BUTTON;
    JFileChooser fileChooser;
    ArrayList<EmailClientConst.Attachment> attachmentList;

    /**
     * The list is copied, so adds and deletes never change the caller's ArrayList, which stays as
     * it was on cancel. The Attachment objects themselves are shared. A null list starts the
     * dialog empty. Delete begins disabled because nothing is selected yet.
     */
    public AttachmentsDialog(Frame parent, ArrayList<EmailClientConst.Attachment> attachmentList) {
        super(parent, true);
        initComponents();
        this.attachmentList = attachmentList != null ? new ArrayList<>(attachmentList) : new ArrayList<>();
        if (attachmentList != null) lstAttachments.setListData(attachmentList.toArray());
        btnDelete.setEnabled(false);
        setIconImage(new ImageIcon(getClass().getResource("/icon16/email/attach.png")).getImage());
    }

    public ArrayList<EmailClientConst.Attachment> getAttachedFiles() {
        return attachmentList;
    }

    public int getButtonPressed() {
        return buttonPressed;
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        lstAttachments = new JList<>();
        jToolBar1 = new JToolBar();
        btnAdd = new JButton();
        btnDelete = new JButton();
        pnlButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Attachments");
        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        
        jScrollPane1.setName("jScrollPane1");
        // This empty model shows nothing. It is replaced by setListData in the constructor and
        // after every add or delete.
        lstAttachments.setModel(new javax.swing.AbstractListModel() {
            String[] values = new String[] {};
            public int getSize() {
                return values.length;
            }
            public Object getElementAt(int i) {
                return values[i];
            }
        });
        lstAttachments.setName("EmailAttachmentAttachmentslst");
        lstAttachments.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lstAttachmentsMouseClicked();
            }
        });
        
        jScrollPane1.setViewportView(lstAttachments);
        // The list sits in column 0 with weight 1 in both directions, so it absorbs all resizing.
        // The toolbar in column 1 keeps its size, pinned to the top-left of its cell.
        contentPane.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 6, 6, 6), 0, 0));
        
        jToolBar1.setFloatable(false);
        jToolBar1.setOrientation(JToolBar.VERTICAL);
        jToolBar1.setName("jToolBar1");
        btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_new.png"))); // NOI18N
        btnAdd.setToolTipText("Add attachments");
        btnAdd.setMargin(new Insets(2, 2, 2, 2));
        btnAdd.setName("EmailAttachmentsAddbtn");
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed();
            }
        });
        jToolBar1.add(btnAdd);
        
        btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDelete.setToolTipText("Delete selected attachments");
        btnDelete.setMargin(new Insets(2, 2, 2, 2));
        btnDelete.setName("EmailAttachmentsDeletebtn");
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed();
            }
        });
        jToolBar1.add(btnDelete);
        contentPane.add(jToolBar1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 0, 6, 6), 0, 0));
        
        pnlButtons.setName("pnlButtons");
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        btnOK.setText("OK");
        btnOK.setName("EmailAttachmentsOKbtn");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed();
            }
        });
        pnlButtons.add(btnOK);
        
        btnCancel.setText("Cancel");
        btnCancel.setName("EmailAttachmentsCancelbtn");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed();
            }
        });
        pnlButtons.add(btnCancel);
        // The button panel occupies only column 0 of row 1, so OK and Cancel right-align under the
        // list, not under the toolbar.
        contentPane.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void lstAttachmentsMouseClicked() {
        // Delete is enabled only if the click leaves at least one row selected, for example after
        // ctrl-clicking rows 0 and 2 (two indices).
        btnDelete.setEnabled(lstAttachments.getSelectedIndices().length > 0);
    }

    private void btnDeleteActionPerformed() {
        Object[] selectedItems = lstAttachments.getSelectedValues();
        // This guard still matters if Delete is enabled but the selection was later cleared.
        if (selectedItems.length < 1) {
            JOptionPane.showMessageDialog(this, "Select an attachment to delete.", "Select Attachment",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        for (Object selectedItem : selectedItems) {
            EmailClientConst.Attachment attachment = (EmailClientConst.Attachment) selectedItem;
            // ArrayList.remove(Object) drops the first element equal to each selected value. Every
            // value is an Attachment, because the list data always comes from attachmentList.
            attachmentList.remove(attachment);
        }
        lstAttachments.setListData(attachmentList.toArray());
        // setListData clears the selection, so Delete is disabled again until the next click
        // selects something.
        btnDelete.setEnabled(false);
    }

    private void btnAddActionPerformed() {
        // The chooser is created on first use and then reused, so it reopens in the last directory
        // visited.
        if (fileChooser == null) fileChooser = new JFileChooser();
        // Both cancelling and a chooser error leave the list untouched.
        if (fileChooser.showDialog(this, "Select") != javax.swing.JFileChooser.APPROVE_OPTION) return;
        File selectedFile = fileChooser.getSelectedFile();
        // Only one file is taken per click. No duplicate check is made, so picking the same file
        // twice adds two entries.
        EmailClientConst.Attachment attachment = new EmailClientConst.Attachment(selectedFile.getPath(),
                selectedFile.getName());
        attachmentList.add(attachment);
        lstAttachments.setListData(attachmentList.toArray());
        btnDelete.setEnabled(false);
    }

    private void btnCancelActionPerformed() {
        // Hiding, not disposing, ends the modal wait while keeping the getters usable.
        buttonPressed = CANCEL_BUTTON;
        setVisible(false);
    }

    private void btnOKActionPerformed() {
        buttonPressed = OK_BUTTON;
        setVisible(false);
    }

    private JScrollPane jScrollPane1;
    private JList lstAttachments;
    private JToolBar jToolBar1;
    private JButton btnAdd;
    private JButton btnDelete;
    private JPanel pnlButtons;
    private JButton btnOK;
    private JButton btnCancel;
}
