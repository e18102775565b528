/*
 * Puts a combo box of BOMCacheRowData beside a search button. The combo box stays empty until init
 * gives it its filter, and the selection getters only delegate to it. The button passes the combo
 * box itself to BOMSearchDialog.doBOMSearch, so a pick made in the dialog lands in the same
 * selection these getters read.
 */
package com.peldatec.common.swing.bom;

import com.peldatec.client.modules.bom.data.BOMCacheRowData;
import com.peldatec.client.modules.bom.filters.FBFilterBOM;
import com.peldatec.common.swing.bom.dialogs.BOMSearchDialog;
import com.dortevia.gui.combobox.FBComboBox;
import com.jidesoft.swing.JideButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A combo box of the active bills of materials of the BOM list, with a button opening the BOM
 * search dialog that writes its choice back into the combo box.
 */
public class CboBOMSearch extends JPanel {

    /**
     * Builds both controls; the list is loaded later by init.
     */
    public CboBOMSearch() {
        initComponents();
    }

    /**
     * Fills the combo box from the BOM list; must be called before use.
     */
    public void init() {
        // Loading happens here rather than in the constructor, so the panel can be built before
        // the BOM data is needed.
        cboBOMSearch.setFilter(new FBFilterBOM(false), BOMCacheRowData.getSettings());
    }

    public FBComboBox<BOMCacheRowData> getComboBox() {
        return cboBOMSearch;
    }

    public BOMCacheRowData getSelectedData() {
        return cboBOMSearch.getSelectedData();
    }

    public int getSelectedID() {
        return cboBOMSearch.getSelectedID();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling a JPanel does not disable its children, so both controls are switched along
        // with it.
        super.setEnabled(enabled);
        cboBOMSearch.setEnabled(enabled);
        btnBOMSearch.setEnabled(enabled);
    }

    @Override
    public boolean requestFocusInWindow() {
        // Focus goes to the combo box, so the panel behaves as a single field when it receives
        // focus.
        return cboBOMSearch.requestFocusInWindow();
    }

    private void initComponents() {
        cboBOMSearch = new FBComboBox<>();
        btnBOMSearch = new JideButton();

        setName("this");
        // Column weights 1.0 and 0.0 give all extra width to the combo box and keep the button at
        // its own size.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        cboBOMSearch.setName("cboBOMSearch");
        // The right inset of 5 leaves a gap before the button.
        add(cboBOMSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        btnBOMSearch.setToolTipText("Search");
        btnBOMSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnBOMSearch.setName("btnBOMSearch");
        // The combo box is handed over so the dialog can write its choice back into it.
        btnBOMSearch.addActionListener(e -> BOMSearchDialog.doBOMSearch(cboBOMSearch));
        add(btnBOMSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    private FBComboBox<BOMCacheRowData> cboBOMSearch;
    private JideButton btnBOMSearch;
}
