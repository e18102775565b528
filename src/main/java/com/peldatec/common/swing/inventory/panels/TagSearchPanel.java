/*
 * Shows a tag search form (tag number text, location combo, optional tracking criteria and a
 * results table) that filters an in-memory list of tags. init stores the list and sets up the
 * tracking panel from the first tag's tracking. A search, from the button or executeSearch, walks
 * each stored tag, keeps those passing the number, location and tracking checks, and replaces the
 * table data with TagSearchRowData rows. The table model built in the constructor backs all
 * selection getters.
 */
package com.peldatec.common.swing.inventory.panels;

import com.peldatec.client.modules.inventory.data.TagSearchRowData;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.util.Util;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.util.DateRange;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class TagSearchPanel extends JPanel {
	
	/**
	 * Set by init, which must run before executeSearch, since a search reads this list's size.
	 */
	private List<Tag> masterTags;
	
	private FBTableModel<TagSearchRowData> mdlTagSearch;
	private JTextField txtTagNum;
	private FBComboBox<LocationFBRowData> cboLocation;
	private TrackingPanel pnlTracking;
	private FBTable tblTagSearch;

	public TagSearchPanel() {
		super();
		initComponents();
		// The model wraps the table created in initComponents, so it has to be built after that
		// call.
		mdlTagSearch = new FBTableModel<TagSearchRowData>(tblTagSearch, TagSearchRowData.getSettings());
	}

	public void init(List<Tag> tags) {
		this.masterTags = tags;
		// Tracking criteria come from the first tag alone.
		pnlTracking.setSelectionMode(TrackingPanel.SelectionMode.SEARCH, new ArrayList());
		// has a part tracking, so show the tracking panel.
		if (!tags.isEmpty() && tags.get(0).getTracking().isTrackingSomething()) {
			Tracking tracking = tags.get(0).getTracking();
			pnlTracking.initType(new ComponentController(), tracking.getPartTrackingList(true), true);
			pnlTracking.setVisible(true);
		}
		else {
			pnlTracking.initType(new ComponentController(), new ArrayList(), true);
			pnlTracking.setVisible(false);
		}
		cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
	}

	public int getSelectedID() {
		return mdlTagSearch.getSelectedID();
	}
	
	public int[] getSelectedIDs() {
		return mdlTagSearch.getSelectedIDs();
	}
	
	public TagSearchRowData getSelectedRowData() {
		return mdlTagSearch.getSelectedRowData();
	}

	public FBTable getTagSearchTable() {
		return tblTagSearch;
	}

	private void btnSearchActionPerformed() {
		executeSearch();
	}

	public void executeSearch() {
		// An empty tag list leaves the table as it was rather than clearing it.
		if (masterTags.size() > 0) {
			masterSearch();
		}
	}
	
	private void masterSearch() {
		List<TagSearchRowData> tagRowDataList = new ArrayList<TagSearchRowData>();
		
		for (Tag tag: masterTags) {

			// check the tag number.
			String tagNum = txtTagNum.getText();
			// The match is a substring of the tag number's decimal form. For example, typing "12"
			// keeps tags 12 and 3120 but not 21.
			if (!Util.isEmpty(tagNum) && !Long.toString(tag.getNum()).contains(tagNum)) {
				continue;
			}
			
			// check location.
			int locID = cboLocation.getSelectedID();
			// A selected id of 0 or below means any location.
			if (locID > 0 && tag.getLocationID() != locID) {
				continue;
			}

			// check tracking.
			boolean trackingMatch = true;
			// Every criterion must match. A tag lacking the tracking item for any criterion is
			// rejected at once.
			for (TrackingItem trackingSearchItem : pnlTracking.getTrackingList(false, false)) {
				
				// get the tag's tracking item.
				Tracking tracking = tag.getTracking();
				TrackingItem trackingItem = tracking.getTrackingItem(trackingSearchItem.getPartTrackingID());

				// if the required tracking isnt on the tag, then its not a match.
				if (trackingItem == null) {
					trackingMatch = false;
					break;
				}

				// check against all serial numbers.
				if (trackingSearchItem.getSerialListSize() > 0) {
					boolean myMatch = false;
					ArrayList<SerialBox> serials = trackingItem.getSerialList();
					for (SerialBox serialBox: serials) {
						for (SerialNum number: serialBox.getSerialList()) {
							for (SerialNum searchNumber: trackingSearchItem.getSerialList().get(0).getSerialList()) {
								if (number.getPartTrackingID() == searchNumber.getPartTrackingID() && 
											number.getSerialNum().toUpperCase(Locale.US).contains(searchNumber.getSerialNum().toUpperCase(Locale.US))) {
									myMatch = true;
								}
							}
						}
					}
					if (!myMatch) {
						trackingMatch = false;
					}
				}

				// check the non-serial trackings.
				if (trackingSearchItem.getTracking() instanceof DateRange) {
					DateRange searchDateRange = (DateRange)trackingSearchItem.getTracking();
					Date trackingDate = (Date)trackingItem.getTracking();
					if (!searchDateRange.isAllRange() && trackingDate != null &&
								!(trackingDate.after(searchDateRange.getFromDate()) && trackingDate.before(searchDateRange.getToDate()))) {
						trackingMatch = false;
					}
				}
				else {
					// A case-insensitive substring test, so an empty search string matches every
					// tag.
					if (!trackingItem.getTrackingString().toUpperCase(Locale.US).contains(trackingSearchItem.getTrackingString().toUpperCase(Locale.US))) {
						trackingMatch = false;
					}
				}

				// no match, dont bother checking the rest.
				if (trackingMatch == false) {
					break;
				}
			}
			if (trackingMatch == false) {
				continue;
			}

			tagRowDataList.add(new TagSearchRowData(tag));
		}
		// Each search replaces the whole table contents.
		mdlTagSearch.setTableData(tagRowDataList);
	}

	private void initComponents() {
		JLabel lblTagNum = new JLabel();
		txtTagNum = new JTextField();
		JLabel lblLoc = new JLabel();
		cboLocation = new FBComboBox<LocationFBRowData>();
		pnlTracking = new TrackingPanel();
		JButton btnSearch = new JButton();
		JScrollPane scrPane = new JScrollPane();
		tblTagSearch = new FBTable();

		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).rowHeights = new int[]{0, 27, 0, 0};
		((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};

		lblTagNum.setText("Tag Num:");
		lblTagNum.setToolTipText("Tag Number Filter");
		lblTagNum.setName("lblTagNum");
		add(lblTagNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		txtTagNum.setName("InvTagSearchTagNumtxt");
		add(txtTagNum, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

		lblLoc.setText("Location:");
		lblLoc.setToolTipText("Location Filter");
		lblLoc.setName("lblLoc");
		add(lblLoc, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		cboLocation.setName("jinLocation");
		cboLocation.setDropDownWidth(300);
		add(cboLocation, new GridBagConstraints(3, 0, 1, 1, 2.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

		pnlTracking.setPreferredSize(new Dimension(15, 100));
		pnlTracking.setMinimumSize(new Dimension(19, 100));
		pnlTracking.setVisible(false);
		pnlTracking.setName("pnlTracking");
		// The tracking panel spans all four columns under the filter fields.
		add(pnlTracking, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		btnSearch.setMnemonic('r');
		btnSearch.setText("Search");
		btnSearch.setToolTipText("Execute a search for Tags.");
		btnSearch.setMargin(new Insets(2, 6, 2, 6));
		btnSearch.setName("InvTagSearchSearchbtn");
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSearchActionPerformed();
			}
		});
		add(btnSearch, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 0, 7, 5), 0, 0));

		scrPane.setName("scrPane");

		tblTagSearch.setName("tblTagSearch");
		scrPane.setViewportView(tblTagSearch);

		// The scroll pane fills both directions in the stretching bottom row.
		add(scrPane, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}


}
