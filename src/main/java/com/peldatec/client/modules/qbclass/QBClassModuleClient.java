/*
 * Shows the accounting classes as a Swing tree, with New, Edit and Delete toolbar buttons that
 * open an edit dialog or send requests to the "Class" service. initModule builds the components,
 * enables the buttons from access rights and subscribes to repository changes on the tree source,
 * so updateTree reloads the tree whenever that data changes. The data is a DefaultTreeModel
 * decoded from the source that registerSources registers. Edit first fetches a fresh record and
 * then opens the dialog, while Delete sends its request directly; both wait for the reply with
 * sendAndWait and show an error dialog on failure.
 */
package com.peldatec.client.modules.qbclass;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.qbclass.dialogs.EditQBClassDialog;
import com.peldatec.client.modules.qbclass.dialogs.OptionsDialog;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.QBClassModule;
import com.dortevia.fbdata.accounting.QBClassFPO;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTree2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class QBClassModuleClient extends ClientModuleImpl implements MesgConst {

    private static final Logger LOGGER = FBLogger.getLogger(QBClassModuleClient.class);

    /**
     * Icon returned by getModuleIconClassPath; the smaller title icon is loaded separately in
     * initComponents.
     */
    private static final String moduleIconName = "/module/qbclass48.png";

    /**
     * Holds the most recently opened edit dialog; New, Edit and createNewQBClass each replace it,
     * and createNewQBClass reads the saved record back from it after OK.
     */
    private EditQBClassDialog editQBClassDialog = null;


    /**
     * Returned by getMenuItemPreferredLocation and never changed in this class.
     */
    private int menuItemPreferredLocation = 300;

    public QBClassModuleClient() {
        setMenuGroup(MenuGroupNameConst.ACCOUNTING);
    }

    /**
     *
     * @return Module toolbar
     */
    public JToolBar getToolBar() {
        // The toolbar is created in initComponents, so this returns null until initModule has run;
        // it is not added to this panel, so the caller must place it.
        return mainToolBar;
    }

    /**
     * Initialize module components, access rights and the tree listener
     */
    @Override
    protected void initModule() {
        // initComponents must run before any button or classTree call below, since those fields
        // are null until it creates them.
        super.initModule();
        initComponents();
        defaultHelpPath = "classes";
        // New and Edit share the edit right, and Delete has its own; classTreeMouseClicked
        // re-applies the delete right on every click.
        newButton.setEnabled(hasAccess(QBClassModule.ACCESS_EDIT));
        editButton.setEnabled(hasAccess(QBClassModule.ACCESS_EDIT));
        deleteButton.setEnabled(hasAccess(QBClassModule.ACCESS_DELETE));
        // Single selection keeps getSelectedID referring to one node, and the hidden root makes
        // the top-level classes appear as the roots.
        classTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        classTree.setRootVisible(false);
        // Reloads the tree on every change to the tree source; isAlive returns true
        // unconditionally, so the listener reports itself alive on every check.
        getEveManager().getRepository().addChangeListener(QBClassModule.SOURCE_TREE_LIST, new DataChangeListener() {
            public void dataChanged() {
                updateTree();
            }

            public boolean isAlive() {
                return true;
            }
        });
        // Ctrl+N, Ctrl+D and Ctrl+E trigger New, Delete and Edit.
        registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
        registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
        registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
        updateTree();

    }

    public void registerSources() {
        // The source is served by the "getTree" method of the "Class" service; updateTree and
        // populate cast its decoded data to DefaultTreeModel.
        getEveManager().getRepository().registerSource(
                QBClassModule.SOURCE_TREE_LIST, QBClassModule.SOURCE_TREE_TRIGGER, "Class", "getTree");
    }

    @Override
    public HashMap getReportInfo() {
        // The map stays empty when classTree has not been built yet; otherwise qbClassID is the
        // selected node's id.
        HashMap<String, Integer> params = new HashMap<String, Integer>();
        if (classTree != null) {
            params.put("qbClassID", classTree.getSelectedID());
        }
        return params;
    }

    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {
        // The dialog is built and given the admin flag before the rights check, but it is shown
        // only when the user holds the options right.
        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, getEveManager());
        optionsDialog.setLocationRelativeTo(this);
        optionsDialog.setAdminRights(hasAccess(QBClassModule.ACCESS_OPTIONS));
        if (hasAccess(QBClassModule.ACCESS_OPTIONS)) {
            optionsDialog.show();
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }
    }


    @Override
    public boolean activateModule() {
        // When disconnected nothing is activated and false is returned; the tree is populated only
        // if the superclass left the module initialized.
        if (getEveManager().isConnected()) {
            super.activateModule();
            if (isInitialized()) {
                populate();
            }
            return isInitialized();
        }
        return false;
    }

    @Override
    public boolean closeModule() {
        // The tree is cleared only when connected and initialized, but the modified flag is reset
        // in every case before the superclass decides whether closing succeeds.
        if (getEveManager().isConnected() && isInitialized()) {
            classTree.removeAll();
        }
        getController().setModified(false);
        return super.closeModule();
    }

    /**
     * Unlike populate, this sets the model to null first, so the next setModel is a real change
     * even when the repository returns the same model object, and it expands all nodes; exceptions
     * are logged and leave the current tree in place.
     */
    private void updateTree() {
        try {
            DefaultTreeModel model = (DefaultTreeModel) getEveManager().getRepository().getDecodedData(QBClassModule.SOURCE_TREE_LIST);
            if (model != null) {
                classTree.setEnabled(true);
                classTree.setModel(null);
                classTree.setModel(model);
                classTree.expandAll();
            } else {
                // A missing model disables the tree instead of clearing it.
                classTree.setEnabled(false);
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage() , e);
        }
    }
    @Override
    public int getObjectId() {
        // Fixed id; loadData ignores its argument and reloads the whole tree.
        return 1;
    }

    @Override
    public void loadData(int objectId) {
        updateTree();
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    @Override
    public String getModuleName() {
        return "Class";
    }

    private void classTreeMouseClicked(MouseEvent e) {
        deleteButton.setEnabled(hasAccess(QBClassModule.ACCESS_DELETE));
        // A double-click opens the editor for the node the click has just selected, but only with
        // the edit right.
        if (e.getClickCount() == 2 && hasAccess(QBClassModule.ACCESS_EDIT)) {
            editButtonActionPerformed();
        }
    }

    private void deleteButtonActionPerformed() {
        int id = classTree.getSelectedID();
        // An id of zero or less counts as no selection.
        if (id <= 0) {
            UtilGui.showErrorMessageDialog("Select an item to be deleted.", "No Item Selected");
            return;
        }
        // Only leaf classes can be deleted, so a parent is kept until all its sub-classes are
        // gone.
        if (!classTree.getSelectedNode().isLeaf()) {
            UtilGui.showErrorMessageDialog("You may not delete a class with sub-classes underneath it.  Delete the sub-classes first.", "Can't Delete Parent Classes");
            return;
        }
        // On success this method shows nothing and does not call updateTree itself.
        EVEvent request = getEveManager().createRequest("Class", "deleteQBClass");
        request.add("qbclassRecordID", id);
        EVEvent response = getEveManager().sendAndWait(request);
        // Any message type other than MSG_RESPONSE counts as a failed delete.
        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
            UtilGui.showErrorMessageDialog(ErrorHandler.getJustTheErrorMessage(response), "Delete Failed");
        }
    }

    private void editButtonActionPerformed() {
        int id = classTree.getSelectedID();
        if (id <= 0) {
            UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
            return;
        }
        // A fresh record is fetched; null means the error has already been shown.
        QBClassFPO qbClassFPO = getQBClassFPO(id);
        if (qbClassFPO == null) {
            return;
        }
        editQBClassDialog = new EditQBClassDialog(baseFrame, getEveManager(), qbClassFPO);
        // Only OK reloads the tree; a cancelled dialog leaves it as it is.
        if (editQBClassDialog.execute() == BaseDialog.mrOk) {
            updateTree();
        }
    }

    private QBClassFPO getQBClassFPO(int id) {
        EVEvent request = getEveManager().createRequest("Class", "getQbClass");
        request.add("qbclassRecordID", id);
        EVEvent response = getEveManager().sendAndWait(request);
        // Success needs both a MSG_RESPONSE type and a "qbclassRecord" entry; anything else shows
        // the error text and returns null.
        if (response.getMessageType() == MesgConst.MSG_RESPONSE && response.contains("qbclassRecord")) {
            return (QBClassFPO) response.getObject("qbclassRecord");
        } else {
            UtilGui.showErrorMessageDialog(ErrorHandler.getJustTheErrorMessage(response), "Invalid Class");
            return null;
        }
    }

    private void newButtonActionPerformed() {
        // The dialog is built without a record, so the user starts from an empty class.
        editQBClassDialog = new EditQBClassDialog(baseFrame, getEveManager());
        if (editQBClassDialog.execute() == BaseDialog.mrOk) {
            updateTree();
        }
    }

    /**
     * External module will call this method to have the user create a new
     * QBClass.
     *
     * @return the id of the new QBClass if OK or zero if not.
     */
    public int createNewQBClass() {
        editQBClassDialog = new EditQBClassDialog(baseFrame, getEveManager());
        if (editQBClassDialog.execute() == BaseDialog.mrOk) {
            // The id comes from the record the dialog holds after OK; unlike the New button, this
            // path does not reload the tree itself.
            return editQBClassDialog.getQbClassFPO().getId();
        } else {
            return 0;
        }
    }

    // ================================================================
    // Data Methods
    // ================================================================
    /**
     * Populate the class tree from the repository data.
     */
    public void populate() {
        try {
            // It guards classTree against null and does not expand nodes or reset the model to
            // null first, unlike updateTree.
            DefaultTreeModel model = (DefaultTreeModel) getEveManager().getRepository().getDecodedData(QBClassModule.SOURCE_TREE_LIST);
            if (model != null) {
                if (classTree != null) {
                    classTree.setModel(model);
                    classTree.setEnabled(true);
                }
            } else {
                if (classTree != null) {
                    classTree.setEnabled(false);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage() , e);
        }
    }


    // ================================================================
    // Event Processing Methods
    // ================================================================
    /**
     * Handle events
     *
     * @param event the received event
     *
     * @return True if the event has been handled and stop passing
     */
    public boolean handleEvent(EVEvent event) {
        int msgType = event.getMessageType();
        // Only exception messages are acted on, and false is returned for every event, so even a
        // handled exception keeps being passed on.
        switch (msgType) {
        // exception response
        case MesgConst.MSG_EXCEPTION:
            handleException(event);
            break;
        default:
            break;

        }
        return false;
    }

    /**
     * These components are created in initComponents and stay null until initModule runs.
     */
    private RefreshTitlePanel pnlTitle;
    private JPanel contentPanel;
    private JPanel generalPanel;
    private JPanel generalContentPanel;
    private JScrollPane jScrollPane1;
    private JTree2 classTree;
    private JToolBar mainToolBar;
    private FBMainToolbarButton newButton;
    private FBMainToolbarButton editButton;
    private FBMainToolbarButton deleteButton;

    private void initComponents() {
        // Layout: the title panel goes north and the content panels go centre, nested down to a
        // scroll pane that holds the tree; the toolbar is built here but is not added to this
        // panel.
        pnlTitle = new RefreshTitlePanel();
        contentPanel = new JPanel();
        generalPanel = new JPanel();
        generalContentPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        classTree = new JTree2();
        mainToolBar = new JToolBar();
        newButton = new FBMainToolbarButton();
        editButton = new FBMainToolbarButton();
        deleteButton = new FBMainToolbarButton();

        //======== this ========
        setPreferredSize(new Dimension(400, 275));
        setName("this");
        setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setBorder(new EtchedBorder());
        pnlTitle.setModuleTitle("Classes");
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/qbclass32.png")));
        pnlTitle.setName("pnlTitle");
        add(pnlTitle, BorderLayout.NORTH);

        //======== contentPanel ========
        {
            contentPanel.setName("contentPanel");
            contentPanel.setLayout(new BorderLayout());

            //======== generalPanel ========
            {
                generalPanel.setName("generalPanel");
                generalPanel.setLayout(new BorderLayout());

                //======== generalContentPanel ========
                {
                    generalContentPanel.setPreferredSize(new Dimension(1000, 250));
                    generalContentPanel.setName("generalContentPanel");
                    generalContentPanel.setLayout(new GridBagLayout());

                    //======== jScrollPane1 ========
                    {
                        jScrollPane1.setName("jScrollPane1");

                        //---- classTree ----
                        classTree.setAutoscrolls(true);
                        classTree.setName("ClassClassTree");
                        classTree.setShowsRootHandles(true);
                        // With sorting on, the nodes are presented in sorted order, whatever order
                        // they have in the repository's model.
                        classTree.setSorted(true);
                        classTree.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mouseClicked(MouseEvent e) {
                                classTreeMouseClicked(e);
                            }
                        });
                        jScrollPane1.setViewportView(classTree);
                    }
                    // Weights of 1.0 with BOTH fill make the scroll pane take all the space of the
                    // grid bag panel.
                    generalContentPanel.add(jScrollPane1,
                            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 0), 0, 0));
                }
                generalPanel.add(generalContentPanel, BorderLayout.CENTER);
            }
            contentPanel.add(generalPanel, BorderLayout.CENTER);
        }
        add(contentPanel, BorderLayout.CENTER);

        //======== mainToolBar ========
        {
            // A fixed, rollover toolbar whose three buttons each place their text under the icon
            // and pass the click to their handler.
            mainToolBar.setFloatable(false);
            mainToolBar.setRollover(true);
            mainToolBar.setName("mainToolBar");

            //---- newButton ----
            newButton.setIcon(new ImageIcon(
                    getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
            newButton.setText("New");
            newButton.setToolTipText("New Class");
            newButton.setHorizontalTextPosition(SwingConstants.CENTER);
            newButton.setIconTextGap(0);
            newButton.setMargin(new Insets(0, 2, 0, 2));
            // The component names are kept distinct per button, like the tree's name, so each one
            // can be found by name.
            newButton.setName("ClassToolbarNewbtn");
            newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            newButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    newButtonActionPerformed();
                }
            });
            mainToolBar.add(newButton);

            //---- editButton ----
            editButton.setIcon(new ImageIcon(
                    getClass().getResource("/icon24/textanddocuments/documents/document_edit.png")));
            editButton.setText("Edit");
            editButton.setToolTipText("Edit Class");
            editButton.setHorizontalTextPosition(SwingConstants.CENTER);
            editButton.setIconTextGap(0);
            editButton.setMargin(new Insets(0, 2, 0, 2));
            editButton.setName("ClassToolbarEditbtn");
            editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            editButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    editButtonActionPerformed();
                }
            });
            mainToolBar.add(editButton);

            //---- deleteButton ----
            deleteButton.setIcon(new ImageIcon(
                    getClass().getResource("/icon24/toolbar/others/delete.png")));
            deleteButton.setText("Delete");
            deleteButton.setToolTipText("Delete Class");
            deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
            deleteButton.setIconTextGap(0);
            deleteButton.setMargin(new Insets(0, 2, 0, 2));
            deleteButton.setName("ClassToolbarDeletebtn");
            deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            deleteButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteButtonActionPerformed();
                }
            });
            mainToolBar.add(deleteButton);
        }
    }
}
