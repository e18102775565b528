/*
 * Shows a dialog for creating or editing one custom field record (name, description, type, linked
 * list, and Required, Active and access-right flags) and saves it through the custom-field
 * service. The constructors build the widgets, then setData copies the record into them and loads
 * the available lists with a blocking request through the EVEManager. The checkbox and type
 * handlers keep the controls consistent. OK runs isDialogValid, which includes a server-side name
 * check, then getData writes the controls back into the same record object, sends an "update"
 * request and closes. The caller reads the outcome from execute; eveManager and customFieldFPO
 * must be assigned before setData runs.
 */
package com.peldatec.client.modules.customfield.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.customfield.CustomFieldModuleClient;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.custom.CustomFieldFPO;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.accessibility.Accessible;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboPopup;

public class CustomFieldDialog extends JDialog {
    /**
     * Values returned by execute; RET_CANCEL is also the starting value of returnStatus.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * DLG_TYPE_NEW is passed to the module's list wizard when the new-list button is pressed.
     */
    public static final int DLG_TYPE_NEW = 1;
    public static final int DLG_TYPE_EDIT = 2;

    /**
     * Starts as RET_CANCEL, so closing the window in any way other than a successful OK reports a
     * cancel.
     */
    private int returnStatus = RET_CANCEL;
    private EVEManager eveManager;
    /**
     * The record being edited. setData, getData and the handlers read and modify this same object
     * in place rather than a copy.
     */
    private CustomFieldFPO customFieldFPO;
    private CustomFieldModuleClient module;
    private RecordTypeConst recordTypeConst;

    private FBTextField nameTextField2;
    private JLabel jLabel2;
    private FBConstComboBox<CustomFieldTypeConst> typeLookupComboBox;
    private FBTextField descriptionTextField2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JCheckBox chkRequired;
    private JCheckBox chkActive;
    private JSeparator jSeparator1;
    private JLookupComboBox listLookupComboBox;
    private JLabel jLabel5;
    private JButton newListButton;
    private JCheckBox chkAccessRight;
    private JPanel pnlButtons;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Builds the form without a parent frame, module or record type, and takes the EVEManager from
     * EVEManagerUtil.
     */
    public CustomFieldDialog(CustomFieldFPO customFieldFPO) {
        initComponents();
        this.eveManager = EVEManagerUtil.getEveManager();
        this.customFieldFPO = customFieldFPO;
        setData(customFieldFPO);
    }

    public CustomFieldDialog(Frame parent, CustomFieldFPO customFieldFPO, EVEManager eveManager,
                             CustomFieldModuleClient module, RecordTypeConst recordTypeConst) {
        // Modal, so showing the dialog blocks the caller until doClose hides it.
        super(parent, true);
        initComponents();

        this.recordTypeConst = recordTypeConst;
        // Record types that fall through share branches. SHIP first relabels the access-right
        // checkbox and then falls into the branch that shows it. SO_ITEM hides Required and then
        // falls into the default, which hides the access right.
        switch (recordTypeConst) {
        case SHIP:
            chkAccessRight.setText("Access right to ship order when the field is required");
        case SO:
        case XO:
        case PO:
        case MO:
            chkAccessRight.setVisible(true);
            break;
        case SO_ITEM:
            chkRequired.setVisible(false);
        default:
            chkAccessRight.setVisible(false);
            break;
        }

        setLocationRelativeTo(parent);

        this.eveManager = eveManager;
        this.customFieldFPO = customFieldFPO;
        this.module = module;
        // Pressing Enter anywhere in the dialog triggers OK and therefore validation.
        this.getRootPane().setDefaultButton(okButton);

        // Auto-select the Name field's text
        ComponentController.makeAutoSelect(nameTextField2);

        // setData runs only after eveManager and customFieldFPO are assigned, because
        // populateLists and the type handler read both fields.
        setData(customFieldFPO);

        // setData's own selection at 146 runs before the combo is given the CustomFieldTypeConst
        // values, so the stored type is selected again here after init.
        typeLookupComboBox.init((FBConst[]) CustomFieldTypeConst.values());
        typeLookupComboBox.setSelectedID(customFieldFPO.getCustomFieldTypeId());

        // Reaches into the list combo's popup, which is the UI's accessible child 0, and then into
        // the popup's scroll pane, which is its child 0. This adds a horizontal scroll bar so list
        // names wider than the popup can be scrolled sideways. With a look and feel whose popup is
        // not a BasicComboPopup, the instanceof checks skip the change.
        Accessible accessible = listLookupComboBox.getUI().getAccessibleChild(listLookupComboBox, 0);
        if (accessible != null && accessible instanceof BasicComboPopup) {
            BasicComboPopup cp = (BasicComboPopup)accessible;
            accessible = cp.getUI().getAccessibleChild(cp, 0);
            if (accessible != null && accessible instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) accessible;
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                scrollPane.setHorizontalScrollBar(new JScrollBar(SwingConstants.HORIZONTAL));
            }
        }
    }

    /**
     * With the modal dialog from the parent constructor, show blocks until doClose hides the
     * window, so returnStatus already holds RET_OK or RET_CANCEL when it is returned.
     */
    public int execute() {
        show();
        return returnStatus;
    }

    public void setData(CustomFieldFPO customFieldFPO) {
        nameTextField2.setText(customFieldFPO.getName());
        descriptionTextField2.setText(customFieldFPO.getDescription());
        typeLookupComboBox.setSelectedID(customFieldFPO.getCustomFieldTypeId());

        // A required field must be active. Active is forced on in the record itself and locked, so
        // getData later writes true back.
        if (customFieldFPO.isRequired()) {
            chkActive.setEnabled(false);
            customFieldFPO.setActiveFlag(true);
        }

        chkActive.setSelected(customFieldFPO.isActiveFlag());
        chkAccessRight.setSelected(customFieldFPO.isAccessRight());

        // The converse rule: an inactive field cannot be required, so Required is cleared on the
        // record and locked. After the first block a required record is always active, so the two
        // blocks never both apply.
        if (customFieldFPO.isActiveFlag() == false) {
            chkRequired.setEnabled(false);
            customFieldFPO.setRequired(false);
        }

        chkRequired.setSelected(customFieldFPO.isRequired());

        // populateLists reads customFieldFPO.getListId() from the field, not from the parameter.
        // Both constructors assign that field before setData runs.
        populateLists();

        // Runs the type handler once so the list combo, the new-list button and Required match the
        // loaded type before the user acts.
        typeLookupComboBoxActionPerformed();
    }

    /**
     * Replaces the list combo's items with the server's current custom lists, then reselects the
     * record's stored list id. The request is synchronous, so the dialog waits for the reply.
     */
    protected void populateLists() {
        // Get the custom lists
        EVEvent request = eveManager.createRequest("Custom Field", "getCustomLists");
        EVEvent response = eveManager.sendAndWait(request);

        @SuppressWarnings("unchecked")
        ArrayList<CustomList> customLists = (ArrayList<CustomList>) response.getObject("customLists");

        ArrayList<ListItem> lists = new ArrayList<ListItem>();
        for (CustomList cl : customLists) {
            // Each list becomes an item keyed by its id, so setSelectedID and getSelectedID work
            // with list ids rather than display names.
            DefaultListItem dli = new DefaultListItem(cl.getID(), cl.getName());
            lists.add(dli);
        }

        listLookupComboBox.setData(lists);
        listLookupComboBox.setSelectedID(customFieldFPO.getListId());
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own message:
     * missing list for list or radio-group types, blank name, missing type, then the server
     * lookup. The server lookup runs last so it is only reached when the local checks pass.
     */
    private boolean isDialogValid() {
        if ((typeLookupComboBox.getSelectedID() == CustomFieldTypeConst.CFT_LIST.getId() ||
                typeLookupComboBox.getSelectedID() == CustomFieldTypeConst.CFT_RADIO_GROUP.getId())
                && listLookupComboBox.getSelectedID() <= 0) {
            UtilGui.showMessageDialog("You must select a List for this type of custom field.",
                    "Select List", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Trimming first means a name made only of spaces counts as blank.
        if (nameTextField2.getText().trim().length() < 1) {
            UtilGui.showMessageDialog("The custom field must have a name.",
                    "Name Required", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (typeLookupComboBox.getSelectedID() <= 0) {
            UtilGui.showMessageDialog("The custom field must have a type.",
                    "Type Required", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Looks up an existing field with the same name in the same table. If the reply is an
        // exception, the check is skipped and validation passes.
        EVEvent request = eveManager.createRequest("Custom Field", "getCustomField");
        request.add("customFieldName", nameTextField2.getText());
        request.add("tableID", customFieldFPO.getTableId());

        EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
            CustomFieldFPO returnedCustomFieldFPO = response.getObject("customFieldDefs", CustomFieldFPO.class);
            // A match counts as a duplicate only when it is a different record. Example: editing
            // record 7 named "Color" where the server returns record 7 passes, but a returned
            // record 9 fails.
            if (returnedCustomFieldFPO.getId() != customFieldFPO.getId()) {
                UtilGui.showMessageDialog("The custom field name must be unique.",
                        "Duplicate Name", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        return true;
    }

    /**
     * Copies every control into the record. The list id is written only for list and radio-group
     * types; for other types the record keeps whatever list id it already had.
     */
    protected void getData() {
        customFieldFPO.setName(nameTextField2.getText());
        customFieldFPO.setDescription(descriptionTextField2.getText());
        customFieldFPO.setCustomFieldTypeId(typeLookupComboBox.getSelectedID());
        customFieldFPO.setRequired(chkRequired.isSelected());
        customFieldFPO.setActiveFlag(chkActive.isSelected());
        customFieldFPO.setAccessRight(chkAccessRight.isSelected());

        if (customFieldFPO.getCustomFieldTypeId() == CustomFieldTypeConst.CFT_LIST.getId() ||
                customFieldFPO.getCustomFieldTypeId() == CustomFieldTypeConst.CFT_RADIO_GROUP.getId()) {
            customFieldFPO.setListId(listLookupComboBox.getSelectedID());
        }
    }

    private void newListButtonActionPerformed() {
        // The module's wizard returns the new list's name. The combo is then reloaded from the
        // server so the new list appears, and the list is selected by that name, overriding the
        // stored id that populateLists reselected.
        String listName = module.addEditListWizard(DLG_TYPE_NEW);
        populateLists();
        listLookupComboBox.setSelectedItemByText(listName);

    }

    /**
     * The list combo and its "new list" button are only usable for list and radio-group types. A
     * radio group is always required. For other types, the checkbox goes back to the record's
     * stored Required value while Active is ticked, so toggling the type away from radio group
     * restores it.
     */
    protected void typeLookupComboBoxActionPerformed() {
        // The list combo and the new-list button use the same condition, so both are enabled
        // together only for CFT_LIST or CFT_RADIO_GROUP.
        listLookupComboBox.setEnabled(typeLookupComboBox.getSelectedID() == CustomFieldTypeConst.CFT_LIST.getId() ||
                typeLookupComboBox.getSelectedID() == CustomFieldTypeConst.CFT_RADIO_GROUP.getId());

        newListButton.setEnabled(typeLookupComboBox.getSelectedID() == CustomFieldTypeConst.CFT_LIST.getId() ||
                typeLookupComboBox.getSelectedID() == CustomFieldTypeConst.CFT_RADIO_GROUP.getId());

        if (typeLookupComboBox.getSelectedID() == CustomFieldTypeConst.CFT_RADIO_GROUP.getId()) {
            // setSelected on a checkbox raises no ActionEvent, so requiredCheckBoxMouseClicked
            // does not run here and Active's enabled state is left unchanged.
            chkRequired.setSelected(true);
            chkRequired.setEnabled(false);
        } else {
            // Example: a stored record with Required true and Active ticked gets Required ticked
            // and editable. With Active unticked, Required is unticked and disabled.
            chkRequired.setSelected(customFieldFPO.isRequired() && chkActive.isSelected());
            chkRequired.setEnabled(chkActive.isSelected());
        }
    }

    /**
     * Validation happens before getData, so a rejected dialog leaves the record unchanged. A
     * server error after getData leaves the edited values in the record and keeps the dialog open
     * for another try.
     */
    private void okButtonActionPerformed() {
        if (isDialogValid() == false)
            return;

        getData();

        EVEvent request = eveManager.createRequest("Custom Field", "update");
        request.addObject("customFieldRecord", customFieldFPO);

        EVEvent response = eveManager.sendAndWait(request);

        // The server's errorMessage is appended to the generic text on a new line.
        if ( response.getMessageType() == MesgConst.MSG_EXCEPTION ) {
            UtilGui.showErrorMessageDialog("An error occured.\n" +
                    response.getString("errorMessage"), "Error");
            return;
        }

        // RET_OK is reported only after the update request returns without an exception.
        doClose(RET_OK);
    }

    private void cancelButtonActionPerformed() {
        doClose(RET_CANCEL);
    }

    /** Closes the dialog */
    private void closeDialog() {
        doClose(RET_CANCEL);
    }

    /**
     * The status is stored before hiding, because hiding the modal dialog is what lets execute
     * return and read it.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * When Active is unticked, Required and the access right are cleared and locked, keeping the
     * "inactive is never required" rule. These handlers react to both mouse and keyboard toggles.
     */
    protected void activeCheckBoxMouseClicked() {
        // Re-ticking Active only re-enables the two checkboxes; it does not restore their earlier
        // ticks.
        if (chkActive.isSelected()) {
            chkRequired.setEnabled(true);
            chkAccessRight.setEnabled(true);
        } else {
            chkRequired.setSelected(false);
            chkRequired.setEnabled(false);
            chkAccessRight.setSelected(false);
            chkAccessRight.setEnabled(false);
        }
    }

    /**
     * Mirrors the rule in setData: ticking Required forces Active on and locks it until Required
     * is unticked again.
     */
    private void requiredCheckBoxMouseClicked() {
        if (chkRequired.isSelected()) {
            chkActive.setSelected(true);
            chkActive.setEnabled(false);
        } else {
            chkActive.setEnabled(true);
        }
    }

    /**
     * Forwards change events from the type combo, so every type change re-applies the list and
     * Required rules.
     */
    private void typeLookupComboBoxStateChanged() {
        typeLookupComboBoxActionPerformed();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        nameTextField2 = new FBTextField();
        jLabel2 = new JLabel();
        typeLookupComboBox = new FBConstComboBox<CustomFieldTypeConst>();
        descriptionTextField2 = new FBTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        chkRequired = new JCheckBox();
        chkActive = new JCheckBox();
        jSeparator1 = new JSeparator();
        listLookupComboBox = new JLookupComboBox();
        jLabel5 = new JLabel();
        newListButton = new JButton();
        chkAccessRight = new JCheckBox();
        pnlButtons = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle("Custom Field");
        setResizable(false);
        setName("this");
        // Routes the title-bar close through closeDialog so returnStatus becomes RET_CANCEL.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        // The grid has five columns and eleven rows. Rows 0 to 6 hold name, description, type,
        // list, Required, Active and access right; row 7 is an empty row with weight 1.0 that
        // absorbs extra height; row 8 is the separator and row 9 the buttons. Column 1 has a
        // 255-pixel minimum width and column 3 takes extra width.
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout)contentPane.getLayout()).columnWidths = new int[] {0, 255, 0, 0, 0};
        ((GridBagLayout)contentPane.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout)contentPane.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0001};
        ((GridBagLayout)contentPane.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0001};

        //---- nameTextField2 ----
        nameTextField2.setMaxCharacters(41);
        nameTextField2.setMaximumSize(new Dimension(122, 21));
        nameTextField2.setName("CustomFiledDialogNametxt");
        nameTextField2.setPreferredSize(new Dimension(122, 21));
        // Column 1, row 0: the text fields, combos and checkboxes all share column 1, and their
        // labels sit in column 0.
        contentPane.add(nameTextField2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 5, 5), 0, 0));

        //---- jLabel2 ----
        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2");
        contentPane.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));

        //---- typeLookupComboBox ----
        typeLookupComboBox.setMaximumSize(new Dimension(122, 22));
        typeLookupComboBox.setName("CustomFiledDialogTypecbo");
        typeLookupComboBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                typeLookupComboBoxStateChanged();
            }
        });
        contentPane.add(typeLookupComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- descriptionTextField2 ----
        descriptionTextField2.setMaxCharacters(256);
        descriptionTextField2.setMaximumSize(new Dimension(122, 21));
        descriptionTextField2.setName("CustomFiledDialogDescriptiontxt");
        descriptionTextField2.setPreferredSize(new Dimension(122, 21));
        contentPane.add(descriptionTextField2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- jLabel3 ----
        jLabel3.setText("Description:");
        jLabel3.setName("jLabel3");
        contentPane.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- jLabel4 ----
        jLabel4.setText("Type:");
        jLabel4.setName("jLabel4");
        contentPane.add(jLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- chkRequired ----
        chkRequired.setText("Required");
        chkRequired.setMargin(new Insets(0, 0, 0, 0));
        chkRequired.setName("CustomFiledDialogRequiredchk");
        chkRequired.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                requiredCheckBoxMouseClicked();
            }
        });
        contentPane.add(chkRequired, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- chkActive ----
        chkActive.setSelected(true);
        chkActive.setText("Active");
        chkActive.setMargin(new Insets(0, 0, 0, 0));
        chkActive.setName("CustomFiledDialogActivechk");
        chkActive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                activeCheckBoxMouseClicked();
            }
        });
        contentPane.add(chkActive, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- jSeparator1 ----
        jSeparator1.setName("jSeparator1");
        contentPane.add(jSeparator1, new GridBagConstraints(0, 8, 4, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- listLookupComboBox ----
        listLookupComboBox.setModel(new DefaultComboBoxModel<String>(new String[0]));
        listLookupComboBox.setMaximumSize(new Dimension(122, 22));
        listLookupComboBox.setName("CustomFiledDialogListcbo");
        contentPane.add(listLookupComboBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- jLabel5 ----
        jLabel5.setText("List:");
        jLabel5.setName("jLabel5");
        contentPane.add(jLabel5, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- newListButton ----
        newListButton.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        newListButton.setToolTipText("New Custom List");
        newListButton.setFocusable(false);
        newListButton.setMargin(new Insets(2, 2, 2, 2));
        newListButton.setMaximumSize(new Dimension(21, 21));
        newListButton.setMinimumSize(new Dimension(21, 21));
        newListButton.setName("CustomFiledDialogNewListbtn");
        newListButton.setPreferredSize(new Dimension(21, 21));
        newListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newListButtonActionPerformed();
            }
        });
        // The new-list button sits in column 2, beside the list combo on row 3.
        contentPane.add(newListButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- chkAccessRight ----
        chkAccessRight.setText("Access right to issue order when the field is required");
        chkAccessRight.setMargin(new Insets(0, 0, 0, 0));
        chkAccessRight.setName("CustomFiledDialogActivechk");
        chkAccessRight.setToolTipText("When checked, an access right is required to modify this field.");
        // Whether this checkbox is shown depends on the record type, and the parent constructor
        // decides that after initComponents.
        contentPane.add(chkAccessRight, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //======== pnlButtons ========
        {
            pnlButtons.setName("pnlButtons");
            pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- okButton ----
            okButton.setText("OK");
            okButton.setName("CustomFiledDialogOKbtn");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButtonActionPerformed();
                }
            });
            pnlButtons.add(okButton);

            //---- cancelButton ----
            cancelButton.setText("Cancel");
            cancelButton.setName("CustomFiledDialogCancelbtn");
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelButtonActionPerformed();
                }
            });
            pnlButtons.add(cancelButton);
        }
        // The button panel and the separator span four columns, and the FlowLayout keeps OK and
        // Cancel right-aligned.
        contentPane.add(pnlButtons, new GridBagConstraints(0, 9, 4, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        // Sizes the non-resizable dialog to the preferred sizes of its widgets before it is
        // positioned.
        pack();

        // Without an owner, as with the single-argument constructor, the dialog is centered on the
        // screen.
        setLocationRelativeTo(getOwner());
    }
}
