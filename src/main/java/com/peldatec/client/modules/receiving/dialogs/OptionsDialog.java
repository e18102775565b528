/*
 * Shows a modal options dialog for the receiving module and saves its three settings. The
 * constructor builds the controls, fills the landed-cost combo with six id/label items and
 * disables the Reconcile tab for users without the "Receiving-Reconcile" authorization. Each
 * execute goes through show, which runs loadData and then setData to put the current values into
 * the map and the controls. OK runs getData to copy the controls back into the map. It then sends
 * the map as a "Property"/"setProperties" request and writes each entry into the JVM system
 * properties. Cancel and the window close button only hide and dispose the dialog, so execute
 * returns false.
 */
package com.peldatec.client.modules.receiving.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.setup.LogicSysProperties;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * This class implements the Options Dialog for the Receiving module.
 * <p/>
 */
public class OptionsDialog extends JDialog {
    /**
     * Returned by getPreferredSize, so pack() sizes the dialog to 500 by 300 whatever its contents
     * need.
     */
    public static final int DIALOG_HEIGHT = 300;
    public static final int DIALOG_WIDTH = 500;

    /**
     * Maps property names to string values. loadData creates it anew on each show, getData
     * overwrites it from the controls, and saveData sends it, so saveData relies on show having
     * run first.
     */
    private HashMap<Object, String> properties = null;
    private EVEManager eveManager = null;

    /**
     * Result of the authorization check in the constructor; it decides only whether tab index 1
     * (Reconcile) is enabled.
     */
    private boolean accountingAccess = false;

    /**
     * Set true only after saveData succeeds on OK; execute reads it once the modal show returns.
     */
    private boolean returnValue = false;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel contentPanel;
    private FBTabbedPane optionsTabbedPane;
    private JPanel pnlOptions;
    private JCheckBox chkDefaultReceiving;
    private JPanel pnlReconcile;
    private JLabel lblLandedCost;
    private JLookupComboBox cboLandedCost;
    private JCheckBox chkUpdateCost;

    /**
     * Creates a new form
     *
     * @param manager EVEManager reference
     */
    public OptionsDialog(EVEManager manager) {
        eveManager = manager;

        initComponents();

        setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        // Checked once at construction, so a dialog instance keeps the access it had when built.
        accountingAccess = eveManager.isAuthorized("Receiving-Reconcile", false);

        // load the cboLandedCost list
        ArrayList<ListItem> landedCostList = new ArrayList<ListItem>();
        // The ids 0 to 5 must match the switch in getData and the if chain in setData. For
        // example, choosing "Size" (id 4) is stored as "Size", while id 0 is stored as "None"
        // rather than its label.
        landedCostList.add(new DefaultListItem(0, "Do not calculate"));
        landedCostList.add(new DefaultListItem(1, "Cost"));
        landedCostList.add(new DefaultListItem(2, "Manually"));
        landedCostList.add(new DefaultListItem(3, "Quantity"));
        landedCostList.add(new DefaultListItem(4, "Size"));
        landedCostList.add(new DefaultListItem(5, "Weight"));
        cboLandedCost.setData(landedCostList);

        // Index 1 is the Reconcile tab because it is added second in initComponents. A disabled
        // tab's controls still keep the values setData loaded, and OK saves them unchanged.
        optionsTabbedPane.setEnabledAt(1, accountingAccess);
    }

    /**
     * Calls the modal dialog
     *
     * @return the return value to the caller, true if successful false if canceled
     */
    public boolean execute() {
        // Cleared on every call so a result from an earlier OK does not carry over into this run.
        returnValue = false;
        // Blocks because the dialog is modal, and returns only after closeDialog hides it.
        show();

        return returnValue;
    }

    /**
     * This method handles the ok button press
     */
    private void okButtonActionPerformed() {
        // A false result leaves the dialog open with returnValue still false.
        if (!saveData()) {
            return;
        }

        returnValue = true;

        closeDialog();
    }

    /**
     * This method handles the cancel button press
     */
    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * This method closes the dialog
     */
    private void closeDialog() {
        // Hiding the dialog ends the blocking show call inside execute; dispose then frees the
        // window.
        setVisible(false);
        dispose();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * This method saves the form data
     */

    public boolean saveData() {
        // Copies the checkboxes and the combo selection into the map before it is sent.
        getData();

        // save the properties
        EVEvent event = eveManager.createRequest("Property", "setProperties");
        // All three entries are sent, including ones the user did not change.
        event.addObject("propertyList", properties);
        eveManager.send(event);


        // set the system property in the session
        for (Map.Entry<Object, String> stringEntry : properties.entrySet()) {

            // Get the List of properties
            String key = LogicSysProperties.entryKeyToString(stringEntry.getKey());
            String value = stringEntry.getValue();

            // Set the System Property
            System.setProperty(key, value);
        }

        // Success
        return true;
    }

    /**
     * This method loads the form data
     */
    private void loadData() {
        // A new map on each show drops any values from a previous session of the dialog; capacity
        // 4 is enough for the three entries.
        properties = new HashMap<Object, String>(4);

        /// load the properties of interest
        properties.put(SystemPropertyConst.RECEIVING_USE_DEF_RECEIVING_LOC.getName(), SystemPropertyConst.RECEIVING_USE_DEF_RECEIVING_LOC.getString());
        properties.put(SystemPropertyConst.RECEIVING_UPDATE_VENDOR_PRICING.getName(), SystemPropertyConst.RECEIVING_UPDATE_VENDOR_PRICING.getString());
        properties.put(SystemPropertyConst.RECEIVING_LANDED_COST.getName(), SystemPropertyConst.RECEIVING_LANDED_COST.getString());
    }

    private void getData() {
        String data = "";

        // Booleans are stored as "true" or "false" through Boolean.toString.
        properties.put(SystemPropertyConst.RECEIVING_USE_DEF_RECEIVING_LOC.getName(), Boolean.toString(chkDefaultReceiving.isSelected()));
        properties.put(SystemPropertyConst.RECEIVING_UPDATE_VENDOR_PRICING.getName(), Boolean.toString(chkUpdateCost.isSelected()));

        // Turns the combo id back into the stored text. Id 0 and any unknown id both give "None";
        // for example, id 3 gives "Quantity".
        switch (cboLandedCost.getSelectedID()) {
            case 1: data = "Cost";
                break;
            case 2: data = "Manually";
                break;
            case 3: data = "Quantity";
                break;
            case 4: data = "Size";
                break;
            case 5: data = "Weight";
                break;
            default: data = "None";
                break;
        }

        properties.put(SystemPropertyConst.RECEIVING_LANDED_COST.getName(), data);
    }

    private void setData() {
        // Stays 0 ("Do not calculate") when the stored text is null, "None" or matches none of the
        // known names.
        int id = 0;

        chkDefaultReceiving.setSelected(SystemPropertyConst.RECEIVING_USE_DEF_RECEIVING_LOC.getBoolean());
        chkUpdateCost.setSelected(SystemPropertyConst.RECEIVING_UPDATE_VENDOR_PRICING.getBoolean());

        // The chain below reverses the switch in getData. For example, "Weight" selects id 5 and
        // "Manually" selects id 2.
        String data = SystemPropertyConst.RECEIVING_LANDED_COST.getString();

        // set the selected id
        if ((data == null) || data.equals("None")) {
            id = 0;
        }
        else {
            if (data.equals("Cost")) {
                id = 1;
            }
            else {
                if (data.equals("Manually")) {
                    id = 2;
                }
                else {
                    if (data.equals("Quantity")) {
                        id = 3;
                    }
                    else {
                        if (data.equals("Size")) {
                            id = 4;
                        }
                        else {
                            if (data.equals("Weight")) {
                                id = 5;
                            }
                        }
                    }
                }
            }
        }

        cboLandedCost.setSelectedID(id);
    }

    @Override
    public void show() {
        loadData();
        setData();
        super.show();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        TitlePanel pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new FBTabbedPane();
        pnlOptions = new JPanel();
        chkDefaultReceiving = new JCheckBox();
        pnlReconcile = new JPanel();
        lblLandedCost = new JLabel();
        cboLandedCost = new JLookupComboBox();
        chkUpdateCost = new JCheckBox();

        setTitle("Module Options");
        // Modality is what makes execute wait for the user before reading returnValue.
        setModal(true);
        setResizable(false);
        setName("this");
        // Closing from the title bar takes the same path as Cancel, leaving returnValue false.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());


        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);


        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("ReceivingOptionsOKBtn");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("ReceivingOptionsCancelbtn");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);


        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new BorderLayout());


        optionsTabbedPane.setName("optionsTabbedPane");

        pnlOptions.setName("pnlOptions");
        pnlOptions.setLayout(new GridBagLayout());


        chkDefaultReceiving.setText("Receive to the default receiving location rather than the part's default location");
        chkDefaultReceiving.setToolTipText("");
        chkDefaultReceiving.setName("ReceivingOptionsDefaultReceivingchk");
        pnlOptions.add(chkDefaultReceiving, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        optionsTabbedPane.addTab("Options", pnlOptions);

        pnlReconcile.setName("pnlReconcile");
        pnlReconcile.setLayout(new GridBagLayout());


        lblLandedCost.setText("Calculate Landed Cost by:");
        lblLandedCost.setName("lblLandedCost");
        pnlReconcile.add(lblLandedCost, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        // Starts empty; the constructor fills the combo with the six landed-cost items through
        // setData after initComponents returns.
        cboLandedCost.setModel(new DefaultComboBoxModel<String>(new String[]{}));
        cboLandedCost.setName("ReceivingOptionsLandedCostcbo");
        pnlReconcile.add(cboLandedCost, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        chkUpdateCost.setText("Update the vendor last cost on reconcile");
        chkUpdateCost.setBorder(BorderFactory.createEmptyBorder());
        chkUpdateCost.setMargin(new Insets(0, 0, 0, 0));
        chkUpdateCost.setName("ReceivingOptionsUpdateCostchk");
        // Spans both grid columns so the checkbox sits under the label and the combo together.
        pnlReconcile.add(chkUpdateCost, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 6, 0, 0), 0, 0));

        optionsTabbedPane.addTab("Reconcile", pnlReconcile);

        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

        contentPane.add(contentPanel, BorderLayout.CENTER);

        // pack() picks up the overridden getPreferredSize, so the dialog is laid out at the fixed
        // 500 by 300 size.
        pack();

        setLocationRelativeTo(getOwner());
    }
}
