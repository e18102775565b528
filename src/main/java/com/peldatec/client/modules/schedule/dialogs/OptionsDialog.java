/*
 * Lets the user change one module option, whether scheduled accounting export is allowed, and
 * sends the change as a setProperties request through the EVEManager. Showing the dialog loads the
 * option's current value into a string map and sets the check box from it. OK copies the check box
 * back into the map, sends the map, mirrors each entry into the JVM system properties and closes
 * the dialog. Cancel and the window's close button both dispose the dialog without saving. The map
 * is created only in show, so saveData expects show to have run first.
 */
package com.peldatec.client.modules.schedule.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.Container;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class OptionsDialog extends javax.swing.JDialog {
     
    /**
     * Returned by getPreferredSize, so pack() in initComponents sizes the window from these values
     * rather than from its contents.
     */
    public static final int DIALOG_HEIGHT = 200;
    public static final int DIALOG_WIDTH = 300;

    /**
     * Maps property name to string value; null until show calls loadData, which replaces it with a
     * fresh map each time the dialog is shown.
     */
    private HashMap<String, String> properties = null;
    private EVEManager eveManager = null;

    /**
     * The manager is kept for saveData, which builds and sends the property request through it;
     * initComponents packs the dialog and centers it on the parent before it is first shown.
     */
    public OptionsDialog(java.awt.Frame parent, boolean modal, EVEManager manager) {
        super(parent, modal);
        eveManager = manager;
        
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
    }
    
    /**
     * The dialog stays open only when saveData returns false; the saveData shown here returns true
     * whenever it completes.
     */
    private void okButtonActionPerformed() {
        // If the data was not saved return.
        if (!saveData()) {
            return;
        }
        
        closeDialog();
    }
    
    private void cancelButtonActionPerformed() {
        closeDialog();
    }
    
    /**
     * Hides the dialog, then disposes it to release the window's native resources; OK, Cancel and
     * the close button all end here.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * Reads the check box into the map and sends the whole map as one setProperties request. It
     * then sets each entry as a system property, so code in this JVM that reads System properties
     * sees the new value.
     */
    public boolean saveData() {
        getData();
        EVEvent event = eveManager.createRequest("Property", "setProperties");
        event.addObject("propertyList", properties);
        eveManager.send(event);  
        // Entries with a null key or value are skipped, because System.setProperty throws on null.
        for ( Map.Entry<String, String> e : properties.entrySet() ) {
            String key = e.getKey();
            String value = e.getValue();
            if ( key != null && value != null ) {
                System.setProperty(key, value);
            }
        }
        return true; 
    }

    private void loadData() {
        // Starts from the option's current boolean value, stored as "true" or "false" to match the
        // form that getData writes.
        properties = new HashMap<String, String>();
        properties.put(SystemPropertyConst.SCHEDULE_ALLOW_SCHED_QB_EXPORT.getName(), String.valueOf(SystemPropertyConst.SCHEDULE_ALLOW_SCHED_QB_EXPORT.getBoolean()));
    }

    private void getData() {
        properties.put(SystemPropertyConst.SCHEDULE_ALLOW_SCHED_QB_EXPORT.getName(), Boolean.toString(allowScheduledQBExport.isSelected()));
    }
    
    private void setData() {
        // Boolean.valueOf gives true only for "true", ignoring case; a missing entry (null) or any
        // other text clears the box.
        Boolean allowSchedQB = Boolean.valueOf(properties.get(SystemPropertyConst.SCHEDULE_ALLOW_SCHED_QB_EXPORT.getName()));
        if ( allowSchedQB ) {
            allowScheduledQBExport.setSelected(true);
        }
        else {
            allowScheduledQBExport.setSelected(false);
        }
    }

    /**
     * Overrides the deprecated show so that every showing first refreshes the map and the check
     * box. loadData must run before setData, which reads the map it creates. For a modal dialog
     * super.show blocks until the dialog is hidden.
     */
    public void show() {
        // load the current property values
        loadData();
        setData();
        super.show();
    }
    
    /** Builds the dialog's components and layout. */
    private void initComponents() {
        TitlePanel pnlTitle = new TitlePanel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        contentPanel = new javax.swing.JPanel();
        optionsTabbedPane = new FBTabbedPane();
        generalPanel = new javax.swing.JPanel();
        generalOptionsPanel = new javax.swing.JPanel();
        allowScheduledQBExport = new javax.swing.JCheckBox();

        setTitle("Module Options");
        // Makes the dialog modal whatever value was passed to the constructor, since this call
        // overrides the one given to super.
        setModal(true);
        setName("MonitorModOptionsDialog"); // NOI18N
        setResizable(false);
        setMinimumSize(new java.awt.Dimension(400, 300));
        // Closing the window from its title bar discards changes, the same as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new java.awt.BorderLayout());

        pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle"); // NOI18N
        contentPane.add(pnlTitle, java.awt.BorderLayout.NORTH);

        buttonPanel.setBorder(new javax.swing.border.EtchedBorder());
        buttonPanel.setName("MonitorModOptnsButtonPanel"); // NOI18N
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("MonitorModOptnsOKButton"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("MonitorModOptnsCancelBtn"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        contentPanel.setName("MonitorModOptnsContentPanel"); // NOI18N
        contentPanel.setLayout(new java.awt.BorderLayout());

        optionsTabbedPane.setName("MonitorModOptnsTab"); // NOI18N

        generalPanel.setName("MonitorModOptnsGeneralTab"); // NOI18N
        generalPanel.setLayout(new java.awt.BorderLayout());

        generalOptionsPanel.setName("MonitorModOptnsGeneralPanel"); // NOI18N
        generalOptionsPanel.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)generalOptionsPanel.getLayout()).columnWeights = new double[] {1.0};
        ((java.awt.GridBagLayout)generalOptionsPanel.getLayout()).rowWeights = new double[] {1.0};
        allowScheduledQBExport.setText("Allow Scheduled Accounting Export");
        allowScheduledQBExport.setName("MonitorModOptnsAutoRefreshCB"); // NOI18N
        allowScheduledQBExport.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Anchored top-left with no fill; the internal vertical padding of -5 shrinks the height
        // the layout gives the check box by 5 pixels.
        generalOptionsPanel.add(allowScheduledQBExport, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 0, 0), 0, -5));

        generalPanel.add(generalOptionsPanel, java.awt.BorderLayout.CENTER);

        optionsTabbedPane.addTab("General", null, generalPanel, "");

        contentPanel.add(optionsTabbedPane, java.awt.BorderLayout.CENTER);

        contentPane.add(contentPanel, java.awt.BorderLayout.CENTER);

        pack();
        // Runs after pack so the centering uses the final size; the owner is the parent frame
        // passed to the constructor.
        setLocationRelativeTo(getOwner());
    }
    
    
    // Components
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel contentPanel;
    private com.dortevia.gui.misc.FBTabbedPane optionsTabbedPane;
    private javax.swing.JPanel generalPanel;
    private javax.swing.JPanel generalOptionsPanel;
    private javax.swing.JCheckBox allowScheduledQBExport;
}
