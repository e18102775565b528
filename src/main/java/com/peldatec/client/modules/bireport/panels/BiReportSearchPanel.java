/*
 * Builds a BI Report search form with name and description fields above a paged results panel. The
 * constructor registers both fields as filters on the results panel, and init binds that panel to
 * the server search method and the row column settings. Pressing Enter in either field or clicking
 * Search calls executeSearch. executeSearch runs the paged search and then saves the panel's GUI
 * settings. Each page of BiReportFpo results is wrapped into BiReportRowData rows by an anonymous
 * subclass of the results panel.
 */
package com.peldatec.client.modules.bireport.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.common.MethodConst;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.bi.BiReportFpo;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.row.biscript.data.BiReportRowData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * A panel that provides user-interface to search BI Report entities
 */
public class BiReportSearchPanel extends JPanel {
    /**
     * Registered in the constructor as the filter component for KeyConst.NAME; its input is capped
     * at 64 characters in initComponents.
     */
    private FBTextField txtName;
    private FBTextField txtDescription;
    /**
     * Created in initComponents as an anonymous PnlPagedSearch subclass, so the row conversion
     * lives with this panel rather than in a separate class.
     */
    private PnlPagedSearch<BiReportRowData, BiReportFpo> pnlSearchResults;

    /**
     * constructs the {@link BiReportSearchPanel}
     */
    public BiReportSearchPanel() {
        initComponents();
        
        // Must follow initComponents, which creates both text fields and pnlSearchResults; before
        // it, pnlSearchResults is still null and this call would throw a NullPointerException.
        pnlSearchResults.addFilterComponent(KeyConst.NAME, txtName);
        pnlSearchResults.addFilterComponent(KeyConst.DESCRIPTION, txtDescription);
    }

    // <editor-fold defaultstate="collapsed" desc="=== Privately handled ===">
    
    private void nameSearchTextFieldKeyPressed(KeyEvent e) {
        // Only Enter starts a search; every other key is left to the text field. Both the name and
        // the description field use this handler.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            executeSearch();
        }
    }

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="=== Public methods ===">
    
    /**
     * initializes the {@link BiReportSearchPanel}
     * @param eveManager the {@link com.peldatec.client.common.EVEManager} used to interact with 
     * the server for retrieving BI Report entities
     * @param moduleName the name of the module
     * @param handlerName the name of the handler
     */
    public void init(EVEManager eveManager, String moduleName, String handlerName) {
        // Must be called before executeSearch. BI_REPORT_SEARCH_LIST selects the server method;
        // the column settings are those of the rows, BiReportRowData.
        pnlSearchResults.init(BiReportRowData.getSettings(), eveManager,  MethodConst.BI_REPORT_SEARCH_LIST, moduleName, handlerName);
    }
    
    /**
     * Gets access to the component that displays the search results of BI Report entities
     * @return the component that displays the search results of BI Report entities
     */
    public PnlPagedSearch<BiReportRowData, BiReportFpo> getPagedSearchPanel() {
        return pnlSearchResults;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== Component Events (generated) ===">

    private void searchButtonActionPerformed() {
        executeSearch();
    }

    /**
     * executes the search and saves the current GUI settings for the panel
     */
    public void executeSearch() {
        // The search runs first, and the GUI settings are saved afterwards. As a result, every
        // search from the button, from Enter or from an outside caller also stores the current
        // settings.
        pnlSearchResults.executeSearch();
        pnlSearchResults.saveGUISettings();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== Components ===">

    private void initComponents() {
        JPanel pnlSearch = new JPanel();
        JPanel pnlCriteria = new JPanel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        JPanel pnlButtons = new JPanel();
        JPanel hSpacer1 = new JPanel(null);
        JButton searchButton = new JButton();
        pnlSearchResults = new PnlPagedSearch<BiReportRowData, BiReportFpo>(){
			// Wraps each BiReportFpo in a BiReportRowData in list order, so row i of the table
			// matches item i of the server data. An empty data list yields an empty row list.
			protected ArrayList<BiReportRowData> getRowData(ArrayList<BiReportFpo> dataList) {
				ArrayList<BiReportRowData> list = new ArrayList<BiReportRowData>();
				for (BiReportFpo data : dataList) {
					BiReportRowData row = new BiReportRowData(data);
					list.add(row);
				}
				return list;
			}
        };

        setName("this");
        setLayout(new BorderLayout());

        pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlSearch.setName("pnlSearch");
        pnlSearch.setLayout(new BorderLayout(5, 5));

        pnlCriteria.setName("pnlCriteria");
        // The label column is fixed at 78 pixels and weight 0. Column 1 has weight 1.0, so the
        // text fields take all extra width when the panel is resized. The last column and row have
        // tiny weights and act only as fillers.
        pnlCriteria.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {78, 0, 0};
        ((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        lblName.setText("Name:  ");
        lblName.setName("CarrierSearchCriteriaNameLbl");
        pnlCriteria.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        // Only the name field gets a character limit; no limit is set on the description field.
        txtName.setMaxCharacters(64);
        txtName.setHorizontalAlignment(SwingConstants.LEFT);
        txtName.setMinimumSize(new Dimension(11, 22));
        txtName.setName("CarrierSearchCriteriaNameTxt");
        txtName.setPreferredSize(new Dimension(122, 22));
        // Lets Enter run the search straight from the name field, without using the Search button.
        txtName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                nameSearchTextFieldKeyPressed(e);
            }
        });
        pnlCriteria.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        lblDescription.setText("Description:");
        lblDescription.setMaximumSize(new Dimension(37, 14));
        lblDescription.setMinimumSize(new Dimension(37, 14));
        lblDescription.setName("CarrierSearchCriteriaStatusLbl");
        lblDescription.setPreferredSize(new Dimension(37, 14));
        pnlCriteria.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        txtDescription.setHorizontalAlignment(SwingConstants.LEFT);
        txtDescription.setMinimumSize(new Dimension(11, 22));
        txtDescription.setName("CarrierSearchCriteriaNameTxt");
        txtDescription.setPreferredSize(new Dimension(122, 22));
        // Gives the description field the same Enter-to-search behaviour as the name field.
        txtDescription.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                nameSearchTextFieldKeyPressed(e);
            }
        });
        pnlCriteria.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

        pnlButtons.setName("pnlButtons");
        // Column 0 has weight 1.0 and holds an empty spacer panel, which pushes the Search button
        // to the right edge.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        hSpacer1.setName("hSpacer1");
        pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        // Alt+R activates the Search button through the look-and-feel mnemonic.
        searchButton.setMnemonic('r');
        searchButton.setText("Search");
        searchButton.setHorizontalAlignment(SwingConstants.RIGHT);
        searchButton.setName("CarrierSearchSearchBtn");
        searchButton.addActionListener(e -> searchButtonActionPerformed());
        pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        pnlSearch.add(pnlButtons, BorderLayout.SOUTH);

        // The criteria and button area sits at the top at its preferred height; the results panel
        // added below takes the center and gets all remaining space.
        add(pnlSearch, BorderLayout.NORTH);

        pnlSearchResults.setName("pnlSearchResults");
        add(pnlSearchResults, BorderLayout.CENTER);
    }

    // </editor-fold>
}
