/*
 * Lets the user build a new custom list, with a name, a description and at least one item, in a
 * modal dialog and saves it through a blocking request. The constructor builds the form, wraps the
 * item table in a table model and starts from a list whose id is -1. The add, edit and delete
 * toolbar actions change rows in that model through UpdateCustomListDialog. OK validates the form,
 * copies the text fields and the table rows into the list and sends it; if the response is not an
 * exception, it keeps the returned list, sets the success flag and hides the dialog. Callers may
 * prefill the name with setListName, then call execute() and read getListId() or getCustomList()
 * afterwards.
 */
package com.peldatec.client.modules.customfield.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.data.util.CustomListItemRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.custom.CustomListFpo;
import com.dortevia.fbdata.custom.CustomListItemFpo;
import com.dortevia.fbdata.setup.CustomListSearch;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class NewCustomListDialog extends JDialog
{
    /**
     * Key under which GUIProperties registers this dialog's components; they are loaded in the
     * constructor and saved again each time closeDialog runs.
     */
    private static final String DIALOG_NAME = "NewCustomListDialog";
    // temporary negative ids for items not yet saved
    private static int nextId = -1;

    /**
     * Backs tblListItems; its rows are the only source of the items that OK writes into
     * customList.
     */
    private FBTableModel<CustomListItemRowData> mdlCustomListItem;
    /**
     * Stays false unless a save response was accepted; execute() returns it once the modal dialog
     * is hidden.
     */
    private boolean success;
    /**
     * Starts as a local list with id -1 and no items; after a successful save it is replaced by
     * the list read from the response.
     */
    private CustomList customList;

    public NewCustomListDialog()
    {
        super(UtilGui.getParentFrame());
        initComponents();
        // Must follow initComponents, because tblListItems is only created there.
        mdlCustomListItem = new FBTableModel<>(tblListItems, CustomListItemRowData.getSettings());

        CustomListFpo customListFpo = new CustomListFpo();
        customListFpo.setId(-1);
        // The item list starts empty; items come from the table model when OK is pressed, not as
        // rows are added.
        customList = new CustomList(customListFpo, new ArrayList<>());

        // setup buttons
        ButtonAction.registerCtrlShiftKeyEvent(btnAddListItem, KeyEvent.VK_I);
        // Together with the line above, this gives Ctrl+Shift+I, Ctrl+Shift+T and Ctrl+Shift+D for
        // add, edit and delete.
        ButtonAction.registerCtrlShiftKeyEvent(btnEditListItem, KeyEvent.VK_T);
        ButtonAction.registerCtrlShiftKeyEvent(btnDeleteListItem, KeyEvent.VK_D);

        // setup the properties
        GUIProperties.registerComponent(mdlCustomListItem, DIALOG_NAME);
        GUIProperties.loadComponents(DIALOG_NAME);

        // disable buttons
        getRootPane().setDefaultButton(btnOk);
        // No row is selected yet, so this starts with edit and delete disabled.
        enableControls();
    }

    public boolean execute()
    {
        // The dialog is modal, so setVisible blocks until closeDialog hides it; success then tells
        // whether the close came from a successful save or from Cancel.
        setVisible(true);
        return success;
    }

    private void enableControls()
    {
        // Only selection matters here; the add button is never disabled.
        boolean enabled = mdlCustomListItem.getSelectedRowData() != null;
        btnEditListItem.setEnabled(enabled);
        btnDeleteListItem.setEnabled(enabled);
    }

    //region Form events

    private void closeDialog()
    {
        setVisible(false);
        // Runs on both OK and Cancel, so layout changes to the registered components are stored
        // however the dialog is closed.
        GUIProperties.saveComponents(DIALOG_NAME);
    }

    private void btnCancelActionPerformed()
    {
        closeDialog();
    }

    private void btnOkActionPerformed()
    {
        // On a failed check the dialog stays open and nothing is copied into customList.
        if (!validateData())
            return;

        customList.getCustomListFpo().setName(txtName.getText());
        customList.getCustomListFpo().setDescription(txtDescription.getText());
        // The item list is rebuilt from the table rows in table order, so adds, edits and deletes
        // made in the model are exactly what gets sent.
        customList.setCustomListItems(mdlCustomListItem.getTableData().stream()
                .map(CustomListItemRowData::getCustomListItemFpo)
                .collect(Collectors.toList()));

        // save list then close
        CustomList savedList = saveList(customList);
        // A null result means saveList has already shown the error; the dialog stays open so the
        // user can press OK again.
        if (savedList == null)
            return;
        // From here getListId returns the id of the returned list instead of -1.
        customList = savedList;

        success = true;
        closeDialog();
    }

    private boolean validateData()
    {
        // Checks run in order: empty name, then duplicate name, then no items. The first failure
        // shows its message and returns false, and the name checks also move focus back to
        // txtName.
        if (Util.isEmpty(txtName.getText()))
        {
            txtName.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Name is required.", "Validation Error");
            return false;
        }
        // The name is rejected when the CUSTOM_FIELD_LIST cache lookup, which compares
        // CustomListSearch::getName ignoring case, finds a match.
        if (CacheListType.CUSTOM_FIELD_LIST.getByPropertyIgnoreCase(txtName.getText(), CustomListSearch::getName) != null)
        {
            txtName.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Duplicate name found.", "Validation Error");
            return false;
        }
        // Counts rows in the model, so a list whose items were all deleted is also refused.
        if (mdlCustomListItem.getRowCount() == 0)
        {
            UtilGui.showErrorMessageDialog("A custom list must have items.", "Validation Error");
            return false;
        }

        return true;
    }

    private CustomList saveList(CustomList customList)
    {
        // The list goes out under the key "customList", and the saved copy is read back from the
        // response under the same key.
        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.SAVE_CUSTOM_FIELD_LIST);
        request.addObject("customList", customList);

        // Waits for the response on the calling thread, which here is the Swing event thread, so
        // the UI does not respond until the reply arrives.
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        // An exception response shows its error message and yields null; any other message type is
        // treated as success.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Error");
            return null;
        }
        return response.getObject("customList", CustomList.class);
    }

    /**
     * Returns -1 until a save succeeds, because the list starts with the id set in the
     * constructor.
     */
    public int getListId()
    {
        return customList.getId();
    }

    /**
     * Only fills the text field; it is meant to be called before execute() so the user sees the
     * name.
     */
    public void setListName(String name)
    {
        txtName.setText(name);
    }

    public CustomList getCustomList()
    {
        return this.customList;
    }

    private void tblListItemsSelectionChanged()
    {
        enableControls();
    }

    private void btnAddListItemActionPerformed()
    {
        // The item dialog is given the current rows as well as its title.
        UpdateCustomListDialog dlgListItem = new UpdateCustomListDialog("New Custom List Item", mdlCustomListItem.getTableData());
        if (dlgListItem.execute())
        {
            // The -1 passed here is overwritten two lines down by the temporary id.
            CustomListItemFpo customListItemFpo = new CustomListItemFpo(-1, dlgListItem.getName());
            customListItemFpo.setDescription(dlgListItem.getDescription());
            // Post-decrement: the item takes the current value and the counter moves down, so the
            // first item gets -1, the next -2, and so on. Distinct ids let setSelectedID and
            // deleteTableRowByID find exactly one row.
            customListItemFpo.setId(nextId--);
            mdlCustomListItem.addRow(new CustomListItemRowData(customList, customListItemFpo));
            // Selects the new row by the id it was just given.
            mdlCustomListItem.setSelectedID(customListItemFpo.getId());
        }
    }

    private void btnEditListItemActionPerformed()
    {
        CustomListItemRowData selectedRowData = mdlCustomListItem.getSelectedRowData();
        // Guards the double-click path, which can reach here with nothing selected.
        if (selectedRowData == null)
            return;

        UpdateCustomListDialog dlgListItem = new UpdateCustomListDialog("Edit Custom List Item",
                mdlCustomListItem.getTableData());
        CustomListItemFpo customListItemFpo = selectedRowData.getCustomListItemFpo();
        dlgListItem.setData(customListItemFpo);
        if (dlgListItem.execute())
        {
            // The row keeps the same CustomListItemFpo object and it is changed in place, so no
            // row is replaced and a repaint is enough to show the new values.
            customListItemFpo.setName(dlgListItem.getName());
            customListItemFpo.setDescription(dlgListItem.getDescription());
            tblListItems.repaint();
        }
    }

    private void btnDeleteListItemActionPerformed()
    {
        CustomListItemRowData selectedRowData = mdlCustomListItem.getSelectedRowData();
        if (selectedRowData == null)
            return;

        // The prompt shows the row's value so the user can see which item will be removed.
        int result = UtilGui.showConfirmDialog("Delete the selected list item (" + selectedRowData.getValue() + ")?",
                "Delete List Item", JOptionPane.YES_NO_OPTION);
        // Removes the row by its ID, which for new items is the negative temporary id.
        if (result == JOptionPane.YES_OPTION)
            mdlCustomListItem.deleteTableRowByID(selectedRowData.getID());
    }

    private void tblListItemsMouseClicked(MouseEvent e)
    {
        // A double-click acts like the Edit button, including its guard when no row is selected.
        if (e.getClickCount() == 2)
            btnEditListItemActionPerformed();
    }
    //endregion

    //region AUTOGEN CODE
    private void initComponents()
    {
        // Builds a grid with name and description in rows 0 and 1, a heading in row 2, and the
        // item table with its side toolbar in row 3; OK and Cancel sit in a bar below.
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        JLabel lblName = new JLabel();
        JLabel lblDescription = new JLabel();
        txtName = new FBTextField();
        txtDescription = new FBTextField();
        JLabel lblListItems = new JLabel();
        JScrollPane scrollPane2 = new JScrollPane();
        tblListItems = new FBTable();
        FBSideToolbar tbrListItems = new FBSideToolbar();
        btnAddListItem = new FBSideToolbarButton();
        btnEditListItem = new FBSideToolbarButton();
        btnDeleteListItem = new FBSideToolbarButton();
        buttonBar = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setTitle("New Custom List");
        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                // Column 1 and row 3 carry the weight, so the text fields widen and the table
                // grows when the dialog is resized.
                contentPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
                ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

                //---- lblName ----
                lblName.setText("Name:");
                lblName.setName("lblName");
                contentPanel.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- lblDescription ----
                lblDescription.setText("Description:");
                lblDescription.setName("lblDescription");
                contentPanel.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtName ----
                txtName.setName("txtName");
                contentPanel.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtDescription ----
                txtDescription.setName("txtDescription");
                contentPanel.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- lblListItems ----
                lblListItems.setText("List Items");
                // A larger font marks the item table's heading apart from the field labels.
                lblListItems.setFont(new Font("Segoe UI", Font.PLAIN, 16));
                lblListItems.setName("lblListItems");
                contentPanel.add(lblListItems, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(25, 0, 5, 10), 0, 0));

                //======== scrollPane2 ========
                {
                    scrollPane2.setName("scrollPane2");

                    //---- tblListItems ----
                    tblListItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    tblListItems.setName("tblListItems");
                    // Keeps the edit and delete buttons in step with the table selection.
                    tblListItems.addSelectionListener(e -> tblListItemsSelectionChanged());
                    // Sends clicks to tblListItemsMouseClicked, which opens Edit on a
                    // double-click.
                    tblListItems.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            tblListItemsMouseClicked(e);
                        }
                    });
                    scrollPane2.setViewportView(tblListItems);
                }
                // The table spans columns 0 and 1, leaving column 2 of the same row for the
                // vertical toolbar.
                contentPanel.add(scrollPane2, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //======== tbrListItems ========
                {
                    // Vertical and not floatable, so the toolbar stays next to the table.
                    tbrListItems.setFloatable(false);
                    tbrListItems.setOrientation(SwingConstants.VERTICAL);
                    tbrListItems.setRollover(true);
                    tbrListItems.setName("tbrListItems");

                    //---- btnAddListItem ----
                    btnAddListItem.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                    btnAddListItem.setToolTipText("New list item");
                    btnAddListItem.setName("CustomFieldaddCustomFieldBtn");
                    btnAddListItem.addActionListener(e -> btnAddListItemActionPerformed());
                    tbrListItems.add(btnAddListItem);

                    //---- btnEditListItem ----
                    btnEditListItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
                    btnEditListItem.setToolTipText("Edit list item");
                    btnEditListItem.setName("ListItemsStepEditItemBtn");
                    btnEditListItem.addActionListener(e -> btnEditListItemActionPerformed());
                    tbrListItems.add(btnEditListItem);

                    //---- btnDeleteListItem ----
                    btnDeleteListItem.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
                    btnDeleteListItem.setToolTipText("Delete list item");
                    btnDeleteListItem.setName("CustomFielddeleteCustomFieldbtn");
                    btnDeleteListItem.addActionListener(e -> btnDeleteListItemActionPerformed());
                    tbrListItems.add(btnDeleteListItem);
                }
                contentPanel.add(tbrListItems, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                // Column 0 takes all the extra width, which pushes OK (85 wide) and Cancel (80
                // wide) to the right edge.
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                // The constructor also makes this the default button, so Enter triggers the same
                // save path.
                btnOk.addActionListener(e -> btnOkActionPerformed());
                buttonBar.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                buttonBar.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // Fixed starting size of 335 by 475, centred over the parent frame passed to the
        // constructor.
        setSize(335, 475);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Assigned in initComponents and used by the event handlers above.
     */
    private JPanel dialogPane;
    private JPanel contentPanel;
    private FBTextField txtName;
    private FBTextField txtDescription;
    private FBTable tblListItems;
    private FBSideToolbarButton btnAddListItem;
    private FBSideToolbarButton btnEditListItem;
    private FBSideToolbarButton btnDeleteListItem;
    private JPanel buttonBar;
    private JButton btnOk;
    private JButton btnCancel;
    //endregion
}
