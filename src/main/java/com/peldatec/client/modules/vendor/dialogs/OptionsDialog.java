/*
 * Edits three vendor module options: whether to suggest cost rules at a higher quantity, the
 * tolerance used for those suggestions, and whether vendor custom fields are added to new POs.
 * setData loads the current values into the controls and seeds the shared properties map. OK runs
 * saveData, which copies the controls back into the map, sends the map to the server, and mirrors
 * each entry into JVM system properties. The tolerance field is enabled only while the suggestion
 * checkbox is ticked. Cancel and the window close button discard edits.
 */
package com.peldatec.client.modules.vendor.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The module options dialog for Vendors module
 *
 */
public class OptionsDialog extends JDialog {
    /**
     * Maps property names to string values. It is created in setData, so getData and saveData
     * depend on the constructor having run first.
     */
    private HashMap<String, String> properties = null;
    private EVEManager eveManager = null;

    /**
     * The constructor calls this explicitly after setData. When the loaded value matches the
     * checkbox's default state, setSelected fires no change event, so without this call the field
     * could stay out of step.
     */
    private void chkSuggestHigherQtyStateChanged() {
        txtTolerance.setEnabled(chkSuggestHigherQty.isSelected());
    }

    /**
     * initComponents must come before setData, because setData writes into controls that
     * initComponents creates.
     */
    public OptionsDialog(Frame parent, boolean modal, EVEManager manager) {
        super(parent, modal);
        this.eveManager = manager;

        initComponents();
        setData();

        chkSuggestHigherQtyStateChanged();
    }

    /**
     * saveData returns true on every path shown, so OK always saves and then closes.
     */
    private void okButtonActionPerformed() {
        // persist values, then close the dialog
        if (!saveData()) {
            return;
        }

        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Shared by OK, Cancel and the window close listener, so each way out hides and disposes the
     * dialog the same way.
     */
    private void closeDialog() {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Send the properties HashMap to the server for persisting.  The system properties are also
     * set.
     */
    public boolean saveData() {
        // Refreshes the map from the controls first, so the request carries the current edits.
        getData();

        // Send object to the server
        EVEvent event = eveManager.createRequest("Property", "setProperties");
        // The whole map is sent, including entries the user did not change.
        event.addObject("propertyList", properties);
        eveManager.send(event);

        // set the properties in the system properties
        for (Map.Entry<String, String> e : properties.entrySet()) {
            // Updating the local system properties lets code in this JVM that reads them see the
            // new values right away.
            System.setProperty(e.getKey(), e.getValue());
        }

        return true;
    }

    /**
     * Overwrites the keys for all three options. The custom-fields key is added only here, because
     * setData does not seed it. Tolerance is stored through toStringStorageValue, the same form
     * setData uses.
     */
    private void getData() {
        properties.put(SystemPropertyConst.VENDOR_VENDOR_COST_RULE_USE_NEXT_BEST_RULE.getName(),
                Boolean.toString(chkSuggestHigherQty.isSelected()));
        properties.put(SystemPropertyConst.VENDOR_PULL_CUSTOM_FIELDS_TO_PO.getName(),
                Boolean.toString(chkPullVendorCustomFields.isSelected()));
        properties.put(SystemPropertyConst.VENDOR_VENDOR_COST_RULE_TOLERANCE.getName(),
                txtTolerance.getMoney().toStringStorageValue());
    }

    private void setData() {
        // Get the values for the properties
        Boolean useHigherQty = SystemPropertyConst.VENDOR_VENDOR_COST_RULE_USE_NEXT_BEST_RULE
                .getBoolean();
        // The stored tolerance is parsed as a double. A value that is not a number makes
        // Double.parseDouble throw, and the constructor fails with it.
        Money tolerance = new Money(Double.parseDouble(SystemPropertyConst.VENDOR_VENDOR_COST_RULE_TOLERANCE.getString()));

        // Save the properties for updating later
        properties = new HashMap<String, String>();
        // Seeding the map means getData only needs to overwrite entries.
        properties.put(SystemPropertyConst.VENDOR_VENDOR_COST_RULE_USE_NEXT_BEST_RULE.getName(),
                useHigherQty.toString());
        properties.put(SystemPropertyConst.VENDOR_VENDOR_COST_RULE_TOLERANCE.getName(),
                tolerance.toStringStorageValue());

        // Set values in the components
        chkSuggestHigherQty.setSelected(useHigherQty);
        // Setting the money value here, before the explicit enable check in the constructor,
        // leaves the field showing the stored tolerance even while it is disabled.
        txtTolerance.setMoney(tolerance);
        chkPullVendorCustomFields.setSelected(SystemPropertyConst.VENDOR_PULL_CUSTOM_FIELDS_TO_PO
                .getBoolean());
    }

    /**
     * Builds a fixed 400×300 window with a title panel, one "General" tab of options, and
     * right-aligned OK and Cancel buttons.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        TitlePanel pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new FBTabbedPane();
        panel1 = new JPanel();
        chkSuggestHigherQty = new JCheckBox();
        label1 = new JLabel();
        txtTolerance = new FBTextFieldMoney();
        chkPullVendorCustomFields = new JCheckBox();

        //======== this ========
        setTitle("Module Options");
        setModal(true);
        setName("VendorDialog");
        setResizable(false);
        // The close button goes through closeDialog, so it behaves like Cancel and saves nothing.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        //======== buttonPanel ========
        {
            buttonPanel.setBorder(new EtchedBorder());
            buttonPanel.setName("VendorDialogButtonPanel");
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- okButton ----
            okButton.setText("OK");
            okButton.setName("VendorDialogOKButton");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButtonActionPerformed();
                }
            });
            buttonPanel.add(okButton);

            //---- cancelButton ----
            cancelButton.setText("Cancel");
            cancelButton.setName("VendorDialogCancelButton");
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelButtonActionPerformed();
                }
            });
            buttonPanel.add(cancelButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        //======== contentPanel ========
        {
            contentPanel.setName("VendorDialogConentPanel");
            contentPanel.setLayout(new BorderLayout());

            //======== optionsTabbedPane ========
            {
                optionsTabbedPane.setName("VendorDialogContentTabbedPane");

                //======== panel1 ========
                {
                    panel1.setName("panel1");
                    panel1.setLayout(new GridBagLayout());
                    ((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0};
                    ((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                    ((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                    ((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                    //---- chkSuggestHigherQty ----
                    chkSuggestHigherQty.setText("<html>Suggest volume discounts based on vendor cost rules when adding parts to a PO</html>");
                    chkSuggestHigherQty.setIconTextGap(6);
                    chkSuggestHigherQty.setName("chkSuggestHigherQty");
                    // Every tick or untick immediately enables or disables the tolerance field.
                    chkSuggestHigherQty.addChangeListener(new ChangeListener() {
                        public void stateChanged(ChangeEvent e) {
                            chkSuggestHigherQtyStateChanged();
                        }
                    });
                    panel1.add(chkSuggestHigherQty, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 0), 0, 0));

                    //---- label1 ----
                    label1.setText("Tolerance:");
                    label1.setName("label1");
                    panel1.add(label1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 50, 5, 5), 0, 0));

                    //---- txtTolerance ----
                    txtTolerance.setToolTipText("Suggest cost rules if the quantity times the unit cost is within this tolerance.");
                    txtTolerance.setName("txtTolerance");
                    panel1.add(txtTolerance, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));

                    //---- chkPullVendorCustomFields ----
                    chkPullVendorCustomFields.setText("Add custom fields to PO");
                    chkPullVendorCustomFields.setToolTipText("Add custom fields to new PO that match name and type");
                    chkPullVendorCustomFields.setName("chkPullVendorCustomFields");
                    panel1.add(chkPullVendorCustomFields, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 5, 0, 0), 0, 0));
                }
                optionsTabbedPane.addTab("General", panel1);
            }
            contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
        }
        contentPane.add(contentPanel, BorderLayout.CENTER);
        // The size is fixed rather than packed, and setResizable(false) keeps the user from
        // changing it.
        setSize(400, 300);
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel contentPanel;
    private FBTabbedPane optionsTabbedPane;
    private JPanel panel1;
    private JCheckBox chkSuggestHigherQty;
    private JLabel label1;
    private FBTextFieldMoney txtTolerance;
    private JCheckBox chkPullVendorCustomFields;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
