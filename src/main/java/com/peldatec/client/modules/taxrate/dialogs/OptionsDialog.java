/*
 * Dialog that edits two system properties: whether sales tax is tracked, and which flat-rate tax
 * is the default for shopping cart imports. The constructor builds the form and fills the flat-tax
 * combo from a "Tax Rate"/"getTaxRateTypeList" request. Each call to show() reloads the current
 * property values into the properties map and pushes them into the controls. OK reads the controls
 * back into the map, sends the map as a "Property"/"setProperties" request and copies its entries
 * into JVM system properties. It then closes the dialog and, under QuickBooks accounting, warns if
 * the tracking answer changed.
 */
package com.peldatec.client.modules.taxrate.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TaxRateTypeConst;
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

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog {
    public static final int DIALOG_HEIGHT = 250;
    public static final int DIALOG_WIDTH = 400;

    private EVEManager eveManager = null;
    /**
     * Holds the tracking answer as last saved from the controls; it is compared with
     * orgTrackingSalesTax to decide on the QuickBooks warning.
     */
    private boolean trackingSalesTax = false;
    /**
     * The tracking answer read at load time, kept unchanged so a later save can tell whether the
     * user flipped it.
     */
    private boolean orgTrackingSalesTax = false;
    /**
     * Keyed by system property names. It stays null until loadData runs from show(), so saveData
     * needs show() to have run first or getData's put fails.
     */
    private HashMap<String, String> properties = null;

    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel contentPanel;
    private FBTabbedPane optionsTabbedPane;
    private JPanel pnlGeneral;
    private JLabel lblChargeTax;
    private JRadioButton rbnYesTax;
    private JRadioButton rbnNoTax;
    private JLabel lblInfo;
    private JPanel spacerPanel;
    private JPanel pnlImports;
    private JLabel lblInstructions;
    private JLabel lblFlatTax;
    private JLookupComboBox cboFlatTax;
    private JLabel lblSpacer;

    public OptionsDialog(Frame parent, boolean modal, EVEManager manager) {
        super(parent, modal);
        eveManager = manager;
        initComponents();
        setIconImage(new ImageIcon(this.getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        // Flat Rate Tax
        EVEvent request = eveManager.createRequest("Tax Rate", "getTaxRateTypeList");
        request.add("type", TaxRateTypeConst.FLAT_RATE.getId());
        request.add("vendors", true);
        // Blocks until the server replies, so the combo is filled before the constructor returns.
        EVEvent response = eveManager.sendAndWait(request);
        ArrayList<ListItem> taxRateList = (ArrayList) response.getObject(KeyConst.SEARCH_RESULTS);
        // Prepends an item with ID 0 and empty text as the "no default" choice; getData also maps
        // negative IDs to 0 to match it.
        taxRateList.add(0, new DefaultListItem(0,""));
        cboFlatTax.setRefillData(taxRateList);
    }

    /**
     * The order matters here: save first, then close, then warn, so the alert appears after the
     * dialog is disposed.
     */
    private void okButtonActionPerformed() {
        // set the properties
        if (!saveData()) {
            return;
        }
        closeDialog();

        // The warning shows only when the answer changed during this edit and the accounting type
        // is QuickBooks.
        if (trackingSalesTax != orgTrackingSalesTax && AccountingModule.checkAccountingType(AccountingTypeConst.QUICK_BOOKS)) {
            final String msg = "Since you have changed the tracking of Sales Tax, go to QuickBooks and make sure the same answer is selected to the 'Do you Charge Sales Tax?' question in Edit | Preferences | Sales Tax | Company Preferences.  If Fishbowl and QuickBooks do not agree as to whether you are tracking Sales Tax, there may be invoices and payments which do not export properly to QuickBooks.";
            UtilGui.showMessageDialog(msg, "Accounting Alert", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Cancel, OK and the window close box all end here; only OK writes anything.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Fixed at 400 by 250, which pack() in initComponents uses as the dialog size.
     */
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * getData runs first so the map holds the control values before sending. send is used instead
     * of sendAndWait, so no response is read and the method returns true whatever the server does.
     */
    public boolean saveData() {
        getData();
        EVEvent event = eveManager.createRequest("Property", "setProperties");
        event.addObject("propertyList", properties);
        eveManager.send(event);

        for (Map.Entry<String, String> e : properties.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            // System.setProperty throws NullPointerException on a null key or value, so such
            // entries are skipped rather than stopping the loop.
            if (key == null || value == null) {
                continue;
            }
            System.setProperty(key, value);
        }

        return true;
    }

    /**
     * Both tracking fields start equal, so the QuickBooks warning can fire only if the user
     * changes the answer before OK.
     */
    private void loadData() {
        // get the properties
        properties = new HashMap<String, String>();
        properties.put(SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getName(), SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getString());
        properties.put(SystemPropertyConst.TAX_RATE_DEFAULT_TAX.getName(), SystemPropertyConst.TAX_RATE_DEFAULT_TAX.getString());

        orgTrackingSalesTax = SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getBoolean();
        trackingSalesTax = orgTrackingSalesTax;

    }

    private void getData() {
        // Stored as "true" or "false", the same strings setData parses back with Boolean.valueOf.
        properties.put(SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getName(), Boolean.toString(rbnYesTax.isSelected()));
        int taxRateID = cboFlatTax.getSelectedID();
        // A negative ID is clamped to 0, the placeholder's ID. For example, if getSelectedID
        // returns -1, "0" is stored.
        if(taxRateID < 0) {
            taxRateID = 0;
        }
        properties.put(SystemPropertyConst.TAX_RATE_DEFAULT_TAX.getName(), Integer.toString(taxRateID));
        trackingSalesTax = rbnYesTax.isSelected();


    }

    private void setData() {
        // Boolean.valueOf yields false for null or any text other than "true" in any case. The No
        // button is set explicitly rather than left to the button group.
        rbnYesTax.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getName())));
        rbnNoTax.setSelected(!rbnYesTax.isSelected());
        // Integer.valueOf throws NumberFormatException if the stored default is null or not a
        // whole number.
        cboFlatTax.setSelectedID(Integer.valueOf(properties.get(SystemPropertyConst.TAX_RATE_DEFAULT_TAX.getName())));
    }

    /**
     * Reloading on every show discards edits that were cancelled earlier, since the controls are
     * reset from the stored properties.
     */
    public void show() {
        loadData();
        setData();
        super.show();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        TitlePanel pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new FBTabbedPane();
        pnlGeneral = new JPanel();
        lblChargeTax = new JLabel();
        rbnYesTax = new JRadioButton();
        rbnNoTax = new JRadioButton();
        lblInfo = new JLabel();
        spacerPanel = new JPanel();
        pnlImports = new JPanel();
        lblInstructions = new JLabel();
        lblFlatTax = new JLabel();
        cboFlatTax = new JLookupComboBox();
        lblSpacer = new JLabel();

        setTitle("Module Options");
        setModal(true);
        setName("TaxRateOptions");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlTitle.setModuleIcon(new ImageIcon(this.getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, "North");

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("TaxRateOptionsButtonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("TaxRateOptionsOKButton");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("TaxRateCancelButton");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        contentPanel.setName("TaxRateOptionsContentPanel");
        contentPanel.setLayout(new BorderLayout());

        optionsTabbedPane.setName("TaxRateTabbedPanel");
        pnlGeneral.setName("TaxRateOptionsGeneralTab");
        pnlGeneral.setLayout(new GridBagLayout());

        lblChargeTax.setText("Do you charge sales tax?");
        lblChargeTax.setName("lblChargeTax");
        // The radio buttons sit in grid columns 2 and 4 next to the label, which is why lblInfo
        // below spans five columns.
        pnlGeneral.add(lblChargeTax, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        rbnYesTax.setText("Yes");
        rbnYesTax.setName("TaxRateOptionsYesChargeSalesTax");
        pnlGeneral.add(rbnYesTax, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        rbnNoTax.setText("No");
        rbnNoTax.setName("TaxRateOptionsNoCahrgeSalesTaxRadioButton");
        pnlGeneral.add(rbnNoTax, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        lblInfo.setText("You must restart the application to see these changes take effect.");
        lblInfo.setName("lblInfo");
        pnlGeneral.add(lblInfo, new GridBagConstraints(0, 1, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        spacerPanel.setName("spacerPanel");
        spacerPanel.setLayout(new GridBagLayout());


        // The spacer's weight of 1 takes all spare space, keeping the question and note packed at
        // the top.
        pnlGeneral.add(spacerPanel, new GridBagConstraints(0, 2, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));


        optionsTabbedPane.addTab("General", pnlGeneral);

        pnlImports.setName("TaxRateOptionsImportPanel");
        pnlImports.setLayout(new GridBagLayout());

        lblInstructions.setText("The default flat rate tax to use with shopping cart imports");
        lblInstructions.setName("lblInstructions");
        pnlImports.add(lblInstructions, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(16, 16, 6, 16), 0, 0));

        lblFlatTax.setText("Default Flat Tax:");
        lblFlatTax.setToolTipText("The default flat rate tax to use with shopping cart imports.");
        lblFlatTax.setName("lblFlatTax");
        pnlImports.add(lblFlatTax, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 16, 6, 0), 0, 0));

        cboFlatTax.setModel(new DefaultComboBoxModel(new String[]{}));
        cboFlatTax.setName("TaxRateOptionsDefaultFlatTaxComboBox");
        pnlImports.add(cboFlatTax, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 2, 6, 6), 0, 0));

        lblSpacer.setName("lblSpacer");
        // The weighted empty label soaks up leftover space so the flat-tax row stays in the
        // top-left corner.
        pnlImports.add(lblSpacer, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        optionsTabbedPane.addTab("Imports", pnlImports);

        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

        getContentPane().add(contentPanel, BorderLayout.CENTER);

        // Position is set after pack() so centring on the owner uses the final size.
        pack();
        setLocationRelativeTo(getOwner());

        // The group makes Yes and No mutually exclusive once the user clicks either one.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(rbnYesTax);
        buttonGroup1.add(rbnNoTax);

    }

}
