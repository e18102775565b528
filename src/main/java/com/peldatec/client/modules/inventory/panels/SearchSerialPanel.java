/*
 * Builds a scrollable search form with one labelled text field per serial-number tracking type and
 * turns whatever the user typed into search criteria. Either the two-argument constructor or init
 * supplies the tracking list. init keeps only serial-number types and sorts them, and
 * createGUIComponents lays out one grid row per type, storing each field in snTypeMap under its
 * row number starting at 1. getSerialList walks serialTypeList by index j and reads field j+1, so
 * the two must stay in step. init must run before getSerialList.
 */
package com.peldatec.client.modules.inventory.panels;

import com.peldatec.common.swing.swingutil.parampanels.PPString;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.tracking.SerialBoxImpl;
import com.dortevia.fbo.impl.tracking.SerialNumImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class SearchSerialPanel extends javax.swing.JPanel
{
	/**
	 * Handed to every search field through registerAsModifiable; assigned only in init.
	 */
	private ComponentController componentController;
	/**
	 * Serial-number tracking types in sorted order; entry j belongs to the field in grid row j+1.
	 */
	private ArrayList<PartTracking> serialTypeList;
	private TreeMap<Integer, PPString> snTypeMap;
	/** Creates new form SearchSerialPanel */
	public SearchSerialPanel()
	{
		// Builds only the empty scroll area; init must still be called to add fields.
		commonInit();
	}

	public SearchSerialPanel(ComponentController componentController, ArrayList<PartTracking> partTrackingList)
	{
		commonInit();
		init(componentController, partTrackingList);
	}

	private void commonInit()
	{
		initComponents();
		// Each scroll-arrow or wheel step moves 12 pixels.
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(12);
	}

	public void init(ComponentController componentController, ArrayList<PartTracking> partTrackingList)
	{
		this.componentController = componentController;
		// Sorts the caller's list in place by natural ordering, which sets the order of the rows
		// and also reorders the list the caller holds.
		partTrackingList.sort(null);
		serialTypeList = new ArrayList<PartTracking>();
		for (PartTracking partTracking : partTrackingList)
		{
			// Other tracking types get no field.
			if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
			{
				serialTypeList.add(partTracking);
			}
		}
		createGUIComponents();
	}

	private void createGUIComponents()
	{
		snTypeMap = new TreeMap<Integer, PPString>();
		// Rows start at 1, so grid row 0 stays empty.
		int i = 1;
		for (PartTracking partTracking : serialTypeList)
		{
			String name = partTracking.getName()+":";
			JLabel label = new JLabel(name);
			PPString txtSNSearch = new PPString("", "", true);
			txtSNSearch.setName(partTracking.getName());
			// A blank field is allowed because it simply adds no criterion for that type.
			txtSNSearch.setAllowEmpty(true);
			txtSNSearch.registerAsModifiable(componentController);
			label.setToolTipText(partTracking.getDescription());

			// Fields are keyed by their row, which matches their position in serialTypeList plus one.
			snTypeMap.put(i, txtSNSearch);
			GridBagConstraints gridBagConstraints = getGridBagConstraints(0, i);
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(5, 0, 0, 5);
			pnlSNSearch.add(label, gridBagConstraints);
			// The post-increment moves to the next row only after this field's constraints are
			// built, so the label and its field share row i.
			pnlSNSearch.add(txtSNSearch, getGridBagConstraints(1, i++));

			Dimension dim = txtSNSearch.getPreferredSize();
			// Keeps PPString's preferred height but fixes the width at 300 pixels.
			dim.width = 300;
			txtSNSearch.setPreferredSize(dim);
		}
		JPanel spacerPanel = new JPanel();
		// After the loop, i is one past the last row. For example, two types use rows 1 and 2, i
		// ends at 3 and the spacer goes to row 4; its weights take up the extra space so the rows
		// stay at the top left.
		GridBagConstraints gridBagConstraints = getGridBagConstraints(0, i + 1);
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.weightx = 1.0;
		pnlSNSearch.add(spacerPanel, gridBagConstraints);
		updateUI();
	}

	/**
	 * Builds the default cell constraints: horizontal fill, no extra width weight, 5-pixel insets
	 * on top, left and right, and a top-left anchor. Callers override these for labels and the
	 * spacer.
	 */
	private GridBagConstraints getGridBagConstraints(int gridx, int gridy)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = gridy;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		return gridBagConstraints;
	}

	public ArrayList<SerialBox> getSerialList()
	{
		// Every entered serial goes into this one box, so the result holds at most one element.
		SerialBox serialBox = new SerialBoxImpl();
		for (int j = 0; j < serialTypeList.size(); j++)
		{
			PartTracking partTracking = serialTypeList.get(j);
			// Looks up the field by the same row key used when it was created.
			PPString txtSNSearch = snTypeMap.get(j + 1);
			String serial = txtSNSearch.getText();
			if (!Util.isEmpty(serial))
			{
				SerialNum serialNum = new SerialNumImpl();
				serialNum.setPartTracking(partTracking);
				serialNum.setSerialNum(serial);
				serialBox.addSerialNum(serialNum);
			}
		}
		ArrayList<SerialBox> serialList = new ArrayList<SerialBox>();
		// When nothing was entered, the method returns an empty list rather than a list with an
		// empty box.
		if (!serialBox.getSerialList().isEmpty())
		{
			serialList.add(serialBox);
		}
		return serialList;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// The scroll pane holds pnlSNSearch and fills the whole panel, with weight 1 in both
		// directions.
		setLayout(new GridBagLayout());

		setBorder(null);
		pnlSNSearch = new JPanel();
		pnlSNSearch.setLayout(new GridBagLayout());

		pnlSNSearch.setBorder(null);
		jScrollPane1 = new JScrollPane();

		jScrollPane1.setBorder(null);
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollPane1.setViewportView(pnlSNSearch);

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jScrollPane1, gridBagConstraints);

	}//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel pnlSNSearch;
	private JScrollPane jScrollPane1;
	// End of variables declaration//GEN-END:variables

}
