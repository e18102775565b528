/*
 * A modal Swing dialog that edits one boolean system property: whether the part or product tax
 * rate is always used when the tax rate is zero. The constructor builds the controls once. Each
 * setVisible call rebuilds the property map from the stored value and copies it into the checkbox.
 * OK copies the checkbox back into the map and saves it through LogicUtilClient. Cancel and the
 * window close button only hide and dispose the dialog, so nothing is saved on those paths.
 */
package com.peldatec.client.modules.taxrate.dialogs;

import com.peldatec.client.modules.logic.LogicUtilClient;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class OptionsDialogCaTax extends JDialog {
    /**
     * Holds property name to string value. It is null until the first setVisible call runs
     * loadData, so getData and saveData need the dialog to have been shown first.
     */
    private Map<String, String> properties;
    private JCheckBox chkUseItemTax;

    public OptionsDialogCaTax() {
        // Passing true makes the dialog modal to the application's parent frame, so showing it
        // blocks input to that frame until it is hidden.
        super(UtilGui.getParentFrame(), true);
        initComponents();
        setLocationRelativeTo(UtilGui.getParentFrame());
    }

    private void okButtonActionPerformed() {
        // closeDialog runs only when saveData reports success; the saveData shown here always
        // returns true.
        if (!saveData()) {
            return;
        }
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    private void closeDialog() {
        // Calling setVisible(false) goes through the override below, so hiding also reloads the
        // map and resets the checkbox from the stored property.
        setVisible(false);
        dispose();
    }


    /**
     * Calls getData(), then saves the changes made by the user
     */
    public boolean saveData() {
        getData();
        LogicUtilClient.saveSystemProperties(properties);
        return true;
    }

    /**
     * Loads the data into the property map
     */
    private void loadData() {
        // A new map is built on every load, so edits left unsaved from an earlier showing are
        // dropped.
        properties = new HashMap<>();
        properties.put(SystemPropertyConst.TAX_RATE_CA_ALWAYS_USE_ITEM_TAX_WHEN_ZERO.getName(),
                SystemPropertyConst.TAX_RATE_CA_ALWAYS_USE_ITEM_TAX_WHEN_ZERO.getString());
    }

    /**
     * Sets the property map entries to the corresponding control values
     */
    private void getData() {
        // Boolean.toString stores exactly "true" or "false".
        properties.put(SystemPropertyConst.TAX_RATE_CA_ALWAYS_USE_ITEM_TAX_WHEN_ZERO.getName(),
                Boolean.toString(chkUseItemTax.isSelected()));
    }

    /**
     * Sets the control values to the corresponding property map values
     */
    private void setData() {
        // Boolean.parseBoolean yields true only for "true" in any letter case; a missing entry
        // (null) or any other string leaves the box unchecked. For example, "TRUE" checks it and
        // "yes" does not.
        chkUseItemTax.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.TAX_RATE_CA_ALWAYS_USE_ITEM_TAX_WHEN_ZERO.getName())));
    }

    @Override
    public void setVisible(boolean b) {
        // Loading and filling the controls come before super.setVisible, because a modal dialog
        // blocks inside that call when shown, and the checkbox must already hold the current
        // value.
        loadData();
        setData();
        super.setVisible(b);
    }

    private void initComponents() {
        TitlePanel pnlTitle = new TitlePanel();
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        JPanel contentPanel = new JPanel();
        FBTabbedPane optionsTabbedPane = new FBTabbedPane();
        JPanel pnlGeneral = new JPanel();
        chkUseItemTax = new JCheckBox();

        //======== dlgTaxRateOptions ========
        {
            setTitle("Module Options");
            setModal(true);
            setName("TaxRateOptions");
            setResizable(false);
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // The close button takes the same path as Cancel, so closing the window never
                    // saves.
                    closeDialog();
                }
            });
            Container dlgTaxRateOptionsContentPane = getContentPane();
            dlgTaxRateOptionsContentPane.setLayout(new BorderLayout());

            //---- pnlTitle ----
            pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
            pnlTitle.setModuleTitle("Options");
            pnlTitle.setName("pnlTitle");
            dlgTaxRateOptionsContentPane.add(pnlTitle, BorderLayout.NORTH);

            //======== TaxRateOptionsButtonPanel ========
            {
                buttonPanel.setBorder(new EtchedBorder());
                buttonPanel.setName("TaxRateOptionsButtonPanel");
                buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

                //---- TaxRateOptionsOKButton ----
                okButton.setText("OK");
                okButton.setName("TaxRateOptionsOKButton");
                // OK and Cancel handle only their own events and delegate to the private handlers
                // above.
                okButton.addActionListener(e -> okButtonActionPerformed());
                buttonPanel.add(okButton);

                //---- TaxRateCancelButton ----
                cancelButton.setText("Cancel");
                cancelButton.setName("TaxRateCancelButton");
                cancelButton.addActionListener(e -> cancelButtonActionPerformed());
                buttonPanel.add(cancelButton);
            }
            dlgTaxRateOptionsContentPane.add(buttonPanel, BorderLayout.SOUTH);

            //======== TaxRateOptionsContentPanel ========
            {
                contentPanel.setName("TaxRateOptionsContentPanel");
                contentPanel.setLayout(new BorderLayout());

                //======== TaxRateTabbedPanel ========
                {
                    optionsTabbedPane.setName("TaxRateTabbedPanel");

                    //======== TaxRateOptionsGeneralTab ========
                    {
                        pnlGeneral.setName("TaxRateOptionsGeneralTab");
                        pnlGeneral.setBorder(new EmptyBorder(10, 10, 10, 10));
                        // In the arrays that follow, the extra trailing column and row get a tiny
                        // weight, so they take up the spare space and the checkbox stays in the
                        // top-left cell.
                        pnlGeneral.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlGeneral.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)pnlGeneral.getLayout()).rowHeights = new int[] {0, 0};
                        ((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
                        ((GridBagLayout)pnlGeneral.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                        //---- chkUseItemTax ----
                        chkUseItemTax.setText("Always use the part or product tax rate when the tax rate is zero");
                        chkUseItemTax.setName("chkUseItemTax");
                        // The cell at 0,0 fills horizontally, so a long label can use the full
                        // width of the tab.
                        pnlGeneral.add(chkUseItemTax, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                    }
                    optionsTabbedPane.addTab("General", pnlGeneral);
                }
                contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
            }
            dlgTaxRateOptionsContentPane.add(contentPanel, BorderLayout.CENTER);
            // The size is fixed because the dialog is not resizable. Centering is done after
            // sizing so that it uses the final dimensions.
            setSize(394, 248);
            setLocationRelativeTo(getOwner());
        }
    }
}
