/*
 * Shows a modal dialog with one checkbox that controls the custom-field required-only property.
 * Each time the dialog is shown, show() reads the current property value into the properties map
 * and then onto the checkbox. OK copies the checkbox back into the map, sends the map to the
 * server as a Property setProperties request and writes each entry into the JVM system properties.
 * Cancel and the window close button dispose the dialog without touching the map. The map is
 * created only in loadData, so saveData depends on show() having run first.
 */
package com.peldatec.client.modules.customfield.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog {
    /**
     * These are returned by getPreferredSize, so pack() in initComponents sizes the dialog to 400
     * by 300 whatever its contents.
     */
    public static final int DIALOG_HEIGHT = 300;
    public static final int DIALOG_WIDTH = 400;

    /**
     * Maps property name to string value; it is null until loadData runs and is rebuilt on every
     * show.
     */
    private HashMap<String, String> properties = null;
    private EVEManager eveManager = null;

    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    private JPanel contentPanel;
    // Tabbed panes
    private FBTabbedPane optionsTabbedPane;
    private JPanel generalPanel;
    private JCheckBox cbxRequiredOnly;

    /**
     * Create a new OptionsDialog object.
     */
    public OptionsDialog(EVEManager manager) {
        // The dialog is application-modal, so other windows of the application are blocked while
        // it is open; setModal(true) in initComponents keeps the same modality.
        super(UtilGui.getParentFrame(), Dialog.ModalityType.APPLICATION_MODAL);
        eveManager = manager;

        initComponents();

        this.setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
    }

    private void okButtonActionPerformed() {
        // saveData as written always returns true, so OK always closes the dialog; a false result
        // would leave it open.
        if (!saveData()) {
            return;
        }
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * getData writes into the map that only loadData creates, so show() must have run first. The
     * server request is sent before the local system properties change, and no reply is checked.
     */
    public boolean saveData() {
        getData();

        // Setting the values in the database
        EVEvent event = eveManager.createRequest("Property", "setProperties");
        event.addObject("propertyList", properties);
        eveManager.send(event);

        // Saving to local memory
        for (Map.Entry<String, String> e : properties.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            // Puts the saved value into the running JVM's system properties; for the single entry
            // here the value is always true or false, never null.
            System.setProperty(key, value);
        }

        return true;
    }

    private void loadData() {
        // A fresh map on each showing discards whatever a previous visit left behind; the value
        // comes from the stored setting, not from the checkbox.
        properties = new HashMap<>();
        properties.put(SystemPropertyConst.CUSTOM_FIELD_REQUIRED_ONLY.getName(), SystemPropertyConst.CUSTOM_FIELD_REQUIRED_ONLY.getString());
    }

    private void getData() {
        properties.put(SystemPropertyConst.CUSTOM_FIELD_REQUIRED_ONLY.getName(), Boolean.toString(cbxRequiredOnly.isSelected()));
    }

    private void setData() {
        // With no stored value the box starts unchecked. Boolean.parseBoolean ignores case and
        // treats anything but true as false, so TRUE checks the box while yes or 1 leaves it
        // clear.
        boolean selected = false;
        if (properties.get(SystemPropertyConst.CUSTOM_FIELD_REQUIRED_ONLY.getName()) != null) {
            selected = Boolean.parseBoolean(properties.get(SystemPropertyConst.CUSTOM_FIELD_REQUIRED_ONLY.getName()));
        }
        cbxRequiredOnly.setSelected(selected);
    }

    @Override
    public void show() {
        // Because loading happens before the dialog appears, each showing starts from the stored
        // setting rather than from a checkbox state left by a cancelled visit.
        loadData();
        setData();

        super.show();
    }

    private void initComponents() {
        TitlePanel pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new FBTabbedPane();
        generalPanel = new JPanel();
        cbxRequiredOnly = new JCheckBox();

        //======== this ========
        this.setTitle("Module Options");
        this.setModal(true);
        this.setResizable(false);
        this.setName("this");
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing from the title bar behaves exactly like Cancel.
                closeDialog();
            }
        });
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        //======== buttonPanel ========
        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        //---- okButton ----
        okButton.setText("OK");
        okButton.setName("CustomFiledOptionsOKbtn");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        //---- cancelButton ----
        cancelButton.setText("Cancel");
        cancelButton.setName("CustomFiledOptionsCancelbtn");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        //======== contentPanel ========
        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new BorderLayout());

        //======== optionsTabbedPane ========
        optionsTabbedPane.setName("optionsTabbedPane");

        //======== generalPanel ========
        generalPanel.setName("generalPanel");
        generalPanel.setLayout(new GridBagLayout());

        //---- cbxRequiredOnly ----
        cbxRequiredOnly.setSelected(true);
        cbxRequiredOnly.setText("Only show the required custom fields in the wizards");
        cbxRequiredOnly.setName("CustomFiledOptionsRequiredOnlychk");
        cbxRequiredOnly.setToolTipText("Only required custom fields will be shown in the new part, vendor, and customer wizards.");
        // Weights of 1.0 give the cell all the spare space, and the NORTHWEST anchor keeps the
        // checkbox in the top-left corner inside a 10-pixel margin.
        generalPanel.add(cbxRequiredOnly, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

        optionsTabbedPane.addTab("General", generalPanel);
        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

        contentPane.add(contentPanel, BorderLayout.CENTER);
        pack();
        // This centres the dialog on its owner; it comes after pack() so the final size is already
        // known.
        this.setLocationRelativeTo(this.getOwner());
    }

}
