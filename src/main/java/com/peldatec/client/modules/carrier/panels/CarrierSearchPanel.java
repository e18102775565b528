/*
 * Builds a carrier search screen: a name field and a status combo box sit above a paged results
 * panel, with a Search button. The constructor builds the components and registers both inputs
 * with the paged panel under string keys. init must then run to configure the paged panel and fill
 * the status combo. Enter in the name field, a Search click and any status change all go through
 * executeSearch, which runs the paged query and then saves the GUI settings. The paged panel turns
 * each returned CarrierSearch into a CarrierRowData row.
 */
package com.peldatec.client.modules.carrier.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.ColumnConst;
import com.dortevia.sdk.constants.SearchStatusConst;
import com.dortevia.sdk.constants.TableConst;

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

public class CarrierSearchPanel extends JPanel {



	/**
	 * initComponents must run first, because the filter registration below uses the text field and
	 * combo box it creates. Each input is registered under the key "name" or "activeFlag".
	 */
	public CarrierSearchPanel() {
		initComponents();
		pnlCarrierSearch.addFilterComponent("name",nameSearchTextField);
		pnlCarrierSearch.addFilterComponent("activeFlag",cboStatus);

	}


    /**
     * Only the Enter key starts a search; any other key just edits the text.
     */
    private void nameSearchTextFieldKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            executeSearch();
        }
    }

	/**
	 * Passes "Carrier" and "getCarrierList" as the module and handler names. These are the same
	 * strings the overload also hard-codes in its own fixed arguments.
	 */
	public void init(EVEManager manager) {
		init(manager, "Carrier", "getCarrierList");
	}

	/**
	 * Configures the paged panel with CarrierRowData settings, the carrier table's name column
	 * built by ColumnConst.getFull, fixed "Carrier"/"getCarrierList" arguments and the caller's
	 * module and handler names. It then fills the status combo with every SearchStatusConst value
	 * and preselects ACTIVE, so a fresh screen starts on active carriers.
	 */
	public void init(EVEManager eveManager,String moduleName,String handlerName) {
		pnlCarrierSearch.init(CarrierRowData.getSettings(),eveManager , ColumnConst.getFull(TableConst.CARRIER,ColumnConst.NAME), "Carrier", "getCarrierList", moduleName, handlerName);
		cboStatus.init(SearchStatusConst.values());
		cboStatus.setSelectedID(SearchStatusConst.ACTIVE.getId());

	}

    private void searchButtonActionPerformed() {
        executeSearch();
    }

	/**
	 * Gives callers direct access to the paged results panel that this screen wraps.
	 */
	public PnlPagedSearch<CarrierRowData,CarrierSearch> getPagedSearchPanel() {
		return pnlCarrierSearch;
	}

	/**
	 * The query runs first and the GUI settings are saved only after it returns, once per search,
	 * whichever trigger started it.
	 */
	public void executeSearch() {
		pnlCarrierSearch.executeSearch();
		pnlCarrierSearch.saveGUISettings();
	}


    /**
     * A status change reruns the search at once, without waiting for the Search button.
     */
    private void cboStatusStateChanged() {
        executeSearch();
    }

    private void initComponents() {
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        nameLabel = new JLabel();
        nameSearchTextField = new FBTextField();
        statusLabel = new JLabel();
        cboStatus = new FBConstComboBox<SearchStatusConst>();
        pnlButtons = new JPanel();
        hSpacer1 = new JPanel(null);
        searchButton = new JButton();
        // The anonymous subclass supplies getRowData, which wraps each CarrierSearch in a
        // CarrierRowData in list order. An empty result list gives an empty row list.
        pnlCarrierSearch = new PnlPagedSearch<CarrierRowData,CarrierSearch>(){
			protected ArrayList<CarrierRowData> getRowData(ArrayList<CarrierSearch> dataList) {
				ArrayList<CarrierRowData> list = new ArrayList<CarrierRowData>();
				for (CarrierSearch data : dataList) {
					CarrierRowData row = new CarrierRowData(data);
					list.add(row);
				}
				return list;
			}
		};

        //======== this ========
        setName("this");
        // BorderLayout places the criteria block at NORTH and the results panel at CENTER, so the
        // results take all remaining space.
        setLayout(new BorderLayout());

        //======== pnlSearch ========
        {
            pnlSearch.setName("CarrierSearchCriteriaPnl");
            pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlSearch.setLayout(new BorderLayout(5, 5));

            //======== pnlCriteria ========
            {
                pnlCriteria.setName("pnlCriteria");
                // Column 1 has weight 1.0, so the inputs absorb extra width while the labels in
                // column 0 keep their size. The trailing 1.0E-4 entries form the usual filler
                // column and row.
                pnlCriteria.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0};
                ((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                ((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                //---- nameLabel ----
                nameLabel.setText("Name:  ");
                nameLabel.setName("CarrierSearchCriteriaNameLbl");
                pnlCriteria.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- nameSearchTextField ----
                nameSearchTextField.setMaxCharacters(60);
                nameSearchTextField.setHorizontalAlignment(SwingConstants.LEFT);
                nameSearchTextField.setMinimumSize(new Dimension(11, 22));
                nameSearchTextField.setName("CarrierSearchCriteriaNameTxt");
                nameSearchTextField.setPreferredSize(new Dimension(122, 22));
                // Key presses go to nameSearchTextFieldKeyPressed, so Enter here acts like the
                // Search button. Input is capped at 60 characters just above.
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
                // Minimum, preferred and maximum are all 37x14, which pins the label's size.
                statusLabel.setMaximumSize(new Dimension(37, 14));
                statusLabel.setMinimumSize(new Dimension(37, 14));
                statusLabel.setName("CarrierSearchCriteriaStatusLbl");
                statusLabel.setPreferredSize(new Dimension(37, 14));
                pnlCriteria.add(statusLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- cboStatus ----
                cboStatus.setMinimumSize(new Dimension(11, 22));
                cboStatus.setName("CarrierSearchCriteriaStatusCbo");
                // Every change event from the combo box runs a new search.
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
            pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                // Column 0 has weight 1.0 and holds only an empty spacer, which pushes the Search
                // button to the right edge.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
                ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                //======== hSpacer1 ========
                {
                    hSpacer1.setName("hSpacer1");
                }
                pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- searchButton ----
                searchButton.setMnemonic('r');
                searchButton.setText("Search");
                searchButton.setToolTipText("Execute search for Carriers.");
                searchButton.setHorizontalAlignment(SwingConstants.RIGHT);
                searchButton.setName("CarrierSearchSearchBtn");
                // A click runs the same executeSearch path as Enter and status changes.
                searchButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        searchButtonActionPerformed();
                    }
                });
                pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
        }
        add(pnlSearch, BorderLayout.NORTH);

        //---- pnlCarrierSearch ----
        pnlCarrierSearch.setName("CarrierSearchResultDBSearchPnl");
        add(pnlCarrierSearch, BorderLayout.CENTER);
    }

    /**
     * These fields are assigned only in initComponents, which the constructor calls before
     * anything reads them.
     */
    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private JLabel nameLabel;
    private FBTextField nameSearchTextField;
    private JLabel statusLabel;
    private FBConstComboBox<SearchStatusConst> cboStatus;
    private JPanel pnlButtons;
    private JPanel hSpacer1;
    private JButton searchButton;
    private PnlPagedSearch<CarrierRowData,CarrierSearch> pnlCarrierSearch;
}
