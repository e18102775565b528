/*
 * Shows a modal options dialog for pricing rules that edits four SystemPropertyConst settings
 * through two tier combo boxes, a checkbox and a base-amount type combo box. Each setVisible call
 * first copies the four properties' string values into the properties map (loadData) and then
 * pushes them into the controls (setData). On OK, getData writes the control states back into that
 * same map. saveData then sends the map in a "setProperties" request through eveManager and sets
 * each entry as a JVM system property before the dialog is hidden and disposed. Cancel and the
 * title-bar close dispose the dialog without saving.
 */
package com.peldatec.client.modules.pricingrule.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.sdk.constants.PABaseAmountTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jidesoft.swing.AutoCompletionComboBox;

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

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Options dialog for the pricing rule module: chooses whether tiers 2 and 3
 * look for the highest or lowest price, and whether calculated prices may be
 * lower than a base amount.
 */
public class OptionsDialog extends JDialog {

    public static final int DIALOG_HEIGHT = 420, DIALOG_WIDTH = 450;
        /**
         * Keyed by the SystemPropertyConst names. It stays null until setVisible first runs
         * loadData, so getData and saveData need the dialog to have been shown at least once.
         */
        private HashMap<String, String> properties = null;
    private EVEManager eveManager = null;
    private JPanel pnlButtons;
    private JButton btnOk;
    private JButton btnCancel;
    private JPanel pnlContent;
    private FBTabbedPane tabContent;
    private JPanel pnlGeneral;
    private JLabel label1;
    private JLabel lblStartNumber;
    private AutoCompletionComboBox comboBoxTier2;
    private JLabel lblTransitLocationGroup;
    private AutoCompletionComboBox comboBoxTier3;
    private JCheckBox checkBoxDontAllow;
    private FBConstComboBox<PABaseAmountTypeConst> fbComboBoxTypeAmount;
    private JPanel pnlSpacer;

    public OptionsDialog(Frame parent, boolean modal, EVEManager eveManager) {
        super(parent, modal);
        this.eveManager = eveManager;
        // The type combo box exists only after initComponents has run, so it is filled with the
        // PABaseAmountTypeConst values afterwards.
        initComponents();
        this.fbComboBoxTypeAmount.init(PABaseAmountTypeConst.values());
    }

    private void checkBoxDontAllowActionPerformed() {
        // The type combo box can be changed only while "Don't allow" is ticked. Unticking greys it
        // out but keeps its selection, which getData still saves.
        this.fbComboBoxTypeAmount.setEnabled(this.checkBoxDontAllow.isSelected());
    }

    private void btnOkActionPerformed() {
        // Closes only when saveData returns true; otherwise the dialog stays open with the user's
        // edits intact.
        if (!this.saveData()) {
            return; // Do not close
        }
        this.closeDialog();
    }

    private void btnCancelActionPerformed() {
        this.closeDialog();
    }

    private void closeDialog() {
        // This goes through the overridden setVisible, which reloads the controls from the stored
        // values before hiding. dispose then releases the window's native resources.
        this.setVisible(false);
        this.dispose();
    }

    @Override
    public java.awt.Dimension getPreferredSize() {
        // Fixed at 450 by 420 whatever the contents, so anything asking for the preferred size
        // (such as pack) gets this, while initComponents sets the actual size to 450 by 300.
        return new java.awt.Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * Saves the data through the module manager.
     * @return Success
     */
    public boolean saveData() {
        // Update the properties map
        this.getData();
        // Send the properties to the server
        EVEvent event = this.eveManager.createRequest("Property", "setProperties");
        // All four settings travel together as one map under the key "propertyList".
        event.addObject("propertyList", this.properties);
        this.eveManager.send(event);
        // Set listed properties directly
        for (Map.Entry<String, String> entry : this.properties.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // System.setProperty throws NullPointerException on a null key or value, so such
            // entries are skipped rather than aborting the loop.
            if ((key != null) && (value != null)) {
                System.setProperty(key, value);
            }
        }
        return true;
    }

    private void loadData() {
        // Builds a fresh map on every show, discarding anything getData wrote earlier. The
        // capacity of 2 is only a sizing hint, and the map grows to hold the four entries.
        this.properties = new HashMap<String, String>(2);
        this.properties.put(SystemPropertyConst.PRICING_RULE_TIER_TWO_IS_HIGH.getName(), SystemPropertyConst.PRICING_RULE_TIER_TWO_IS_HIGH.getString());
        this.properties.put(SystemPropertyConst.PRICING_RULE_TIER_THREE_IS_HIGH.getName(), SystemPropertyConst.PRICING_RULE_TIER_THREE_IS_HIGH.getString());
        this.properties.put(SystemPropertyConst.PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER.getName(), SystemPropertyConst.PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER.getString());
        this.properties.put(SystemPropertyConst.PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER_TYPE.getName(), SystemPropertyConst.PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER_TYPE.getString());
    }

    private void getData() {
        // Index 0 is "Highest Price" and maps to "true", index 1 "Lowest Price" to "false". For
        // example, choosing Lowest Price for tier 2 stores "false" under the tier-two key.
        int tier2 = this.comboBoxTier2.getSelectedIndex();
        int tier3 = this.comboBoxTier3.getSelectedIndex();
        this.properties.put(SystemPropertyConst.PRICING_RULE_TIER_TWO_IS_HIGH.getName(), Boolean.toString(tier2 == 0));
        this.properties.put(SystemPropertyConst.PRICING_RULE_TIER_THREE_IS_HIGH.getName(), Boolean.toString(tier3 == 0));
        // The checkbox states the opposite of the property: ticking "Don't allow" stores "false"
        // for allowing lower prices.
        this.properties.put(SystemPropertyConst.PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER.getName(), Boolean.toString(!this.checkBoxDontAllow.isSelected()));
        // Stores the selected constant's numeric ID as text, which setData later parses back with
        // Integer.parseInt.
        this.properties.put(SystemPropertyConst.PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER_TYPE.getName(), Integer.toString(this.fbComboBoxTypeAmount.getSelectedID()));
    }

    private void setData() {
        String tier2Str = this.properties.get(SystemPropertyConst.PRICING_RULE_TIER_TWO_IS_HIGH.getName());
        String tier3Str = this.properties.get(SystemPropertyConst.PRICING_RULE_TIER_THREE_IS_HIGH.getName());

        // Boolean.parseBoolean is true only for "true", ignoring case. Null, empty or any other
        // text leaves index 1, Lowest Price; for example, "TRUE" selects index 0.
        int tier2 = 1;
        if (Boolean.parseBoolean(tier2Str)) {
            tier2 = 0;
        }
        this.comboBoxTier2.setSelectedIndex(tier2);

        int tier3 = 1;
        if (Boolean.parseBoolean(tier3Str)) {
            tier3 = 0;
        }
        this.comboBoxTier3.setSelectedIndex(tier3);

        String allow = this.properties.get(SystemPropertyConst.PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER.getName());
        String allowTypeID = this.properties.get(SystemPropertyConst.PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER_TYPE.getName());

        // Inverse of getData: a stored "true" leaves the box unticked, while "false", null or
        // anything else ticks it.
        this.checkBoxDontAllow.setSelected(!Boolean.parseBoolean(allow));
        // The stored type must be a decimal integer. A null or non-numeric value makes
        // Integer.parseInt throw NumberFormatException, and because this runs before
        // super.setVisible, the dialog is then not shown.
        this.fbComboBoxTypeAmount.setSelectedID(Integer.parseInt(allowTypeID));

        // setSelected does not fire ActionListeners, so the enabled state of the type combo box is
        // synced by hand here.
        this.checkBoxDontAllowActionPerformed();
    }

    @Override
    public void setVisible(boolean visible) {
        // Runs on every call, including the setVisible(false) from closeDialog, so each show
        // starts from the stored property values and never from leftover edits.
        this.loadData();
        this.setData();
        super.setVisible(visible);
    }

    /* Design Code */
    private void initComponents() {
        TitlePanel pnlTitle = new TitlePanel();
        this.pnlButtons = new JPanel();
        this.btnOk = new JButton();
        this.btnCancel = new JButton();
        this.pnlContent = new JPanel();
        this.tabContent = new FBTabbedPane();
        this.pnlGeneral = new JPanel();
        this.label1 = new JLabel();
        this.lblStartNumber = new JLabel();
        this.comboBoxTier2 = new AutoCompletionComboBox();
        this.lblTransitLocationGroup = new JLabel();
        this.comboBoxTier3 = new AutoCompletionComboBox();
        this.checkBoxDontAllow = new JCheckBox();
        this.fbComboBoxTypeAmount = new FBConstComboBox();
        this.pnlSpacer = new JPanel();

        this.setTitle("Module Options");
        // Modal whatever the modal argument to the constructor was, so setVisible(true) blocks the
        // caller until the dialog closes.
        this.setModal(true);
        this.setResizable(false);
        this.setName("this");
        // Routes the title-bar close through closeDialog so it disposes the dialog just like
        // Cancel, without saving.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                OptionsDialog.this.closeDialog();
            }
        });
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlTitle.setModuleIcon(new ImageIcon(this.getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        this.pnlButtons.setBorder(new EtchedBorder());
        this.pnlButtons.setName("TOModuleOptionsButtons");
        this.pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        this.btnOk.setText("OK");
        this.btnOk.setName("TOModuleOptionsOKButton");
        this.btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                OptionsDialog.this.btnOkActionPerformed();
            }
        });
        this.pnlButtons.add(this.btnOk);

        this.btnCancel.setText("Cancel");
        this.btnCancel.setName("TOModuleOptionsCancelButton");
        this.btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                OptionsDialog.this.btnCancelActionPerformed();
            }
        });
        this.pnlButtons.add(this.btnCancel);

        contentPane.add(this.pnlButtons, BorderLayout.SOUTH);

        this.pnlContent.setName("TOModuleOptionsContentPanel");
        this.pnlContent.setLayout(new BorderLayout());

        this.tabContent.setName("TOModuleOptionsGeneralTab");

        this.pnlGeneral.setName("TOModOptionsGeneralPanel");
        this.pnlGeneral.setLayout(new GridBagLayout());

        this.label1.setText("Tier 1 is always the product price");
        this.label1.setPreferredSize(new java.awt.Dimension(166, 22));
        this.label1.setName("label1");
        // The panel is a grid. Row 0 holds this note across three columns, and rows 1 and 2 pair a
        // right-aligned label in column 0 with a combo box in column 1. Row 3 holds the checkbox
        // across columns 0 and 1, with the type combo box in column 2.
        this.pnlGeneral.add(this.label1, new GridBagConstraints(0, 0, 3, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 6, 0, 0), 0, 0));

        this.lblStartNumber.setText("Tier 2 looks for the: ");
        this.lblStartNumber.setName("TOModOptionsStartNumLabel");
        this.lblStartNumber.setToolTipText("The price calculated by Tier 2 establishes the 'List Price' used throughout Fishbowl.");
        this.pnlGeneral.add(this.lblStartNumber, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(6, 6, 0, 0), 0, 0));

        // getData and setData rely on this item order: index 0 means highest and index 1 means
        // lowest.
        this.comboBoxTier2.setModel(new DefaultComboBoxModel<String>(new String[]{"Highest Price", "Lowest Price"}));
        this.comboBoxTier2.setPreferredSize(new java.awt.Dimension(100, 22));
        this.comboBoxTier2.setToolTipText("The price calculated by Tier 2 establishes the 'List Price' used throughout Fishbowl.");
        this.comboBoxTier2.setName("comboBoxTier2");
        this.pnlGeneral.add(this.comboBoxTier2, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        this.lblTransitLocationGroup.setText("Tier 3 looks for the: ");
        this.lblTransitLocationGroup.setName("TOModOptionsTransitLGLabel");
        this.pnlGeneral.add(this.lblTransitLocationGroup, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(6, 6, 0, 0), 0, 0));


        this.comboBoxTier3.setModel(new DefaultComboBoxModel<String>(new String[]{"Highest Price", "Lowest Price"}));
        // Same item order as tier 2. This initial index 1 is replaced by setData each time the
        // dialog is shown.
        this.comboBoxTier3.setSelectedIndex(1);
        this.comboBoxTier3.setPreferredSize(new java.awt.Dimension(100, 22));
        this.comboBoxTier3.setName("comboBoxTier3");
        this.pnlGeneral.add(this.comboBoxTier3, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 0, 0, 0), 0, 0));

        this.checkBoxDontAllow.setText("Don't allow calculated prices to be less than: ");
        this.checkBoxDontAllow.setName("checkBoxDontAllow");
        this.checkBoxDontAllow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                OptionsDialog.this.checkBoxDontAllowActionPerformed();
            }
        });
        this.pnlGeneral.add(this.checkBoxDontAllow, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 0, 0, 0), 0, 0));


        this.fbComboBoxTypeAmount.setPreferredSize(new java.awt.Dimension(145, 21));
        this.fbComboBoxTypeAmount.setMaximumSize(new java.awt.Dimension(350, 32767));
        this.fbComboBoxTypeAmount.setEditable(false);
        this.fbComboBoxTypeAmount.setName("fbComboBoxTypeAmount");
        this.pnlGeneral.add(this.fbComboBoxTypeAmount, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 0, 0, 6), 0, 0));


        this.pnlSpacer.setName("TOModOptionSpacer");
        this.pnlSpacer.setLayout(new FlowLayout());
        // Only this spacer has non-zero weights, so it takes all spare space and keeps the rows
        // above it at the top.
        this.pnlGeneral.add(this.pnlSpacer, new GridBagConstraints(0, 4, 3, 1, 1.0D, 1.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));


        this.tabContent.addTab("General", null, this.pnlGeneral, "");


        this.pnlContent.add(this.tabContent, BorderLayout.CENTER);

        contentPane.add(this.pnlContent, BorderLayout.CENTER);
        // Centring on the owner uses the size just set, so setSize has to come first.
        this.setSize(450, 300);
        this.setLocationRelativeTo(this.getOwner());
    }
}
