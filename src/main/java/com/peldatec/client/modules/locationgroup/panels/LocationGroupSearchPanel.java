/*
 * Shows a location-group search form with a name field and a status combo box above a paged
 * results table. The constructor only builds the components; init must be called next to bind the
 * paged search to its row settings, request name, module and handler, and to register the two
 * inputs as the "name" and "activeFlag" filters. A search starts from three places: the Search
 * button, Enter in the name field, and any change event from the status combo. All three go
 * through executeSearch. The anonymous PnlPagedSearch subclass turns each LocationGroupImpl
 * returned by a search into a LocationGroupRowData row.
 */
package com.peldatec.client.modules.locationgroup.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.SearchStatusConst;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class LocationGroupSearchPanel extends javax.swing.JPanel
{
    public LocationGroupSearchPanel()
    {
        initComponents();
    }

    /**
     * Needs the components made by the constructor. It sets the default sort to the name column,
     * links each input to the filter key the paged search reads, then fills the combo and
     * preselects ACTIVE.
     */
    public void init(EVEManager eveManager, String moduleName, String handlerName)
    {
        locationGroupSearchResults.init(LocationGroupRowData.getSettings(), eveManager, "name", "Location Group", "getLocationGroupSearchList", moduleName, handlerName);
        locationGroupSearchResults.setOrderByColumn("name");
        locationGroupSearchResults.addFilterComponent("name", idSearchTextField);
        locationGroupSearchResults.addFilterComponent("activeFlag", cboStatus);
        // The combo gets its SearchStatusConst values before the ACTIVE id is selected, because
        // selecting an id before any values are loaded would have nothing to match.
        cboStatus.init(SearchStatusConst.values());
        cboStatus.setSelectedID(SearchStatusConst.ACTIVE.getId());
    }

    private void searchButtonActionPerformed()
    {
        executeSearch();
    }

    /**
     * Only the Enter key starts a search; every other key just edits the text.
     */
    private void idSearchTextFieldKeyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            executeSearch();
        }
    }

    /**
     * The search runs first and the GUI settings are saved after it, so each search also stores
     * the current layout of the results panel.
     */
    public void executeSearch()
    {
        locationGroupSearchResults.executeSearch();
        locationGroupSearchResults.saveGUISettings();
    }

    /**
     * Returns the same instance as getLocationGroupSearchResults.
     */
    public PnlPagedSearch<LocationGroupRowData, LocationGroupImpl> getPagedSearchPanel()
    {
        return locationGroupSearchResults;
    }

    /**
     * Runs on every ChangeEvent from the combo, so picking another status searches again without
     * pressing Search.
     */
    private void cboStatusStateChanged()
    {
        executeSearch();
    }

    public PnlPagedSearch<LocationGroupRowData, LocationGroupImpl> getLocationGroupSearchResults()
    {
        return locationGroupSearchResults;
    }

    /**
     * Puts the criteria and button strip in the NORTH region and lets the results table fill the
     * CENTER.
     */
    private void initComponents()
    {
        pnlSearch = new javax.swing.JPanel();
        pnlCriteria = new javax.swing.JPanel();
        idSearchTextField = new FBTextField();
        jLabel2 = new javax.swing.JLabel();
        statusLabel = new javax.swing.JLabel();
        cboStatus = new FBConstComboBox<>();
        pnlButtons = new javax.swing.JPanel();
        hSpacer1 = new javax.swing.JPanel(null);
        searchButton = new javax.swing.JButton();
        // Converts server objects to display rows one for one, keeping their order; an empty data
        // list gives an empty row list.
        locationGroupSearchResults = new PnlPagedSearch<>()
        {
            @Override
            protected ArrayList<LocationGroupRowData> getRowData(ArrayList<LocationGroupImpl> dataList)
            {
                ArrayList<LocationGroupRowData> list = new ArrayList<>();
                for (LocationGroupImpl data : dataList)
                {
                    LocationGroupRowData row = new LocationGroupRowData(data);
                    list.add(row);
                }
                return list;
            }
        };

        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        pnlSearch.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
        pnlSearch.setName("pnlSearch"); // NOI18N
        pnlSearch.setLayout(new java.awt.BorderLayout(5, 5));

        pnlCriteria.setName("pnlCriteria"); // NOI18N
        // Column 0 holds the labels; the column weights set on the next line give all spare width
        // to column 1, so the inputs stretch and the labels keep their natural width.
        pnlCriteria.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0D, 1.0D};

        // Limits typed names to 30 characters.
        idSearchTextField.setMaxCharacters(30);
        idSearchTextField.setToolTipText("Enter a location name to search for."); // NOI18N
        idSearchTextField.setName("LocGroupSearchNametxt"); // NOI18N
        idSearchTextField.addKeyListener(new java.awt.event.KeyAdapter()
        {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e)
            {
                idSearchTextFieldKeyPressed(e);
            }
        });
        // The numbers 10 and 1 are the GridBagConstraints values CENTER and BOTH, so the field
        // fills its cell.
        pnlCriteria.add(idSearchTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 10, 1, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        jLabel2.setText("Name:  "); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        pnlCriteria.add(jLabel2, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 1, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        statusLabel.setText("Status:"); // NOI18N
        // Setting the minimum, preferred and maximum size to the same 37 by 14 keeps the status
        // label from resizing with the layout.
        statusLabel.setMaximumSize(new java.awt.Dimension(37, 14));
        statusLabel.setMinimumSize(new java.awt.Dimension(37, 14));
        statusLabel.setPreferredSize(new java.awt.Dimension(37, 14));
        statusLabel.setName("statusLabel"); // NOI18N
        pnlCriteria.add(statusLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 1, new java.awt.Insets(0, 0, 0, 5), 0, 0));

        cboStatus.setMinimumSize(new java.awt.Dimension(32, 21));
        cboStatus.setName("LocGroupSearchStatucbo"); // NOI18N
        cboStatus.setPreferredSize(new java.awt.Dimension(32, 21));
        cboStatus.addChangeListener(new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                cboStatusStateChanged();
            }
        });
        pnlCriteria.add(cboStatus, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 10, 1, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        pnlSearch.add(pnlCriteria, java.awt.BorderLayout.CENTER);

        pnlButtons.setName("pnlButtons"); // NOI18N
        // The column weights 1.0, 0 and 0.0001 give the spacer in column 0 all the spare width,
        // which pushes the Search button in column 1 to the right edge.
        pnlButtons.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((java.awt.GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0D, 0.0D, 0.0001D};
        ((java.awt.GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0D, 0.0001D};

        hSpacer1.setName("hSpacer1"); // NOI18N
        pnlButtons.add(hSpacer1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 1, new java.awt.Insets(0, 0, 0, 5), 0, 0));

        searchButton.setMnemonic('r');
        searchButton.setText("Search"); // NOI18N
        searchButton.setToolTipText("Execute a search for location groups."); // NOI18N
        searchButton.setName("LocGroupSearchSearchbtn"); // NOI18N

        searchButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                searchButtonActionPerformed();
            }
        });
        pnlButtons.add(searchButton, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 10, 1, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        pnlSearch.add(pnlButtons, java.awt.BorderLayout.SOUTH);

        add(pnlSearch, java.awt.BorderLayout.NORTH);

        // The results panel goes in CENTER, so it takes all the height the criteria section
        // leaves.
        locationGroupSearchResults.setName("locationGroupSearchResults"); // NOI18N
        add(locationGroupSearchResults, java.awt.BorderLayout.CENTER);
    }
    private FBConstComboBox<SearchStatusConst> cboStatus;
    private FBTextField idSearchTextField;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel hSpacer1;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlCriteria;
    private javax.swing.JPanel pnlSearch;
    private javax.swing.JButton searchButton;
    private javax.swing.JLabel statusLabel;
    private PnlPagedSearch<LocationGroupRowData, LocationGroupImpl> locationGroupSearchResults;
}
