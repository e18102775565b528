/*
 * Modal options dialog for class tracking settings. On show it snapshots four system properties
 * into a map and sets four check boxes from them. On OK it writes the box states back into the map
 * as "true" or "false", sends the map in a "setProperties" request and copies each pair into the
 * JVM system properties. The tracking box drives the other three, which are enabled only while it
 * is checked. Non-admin users see the dialog with its only settings panel hidden.
 */
package com.peldatec.client.modules.qbclass.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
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
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog
{

    public static final int DIALOG_WIDTH = 400;
    public static final int DIALOG_HEIGHT = 300;
    /**
     * Set only by the tracking and prompt-to-assign boxes; it decides whether OK shows the restart
     * notice. The SO and PO boxes have no listener, so changing only them does not set it.
     */
    private boolean modified = false;
    /**
     * Defaults to false, so setAdminRights(true) must be called before show for the settings panel
     * to appear.
     */
    private boolean adminAccess = false;
    /**
     * Null until loadData runs in show; getData writes into it, so saveData must not be called
     * before the dialog has been shown.
     */
    private HashMap<String, String> properties = null;
    private EVEManager eveManager = null;


    public OptionsDialog(Frame parent, boolean modal, EVEManager manager)
    {
        super(parent, modal);
        eveManager = manager;
        initComponents();
    }

    private void promptToAssignClassesCheckBoxActionPerformed()
    {
        modified = true;
    }

    private void useClassTrackingCheckBoxActionPerformed()
    {
        modified = true;
        // Checking tracking also checks and enables prompt-to-assign, and unchecking clears and
        // disables it. The SO and PO boxes are only enabled or disabled and keep their check
        // state.
        boolean value = useClassTrackingCheckBox.isSelected();
        promptToAssignClassesCheckBox.setEnabled(value);
        promptToAssignClassesCheckBox.setSelected(value);
        alwaysAskSOCheckBox.setEnabled(value);
        alwaysAskPOCheckBox.setEnabled(value);
        // The notice appears only when tracking is turned on, reminding the user to turn on class
        // tracking in the accounting program too.
        if (value)
        {
            String msg = "Make sure this option is also checked in QuickBooks.  " +
                    "Do this by going to the 'Preference | Accounting' dialog in QuickBooks " +
                    "and making sure the 'Use class tracking' option is checked.";
            UtilGui.showMessageDialog(msg, "Quickbooks options", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void okButtonActionPerformed()
    {
        // The restart notice is shown before saving, and since saveData always returns true the
        // dialog then closes.
        if (modified)
            UtilGui.showMessageDialog("You must restart the program to see these settings take effect.", "Restart Fishbowl", JOptionPane.INFORMATION_MESSAGE);
        if (!this.saveData())
            return;
        closeDialog();
    }

    private void cancelButtonActionPerformed()
    {
        // Cancel and the window frame both close without touching the map or the system
        // properties, so box changes are discarded.
        closeDialog();
    }

    private void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    /**
     * This returns the default size of the dialog
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    public boolean saveData()
    {
        // Overwrites all four map entries with the current box states; for example, tracking
        // checked and the rest unchecked gives "true", "false", "false", "false".
        getData();

        EVEvent event = eveManager.createRequest("Property", "setProperties");

        event.addObject("propertyList", properties);
        // Sent without waiting for or checking a reply; the local system properties are set below
        // whatever the outcome.
        eveManager.send(event);
        for (Map.Entry<String,String> e : properties.entrySet())
        {
            String key = e.getKey();
            String value = e.getValue();
            // getData never stores null, but the check keeps System.setProperty, which rejects
            // null keys and values, from throwing.
            if (key != null && value != null)
                System.setProperty(key, value);
        }
        return true;
    }

    private void loadData()
    {
        // A fresh map on each show, keyed by property name and seeded with each property's current
        // string value.
        properties = new HashMap<String, String>();
        properties.put(SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getName(), SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getString());
        properties.put(SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getName(), SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getString());
        properties.put(SystemPropertyConst.CLASS_PROMPT_ALWAYS_SO.getName(), SystemPropertyConst.CLASS_PROMPT_ALWAYS_SO.getString());
        properties.put(SystemPropertyConst.CLASS_PROMPT_ALWAYS_PO.getName(), SystemPropertyConst.CLASS_PROMPT_ALWAYS_PO.getString());
    }

    private void getData()
    {
        properties.put(SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getName(), Boolean.toString(this.useClassTrackingCheckBox.isSelected()));
        properties.put(SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getName(), Boolean.toString(this.promptToAssignClassesCheckBox.isSelected()));
        properties.put(SystemPropertyConst.CLASS_PROMPT_ALWAYS_SO.getName(), Boolean.toString(this.alwaysAskSOCheckBox.isSelected()));
        properties.put(SystemPropertyConst.CLASS_PROMPT_ALWAYS_PO.getName(), Boolean.toString(this.alwaysAskPOCheckBox.isSelected()));
    }

    private void setData()
    {
        this.useClassTrackingCheckBox.setSelected(SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean());
        this.promptToAssignClassesCheckBox.setSelected(SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean());
        this.alwaysAskSOCheckBox.setSelected(SystemPropertyConst.CLASS_PROMPT_ALWAYS_SO.getBoolean());
        this.alwaysAskPOCheckBox.setSelected(SystemPropertyConst.CLASS_PROMPT_ALWAYS_PO.getBoolean());
        // Dependent boxes are enabled only when tracking is on, but their stored check states are
        // still shown, so a disabled box may appear checked.
        this.promptToAssignClassesCheckBox.setEnabled(useClassTrackingCheckBox.isSelected());
        this.alwaysAskSOCheckBox.setEnabled(useClassTrackingCheckBox.isSelected());
        this.alwaysAskPOCheckBox.setEnabled(useClassTrackingCheckBox.isSelected());
    }


    public void setAdminRights(boolean rights)
    {
        adminAccess = rights;
    }

    public void show()
    {
        // Both read the current property values: loadData into the map that saveData later sends,
        // and setData into the check boxes.
        loadData();
        setData();
        // For non-admins the panel holding all four boxes is hidden; the boxes still hold the
        // loaded values, so OK saves them unchanged.
        if (!adminAccess)
            jPanel1.setVisible(false);
        super.show();
    }


    private void initComponents()
    {
        TitlePanel pnlTitle = new TitlePanel();

        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new FBTabbedPane();
        jPanel1 = new JPanel();
        useClassTrackingCheckBox = new JCheckBox();
        promptToAssignClassesCheckBox = new JCheckBox();
        alwaysAskSOCheckBox = new JCheckBox();
        alwaysAskPOCheckBox = new JCheckBox();

        setTitle("Module Options");
        setModal(true);
        setResizable(false);
        setName("this");
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // The icon is loaded from the classpath; a missing resource makes getResource return null,
        // the ImageIcon constructor then fails, and the dialog cannot be built.
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, "North");

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("ClassOptionsOKBtn");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("ClassOptionsCancelbtn");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, "South");

        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new BorderLayout());

        optionsTabbedPane.setName("optionsTabbedPane");

        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new GridBagLayout());

        useClassTrackingCheckBox.setText("Use class tracking");
        useClassTrackingCheckBox.setName("ClassOptionsUseClassTrakingchk");
        useClassTrackingCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                useClassTrackingCheckBoxActionPerformed();
            }
        });

        jPanel1.add(useClassTrackingCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));

        promptToAssignClassesCheckBox.setText("Prompt to assign class if the default is \"None\"");
        promptToAssignClassesCheckBox.setName("ClassOptionsPromptToAssignchk");
        promptToAssignClassesCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                promptToAssignClassesCheckBoxActionPerformed();
            }
        });

        jPanel1.add(promptToAssignClassesCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 24, 0, 0), 0, 0));

        alwaysAskSOCheckBox.setText("Force user to specify class on new sales orders");
        alwaysAskSOCheckBox.setName("ClassOptionsForceOnSOchk");
        jPanel1.add(alwaysAskSOCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 24, 0, 0), 0, 0));

        alwaysAskPOCheckBox.setText("Force user to specify class on new purchase orders");
        alwaysAskPOCheckBox.setName("ClassOptionsForceOnPOchk");
        jPanel1.add(alwaysAskPOCheckBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 24, 0, 0), 0, 0));
        // This is the only tab and it holds all four boxes, so hiding jPanel1 in show hides every
        // setting.
        optionsTabbedPane.addTab("Company", jPanel1);

        contentPanel.add(optionsTabbedPane, "Center");

        contentPane.add(contentPanel, "Center");

        // pack() takes the window's preferred size, which getPreferredSize fixes at 400 by 300.
        pack();
        this.setLocationRelativeTo(getOwner());
    }

    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel contentPanel;
    private FBTabbedPane optionsTabbedPane;
    private JPanel jPanel1;
    private JCheckBox useClassTrackingCheckBox;
    private JCheckBox promptToAssignClassesCheckBox;
    private JCheckBox alwaysAskSOCheckBox;
    private JCheckBox alwaysAskPOCheckBox;

}
