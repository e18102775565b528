/*
 * Shows a modal options dialog where the user picks how Tier 2 and Tier 3 pricing resolve (highest
 * or lowest price) and whether calculated prices may fall below a chosen base amount type. Every
 * call to setVisible reads the four settings from system properties into the properties map
 * (loadData), then copies them into the controls (setData). Pressing OK runs saveData, which
 * copies the controls back into the map (getData), sends the map through the EVEManager as a
 * setProperties request, and writes the same values into the system properties. Because of that,
 * the next time the dialog is shown it displays the last saved values.
 */
package com.dortevia.swing.pricingrule;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.sdk.constants.PABaseAmountTypeConst;
import com.jidesoft.swing.AutoCompletionComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog {


    /**
     * Maps setting keys to string values. It is null until setVisible calls loadData, so saveData
     * and setData depend on the dialog having been shown at least once.
     */
    private HashMap<String, String> properties = null;
    private EVEManager eveManager = null;

    /**
     * Used only by getPreferredSize, which reports this fixed height whatever the content is.
     */
    public static final int DIALOG_HEIGHT = 420;
    public static final int DIALOG_WIDTH = 450;

    public OptionsDialog(Frame parent, boolean modal, EVEManager eveManager) {
        super(parent, modal);
        this.eveManager = eveManager;
        initComponents();

        // The window icon is set only when the runtime's java.version string starts with "1.6".
        if (System.getProperty("java.version").startsWith("1.6")) {
            setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
        }
        // Fills the amount-type combo with every PABaseAmountTypeConst value. This must come after
        // initComponents, because that method creates the combo.
        fbComboBoxTypeAmount.init(PABaseAmountTypeConst.values());
    }

    /**
     * Initializes the dialog box
     */
    private void initComponents() {
        pnlTitle = new JPanel();
        lblTitle = new JLabel();
        pnlButtons = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();
        pnlContent = new JPanel();
        tabContent = new JTabbedPane();
        pnlGeneral = new JPanel();
        lblTier1 = new JLabel();
        lblTier2 = new JLabel();
        comboBoxTier2 = new AutoCompletionComboBox();
        lblTier3 = new JLabel();
        comboBoxTier3 = new AutoCompletionComboBox();
        checkBoxDontAllow = new JCheckBox();
        fbComboBoxTypeAmount = new FBConstComboBox();
        pnlSpacer = new JPanel();

        // set up the dialog itself
        setTitle("Module Options");
        setModal(true);
        setResizable(false);
        setName("this");
        // Closing the window goes through closeDialog without saving, so it acts the same as
        // Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // set up the title pane
        pnlTitle.setBackground(Color.gray);
        pnlTitle.setBorder(new EtchedBorder());
        pnlTitle.setName("TOModuleOptionsTitlePanel");
        pnlTitle.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblTitle.setFont(new Font("Dialog", Font.PLAIN, 18));
        lblTitle.setForeground(Color.white);
        lblTitle.setIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        lblTitle.setText("Options");
        lblTitle.setName("TOModuleOptionsTitleLabel");
        pnlTitle.add(lblTitle);
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        // set up the buttons
        pnlButtons.setBorder(new EtchedBorder());
        pnlButtons.setName("TOModuleOptionsButtons");
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnOk.setText("OK");
        btnOk.setName("TOModuleOptionsOKButton");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOkActionPerformed();
            }
        });
        pnlButtons.add(btnOk);

        btnCancel.setText("Cancel");
        btnCancel.setName("TOModuleOptionsCancelButton");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed();
            }
        });
        pnlButtons.add(btnCancel);

        contentPane.add(pnlButtons, BorderLayout.SOUTH);

        //set up the tabbed pane for the main content
        pnlContent.setName("TOModuleOptionsContentPanel");
        pnlContent.setLayout(new BorderLayout());

        tabContent.setName("TOModuleOptionsGeneralTab");

        pnlGeneral.setName("TOModOptionsGeneralPanel");
        pnlGeneral.setLayout(new GridBagLayout());

        lblTier1.setText("Tier 1 is always the Product Price.");

        lblTier1.setPreferredSize(new Dimension(166, 22));
        lblTier1.setName("label1");
        // This label spans all three grid columns of row 0. That matches the width of row 3, where
        // the checkbox takes columns 0–1 and the amount-type combo takes column 2.
        pnlGeneral.add(lblTier1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 6, 0, 0), 0, 0));

        lblTier2.setText("Tier 2 looks for the ");
        lblTier2.setName("TOModOptionsStartNumLabel");
        lblTier2.setToolTipText("The price calculated by Tier 2 establishes the 'List Price' used throughout Fishbowl.");
        pnlGeneral.add(lblTier2,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 0), 0, 0));

        // The index order matters: getData and setData treat index 0 as "high" (true) and index 1
        // as "low" (false). Reordering these entries would invert the stored setting.
        comboBoxTier2.setModel(new DefaultComboBoxModel(new String[]{
                "Highest Price", "Lowest Price"}));
        comboBoxTier2.setPreferredSize(new Dimension(100, 22));
        comboBoxTier2.setToolTipText("The price calculated by Tier 2 establishes the 'List Price' used throughout Fishbowl.");

        comboBoxTier2.setName("comboBoxTier2");
        pnlGeneral.add(comboBoxTier2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        lblTier3.setText("Tier 3 looks for the ");
        lblTier3.setName("TOModOptionsTransitLGLabel");
        pnlGeneral.add(lblTier3,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 0), 0, 0));

        comboBoxTier3.setModel(new DefaultComboBoxModel(new String[]{
                "Highest Price", "Lowest Price"}));
        // Defaults to "Lowest Price". setData overwrites this default from the properties whenever
        // the dialog is shown.
        comboBoxTier3.setSelectedIndex(1);
        comboBoxTier3.setPreferredSize(new Dimension(100, 22));
        comboBoxTier3.setName("comboBoxTier3");
        pnlGeneral.add(comboBoxTier3, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 0, 0, 0), 0, 0));

        checkBoxDontAllow.setText("Don't allow calculated prices to be less than ");
        checkBoxDontAllow.setName("checkBoxDontAllow");
        checkBoxDontAllow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkBoxDontAllowActionPerformed();
            }
        });
        pnlGeneral.add(checkBoxDontAllow,
                new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(12, 0, 0, 0), 0, 0));

        fbComboBoxTypeAmount.setPreferredSize(new Dimension(145, 21));
        // The maximum height is left unbounded while the width
        // is capped at 350.
        fbComboBoxTypeAmount.setMaximumSize(new Dimension(350, Short.MAX_VALUE));
        fbComboBoxTypeAmount.setEditable(false);
        fbComboBoxTypeAmount.setName("fbComboBoxTypeAmount");
        // Placed in column 2 next to the checkbox, so the two read as one sentence. Its enabled
        // state follows the checkbox through checkBoxDontAllowActionPerformed.
        pnlGeneral.add(fbComboBoxTypeAmount, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 0, 0, 6), 0, 0));

        pnlSpacer.setName("TOModOptionSpacer");
        pnlSpacer.setLayout(new FlowLayout());
        // The spacer is the only cell with non-zero weights, so it takes all leftover space and
        // keeps the other rows packed at the top.
        pnlGeneral.add(pnlSpacer, new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        tabContent.addTab("General", null, pnlGeneral, "");

        pnlContent.add(tabContent, BorderLayout.CENTER);

        contentPane.add(pnlContent, BorderLayout.CENTER);

        // size and position ourselves
        setSize(450, 300);
        setLocationRelativeTo(getOwner());
    }

    private void btnOkActionPerformed() {
        // The dialog closes only when saveData reports success. On failure it stays open with the
        // user's choices intact.
        if (!saveData()) return;
        closeDialog();
    }

    private void btnCancelActionPerformed() {
        closeDialog();
    }
    /**
     * Ties the amount-type combo's enabled state to the checkbox. setData also calls this
     * directly, because JCheckBox.setSelected does not fire an ActionEvent, so the listener would
     * not run after a programmatic change.
     */
    private void checkBoxDontAllowActionPerformed() {
        fbComboBoxTypeAmount.setEnabled(checkBoxDontAllow.isSelected());
    }

    private void closeDialog() {
        this.setVisible(false);
        this.dispose();
    }

    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * Returns false, after printing the stack trace, if any step throws, including the send. In
     * that case the system properties are left as they were. Precondition: loadData has already
     * created the properties map.
     */
    public boolean saveData() {
        try {
            if (!this.getData()) return false;
            // The whole map travels as one object under "propertyList" in a "setProperties"
            // request.
            final EVEvent event = eveManager.createRequest("Property", "setProperties");
            event.addObject("propertyList", properties);
            eveManager.send(event);
            // mirror the saved properties into the local system properties
            for (final Iterator<Map.Entry<String, String>> iterator = properties.entrySet().iterator(); iterator.hasNext();) {
                final Map.Entry<String, String> entry = iterator.next();
                final String key = entry.getKey();
                final String value = entry.getValue();
                // Copying into system properties lets the next loadData read back the values just
                // saved. Null keys and values are skipped because System.setProperty does not
                // accept null.
                if (key != null && value != null) System.setProperty(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void loadData() {
        // Builds a fresh map on each call, so settings left unsaved from an earlier showing are
        // discarded. With no system properties set, the map gets TierTwo "true", TierThree
        // "false", AllowPricesToBeLower "true", and the id of AVERAGE_COST. The tier defaults
        // therefore put Tier 2 on Highest and Tier 3 on Lowest.
        properties = new HashMap<String, String>(2);
        properties.put("TierTwoPricingIsHigh", System.getProperty("TierTwoPricingIsHigh", "true"));
        properties.put("TierThreePricingIsHigh", System.getProperty("TierThreePricingIsHigh", "false"));
        properties.put("AllowPricesToBeLower", System.getProperty("AllowPricesToBeLower", "true"));
        properties.put("AllowPricesToBeLowerType", System.getProperty("AllowPricesToBeLowerType", String.valueOf(PABaseAmountTypeConst.AVERAGE_COST.getId())));
    }

    /**
     * Always returns true, so the check in saveData only stops a save through an exception.
     * Example: Tier 2 on "Lowest Price" (index 1) stores "false". A ticked "Don't allow" checkbox
     * stores AllowPricesToBeLower as "false", because the checkbox is the inverse of the property.
     */
    private boolean getData() throws Exception {
        int tier2 = comboBoxTier2.getSelectedIndex();
        int tier3 = comboBoxTier3.getSelectedIndex();

        properties.put("TierTwoPricingIsHigh", Boolean.toString(tier2 == 0));
        properties.put("TierThreePricingIsHigh", Boolean.toString(tier3 == 0));
        properties.put("AllowPricesToBeLower", Boolean.toString(!checkBoxDontAllow.isSelected()));
        properties.put("AllowPricesToBeLowerType", Integer.toString(fbComboBoxTypeAmount.getSelectedID()));
        return true;
    }

    private void setData() {
        int index;
        String tier2Str;
        String tier3Str;
        tier2Str = properties.get("TierTwoPricingIsHigh");
        tier3Str = properties.get("TierThreePricingIsHigh");
        // Boolean.parseBoolean returns true only for "true" (ignoring case), so any other value
        // selects index 1, "Lowest Price".
        index = Boolean.parseBoolean(tier2Str) ? 0 : 1;
        comboBoxTier2.setSelectedIndex(index);
        index = Boolean.parseBoolean(tier3Str) ? 0 : 1;
        comboBoxTier3.setSelectedIndex(index);
        final String allow = properties.get("AllowPricesToBeLower");
        final String allowTypeID = properties.get("AllowPricesToBeLowerType");
        // The property is inverted here, matching getData: "true" (lower prices allowed) leaves
        // the "Don't allow" box unticked.
        checkBoxDontAllow.setSelected(!Boolean.parseBoolean(allow));
        // Integer.parseInt throws on a non-numeric id. The numeric default in loadData covers only
        // the case where the property is absent.
        fbComboBoxTypeAmount.setSelectedID(Integer.parseInt(allowTypeID));
        checkBoxDontAllowActionPerformed();
    }

    public void setVisible(boolean visible) {
        // This runs for hide as well as show, including the setVisible(false) call in closeDialog,
        // so the map and controls are reloaded from system properties each time.
        loadData();
        setData();
        super.setVisible(visible);
    }

    private JPanel pnlTitle;
    private JLabel lblTitle;
    private JPanel pnlButtons;
    private JButton btnOk;
    private JButton btnCancel;
    private JPanel pnlContent;
    private JTabbedPane tabContent;
    private JPanel pnlGeneral;
    private JLabel lblTier1;
    private JLabel lblTier2;
    private AutoCompletionComboBox comboBoxTier2;
    private JLabel lblTier3;
    private AutoCompletionComboBox comboBoxTier3;
    private JCheckBox checkBoxDontAllow;
    private FBConstComboBox<PABaseAmountTypeConst> fbComboBoxTypeAmount;
    private JPanel pnlSpacer;

}
