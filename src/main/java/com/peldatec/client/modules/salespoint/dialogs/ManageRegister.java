/*
 * A modal dialog that lists the registers cached by the event manager and lets the user add,
 * rename or delete one through requests to the server. setEveManager must be called before the
 * dialog is used: it stores the manager and a client name, and it fills the list through setData,
 * which rebuilds the list from the CASH_REGISTER cache. Each toolbar action reads the single
 * selected item and, for add and edit, asks for a name in a shared AddRegister dialog. It then
 * sends a request with sendAndWait and reloads the list from the cache. Failures are logged; a
 * failed rename puts the item's old name back.
 */
package com.peldatec.client.modules.salespoint.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.sales.RegisterFPO;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This dialog allows adding, editing and deleting registers
 */
public class ManageRegister extends JDialog {
    // region variables

    // Log4j
    private static final Logger LOGGER = FBLogger.getLogger(ManageRegister.class);

    // Dialog to add or edit a register
    private AddRegister ar = null;

    // Reference to eventManager
    private EVEManager eveManager = null;
    /**
     * The name passed to setEveManager. The edit request uses it as its third argument.
     */
    private String clientName = null;

    // JList data
    private ArrayList<ListItem> groupList = new ArrayList<>();

    // endregion

    // region controls

    private JPanel buttonPanel;
    private JButton okButton;
    private JPanel infoPanel;
    private JLabel jLabel2;
    private JLabel groupLabel;
    private JPanel contentPanel;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Holds the ListItem objects built in setData. The handlers cast the selected value to
     * ListItem or DefaultListItem.
     */
    private JList jGroupList;
    private JToolBar jToolBar1;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;

    // endregion

    /**
     * Constructor
     *
     * @param baseFrame Parent Frame
     */
    public ManageRegister(JFrame baseFrame) {

        // Modal, so showing this dialog blocks its caller until the dialog is closed.
        super(baseFrame, true);
        this.initComponents();
        this.setIconImage(UtilGui.getParentFrame().getIconImage());
        // Enter triggers OK, which closes the dialog.
        this.getRootPane().setDefaultButton(okButton);

        // A single AddRegister dialog is created here and reused for both adding and editing.
        this.ar = new AddRegister(baseFrame);
        this.ar.setLocationRelativeTo(this);

        // Single selection means each handler acts on at most one register.
        this.jGroupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * @param manager    The manager
     * @param fromName   String
     */
    public void setEveManager(EVEManager manager, String fromName) {
        this.eveManager = manager;
        this.clientName = fromName;

        // setData reads from the manager, so it must follow the assignment above. Before this
        // call, eveManager is null and setData would throw.
        this.setData();
    }

    /**
     * Set the form data
     */
    public void setData() {
        // When the cache has no register list, the list shown stays as it was.
        if (this.eveManager.getCacheFBData().getList(CacheListTypeConst.CASH_REGISTER) != null) {

            // Get register fpo list
            List<RegisterFPO> registerFPOList = this.eveManager.getCacheFBData().getList(CacheListTypeConst.CASH_REGISTER);

            // Set array list
            this.groupList = new ArrayList<>(registerFPOList.size());

            for (RegisterFPO registerFPO : registerFPOList) {
                // Each item is built from the register's id and name. The delete handler reads the
                // id back through getID, and the edit handler uses the item's text.
                this.groupList.add(new DefaultListItem(registerFPO.getId(), registerFPO.getName()));
            }

            // Reset list box
            jGroupList.removeAll();
            // setListData replaces the list's whole model, which also clears the selection.
            jGroupList.setListData(this.groupList.toArray());

        }
    }

    /**
     * Initialize components
     */
    @SuppressWarnings("squid:MethodCyclomaticComplexity")
    private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();
        infoPanel = new JPanel();
        jLabel2 = new JLabel();
        groupLabel = new JLabel();
        contentPanel = new JPanel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jGroupList = new JList();
        jToolBar1 = new JToolBar();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();

        setTitle("Manage Register");
        setName("this");
        // Closing the window runs closeDialog, the same path as the OK button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== buttonPanel ========
        {
            buttonPanel.setBorder(new EtchedBorder());
            buttonPanel.setName("buttonPanel");
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- okButton ----
            okButton.setText("OK");
            okButton.setName("POSManageRegistersOkbtn");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButtonActionPerformed();
                }
            });
            buttonPanel.add(okButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        //======== infoPanel ========
        {
            // A gray header with white text for the title; groupLabel is given no text here.
            infoPanel.setBackground(Color.gray);
            infoPanel.setBorder(new EtchedBorder());
            infoPanel.setName("infoPanel");
            infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            //---- jLabel2 ----
            jLabel2.setFont(new Font("Dialog", Font.PLAIN, 18));
            jLabel2.setForeground(Color.white);
            jLabel2.setText("Manage Registers");
            jLabel2.setName("jLabel2");
            infoPanel.add(jLabel2);

            //---- groupLabel ----
            groupLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
            groupLabel.setForeground(Color.white);
            groupLabel.setName("groupLabel");
            infoPanel.add(groupLabel);
        }
        contentPane.add(infoPanel, BorderLayout.NORTH);

        //======== contentPanel ========
        {
            contentPanel.setName("contentPanel");
            contentPanel.setLayout(new GridBagLayout());
            //======== jPanel1 ========
            {
                jPanel1.setName("jPanel1");
                jPanel1.setLayout(new BorderLayout());
                //======== jScrollPane1 ========
                {
                    jScrollPane1.setName("jScrollPane1");
                    //---- jGroupList ----
                    jGroupList.setName("POSManageRegistersRegisterlist");
                    jGroupList.setFont(new Font("Tahoma", Font.PLAIN, 16));
                    jScrollPane1.setViewportView(jGroupList);
                }
                jPanel1.add(jScrollPane1, BorderLayout.CENTER);
            }
            // The list panel takes all extra space through its weights of 1.0. The toolbar in
            // column 1 keeps its preferred width.
            contentPanel.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(10, 10, 10, 0), 0, 0));
            //======== jToolBar1 ========
            {
                // A fixed vertical toolbar of add, edit and delete buttons, each 40 by 40 pixels.
                jToolBar1.setFloatable(false);
                jToolBar1.setOrientation(SwingConstants.VERTICAL);
                jToolBar1.setRollover(true);
                jToolBar1.setName("jToolBar1");
                //---- addButton ----
                addButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/add.png")));
                addButton.setToolTipText("New");
                addButton.setMargin(new Insets(2, 2, 2, 2));
                addButton.setMaximumSize(new Dimension(40, 40));
                addButton.setMinimumSize(new Dimension(40, 40));
                addButton.setName("POSManageRegistersAddbtn");
                addButton.setPreferredSize(new Dimension(40, 40));
                addButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        addButtonActionPerformed();
                    }
                });
                jToolBar1.add(addButton);

                //---- editButton ----
                editButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_edit.png")));
                editButton.setToolTipText("Edit");
                editButton.setMargin(new Insets(2, 2, 2, 2));
                editButton.setMaximumSize(new Dimension(40, 40));
                editButton.setMinimumSize(new Dimension(40, 40));
                editButton.setName("POSManageRegistersEditbtn");
                editButton.setPreferredSize(new Dimension(40, 40));
                editButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        editButtonActionPerformed();
                    }
                });
                jToolBar1.add(editButton);

                //---- deleteButton ----
                deleteButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
                deleteButton.setToolTipText("Delete");
                deleteButton.setMargin(new Insets(2, 2, 2, 2));
                deleteButton.setMaximumSize(new Dimension(40, 40));
                deleteButton.setMinimumSize(new Dimension(40, 40));
                deleteButton.setName("POSManageRegistersDeletebtn");
                deleteButton.setPreferredSize(new Dimension(40, 40));
                deleteButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        deleteButtonActionPerformed();
                    }
                });
                jToolBar1.add(deleteButton);
            }
            contentPanel.add(jToolBar1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(10, 0, 10, 0), 0, 0));
        }
        contentPane.add(contentPanel, BorderLayout.CENTER);
        // Sizes the dialog to its contents and centres it on the owning frame.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void okButtonActionPerformed() {
        // Only closes the dialog. Each toolbar action has already sent its own request.
        closeDialog();
    }

    /**
     * Deletes the selected register on the server by its id, without asking for confirmation, and
     * then reloads the list. With nothing selected, it only shows an error dialog.
     */
    private void deleteButtonActionPerformed() {
        // Check for selected record
        if (jGroupList.getSelectedIndex() >= 0) {

            // Get record ID
            int recID = ((ListItem) jGroupList.getSelectedValue()).getID();

            // Get an EVE request
            EVEvent event = this.eveManager.createRequest("Sales Order", "deleteRegister");

            // The request is created outside the try block. A failure while adding the id, sending
            // or reloading is logged, and the list is then not reloaded.
            try {
                // Add record to the event
                event.add("register", recID);

                // Send to server
                this.eveManager.sendAndWait(event);

                // Reload the list
                setData();

            } catch (Exception e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
        } else {
            UtilGui.showErrorMessageDialog("Please Select a register to delete", "No Register Selected");
        }
    }

    /**
     * The shared dialog is cleared and shown, and its result is read right after show. This relies
     * on show returning only once the user has finished. A null result sends nothing.
     */
    private void addButtonActionPerformed() {
        // Set default text
        this.ar.setupDialog("");
        this.ar.setLocationRelativeTo(this);
        this.ar.show();

        // Get results from dialog
        String newGroup = this.ar.getDialogResults();

        // Check results
        if (newGroup != null) {
            // Create the new record
            DefaultListItem rec = new DefaultListItem(0, newGroup);

            // Create event using group auth path
            EVEvent event = this.eveManager.createRequest("Sales Order", "updateRegister", "Sales Order", "groupRights");

            // The new item has id 0 and the entered name. This request passes "Sales Order" as its
            // third argument, where the edit request passes clientName.
            try {
                event.addObject("register", rec);
                this.eveManager.sendAndWait(event);

                // Reload the list
                setData();
            } catch (Exception e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
            }

        }
    }

    /**
     * Renames the selected register. The dialog is prefilled with the item's current text, and
     * after a successful request the list is rebuilt from the cache.
     */
    private void editButtonActionPerformed() {
        // Check for selected record
        if (jGroupList.getSelectedIndex() >= 0) {

            // Get selected record
            DefaultListItem rec = (DefaultListItem) jGroupList.getSelectedValue();

            // Set default text
            this.ar.setupDialog(rec.toString());
            this.ar.show();

            // Get results from dialog
            String changedGroup = this.ar.getDialogResults();

            // A null result sends nothing and leaves the item as it was.
            if (changedGroup != null) {

                // Create event
                EVEvent event = this.eveManager.createRequest("Sales Order", "updateRegister", this.clientName, "groupRights");

                // Save new name
                String oldGroup = rec.toString();
                // The list's own item object is renamed in place and sent as the record. Keeping
                // oldGroup lets the catch block undo the change.
                rec.setValue(changedGroup);

                try {
                    event.addObject("register", rec);
                    this.eveManager.sendAndWait(event);

                    // Reload the list
                    setData();
                } catch (Exception e) {
                    // A failed request is logged, and the previous name is restored.
                    rec.setValue(oldGroup);
                    // Redraws the list, because the item's text changed without the list model
                    // being told.
                    jGroupList.repaint();
                    LOGGER.log(Level.ERROR, e.getMessage(), e);
                }
            }
        } else {
            UtilGui.showErrorMessageDialog("Please Select a register to edit", "No Register Selected");
        }
    }

    private void closeDialog() {
        // Hides the dialog, then releases its window resources.
        this.setVisible(false);
        this.dispose();
    }
}
