/*
 * Shows a modal, tabbed options dialog for the picking module, loads the current pick settings
 * into its controls and writes the edited values back. Each call to setVisible rebuilds two shared
 * maps through loadData and then fills the controls through setData. One map holds server-side
 * system properties and the other holds local client properties. OK runs saveData, which first
 * copies the controls back into those maps through getData. It then sends the server map as a
 * "setProperties" request, mirrors it into JVM system properties and persists the client map.
 * Cancel or the window close box only hides and disposes the dialog, so unsaved edits are dropped.
 */
package com.peldatec.client.modules.pick.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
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
import java.awt.Frame;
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
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog
{
    /**
     * These match the width and height that getPreferredSize hardcodes, so a change to one pair
     * has to be made to the other as well.
     */
    public static final int DIALOG_HEIGHT = 420;
    public static final int DIALOG_WIDTH = 450;

    /**
     * Maps system-property names to their string values. It stays null until the first setVisible
     * call runs loadData, and getData and saveData both depend on it being filled.
     */
    private HashMap<String, String> properties = null;
    /**
     * Holds the client-side settings; the only key used here is "PrintPickTicket". Like
     * properties, it is created by loadData.
     */
    private HashMap<String, String> clientProperties = null;
    /**
     * Used by saveData to build and send the request that stores the system properties.
     */
    private EVEManager eveManager = null;

    // Variables declaration - do not modify
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel contentPanel;
    private FBTabbedPane optionsTabbedPane;
    private JPanel generalPanel;
    private JLabel lblPickCreation;
    private JLookupComboBox cboPickCreation;
    private JLabel lblTagSelection;
    private JLookupComboBox cboTagSelection;
    private JLabel lblDefaultGroupSize;
    private JTextField txtDefaultGroupSize;
    private JCheckBox chkAllowLocationGroups;
    private JCheckBox chkWarnExpParts;
    private JCheckBox chkUpdatePriority;
    private JCheckBox chkAssignUserOnFinish;
    private JPanel pnlSpacer;
    private JPanel autoCommitPanel;
    private JCheckBox chkCommitIssuedSOs;
    private JCheckBox chkCommitIssuedWOs;
    private JCheckBox chkCommitIssuedTOs;
    private JCheckBox chkFinishAutoCommitOrders;
    private JPanel reportPanel;
    private JLookupComboBox printLookupComboBox;
    private JLabel printLabel;
    private JPanel pnlSpacer1;

    /**
     * Default constructor. Creates a new instance.
     * 
     * @param owner the owner of this dialog.
     * @param modal whether to make the dialog modal.
     */
    public OptionsDialog(Frame owner, boolean modal, EVEManager eveManager)
    {
        // The modal flag passed here is later overridden, because initComponents calls
        // setModal(true) after this super call.
        super(owner, modal);
        this.eveManager = eveManager;
        // Must run before the setData calls below, since it is the method that creates the combo
        // boxes.
        initComponents();
        ArrayList<ListItem> data = new ArrayList<ListItem>();
        // The numeric ids, not the list positions, are what getData saves and setData selects. For
        // example, "By Item" is stored as "3".
        data.add(new DefaultListItem(1, "By Order"));
        data.add(new DefaultListItem(2, "By Item Fulfillment Date"));
        data.add(new DefaultListItem(3, "By Item"));
        cboPickCreation.setData(data);
        data = new ArrayList<ListItem>();
        // FIFO is listed first but carries id 2. Saving it stores "2", and setData falls back to 2
        // as well, so FIFO is the default even though LIFO has the lower id.
        data.add(new DefaultListItem(2, "FIFO"));
        data.add(new DefaultListItem(1, "LIFO"));
        data.add(new DefaultListItem(3, "Pick To Clean"));
        cboTagSelection.setData(data);
        data = new ArrayList<ListItem>();
        // The ids 0, 1 and 2 are in list order, so each one matches the item's index. getData
        // relies on the index rather than the id when it maps the selection back to text.
        data.add(new DefaultListItem(0, "Always"));
        data.add(new DefaultListItem(1, "Prompt"));
        data.add(new DefaultListItem(2, "Never"));
        printLookupComboBox.setData(data);
    }

    /**
     * Event handler for the okButton ActionEvent.
     */
    private void okButtonActionPerformed()
    {
        // The dialog closes only when saveData reports success. A false result would leave it open
        // with the user's edits still in place.
        if (!saveData())
        {
            return;
        }
        closeDialog();
    }

    /**
     * Event handler for the cancelButton ActionEvent.
     */
    private void cancelButtonActionPerformed()
    {
        // Nothing is written here, so the edits disappear. The next time the dialog is shown,
        // setVisible reloads the stored values.
        closeDialog();
    }

    /**
     * Closes this dialog and disposes of this object.
     */
    private void closeDialog()
    {
        // This goes through the overridden setVisible, so loadData and setData run once more and
        // refill the controls from stored values before the dialog is hidden.
        setVisible(false);
        dispose();
    }

    /**
     * Returns the preferred size of this dialog.
     * 
     * @return the preferred size of this dialog.
     */
    @Override
	public Dimension getPreferredSize()
    {
        // This is width 450 by height 420. pack() in initComponents sizes the window from this
        // value, so the dialog keeps this size whatever its contents are.
        return new Dimension(450, 420);
    }

    /**
     * Call this only after setVisible has run loadData at least once; otherwise properties and
     * clientProperties are still null. In the code shown it always ends by returning true.
     */
    public boolean saveData()
    {
        // Copies the control values into the maps first, so the request and the local copies below
        // both carry the edited values.
        getData();
        // The whole properties map is attached under "propertyList". This includes
        // PICK_MAX_ITEMS_FOR_GROUPING, which no control edits, so that value is sent back exactly
        // as loadData read it.
        EVEvent event = eveManager.createRequest("Property", "setProperties");
        event.addObject("propertyList", properties);
        eveManager.send(event);
        for (Map.Entry<String, String> e : properties.entrySet())
        {
            // System.setProperty throws on a null key or value, so such entries are skipped here,
            // although they were still included in the request sent above.
            if (e.getKey() != null && e.getValue() != null)
            {
                // Mirrors each saved value into the running JVM, so code in this process that
                // reads system properties sees the new value without waiting for a reload.
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        // Values are first staged into ClientProperties one by one; saveProperties below then
        // writes them all in a single persist step.
        for (Map.Entry<String, String> e : clientProperties.entrySet())
        {
            ClientProperties.setProperty(e.getKey(), e.getValue());
        }
        ClientProperties.saveProperties();
        return true;
    }

    private void loadData()
    {
        // A new map is built on every call, so anything left from an earlier showing is thrown
        // away and the stored values are read again.
        properties = new HashMap<String, String>();
        properties.put(SystemPropertyConst.PICK_PICK_CREATION.getName(), SystemPropertyConst.PICK_PICK_CREATION.getString());
        properties.put(SystemPropertyConst.PICK_TAG_SELECTION.getName(), SystemPropertyConst.PICK_TAG_SELECTION.getString());
        properties.put(SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getName(), SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getString());
        // This key has no control in the dialog. It is loaded only so that saveData sends it back
        // unchanged.
        properties.put(SystemPropertyConst.PICK_MAX_ITEMS_FOR_GROUPING.getName(), SystemPropertyConst.PICK_MAX_ITEMS_FOR_GROUPING.getString());
        properties.put(SystemPropertyConst.PICK_ALLOW_MULTI_LOCATION_GROUP_PICKING.getName(), SystemPropertyConst.PICK_ALLOW_MULTI_LOCATION_GROUP_PICKING.getString());
        properties.put(SystemPropertyConst.PICK_WARN_USERS_OF_EXP_PARTS.getName(), SystemPropertyConst.PICK_WARN_USERS_OF_EXP_PARTS.getString());
        properties.put(SystemPropertyConst.PICK_UPDATE_PRIORITY_FROM_SO.getName(), SystemPropertyConst.PICK_UPDATE_PRIORITY_FROM_SO.getString());
        // Unlike the other keys, this one is read as a boolean and turned into "true" or "false".
        // That gives setData's Boolean.parseBoolean a normalized string to work with.
        properties.put(SystemPropertyConst.PICK_ASSIGN_USER_ON_FINISH.getName(), String.valueOf(SystemPropertyConst.PICK_ASSIGN_USER_ON_FINISH.getBoolean()));
        properties.put(SystemPropertyConst.PICK_AUTO_COMMIT_SO.getName(), SystemPropertyConst.PICK_AUTO_COMMIT_SO.getString());
        properties.put(SystemPropertyConst.PICK_AUTO_COMMIT_TO.getName(), SystemPropertyConst.PICK_AUTO_COMMIT_TO.getString());
        properties.put(SystemPropertyConst.PICK_AUTO_COMMIT_WO.getName(), SystemPropertyConst.PICK_AUTO_COMMIT_WO.getString());
        properties.put(SystemPropertyConst.PICK_AUTO_FULFILL_ORDERS.getName(), SystemPropertyConst.PICK_AUTO_FULFILL_ORDERS.getString());
        clientProperties = new HashMap<String, String>();
        // This snapshot feeds saveData only. setData reads ClientProperties directly to choose the
        // print option.
        clientProperties.put("PrintPickTicket", ClientProperties.getProperty("PrintPickTicket"));
    }

    private void getData()
    {
        // Stores the selected item's id as text, for example "2" for "By Item Fulfillment Date".
        properties.put(SystemPropertyConst.PICK_PICK_CREATION.getName(), String.valueOf(cboPickCreation.getSelectedID()));
        properties.put(SystemPropertyConst.PICK_TAG_SELECTION.getName(), String.valueOf(cboTagSelection.getSelectedID()));
        // The text is stored exactly as typed, with no parsing or trimming, and it goes under the
        // PICK_DEFAULT_PICK_ORDERS key.
        properties.put(SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getName(), txtDefaultGroupSize.getText());
        // Check boxes are saved as "true" or "false", which is the same form setData parses back
        // with Boolean.parseBoolean.
        properties.put(SystemPropertyConst.PICK_ALLOW_MULTI_LOCATION_GROUP_PICKING.getName(), String.valueOf(chkAllowLocationGroups.isSelected()));
        properties.put(SystemPropertyConst.PICK_WARN_USERS_OF_EXP_PARTS.getName(), String.valueOf(chkWarnExpParts.isSelected()));
        properties.put(SystemPropertyConst.PICK_UPDATE_PRIORITY_FROM_SO.getName(), String.valueOf(chkUpdatePriority.isSelected()));
        properties.put(SystemPropertyConst.PICK_ASSIGN_USER_ON_FINISH.getName(), String.valueOf(chkAssignUserOnFinish.isSelected()));
        properties.put(SystemPropertyConst.PICK_AUTO_COMMIT_SO.getName(), String.valueOf(chkCommitIssuedSOs.isSelected()));
        properties.put(SystemPropertyConst.PICK_AUTO_COMMIT_WO.getName(), String.valueOf(chkCommitIssuedWOs.isSelected()));
        properties.put(SystemPropertyConst.PICK_AUTO_COMMIT_TO.getName(), String.valueOf(chkCommitIssuedTOs.isSelected()));
        properties.put(SystemPropertyConst.PICK_AUTO_FULFILL_ORDERS.getName(), String.valueOf(chkFinishAutoCommitOrders.isSelected()));
        // The case order is Always, default, Never. Index 0 gives "Always" and index 2 gives
        // "Never". Index 1, or -1 when nothing is selected, falls to default and gives "Prompt".
        switch (printLookupComboBox.getSelectedIndex())
        {
        case 0:
            clientProperties.put("PrintPickTicket", "Always");
            break;
        default:
            clientProperties.put("PrintPickTicket", "Prompt");
            break;
        case 2:
            clientProperties.put("PrintPickTicket", "Never");
            break;
        }
    }

    private void setData()
    {
        int i;
        try
        {
            // Integer.parseInt throws on a missing (null) or non-numeric value, and the catch
            // below turns that into 1. A negative value such as "-3" is also replaced by 1, which
            // is the id of "By Order".
            i = Integer.parseInt(properties.get(SystemPropertyConst.PICK_PICK_CREATION.getName()));
            if (i < 0)
            {
                i = 1;
            }
        }
        catch (Exception e)
        {
            i = 1;
        }
        cboPickCreation.setSelectedID(i);
        try
        {
            // Works the same way as pick creation, but the fallback is id 2, which is "FIFO". For
            // example, "abc" or "-1" both select FIFO.
            i = Integer.parseInt(properties.get(SystemPropertyConst.PICK_TAG_SELECTION.getName()));
            if (i < 0)
            {
                i = 2;
            }
        }
        catch (Exception e)
        {
            i = 2;
        }
        cboTagSelection.setSelectedID(i);
        // A missing property leaves the field empty, because a null value here clears the text.
        txtDefaultGroupSize.setText(properties.get(SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getName()));
        // Boolean.parseBoolean returns true only for "true", ignoring case. A null, an empty value
        // or any other text leaves the box unchecked.
        chkAllowLocationGroups.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.PICK_ALLOW_MULTI_LOCATION_GROUP_PICKING.getName())));
        chkWarnExpParts.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.PICK_WARN_USERS_OF_EXP_PARTS.getName())));
        chkUpdatePriority.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.PICK_UPDATE_PRIORITY_FROM_SO.getName())));
        chkAssignUserOnFinish.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.PICK_ASSIGN_USER_ON_FINISH.getName())));
        chkCommitIssuedSOs.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.PICK_AUTO_COMMIT_SO.getName())));
        chkCommitIssuedTOs.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.PICK_AUTO_COMMIT_TO.getName())));
        chkCommitIssuedWOs.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.PICK_AUTO_COMMIT_WO.getName())));
        chkFinishAutoCommitOrders.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.PICK_AUTO_FULFILL_ORDERS.getName())));

        // Read straight from ClientProperties, not from the clientProperties map, although both
        // are filled from the same key.
        String action = ClientProperties.getProperty("PrintPickTicket");
        if (action == null)
        {
            // A switch on a null String throws NullPointerException, so a missing setting is first
            // turned into "Prompt".
            action = "Prompt";
        }
        // Because default sits between the two named cases, any value other than "Always" or
        // "Never", including an empty string, selects "Prompt".
        switch (action)
        {
        case "Always":
            printLookupComboBox.setSelectedItemByText("Always");
            break;
        default:
            printLookupComboBox.setSelectedItemByText("Prompt");
            break;
        case "Never":
            printLookupComboBox.setSelectedItemByText("Never");
            break;
        }
    }

    @Override
	public void setVisible(boolean visible)
    {
        // This runs for every call, including setVisible(false) from closeDialog. Loading has to
        // come first, because setData reads the properties map that loadData fills.
        loadData();
        setData();
        // For a modal dialog this call blocks until the dialog is hidden, so the controls must
        // already be filled before it runs.
        super.setVisible(visible);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        // Every visible label, title and tooltip comes from the "picking" resource bundle.
        // getString throws MissingResourceException if a key is absent.
        ResourceBundle bundle = ResourceBundle.getBundle("picking");
        TitlePanel pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new FBTabbedPane();
        generalPanel = new JPanel();
        lblPickCreation = new JLabel();
        cboPickCreation = new JLookupComboBox();
        lblTagSelection = new JLabel();
        cboTagSelection = new JLookupComboBox();
        lblDefaultGroupSize = new JLabel();
        txtDefaultGroupSize = new JTextField();
        chkAllowLocationGroups = new JCheckBox();
        chkWarnExpParts = new JCheckBox();
        chkUpdatePriority = new JCheckBox();
        chkAssignUserOnFinish = new JCheckBox();
        pnlSpacer = new JPanel();
        autoCommitPanel = new JPanel();
        chkCommitIssuedSOs = new JCheckBox();
        chkCommitIssuedWOs = new JCheckBox();
        chkCommitIssuedTOs = new JCheckBox();
        chkFinishAutoCommitOrders = new JCheckBox();
        reportPanel = new JPanel();
        printLookupComboBox = new JLookupComboBox();
        printLabel = new JLabel();
        pnlSpacer1 = new JPanel();

        setTitle(bundle.getString("OptionsDialog.this.title"));
        // Forces the dialog to be modal, regardless of the flag given to the constructor.
        setModal(true);
        setName("PickModOptionsDialog");
        setResizable(false);
        // The window close box goes through closeDialog, so it acts like Cancel and saves nothing.
        addWindowListener(new WindowAdapter()
        {
            @Override
			public void windowClosing(WindowEvent evt)
            {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // getResource returns null if this icon is not on the classpath, and the ImageIcon
        // constructor would then fail.
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle(bundle.getString("OptionsDialog.pnlTitle.moduleTitle"));
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("PickModOptionsButtonPnl");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(bundle.getString("OptionsDialog.okButton.text"));
        okButton.setName("PickModOptionsOKBtn");
        okButton.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent evt)
            {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(bundle.getString("OptionsDialog.cancelButton.text"));
        cancelButton.setName("PickModOptionsCancelBtn");
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        contentPanel.setName("PickModOptionsContentPnl");
        contentPanel.setLayout(new BorderLayout());

        optionsTabbedPane.setName("PickModOptionsTabbedPane");

        generalPanel.setName("PickModOptionsGeneralTab");
        generalPanel.setLayout(new GridBagLayout());

        lblPickCreation.setText(bundle.getString("OptionsDialog.lblPickCreation.text"));
        lblPickCreation.setName("PickModOptionsGeneralPickCreationLbl");
        generalPanel.add(lblPickCreation, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        // The combo boxes start with empty models; the constructor fills them afterwards through
        // setData.
        cboPickCreation.setModel(new DefaultComboBoxModel<Object>(new String[]
        {}));
        cboPickCreation.setMinimumSize(new Dimension(200, 22));
        cboPickCreation.setName("PickModOptionsGeneralPickCreationCbo");
        cboPickCreation.setPreferredSize(new Dimension(200, 22));
        generalPanel.add(cboPickCreation, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        lblTagSelection.setText(bundle.getString("OptionsDialog.lblTagSelection.text"));
        lblTagSelection.setName("PickModOptionsGeneralPickTagLbl");
        generalPanel.add(lblTagSelection, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        cboTagSelection.setModel(new DefaultComboBoxModel<Object>(new String[]
        {}));
        cboTagSelection.setMinimumSize(new Dimension(200, 22));
        cboTagSelection.setName("PickModOptionsGeneralPickTagCbo");
        cboTagSelection.setPreferredSize(new Dimension(200, 22));
        generalPanel.add(cboTagSelection, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        lblDefaultGroupSize.setText(bundle.getString("OptionsDialog.lblDefaultGroupSize.text"));
        lblDefaultGroupSize.setToolTipText(bundle.getString("OptionsDialog.lblDefaultGroupSize.toolTipText"));
        lblDefaultGroupSize.setName("PickModOptionsGeneralDefaultOrdersLbl");
        generalPanel.add(lblDefaultGroupSize, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        txtDefaultGroupSize.setHorizontalAlignment(SwingConstants.RIGHT);
        txtDefaultGroupSize.setMinimumSize(new Dimension(50, 22));
        txtDefaultGroupSize.setName("PickModOptionsGeneralDefaultOrdersTxt");
        txtDefaultGroupSize.setPreferredSize(new Dimension(50, 22));
        generalPanel.add(txtDefaultGroupSize, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        chkAllowLocationGroups.setText(bundle.getString("OptionsDialog.chkAllowLocationGroups.text"));
        chkAllowLocationGroups.setToolTipText(bundle.getString("OptionsDialog.chkAllowLocationGroups.toolTipText"));
        chkAllowLocationGroups.setName("PickModOptionsGeneralAllLocChk");
        // The check boxes span both grid columns and fill the row width, while the labelled
        // controls above sit in column 1 next to their labels.
        generalPanel.add(chkAllowLocationGroups, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));

        chkWarnExpParts.setText(bundle.getString("OptionsDialog.chkWarnExpParts.text"));
        chkWarnExpParts.setToolTipText(bundle.getString("OptionsDialog.chkWarnExpParts.toolTipText"));
        chkWarnExpParts.setName("PickModOptionsGeneralWarnUsersChk");
        generalPanel.add(chkWarnExpParts, new GridBagConstraints(0, 4, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 0, 0), 0, 0));

        chkUpdatePriority.setText(bundle.getString("OptionsDialog.chkUpdatePriority.text"));
        chkUpdatePriority.setToolTipText(bundle.getString("OptionsDialog.chkUpdatePriority.toolTipText"));
        chkUpdatePriority.setName("PickModOptionsGeneralWarnUsersChk");
        generalPanel.add(chkUpdatePriority, new GridBagConstraints(0, 5, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 0, 0), 0, 0));

        chkAssignUserOnFinish.setText(bundle.getString("OptionsDialog.chkAssignUserOnFinish.text_2"));
        chkAssignUserOnFinish.setToolTipText(bundle.getString("OptionsDialog.chkAssignUserOnFinish.toolTipText_2"));
        chkAssignUserOnFinish.setName("PickModOptionsGeneralWarnUsersChk");
        generalPanel.add(chkAssignUserOnFinish, new GridBagConstraints(0, 6, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 0, 0), 0, 0));

        pnlSpacer.setName("PickModOptionsGeneralSpacer");
        pnlSpacer.setLayout(new FlowLayout());
        // The spacer is the only cell with vertical weight, so it takes all the extra height and
        // keeps the rows above at the top of the tab.
        generalPanel.add(pnlSpacer, new GridBagConstraints(0, 7, 2, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        optionsTabbedPane.addTab(bundle.getString("OptionsDialog.generalPanel.tab.title"), null, generalPanel, bundle.getString("OptionsDialog.generalPanel.tab.toolTipText"));

        autoCommitPanel.setName("autoCommitPanel");
        // The arrays below have one more column and one more row than the check boxes use. The
        // trailing column and row carry the only nonzero weights, 1.0E-4, so they take the slack
        // space, and the first row is given a minimum height of 32.
        autoCommitPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) autoCommitPanel.getLayout()).columnWidths = new int[]
        { 0, 0 };
        ((GridBagLayout) autoCommitPanel.getLayout()).rowHeights = new int[]
        { 32, 0, 0, 0, 0 };
        ((GridBagLayout) autoCommitPanel.getLayout()).columnWeights = new double[]
        { 0.0, 1.0E-4 };
        ((GridBagLayout) autoCommitPanel.getLayout()).rowWeights = new double[]
        { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

        chkCommitIssuedSOs.setText(bundle.getString("OptionsDialog.chkCommitIssuedSOs.text"));
        chkCommitIssuedSOs.setToolTipText(bundle.getString("OptionsDialog.chkCommitIssuedSOs.toolTipText"));
        chkCommitIssuedSOs.setName("chkCommitIssuedSOs");
        autoCommitPanel.add(chkCommitIssuedSOs, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 5, 0), 0, 0));

        chkCommitIssuedWOs.setText(bundle.getString("OptionsDialog.chkCommitIssuedWOs.text"));
        chkCommitIssuedWOs.setToolTipText(bundle.getString("OptionsDialog.chkCommitIssuedWOs.toolTipText"));
        chkCommitIssuedWOs.setName("chkCommitIssuedWOs");
        autoCommitPanel.add(chkCommitIssuedWOs, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 5, 0), 0, 0));

        chkCommitIssuedTOs.setText(bundle.getString("OptionsDialog.chkCommitIssuedTOs.text"));
        chkCommitIssuedTOs.setToolTipText(bundle.getString("OptionsDialog.chkCommitIssuedTOs.toolTipText"));
        chkCommitIssuedTOs.setName("chkCommitIssuedTOs");
        autoCommitPanel.add(chkCommitIssuedTOs, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 5, 0), 0, 0));

        chkFinishAutoCommitOrders.setText(bundle.getString("OptionsDialog.chkFinishAutoCommitOrders.text"));
        chkFinishAutoCommitOrders.setToolTipText(bundle.getString("OptionsDialog.chkFinishAutoCommitOrders.toolTipText"));
        chkFinishAutoCommitOrders.setName("chkFinishAutoCommitOrders");
        autoCommitPanel.add(chkFinishAutoCommitOrders, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 0, 0), 0, 0));

        // Unlike the general tab, this tab and the report tab are added without a tooltip.
        optionsTabbedPane.addTab(bundle.getString("OptionsDialog.autoCommitPanel.title"), autoCommitPanel);

        reportPanel.setName("PickModOptionsReportTab");
        reportPanel.setLayout(new GridBagLayout());

        printLookupComboBox.setModel(new DefaultComboBoxModel<Object>(new String[]
        {}));
        printLookupComboBox.setMinimumSize(new Dimension(200, 22));
        printLookupComboBox.setName("PickModOptionsReportPrintCbo");
        printLookupComboBox.setPreferredSize(new Dimension(200, 22));
        // The combo box is placed in column 1 before its label is added to column 0. The gridx
        // values set the layout, not the order in which the components are added.
        reportPanel.add(printLookupComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        printLabel.setText(bundle.getString("OptionsDialog.printLabel.text"));
        printLabel.setName("PickModOptionsReportPrintLbl");
        reportPanel.add(printLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        pnlSpacer1.setName("PickModOptionsReportSpacer");
        pnlSpacer1.setLayout(new FlowLayout());
        // Rows 1 and 2 are empty and so take no height; this spacer at row 3 absorbs the vertical
        // space instead.
        reportPanel.add(pnlSpacer1, new GridBagConstraints(0, 3, 2, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        optionsTabbedPane.addTab(bundle.getString("OptionsDialog.reportPanel.tab.title"), reportPanel);

        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

        contentPane.add(contentPanel, BorderLayout.CENTER);

        // Sizes the window from the overridden getPreferredSize and then centres it on the owner
        // frame.
        pack();
        setLocationRelativeTo(getOwner());
    }

}
