/*
 * Searches pricing rules, with name and description quick filter fields above a paged search table
 * whose anonymous PnlPagedSearch subclass turns each fetched PricingRuleFlo into a
 * PricingRuleRowData row. init must run before searching or opening the advanced dialog. It
 * configures the paged search, registers both text fields as quick filters, builds the advanced
 * filter panel and its OK/Cancel dialog from the product tree model, and runs a first quick
 * search. The advanced dialog takes the quick field values in and writes them back when confirmed,
 * then runs an advanced search. Every search saves the table's GUI settings afterwards.
 */
package com.peldatec.common.swing.pricing.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.pricingrule.data.PricingRuleRowData;
import com.peldatec.common.swing.swingutil.GenericOkCancelDialog;
import com.dortevia.fbdata.sales.PricingRuleFlo;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeModel;

/**
 * A Driver panel to encapsulate the Pricing search Module.
 */
public class PricingSearchPanel extends JPanel {

    /**
     * Created in init and replaced by updateTreeModel; it is null before init, so
     * btnAdvancedActionPerformed depends on init having run.
     */
    private GenericOkCancelDialog advPricingRuleDialog = null;
    /**
     * The filter panel shown inside the dialog; its filter components are registered on
     * dbSearchPanel each time it is built.
     */
    private AdvPricingRulePanel advPricingRulePanel = null;
    /**
     * Set only by init; updateTreeModel takes a null value to mean init has not run yet.
     */
    private EVEManager eveManager;

    public PricingSearchPanel() {
        initComponents();
    }

    public PnlPagedSearch getDBSearchPanel() {
        return dbSearchPanel;
    }

    public int getSelectedID() {
        return dbSearchPanel.getSelectedID();
    }

    public int[] getSelectedIDs() {
        return dbSearchPanel.getSelectedIDs();
    }

    public void saveGuiSettings() {
        dbSearchPanel.saveGUISettings();
    }

    public void loadGuiSettings() {
        dbSearchPanel.loadGUISettings();
    }

    public void init(EVEManager eveManager, TreeModel productTreeModel) {
        this.eveManager = eveManager;
        // Column settings come from getSettingsSearch; the string arguments are passed to the
        // paged search as they are.
        dbSearchPanel.init(PricingRuleRowData.getSettingsSearch(),
                eveManager,
                "name",
                "Pricing Rule",
                "getSearchList",
                "Pricing Rule",
                "List");

        // Both fields are registered as quick filters under the keys "pricing name" and
        // "description", so FILTER_TYPE_QUICK searches read their current text.
        dbSearchPanel.addFilterComponent("pricing name", nameTextField, PnlPagedSearch.FILTER_TYPE_QUICK);
        dbSearchPanel.addFilterComponent("description", descTextField, PnlPagedSearch.FILTER_TYPE_QUICK);
        advPricingRulePanel = new AdvPricingRulePanel(productTreeModel);
        // The dialog has no owner frame; it is positioned relative to this panel here, and
        // relative to the parent frame each time it opens.
        advPricingRuleDialog = new GenericOkCancelDialog(null, advPricingRulePanel, "Advanced Search");
        advPricingRulePanel.addAdvancedFilterComponents(dbSearchPanel);

        advPricingRuleDialog.setLocationRelativeTo(this);
        advPricingRuleDialog.setOKButtonText("Search");
        // An initial quick search fills the table as soon as init finishes.
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    public void updateTreeModel(TreeModel productTreeModel) {
        if (eveManager != null) {
            // The panel and its dialog are rebuilt and the new filters are registered with the
            // search panel. It has no effect before init, while eveManager is still null.
            this.advPricingRulePanel = new AdvPricingRulePanel(productTreeModel);
            advPricingRuleDialog = new GenericOkCancelDialog(null, advPricingRulePanel, "Advanced Search");
            // The new panel registers its own filters on the same search panel, so later advanced
            // searches read them.
            advPricingRulePanel.addAdvancedFilterComponents(dbSearchPanel);
            advPricingRuleDialog.setLocationRelativeTo(this);
            advPricingRuleDialog.setOKButtonText("Search");
        }
    }

    /**
     * Runs the paged search's own default search, then saves the GUI settings so column changes
     * are kept.
     */
    public void executeSearch() {
        dbSearchPanel.executeSearch();
        dbSearchPanel.saveGUISettings();
    }

    /**
     * Runs the given filter type, quick or advanced, then saves the GUI settings.
     */
    public void executeSearch(int type) {
        dbSearchPanel.executeSearch(type);
        dbSearchPanel.saveGUISettings();
    }

    private void btnSearchActionPerformed() {//GEN-FIRST:event_btnSearchActionPerformed
        // The Search button always runs a quick search, whatever was last set in the advanced
        // dialog.
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }//GEN-LAST:event_btnSearchActionPerformed

    private void btnAdvancedActionPerformed() {
        // The quick field values are copied into the dialog first, so it opens with what was
        // typed. On OK the edited values are copied back and an advanced search runs; on Cancel
        // the fields are unchanged and no search runs.
        advPricingRulePanel.setPricingRuleName(nameTextField.getText());
        advPricingRulePanel.setDescription(descTextField.getText());
        advPricingRuleDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        if (advPricingRuleDialog.execute()) {
            nameTextField.setText(advPricingRulePanel.getPricingRuleName());
            descTextField.setText(advPricingRulePanel.getDescription());
            executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
        }
    }

    private void dbSearchPanelMouseClicked(MouseEvent e) {//GEN-FIRST:event_dbSearchPanelMouseClicked
        // Forwards the click to this panel's mouse listeners
        processMouseEvent(e);
    }//GEN-LAST:event_dbSearchPanelMouseClicked

    public void setSelectedID(int id) {
        dbSearchPanel.setSelectedID(id);
    }

    private void nameTextFieldActionPerformed() {//GEN-FIRST:event_nameTextFieldActionPerformed
        // Execute the search when enter is hit in the textfield
        executeSearch();
    }//GEN-LAST:event_nameTextFieldActionPerformed

    private void initComponents() {//GEN-BEGIN:initComponents
        // The label texts, button texts and mnemonics come from the "swing" resource bundle; a
        // missing key makes getString throw MissingResourceException.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("swing");
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        label1 = new JLabel();
        nameTextField = new FBTextField();
        label2 = new JLabel();
        descTextField = new FBTextField();
        pnlButtons = new JPanel();
        hSpacer1 = new JPanel(null);
        btnSearch = new JButton();
        btnAdvanced = new JButton();
        // getRowData wraps each fetched record in one row, keeping the order of the fetched list.
        dbSearchPanel = new PnlPagedSearch<PricingRuleRowData, PricingRuleFlo>() {
            protected ArrayList<PricingRuleRowData> getRowData(ArrayList<PricingRuleFlo> dataList) {
                ArrayList<PricingRuleRowData> list = new ArrayList<PricingRuleRowData>();
                for (PricingRuleFlo data : dataList) {
                    PricingRuleRowData row = new PricingRuleRowData(data);
                    list.add(row);
                }
                return list;
            }
        };

        setName("this");
        // The criteria and buttons block sits in the top row with no vertical weight, and the
        // results fill the row below it.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

        pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlSearch.setName("pnlSearch");
        pnlSearch.setLayout(new BorderLayout(5, 5));

        pnlCriteria.setName("pnlCriteria");
        pnlCriteria.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[]{8, 0, 0};
        ((GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[]{7, 0, 0};
        ((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

        label1.setText(bundle.getString("PricingSearchPanel.label1.text"));
        label1.setName("label1");
        pnlCriteria.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 2, 2), 0, 0));

        // Pricing rule names typed here are limited to 41 characters.
        nameTextField.setMaxCharacters(41);
        nameTextField.setName("nameTextField");
        nameTextField.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                nameTextFieldActionPerformed();
            }
        });

        pnlCriteria.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 2, 0), 0, 0));

        label2.setText(bundle.getString("PricingSearchPanel.label2.text"));
        label2.setName("label2");
        pnlCriteria.add(label2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 2), 0, 0));

        descTextField.setName("descTextField");
        // Pressing Enter in the description field uses the name field's handler, so it also runs
        // the default search.
        descTextField.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                nameTextFieldActionPerformed();
            }
        });

        pnlCriteria.add(descTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));


        pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

        pnlButtons.setName("pnlButtons");
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
        ((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        // The spacer's column has weight 1.0, which pushes the Search and Advanced buttons to the
        // right edge.
        hSpacer1.setName("hSpacer1");
        pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        btnSearch.setText(bundle.getString("PricingSearchPanel.btnSearch.text"));
        btnSearch.setMargin(new Insets(2, 4, 2, 4));
        // The mnemonic is the first character of the bundle value.
        btnSearch.setMnemonic(bundle.getString("PricingSearchPanel.btnSearch.mnemonic").charAt(0));
        btnSearch.setName("btnSearch");
        btnSearch.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnSearchActionPerformed();
            }
        });
        pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        btnAdvanced.setText(bundle.getString("PricingSearchPanel.btnAdvanced.text"));
        btnAdvanced.setMargin(new Insets(2, 4, 2, 4));
        btnAdvanced.setMnemonic(bundle.getString("PricingSearchPanel.btnAdvanced.mnemonic").charAt(0));
        btnAdvanced.setName("btnAdvanced");
        btnAdvanced.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnAdvancedActionPerformed();
            }
        });
        pnlButtons.add(btnAdvanced, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));


        pnlSearch.add(pnlButtons, BorderLayout.SOUTH);

        add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        dbSearchPanel.setName("pnlPricingPagedSearch");
        // Clicks on the results are sent on through dbSearchPanelMouseClicked.
        dbSearchPanel.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent e) {
                dbSearchPanelMouseClicked(e);
            }
        });

        // With weighty 1.0 the results panel takes all the extra height, while the search block
        // keeps its preferred height.
        add(dbSearchPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

    }//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAdvanced;
    private javax.swing.JButton btnSearch;
    private javax.swing.JPanel hSpacer1;
    private javax.swing.JLabel label1;
    private javax.swing.JLabel label2;
    private com.dortevia.gui.textfield.FBTextField descTextField;
    private com.dortevia.gui.textfield.FBTextField nameTextField;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlCriteria;
    private javax.swing.JPanel pnlSearch;
    private com.peldatec.client.common.PnlPagedSearch<PricingRuleRowData, PricingRuleFlo> dbSearchPanel;
    // End of variables declaration//GEN-END:variables
}
