/*
 * Builds a search form for payment terms and shows the results in a paged table of
 * TermsSearchRowData rows. initComponents runs in the constructor and wires the Enter key in the
 * name field, the Search button and status changes to executeSearch. init must then be called to
 * configure the results panel and bind the name field and status combo to the "termsName" and
 * "activeFlag" search parameters. Each search also saves the panel's GUI settings. Callers reach
 * the results through either getter, and both return the same panel.
 */
package com.peldatec.client.modules.terms.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.terms.data.TermsSearchRowData;
import com.dortevia.fbdata.setup.TermsSearch;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.SearchStatusConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel to search through Payment Terms data. Gets a TermsSearchRowData out of it.
 *
 */
public class TermsSearchPanel extends javax.swing.JPanel {
    public TermsSearchPanel() {
        initComponents();
    }

    public void init(EVEManager eveManager, String moduleName, String handlerName) {

        // The results panel gets the row-data column settings together with the manager, module
        // and handler names; "name" is also set as the order-by column on the next line.
        termsSearchResults.init(TermsSearchRowData.getSettings(), eveManager,
                "name", "Payment Terms", "getTermsList", moduleName, handlerName);
        termsSearchResults.setOrderByColumn("name");

        // Add components to map them with parameters in searchParams
        termsSearchResults.addFilterComponent("termsName", nameSearchTextField);
        termsSearchResults.addFilterComponent("activeFlag", cboStatus);

        // Runs after the filter components are registered and the results panel is set up. If
        // selecting a status fires the change listener, the search it starts already has its
        // parameters bound.
        cboStatus.init(SearchStatusConst.values());
        // Pre-selects the active status, so results start out limited to that status.
        cboStatus.setSelectedID(SearchStatusConst.ACTIVE.getId());
    }

    private void nameSearchTextFieldKeyPressed(KeyEvent e) {
        // Only Enter starts a search; other keys just edit the text.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            executeSearch();
        }
    }

    private void searchButtonActionPerformed() {
        executeSearch();
    }

    public void executeSearch() {
        // The search runs first and then the GUI settings are saved, so every search, whether from
        // the button, Enter or a status change, stores the current state.
        termsSearchResults.executeSearch();
        termsSearchResults.saveGUISettings();
    }

    public PnlPagedSearch<TermsSearchRowData, TermsSearch> getPagedSearchPanel() {
        return termsSearchResults;
    }

    /**
     * Any change to the status combo re-runs the search right away, without needing the Search
     * button.
     */
    private void cboStatusStateChanged() {
        executeSearch();
    }


    /**
     * Returns the same instance as getPagedSearchPanel.
     */
    public PnlPagedSearch<TermsSearchRowData, TermsSearch> getTermsSearchResults() {
        return termsSearchResults;
    }

    private void initComponents() {
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        nameLabel = new JLabel();
        nameSearchTextField = new FBTextField();
        statusLabel = new JLabel();
        cboStatus = new FBConstComboBox();
        pnlButtons = new JPanel();
        hSpacer1 = new JPanel(null);
        searchButton = new JButton();
        // Anonymous subclass supplying the conversion from fetched TermsSearch records to table
        // rows; the rest of the paging behaviour is inherited.
        termsSearchResults = new PnlPagedSearch<TermsSearchRowData,TermsSearch>() {
            @Override
            protected ArrayList<TermsSearchRowData> getRowData(ArrayList<TermsSearch> dataList) {
                // Keeps the order of dataList and creates one row per record; an empty input gives
                // an empty list.
                ArrayList<TermsSearchRowData> list = new ArrayList<TermsSearchRowData>();
                TermsSearchRowData row;
                for (TermsSearch data : dataList) {
                    row = new TermsSearchRowData(data);
                    list.add(row);
                }

                return list;
            }
        };

        //======== this ========
        setName("this");
        // Criteria and buttons go in the NORTH region at their preferred height, and the results
        // table takes the CENTER so it gets all remaining space.
        setLayout(new BorderLayout());

        //======== pnlSearch ========
        {
            pnlSearch.setName("TermsSearchCriteraPanel");
            pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlSearch.setLayout(new BorderLayout(5, 5));

            //======== pnlCriteria ========
            {
                pnlCriteria.setName("pnlCriteria");
                // Two columns by two rows: labels in column 0 with weight 0, inputs in column 1
                // with weight 1.0, so extra width goes to the inputs. The trailing 1.0E-4 entries
                // belong to an unused extra column and row.
                pnlCriteria.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0};
                ((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                ((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                //---- nameLabel ----
                nameLabel.setText("Name:  ");
                nameLabel.setName("nameLabel");
                // The label cell has a 5-pixel right and bottom inset, which separates it from the
                // field and from the Status row below.
                pnlCriteria.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 5), 0, 0));

                //---- nameSearchTextField ----
                nameSearchTextField.setMaxCharacters(31);
                nameSearchTextField.setHorizontalAlignment(SwingConstants.LEFT);
                nameSearchTextField.setMinimumSize(new Dimension(11, 22));
                nameSearchTextField.setName("TermsSearchNameTextField");
                nameSearchTextField.setPreferredSize(new Dimension(122, 22));
                // Wired through a KeyAdapter so only keyPressed is handled, passing the event on
                // to check for Enter.
                nameSearchTextField.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        nameSearchTextFieldKeyPressed(e);
                    }
                });
                pnlCriteria.add(nameSearchTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 0), 0, 0));

                //---- statusLabel ----
                statusLabel.setText("Status:");
                // Fixed at 37x14 for minimum, preferred and maximum size, so the Status label
                // keeps the same size whatever the layout offers.
                statusLabel.setMaximumSize(new Dimension(37, 14));
                statusLabel.setMinimumSize(new Dimension(37, 14));
                statusLabel.setPreferredSize(new Dimension(37, 14));
                statusLabel.setName("statusLabel");
                pnlCriteria.add(statusLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- cboStatus ----
                cboStatus.setMinimumSize(new Dimension(11, 22));
                cboStatus.setName("TermsSearchStatusComboBox");
                cboStatus.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        cboStatusStateChanged();
                    }
                });
                pnlCriteria.add(cboStatus, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlCriteria, BorderLayout.NORTH);

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
                ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                //---- hSpacer1 ----
                hSpacer1.setName("hSpacer1");
                pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- searchButton ----
                searchButton.setMnemonic('r');
                searchButton.setText("Search");
                searchButton.setToolTipText("Execute search for Payment Terms.");
                searchButton.setHorizontalAlignment(SwingConstants.RIGHT);
                searchButton.setName("TermsSearchButton");
                searchButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        searchButtonActionPerformed();
                    }
                });
                // The button sits in column 1 with BOTH fill, so it fills its zero-weight cell and
                // stays at its preferred width.
                pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            // In pnlSearch the criteria sit NORTH and the button row sits CENTER, so the button
            // row sits directly below the fields.
            pnlSearch.add(pnlButtons, BorderLayout.CENTER);
        }
        add(pnlSearch, BorderLayout.NORTH);

        //---- termsSearchResults ----
        termsSearchResults.setName("TermsSearchResultsPane");
        add(termsSearchResults, BorderLayout.CENTER);
    }

    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private JLabel nameLabel;
    private FBTextField nameSearchTextField;
    private JLabel statusLabel;
    /**
     * Typed to SearchStatusConst; init loads it with all SearchStatusConst values, and its
     * selected ID supplies the "activeFlag" search parameter.
     */
    private FBConstComboBox<SearchStatusConst> cboStatus;
    private JPanel pnlButtons;
    private JPanel hSpacer1;
    private JButton searchButton;
    /**
     * Created in initComponents and only usable for searching after init has configured it; both
     * public getters expose this one instance.
     */
    private PnlPagedSearch<TermsSearchRowData, TermsSearch> termsSearchResults;
}
