/*
 * Shows a modal Swing dialog that edits a name and description, either of a custom list or of one
 * list item. The caller passes the rows to check against, fills the fields through one of the
 * setData overloads, then calls execute, which blocks until OK or Cancel hides the dialog; getName
 * and getDescription then return the trimmed field text. The overload that was called decides the
 * checks: the list overload turns off the duplicate check, and the item overload records the item
 * so that its own row is skipped. The success flag carries the outcome from the button handlers
 * back to execute.
 */
package com.peldatec.client.modules.customfield.dialogs;

import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.data.util.CustomListItemRowData;
import com.peldatec.util.Util;
import com.dortevia.fbdata.custom.CustomListItemFpo;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Asks for the name and description of a custom list or of one of its items. An item's name must
 * differ from the other items' names of the rows the dialog is given.
 */
public class UpdateCustomListDialog extends JDialog {

    /**
     * Kept as given and read only by the duplicate check when OK is pressed, so later changes to
     * the list are seen.
     */
    private final List<CustomListItemRowData> itemRows;
    /** The item being edited, skipped by the duplicate check; null for a new item. */
    private CustomListItemFpo editedItem;
    /** True when the dialog edits a list rather than an item. */
    private boolean editsList;
    /**
     * Stays false unless OK passes validation, so closing the window counts as a cancel.
     */
    private boolean success;

    public UpdateCustomListDialog(String title, List<CustomListItemRowData> itemRows) {
        super(UtilGui.getParentFrame(), title, true);
        this.itemRows = itemRows;
        initComponents();
        // Pressing Enter triggers OK, which still runs validateData before closing.
        getRootPane().setDefaultButton(btnOk);
    }

    public void setData(CustomList customList) {
        editsList = true;
        txtName.setText(customList.getName());
        txtDescription.setText(customList.getDescription());
    }

    public void setData(CustomListItemFpo customListItemFpo) {
        // The duplicate check compares by reference, so skipping works only when this exact
        // instance sits in one of the rows.
        editedItem = customListItemFpo;
        txtName.setText(customListItemFpo.getName());
        txtDescription.setText(customListItemFpo.getDescription());
    }

    /**
     * Blocks until the modal dialog closes; true only when OK passed the checks.
     */
    public boolean execute() {
        setLocationRelativeTo(getOwner());
        // Because the dialog is modal, setVisible(true) returns only after a handler calls
        // setVisible(false).
        setVisible(true);
        return success;
    }

    /**
     * Overrides Component.getName, so asking this dialog for its component name yields the trimmed
     * field text, not the value set by setName.
     */
    public String getName() {
        return txtName.getText().trim();
    }

    public String getDescription() {
        return txtDescription.getText().trim();
    }

    private boolean validateData() {
        // Trimming first means a name of only spaces is rejected as empty.
        if (Util.isEmpty(txtName.getText().trim())) {
            UtilGui.showErrorMessageDialog("Name is required.", "Validation Error");
            txtName.requestFocusInWindow();
            return false;
        }
        if (!editsList) {
            for (CustomListItemRowData row : itemRows) {
                // Both sides are compared after trimming the typed name and ignoring case, so
                // typing "Red " matches a row valued "red"; the edited item's own row is skipped
                // so saving it unchanged passes.
                if (row.getCustomListItemFpo() != editedItem && getName().equalsIgnoreCase(row.getValue())) {
                    UtilGui.showErrorMessageDialog("Duplicate list item already exists.", "Validation Error");
                    txtName.requestFocusInWindow();
                    return false;
                }
            }
        }
        return true;
    }

    private void btnOkActionPerformed() {
        if (!validateData()) {
            return;
        }
        // Set before hiding, because execute reads it as soon as setVisible returns.
        success = true;
        setVisible(false);
    }

    private void btnCancelActionPerformed() {
        success = false;
        setVisible(false);
    }

    private void initComponents() {
        JPanel pnlButtons = new JPanel();
        btnOk = new JButton();
        JButton btnCancel = new JButton();
        JPanel pnlFields = new JPanel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();

        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlButtons.setName("pnlButtons");
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnOk.setText("OK");
        btnOk.setName("btnOk");
        btnOk.addActionListener(e -> btnOkActionPerformed());
        pnlButtons.add(btnOk);

        btnCancel.setText("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> btnCancelActionPerformed());
        pnlButtons.add(btnCancel);

        contentPane.add(pnlButtons, BorderLayout.SOUTH);

        pnlFields.setBorder(new EtchedBorder());
        pnlFields.setName("pnlFields");
        pnlFields.setLayout(new GridBagLayout());

        lblName.setText("Name:");
        lblName.setName("lblName");
        pnlFields.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 5, 5), 0, 0));

        txtName.setMaxCharacters(41);
        txtName.setPreferredSize(new Dimension(200, 20));
        txtName.setName("txtName");
        // Only the field columns have weightx 1.0, so extra width goes to the text fields and the
        // labels keep their preferred width.
        pnlFields.add(txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 5, 5), 0, 0));

        lblDescription.setText("Description:");
        lblDescription.setName("lblDescription");
        pnlFields.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 10, 5), 0, 0));

        txtDescription.setMaxCharacters(256);
        txtDescription.setPreferredSize(new Dimension(200, 20));
        txtDescription.setName("txtDescription");
        pnlFields.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 5), 0, 0));

        contentPane.add(pnlFields, BorderLayout.CENTER);

        // The fixed size replaces any size computed from the preferred sizes above.
        setSize(350, 150);
    }

    private JButton btnOk;
    private FBTextField txtName;
    private FBTextField txtDescription;
}
