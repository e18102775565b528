/*
 * Builds a tax rate search screen: a name field and a status combo supply the criteria, and a
 * paged search component runs the query and shows the results. The constructor lays out the
 * widgets and registers both criteria components with the paged search under the keys "name" and
 * "activeFlag". init must be called before a search, because it hands the search component its
 * manager and request target and fills the status choices. Each search also saves the GUI settings
 * of the results panel.
 */
package com.peldatec.client.modules.taxrate.panels;

import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.SearchStatusConst;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Tax rate search: name and status filters above the paged results. Search, Enter in the name
 * field and a status change all run the search.
 */
public class TaxRateSearchPanel extends JPanel {

    private final FBTextField txtName = new FBTextField();
    private final FBConstComboBox<SearchStatusConst> cboStatus = new FBConstComboBox<SearchStatusConst>();
    private final PnlPagedSearch<TaxRateSearchRowData, TaxRateSearch> pnlTaxRateSearch = new PnlPagedSearch<TaxRateSearchRowData, TaxRateSearch>() {
        // Wraps each returned tax rate in a row object, keeping the server's order. An empty
        // result list gives an empty row list.
        protected ArrayList<TaxRateSearchRowData> getRowData(ArrayList<TaxRateSearch> dataList) {
            ArrayList<TaxRateSearchRowData> list = new ArrayList<TaxRateSearchRowData>();
            for (TaxRateSearch data : dataList) {
                list.add(new TaxRateSearchRowData(data));
            }
            return list;
        }
    };

    public TaxRateSearchPanel() {
        initComponents();
        pnlTaxRateSearch.addFilterComponent("name", txtName);
        pnlTaxRateSearch.addFilterComponent("activeFlag", cboStatus);
    }

    /** Call once before any search: the search request goes to the Tax Rate module's list method. */
    public void init(EVEManager eveManager, String moduleName, String handlerName) {
        // The module and handler names are passed twice, so the same target serves both parameter
        // pairs of the paged search.
        pnlTaxRateSearch.init(TaxRateSearchRowData.getSettings(), eveManager, "name", moduleName, handlerName, moduleName, handlerName);
        pnlTaxRateSearch.setMultiSelectMode(false);
        // The combo is filled with every SearchStatusConst value and starts on ACTIVE.
        cboStatus.init(SearchStatusConst.values());
        cboStatus.setSelectedID(SearchStatusConst.ACTIVE.getId());
    }

    public PnlPagedSearch<TaxRateSearchRowData, TaxRateSearch> getTaxRateSearchResults() {
        return pnlTaxRateSearch;
    }

    public void executeSearch() {
        pnlTaxRateSearch.executeSearch();
        // Settings are saved after every search, not only when the panel closes.
        pnlTaxRateSearch.saveGUISettings();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        JPanel pnlCriteria = new JPanel(new GridBagLayout());
        pnlCriteria.setBorder(new EmptyBorder(5, 5, 5, 5));
        txtName.setName("txtName");
        // Input in the name filter is capped at 31 characters.
        txtName.setMaxCharacters(31);
        // Enter in the name field, a status change and the Search button all call this same
        // executeSearch.
        txtName.addActionListener(e -> executeSearch());
        cboStatus.setName("cboStatus");
        cboStatus.addChangeListener(e -> executeSearch());
        JButton btnSearch = new JButton("Search");
        // Gives the Search button the keyboard mnemonic R.
        btnSearch.setMnemonic('R');
        btnSearch.setName("btnSearch");
        btnSearch.addActionListener(e -> executeSearch());

        // Labels sit in column 0 without weight. The fields in column 1 have weight 1.0 and
        // horizontal fill, so they stretch when the panel widens.
        pnlCriteria.add(new JLabel("Name:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        pnlCriteria.add(txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlCriteria.add(new JLabel("Status:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        pnlCriteria.add(cboStatus, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        pnlButtons.add(btnSearch);
        // The button row spans both columns, and its right-aligned, zero-gap flow layout keeps
        // Search flush with the right edge.
        pnlCriteria.add(pnlButtons, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Criteria stay at the top, and the results panel in the center takes all remaining space.
        add(pnlCriteria, BorderLayout.NORTH);
        pnlTaxRateSearch.setName("pnlTaxRateSearch");
        add(pnlTaxRateSearch, BorderLayout.CENTER);
    }
}
