/*
 * A modal dialog for editing a list of attachments. It copies the caller's list and shows it in a
 * JList. The user can add entries picked with a file chooser and remove selected entries, and the
 * dialog records which button closed it. Every add or delete changes the copied list in place and
 * then refills the JList from it. Because the dialog is modal, showing it blocks until OK or
 * Cancel hides it. After that, getButtonPressed and getAttachedFiles give the outcome. Delete
 * stays disabled until a mouse click leaves a selection, and it is disabled again after every
 * refill.
 */
package com.peldatec.client.dialogs;

import com.peldatec.common.EmailClientConst;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.util.UtilGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * File attachments selector dialog class.
 *
 */
@SuppressWarnings({"unchecked", "protectedInEntityBean"})
public class AttachmentsDialog extends JDialog {

    public static final int OK_BUTTON = 0;
    public static final int CANCEL_BUTTON = 1;

    // Starts as CANCEL_BUTTON, so closing through the window frame without pressing either button
    // reports cancel.
    private int buttonPressed = CANCEL_BUTTON;

    // Created on the first Add and then kept, so later adds reuse the same chooser instance.
    private JFileChooser fileChooser;
    private List<EmailClientConst.Attachment> attachmentList;

    public AttachmentsDialog(Frame parent, List<EmailClientConst.Attachment> attachmentList) {
        super(parent, true);
        initComponents();
        // The argument must be non-null, because the ArrayList copy constructor reads it. Add and
        // delete edit only this copy.
        this.attachmentList = new ArrayList<EmailClientConst.Attachment>(attachmentList);
        if (!Util.isEmpty(attachmentList)) {
            // Fills the list from the argument rather than the copy; both hold the same elements
            // at this point.
            lstAttachments.setListData(attachmentList.toArray());
        }
        // Starts disabled because nothing is selected yet.
        btnDelete.setEnabled(false);
        setIconImage(new ImageIcon(getClass().getResource("/side_toolbar/attach16.png")).getImage());
    }

    // Returns the working copy whichever button closed the dialog, so after Cancel it still holds
    // any edits; getButtonPressed tells whether to use it.
    public List<EmailClientConst.Attachment> getAttachedFiles() {
        return attachmentList;
    }

    public int getButtonPressed() {
        return buttonPressed;
    }

    // The enabled state follows the selection only on mouse clicks; keyboard selection changes do
    // not update it.
    private void lstAttachmentsMouseClicked() {
        btnDelete.setEnabled(lstAttachments.getSelectedIndices().length > 0);
    }

    // Each selected item is removed with List.remove(Object), which uses equals and drops only the
    // first matching element. So if the list holds two equal attachments and one is selected, one
    // copy stays.
    private void btnDeleteActionPerformed() {
        Object[] selectedItems = lstAttachments.getSelectedValues();
        if (selectedItems.length < 1) {
            UtilGui.showMessageDialog("Select an attachment to delete.", "Select Attachment", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        for (Object o : selectedItems) {
            EmailClientConst.Attachment attachment = (EmailClientConst.Attachment) o;
            attachmentList.remove(attachment);
        }
        // setListData replaces the model and clears the selection, which is why Delete is disabled
        // right after.
        lstAttachments.setListData(attachmentList.toArray());
        btnDelete.setEnabled(false);
    }

    // Leaving the chooser without approving changes nothing. Each approved pick adds one entry,
    // with no check for a file already in the list.
    private void btnAddActionPerformed() {
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
        }
        if (fileChooser.showDialog(this, "Select") != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File selectedFile = fileChooser.getSelectedFile();
        EmailClientConst.Attachment attachment = new EmailClientConst.Attachment(selectedFile.getPath(), selectedFile.getName());
        attachmentList.add(attachment);
        lstAttachments.setListData(attachmentList.toArray());
        btnDelete.setEnabled(false);
    }

    // Hides rather than disposes, so the blocked code that showed the modal dialog resumes and can
    // still read its results.
    private void btnCancelActionPerformed() {
        buttonPressed = CANCEL_BUTTON;
        setVisible(false);
    }

    private void btnOKActionPerformed() {
        buttonPressed = OK_BUTTON;
        setVisible(false);
    }

    // Lays out the list in grid cell (0,0) with weight 1.0 both ways, so it absorbs resizing. A
    // vertical, non-floating toolbar sits at (1,0), anchored top-left, and the right-aligned
    // OK/Cancel panel sits under the list at (0,1). pack sizes everything from preferred sizes
    // before the dialog is centred on its owner.
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        lstAttachments = new JList();
        tbrAttachment = new FBSideToolbar();
        btnAdd = new FBSideToolbarButton();
        btnDelete = new FBSideToolbarButton();
        pnlButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Edit Attachments");
        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        //======== jScrollPane1 ========
        {
            jScrollPane1.setName("jScrollPane1");

            //---- lstAttachments ----
            lstAttachments.setName("EmailAttachmentAttachmentslst");
            // A mouse listener rather than a selection listener drives the Delete button's state.
            lstAttachments.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    lstAttachmentsMouseClicked();
                }
            });
            jScrollPane1.setViewportView(lstAttachments);
        }
        contentPane.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 6, 6, 6), 0, 0));

        //======== tbrAttachment ========
        {
            tbrAttachment.setFloatable(false);
            tbrAttachment.setOrientation(SwingConstants.VERTICAL);
            tbrAttachment.setName("tbrAttachment");

            //---- btnAdd ----
            btnAdd.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/add_green16.png")));
            btnAdd.setToolTipText("Add attachments");
            btnAdd.setName("EmailAttachmentsAddbtn");
            btnAdd.addActionListener(e -> btnAddActionPerformed());
            tbrAttachment.add(btnAdd);

            //---- btnDelete ----
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/delete_red16.png")));
            btnDelete.setToolTipText("Delete selected attachments");
            btnDelete.setName("EmailAttachmentsDeletebtn");
            btnDelete.addActionListener(e -> btnDeleteActionPerformed());
            tbrAttachment.add(btnDelete);
        }
        contentPane.add(tbrAttachment, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 0, 6, 6), 0, 0));

        //======== pnlButtons ========
        {
            pnlButtons.setName("pnlButtons");
            pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- btnOK ----
            btnOK.setText("OK");
            btnOK.setName("EmailAttachmentsOKbtn");
            btnOK.addActionListener(e -> btnOKActionPerformed());
            pnlButtons.add(btnOK);

            //---- btnCancel ----
            btnCancel.setText("Cancel");
            btnCancel.setName("EmailAttachmentsCancelbtn");
            btnCancel.addActionListener(e -> btnCancelActionPerformed());
            pnlButtons.add(btnCancel);
        }
        contentPane.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JScrollPane jScrollPane1;
    private JList lstAttachments;
    private FBSideToolbar tbrAttachment;
    private FBSideToolbarButton btnAdd;
    private FBSideToolbarButton btnDelete;
    private JPanel pnlButtons;
    private JButton btnOK;
    private JButton btnCancel;
}
