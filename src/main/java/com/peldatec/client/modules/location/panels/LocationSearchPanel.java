/*
 * Builds a location search screen with a criteria form (name, description, group, status and tag)
 * above a paged results table and a Search button. initComponents lays out the widgets and creates
 * the results panel, whose getRowData override turns each LocationSearch into a
 * LocationSearchRowData row. init must be called afterwards: it configures the results panel and
 * registers each criteria widget as a named filter. Pressing Enter in any of the three text
 * fields, clicking the Search button and state changes of the status combo all lead to
 * executeSearch, which runs the paged search and then saves the panel's GUI settings.
 */
package com.peldatec.client.modules.location.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.location.data.LocationSearchRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.FBConst;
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
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LocationSearchPanel extends JPanel
{

	/**
	 * Only builds the widgets; the results panel is not configured for searching until init is
	 * called.
	 */
	public LocationSearchPanel()
	{
		initComponents();
	}

	public void init( EVEManager eveManager, String moduleName, String handlerName )
	{
		// Must run before any search: it gives the results panel its row settings, the manager,
		// and the caller's module and handler names; "name" also becomes the ordering column on
		// the next line.
		locationSearchResults.init( LocationSearchRowData.getSettings(), eveManager, "name", "Location", "getLocationList", moduleName, handlerName );
		locationSearchResults.setOrderByColumn( "name" );
		// Five criteria widgets are registered under the keys shown, including the tag field even
		// though it is a plain JTextField.
		locationSearchResults.addFilterComponent( "name", idSearchTextField );
		locationSearchResults.addFilterComponent( "desc", descSearchTextField );
		locationSearchResults.addFilterComponent( "groupId", cboLocGroup );
		locationSearchResults.addFilterComponent( "activeFlag", cboStatus );
		locationSearchResults.addFilterComponent( "tag", tagSearchTextField );
		// Casting through Object compiles whatever the static relation between the two array types
		// is; at run time the cast succeeds only if the array from values() is an instance of
		// FBConst[].
		cboStatus.init( (FBConst[]) (Object) SearchStatusConst.values() );
		// Must follow init, which loads the items; this makes ACTIVE the starting status filter.
		cboStatus.setSelectedID( SearchStatusConst.ACTIVE.getId() );
	}

	private void searchButtonActionPerformed()
	{
		executeSearch();
	}

	/**
	 * Only Enter starts a search; the event is not consumed, so the field handles every key as
	 * usual. The name and tag handlers follow the same rule.
	 */
	private void descSearchTextFieldKeyPressed( KeyEvent e )
	{
		if ( e.getKeyCode() == KeyEvent.VK_ENTER) 
		{
			executeSearch();
		}
	}

	private void idSearchTextFieldKeyPressed( KeyEvent e )
	{
		if ( e.getKeyCode() == KeyEvent.VK_ENTER) 
		{
			executeSearch();
		}
	}
   
	private void tagSearchTextFieldKeyPressed( KeyEvent e )
	{
		if ( e.getKeyCode() == KeyEvent.VK_ENTER) 
		{
			executeSearch();
		}
	}

	/**
	 * Single entry point for every trigger in this panel and for outside callers; the settings are
	 * saved only after executeSearch returns, so an exception from the search skips the save.
	 */
	public void executeSearch()
	{
		locationSearchResults.executeSearch();
		locationSearchResults.saveGUISettings();
	}
	
	/**
	 * Callers that run searches on the returned panel directly skip the saveGUISettings step done
	 * in executeSearch.
	 */
	public PnlPagedSearch<LocationSearchRowData, LocationSearch> getLocationSearchResults()
	{
		return locationSearchResults;
	}

	/**
	 * No items are added to the group combo anywhere in this class, so callers must fill it
	 * through this getter.
	 */
	public FBComboBox<LocationGroupRowData> getCboLocGroup()
	{
		return cboLocGroup;
	}
	
	/**
	 * Hides the label together with the combo so no label is left without a field; the combo stays
	 * registered as the groupId filter.
	 */
	public void setLocGroupVisible( boolean visible )
	{
		cboLocGroup.setVisible( visible );
		lblLocGroup.setVisible( visible );
	}

	/**
	 * Every state change the status combo reports reruns the search, so results follow the
	 * selected status without pressing Search.
	 */
	private void cboStatusStateChanged()
	{
		executeSearch();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents()
	{// GEN-BEGIN:initComponents
		pnlSearch = new JPanel();
		pnlCriteria = new JPanel();
		cboLocGroup = new FBComboBox();
		lblLocGroup = new JLabel();
		jLabel3 = new JLabel();
		descSearchTextField = new FBTextField();
		idSearchTextField = new FBTextField();
		jLabel2 = new JLabel();
		statusLabel = new JLabel();
		cboStatus = new FBConstComboBox();
		jLabel7 = new JLabel();
		tagSearchTextField = new JTextField();
		pnlButtons = new JPanel();
		hSpacer1 = new JPanel();
		searchButton = new JButton();
		// Subclassed inline to supply the row conversion: each LocationSearch becomes one
		// LocationSearchRowData in the same order; an empty list gives an empty list, and a null
		// list would throw NullPointerException in the for-each.
		locationSearchResults = new PnlPagedSearch<LocationSearchRowData, LocationSearch>()
		{
			protected ArrayList<LocationSearchRowData> getRowData(ArrayList<LocationSearch> dataList) 
			{
				ArrayList<LocationSearchRowData> list = new ArrayList<LocationSearchRowData>();
				LocationSearchRowData row;
				for (LocationSearch data : dataList) 
				{
					row = new LocationSearchRowData(data);
					list.add(row);
				}
				return list;
			}
		};
		hSpacer1.setLayout(null);
		setBorder(null);
		
		setName("this");
		setLayout(new BorderLayout());
		
		pnlSearch.setBorder(new EmptyBorder(5,5,5,5));
		pnlSearch.setName("pnlSearch");
		pnlSearch.setLayout(new BorderLayout(5,5));
		
		pnlCriteria.setName("LocationSearchCriteriaPnl");
		// Two-column grid: labels in column 0 get no extra width, and fields in column 1 (weight
		// 1.0) take all of it. Rows are 0 name, 1 description, 2 group, 3 status, 4 tag, set by
		// the gridy in each constraint and not by the order of the add calls.
		pnlCriteria.setLayout(new GridBagLayout());
		((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[] {
				0, 1.0
		};
		
		cboLocGroup.setMinimumSize(new Dimension(32, 21));
		cboLocGroup.setName("LocationSearchGroupCbo");
		cboLocGroup.setPreferredSize(new Dimension(32, 21));
		cboLocGroup.setToolTipText("Select a location group to search in.");
		pnlCriteria.add(cboLocGroup, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		
		lblLocGroup.setText("Group:");
		lblLocGroup.setName("LocationSearchGroupLbl");
		pnlCriteria.add(lblLocGroup, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		
		jLabel3.setText("Description:  ");
		jLabel3.setName("LocationSearchDescriptionLbl");
		pnlCriteria.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		
		// Description input is capped at 252 characters and name input at 30; the tag field below
		// has no such cap.
		descSearchTextField.setMaxCharacters(252);
		descSearchTextField.setToolTipText("Enter a description to search for.");
		descSearchTextField.setName("LocationSearchDescriptionTxt");
		descSearchTextField.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				descSearchTextFieldKeyPressed(e);
			}

		});
		pnlCriteria.add(descSearchTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		
		idSearchTextField.setMaxCharacters(30);
		idSearchTextField.setToolTipText("Enter a location name to search for.");
		idSearchTextField.setName("LocationSearchNameTxt");
		idSearchTextField.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				idSearchTextFieldKeyPressed(e);
			}

		});
		pnlCriteria.add(idSearchTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		
		jLabel2.setText("Name:  ");
		jLabel2.setName("LocationSearchNameLbl");
		pnlCriteria.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		
		statusLabel.setText("Status:");
		statusLabel.setMaximumSize(new Dimension(37, 14));
		statusLabel.setMinimumSize(new Dimension(37, 14));
		statusLabel.setName("LocationSearchStatusLbl"); // NOI18N
		statusLabel.setPreferredSize(new Dimension(37, 14));
		pnlCriteria.add(statusLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		
		cboStatus.setMinimumSize(new Dimension(32, 21));
		cboStatus.setName("LocationSearchStatusCbo");
		cboStatus.setPreferredSize(new Dimension(32, 21));
		cboStatus.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				cboStatusStateChanged();
			}

		});
		pnlCriteria.add(cboStatus, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		
		jLabel7.setText("Tag Num:");
		jLabel7.setName("LocationSearchTagNumLbl");
		// The tag row is the last row, so its bottom inset is 0 where the rows above use 5.
		pnlCriteria.add(jLabel7, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		
		tagSearchTextField.setName("LocationSearchTagNumTxt");
		tagSearchTextField.addKeyListener(new KeyAdapter()
		{
			
			public void keyPressed(KeyEvent e)
			{
				tagSearchTextFieldKeyPressed(e);
			}

		});
		pnlCriteria.add(tagSearchTextField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		pnlSearch.add(pnlCriteria, BorderLayout.CENTER);
		
		pnlButtons.setName("pnlButtons");
		// Column 0 holds the empty spacer with weight 1.0, so it absorbs the extra width and
		// pushes the Search button to the right.
		pnlButtons.setLayout(new GridBagLayout());
		((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[] {
				0, 0, 0
		};
		((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[] {
				0, 0
		};
		((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[] {
				1.0, 0.0, 0.0001
		};
		((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[] {
				0.0, 0.0001
		};
		
		hSpacer1.setName("hSpacer1");
		pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		
		searchButton.setMnemonic('r');
		searchButton.setText("Search");
		searchButton.setToolTipText("Execute a search for locations.");
		searchButton.setName("LocationSearchSearchBtn");
		searchButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				searchButtonActionPerformed();
			}
		});
		pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
		
		// Criteria and buttons sit at NORTH at their preferred height, and the results panel at
		// CENTER takes the remaining space.
		add(pnlSearch, BorderLayout.NORTH);
		
		locationSearchResults.setName("LocationSearchResultsPnl");
		add(locationSearchResults, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel pnlSearch;

	private JPanel pnlCriteria;

	private FBComboBox<LocationGroupRowData> cboLocGroup;

	private JLabel lblLocGroup;

	private JLabel jLabel3;

	private FBTextField descSearchTextField;

	private FBTextField idSearchTextField;

	private JLabel jLabel2;

	private JLabel statusLabel;

	private FBConstComboBox<SearchStatusConst> cboStatus;

	private JLabel jLabel7;

	private JTextField tagSearchTextField;

	private JPanel pnlButtons;

	private JPanel hSpacer1;

	private JButton searchButton;

	private PnlPagedSearch<LocationSearchRowData, LocationSearch> locationSearchResults;
	// End of variables declaration//GEN-END:variables
}
