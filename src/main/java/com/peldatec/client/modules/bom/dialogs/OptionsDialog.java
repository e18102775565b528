/*
 * A modal dialog that edits three BOM module settings kept as system properties: the default
 * auto-create type, whether drop-down filtering searches descriptions, and the instructions name.
 * Every setVisible call first rebuilds the properties map from the current property values
 * (loadData) and then fills the controls from them (setData). On OK, saveData checks that the
 * instructions name is filled in, copies the control values into the map, sends them in one
 * SET_PROPERTIES request through the EVEManager, and then applies them to the local JVM system
 * properties before the dialog closes. Cancel and the window's close box only hide and dispose the
 * dialog, so nothing is saved.
 */
package com.peldatec.client.modules.bom.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class OptionsDialog extends JDialog {

    public OptionsDialog(Frame owner, EVEManager eveManager) {
        // DOCUMENT_MODAL blocks input to the owner's document windows while the dialog is shown.
        // The manager is used later by saveData to send the request.
        super(owner, ModalityType.DOCUMENT_MODAL);
        this.eveManager = eveManager;

        init();
    }

    private void init() {
        initComponents();
        // The combo is filled only after initComponents has created it. This must also happen
        // before setData runs, so that setSelectedID has entries to select from.
        cboDefaultAutoCreateType.init(BOMAutoCreateTypeConst.getComboValues(false));
    }

    /**
     * Returns false and leaves the dialog open, with focus on the field, when the instructions
     * field is empty. getData must run before the request is built so the request carries the
     * edited values. The map is also the source for the local update below.
     */
    public boolean saveData() {
        if (Util.isEmpty(txtInstructions)) {
            UtilGui.showErrorMessageDialog("Instructions name is required", "Error");
            txtInstructions.requestFocusInWindow();
            return false;
        }

        getData();

        EVEvent event = eveManager.createRequest(MethodConst.SET_PROPERTIES);
        event.addObject("propertyList", properties);
        eveManager.send(event);

        for (Map.Entry<String, String> entry : properties.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // System.setProperty throws NullPointerException for a null key or value, so those
            // entries are skipped instead of aborting the loop.
            if (key == null || value == null) {
                continue;
            }
            System.setProperty(key, value);
        }
        return true;
    }

    /**
     * Creates a new map on every call, so it holds exactly the three keys with their current
     * property values and none left over from an earlier opening. saveData depends on this map
     * existing, which setVisible ensures.
     */
    private void loadData() {
        properties = new HashMap<>();
        properties.put(SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getName(), SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getString());
        properties.put(SystemPropertyConst.BOM_FILTER_INCLUDE_DESC.getName(), SystemPropertyConst.BOM_FILTER_INCLUDE_DESC.getString());
        properties.put(SystemPropertyConst.BOM_INSTRUCTIONS_NAME.getName(), SystemPropertyConst.BOM_INSTRUCTIONS_NAME.getString());
    }

    private void getData() {
        // Overwrites the same three keys: the combo's selected ID as a decimal string (for example
        // 2 gives "2"), the checkbox as "true" or "false", and the instructions text as typed.
        properties.put(SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getName(), Integer.toString(cboDefaultAutoCreateType.getSelectedID()));
        properties.put(SystemPropertyConst.BOM_FILTER_INCLUDE_DESC.getName(), Boolean.toString(chkFilterUseDescription.isSelected()));
        properties.put(SystemPropertyConst.BOM_INSTRUCTIONS_NAME.getName(), txtInstructions.getText());
    }

    private void setData() {
        // Reads the typed values through getInt and getBoolean, unlike loadData, which keeps the
        // raw strings.
        int defaultAutoCreateTypeID = SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getInt();
        cboDefaultAutoCreateType.setSelectedID(defaultAutoCreateTypeID);

        chkFilterUseDescription.setSelected(SystemPropertyConst.BOM_FILTER_INCLUDE_DESC.getBoolean());
        txtInstructions.setText(SystemPropertyConst.BOM_INSTRUCTIONS_NAME.getString());
    }

    /**
     * Runs for both showing and hiding. The reload happens before super.setVisible, so the dialog
     * always opens with the current property values, not the last edited ones.
     */
    @Override
    public void setVisible(boolean visible) {
        loadData();
        setData();
        super.setVisible(visible);
    }

    ////////////////////////////////////////////////////////////////
    //                   Event Handlers                           //
    ////////////////////////////////////////////////////////////////
    private void thisWindowClosing(WindowEvent event) {
        // Hides the dialog, then dispose releases its native window resources. The event is not
        // used, so the buttons pass null.
        setVisible(false);
        dispose();
    }

    private void btnOKActionPerformed(ActionEvent event) {
        // The dialog closes only after a successful save, so a validation error keeps the user's
        // edits on screen.
        if (!saveData()) {
            return;
        }
        thisWindowClosing(null);
    }

    private void btnCancelActionPerformed(ActionEvent event) {
        thisWindowClosing(null);
    }

    ////////////////////////////////////////////////////////////////
    //                          Fields                            //
    ////////////////////////////////////////////////////////////////
    private HashMap<String, String> properties;

    private EVEManager eveManager;

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // The title panel goes at the top of the content pane. Below it, pnlDialog holds a tabbed
        // area with a single General tab in the centre and the button row at the bottom.
        TitlePanel pnlTitle = new TitlePanel();
        pnlDialog = new JPanel();
        pnlContent = new JPanel();
        tabContent = new FBTabbedPane();
        pnlGeneral = new JPanel();
        lblDefaultAutoCreateType = new JLabel();
        cboDefaultAutoCreateType = new FBConstComboBox();
        chkFilterUseDescription = new JCheckBox();
        lblInstructions = new JLabel();
        txtInstructions = new FBTextField();
        label1 = new JLabel();
        pnlButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setTitle("Bill of Materials Module Options");
        setName("this");
        // Closing the window through its frame takes the same path as Cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        //======== pnlDialog ========
        {
            pnlDialog.setBorder(null);
            pnlDialog.setName("pnlDialog");
            pnlDialog.setLayout(new BorderLayout());

            //======== pnlContent ========
            {
                pnlContent.setName("pnlContent");
                pnlContent.setLayout(new BorderLayout());

                //======== tabContent ========
                {
                    tabContent.setName("tabContent");

                    //======== pnlGeneral ========
                    {
                        pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
                        pnlGeneral.setName("pnlGeneral");
                        // Columns 0 and 1 are 35 and 150 pixels wide. Row 3 has weight 1.0, so it
                        // takes all extra height, which puts the restart note at the bottom of the
                        // tab.
                        pnlGeneral.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlGeneral.getLayout()).columnWidths = new int[] {35, 150, 0};
                        ((GridBagLayout)pnlGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                        ((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                        ((GridBagLayout)pnlGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

                        //---- lblDefaultAutoCreateType ----
                        lblDefaultAutoCreateType.setText("Default auto create type:");
                        lblDefaultAutoCreateType.setName("lblDefaultAutoCreateType");
                        pnlGeneral.add(lblDefaultAutoCreateType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                        //---- cboDefaultAutoCreateType ----
                        cboDefaultAutoCreateType.setName("cboDefaultAutoCreateType");
                        pnlGeneral.add(cboDefaultAutoCreateType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //---- chkFilterUseDescription ----
                        chkFilterUseDescription.setText("Search in BOM descriptions for drop downs");
                        chkFilterUseDescription.setName("chkFilterUseDescription");
                        // The checkbox spans both columns, since it has no separate label.
                        pnlGeneral.add(chkFilterUseDescription, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //---- lblInstructions ----
                        lblInstructions.setText("Instructions name:");
                        lblInstructions.setName("lblInstructions");
                        pnlGeneral.add(lblInstructions, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                        //---- txtInstructions ----
                        txtInstructions.setName("txtInstructions");
                        pnlGeneral.add(txtInstructions, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //---- label1 ----
                        label1.setText("Client restart is required for these changes to take affect");
                        // Bottom alignment keeps the text at the bottom of the tall row 3 rather
                        // than in its middle.
                        label1.setVerticalAlignment(SwingConstants.BOTTOM);
                        label1.setName("label1");
                        pnlGeneral.add(label1, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    tabContent.addTab("General", pnlGeneral);
                }
                pnlContent.add(tabContent, BorderLayout.CENTER);
            }
            pnlDialog.add(pnlContent, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
                pnlButtons.setName("pnlButtons");
                // Column 0 (weight 1.0) takes the spare width, pushing OK (85 wide) and Cancel (80
                // wide) to the right edge. OK has a 5-pixel gap on its right.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- btnOK ----
                btnOK.setText("OK");
                btnOK.setName("btnOK");
                btnOK.addActionListener(e -> btnOKActionPerformed(e));
                pnlButtons.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed(e));
                pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlDialog.add(pnlButtons, BorderLayout.SOUTH);
        }
        contentPane.add(pnlDialog, BorderLayout.CENTER);
        // The size is fixed before centring, so setLocationRelativeTo centres the final 400 x 300
        // window over the owner.
        setSize(400, 300);
        setLocationRelativeTo(getOwner());
    }// </editor-fold>
    ////////////////////////////////////////////////////////////////
    //                       Controls                             //
    ////////////////////////////////////////////////////////////////
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private JPanel pnlDialog;
    private JPanel pnlContent;
    private FBTabbedPane tabContent;
    private JPanel pnlGeneral;
    private JLabel lblDefaultAutoCreateType;
    private FBConstComboBox cboDefaultAutoCreateType;
    private JCheckBox chkFilterUseDescription;
    private JLabel lblInstructions;
    private FBTextField txtInstructions;
    private JLabel label1;
    private JPanel pnlButtons;
    private JButton btnOK;
    private JButton btnCancel;
    // </editor-fold>
}
