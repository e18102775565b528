/*
 * Modal dialog that edits the name and description of a product tree category held in a
 * TreeNodeData. setData must run before OK is pressed, because it fills the fields from the node
 * and OK writes the edited text back into that same node. OK rejects an empty name or a name
 * containing ':' by showing an error and keeping the dialog open. Only after both checks pass are
 * the node updated and the dialog closed. The caller then reads getButtonPressed to learn which
 * way it closed.
 */
package com.peldatec.client.modules.product.dialogs;

import com.peldatec.common.data.producttree.TreeNodeData;
import com.dortevia.gui.util.UtilGui;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class AddTreeNode extends JDialog {
    /**
     * The dialog is modal through super(parent, true); making OK the default button lets Enter
     * submit.
     */
    public AddTreeNode(Frame parent) {
        super(parent, true);
        initComponents();
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * getPreferredSize returns this fixed 350x180, so every pack() sizes the dialog to it whatever
     * its contents.
     */
    private final static Dimension size = new Dimension(350, 180);

    /**
     * Gets the PreferredSize attribute of the AddTreeNode object
     *
     * @return   The PreferredSize value
     */
    public Dimension getPreferredSize() {
        return size;
    }

    private TreeNodeData nodeData = null;

    /**
     * Sets the Data attribute of the AddTreeNode object
     *
     * @param node  The new Data value
     */
    public void setData(TreeNodeData node) {
        // Keeps a reference to the caller's node and copies its name and description into the
        // fields; OK later writes into this same object.
        nodeData = node;
        nameField.setText(nodeData.getName());
        descField.setText(nodeData.getDescription());
    }

    private boolean buttonPressed = false;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel infoPanel;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JTextField nameField;
    private JTextField descField;

    /**
     * Gets the ButtonPressed attribute of the AddTreeNode object
     *
     * @return   The ButtonPressed value
     */
    public boolean getButtonPressed() {
        // True after a valid OK, false after Cancel; closing the window leaves the value
        // unchanged.
        return buttonPressed;
    }

    /** Closes the dialog */
    private void cancelButtonActionPerformed() {
        buttonPressed = false;
        closeDialog();
    }

    /** Validates the input, stores it in the node and closes the dialog */
    private void okButtonActionPerformed() {
        buttonPressed = true;
        // Check for name field
        if (nameField.getText().length() == 0) {
            UtilGui.showErrorMessageDialog("Please enter a name for this category.", "No Name");
            return;
        }
        // Check for :
        if (nameField.getText().contains(":")) {
            UtilGui.showErrorMessageDialog("Name cannot have a ':'.", "Name error");
            return;
        }

        // The node is changed only after both checks pass, so a rejected name leaves it as it was
        // and the dialog stays open.
        nodeData.setName(nameField.getText());
        nodeData.setDescription(descField.getText());

        closeDialog();
    }

    /** Closes the dialog */
    private void closeDialog() {
        setVisible(false);
        // Hiding lets a blocked modal show() return to the caller; dispose frees the window's
        // native resources.
        dispose();
    }

    public void show() {
       // pack applies the fixed preferred size again before display; because the dialog is modal,
       // super.show() blocks the caller until closeDialog hides it.
       pack();
       super.show();
       getRootPane().setDefaultButton(okButton);
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        infoPanel = new JPanel();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        nameField = new JTextField();
        descField = new JTextField();

        setTitle("Tree Category");
        setModal(true);
        setResizable(false);
        setName("this");
        // Closing with the window frame goes through closeDialog without touching buttonPressed.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                closeDialog();
            }
        });

        getContentPane().setLayout(new java.awt.BorderLayout());

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("okButton");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        infoPanel.setBackground(java.awt.Color.gray);
        infoPanel.setBorder(new EtchedBorder());
        infoPanel.setName("infoPanel");
        infoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
        jLabel1.setForeground(java.awt.Color.white);
        jLabel1.setText("Product Tree Category");
        jLabel1.setName("jLabel1");
        infoPanel.add(jLabel1);

        getContentPane().add(infoPanel, java.awt.BorderLayout.NORTH);

        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2");
        // Labels sit in grid column 0 and fields in column 1, with Name in row 0 and Description
        // in row 1.
        jPanel1.add(jLabel2, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 0, 0), 0, 0));

        jLabel3.setText("Description:");
        jLabel3.setName("jLabel3");
        jPanel1.add(jLabel3, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

        nameField.setMinimumSize(new Dimension(100, 19));
        nameField.setPreferredSize(new Dimension(100, 19));
        nameField.setName("nameField");
        jPanel1.add(nameField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 2, 0, 0), 0, 0));

        descField.setMinimumSize(new Dimension(200, 19));
        descField.setPreferredSize(new Dimension(200, 19));
        descField.setName("descField");
        // Weights of 1.0 give this cell all spare space, which pushes the grid toward the top
        // left, since every cell uses the NORTHWEST anchor.
        jPanel1.add(descField, new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 0), 0, 0));

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
        // Placed relative to the owner frame after packing, so the position uses the final size.
        setLocationRelativeTo(getOwner());
    }


}
