/*
 * Builds a scrollable Swing form that shows and edits the tracking values of one received item
 * row, with the serial numbers split into an Accept side and a Reject side. init loads the part's
 * tracking definitions and copies the saved tracking and quantities from the row's receipts into
 * working lists. createGUIComponents then lays out one input per definition, keyed by sort order
 * in trackingMap. isPanelValid and validateSerialPanels check those inputs, while
 * getCommonTracking and getSerialList read them back into TrackingItem objects; setQtyStock and
 * setQtyReject rebuild the form after capturing the current serials. init must run before the
 * validating, reading and rebuilding methods, which use row, serialTypeList and trackingMap
 * without null checks.
 */
package com.peldatec.common.swing.receiving.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.inventory.panels.ChooseSerialPanel;
import com.peldatec.client.modules.inventory.panels.SerialListPanel;
import com.peldatec.client.modules.receiving.data.ReceiveItemRowData;
import com.peldatec.common.swing.inventory.panels.InputSerialPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPBoolean;
import com.peldatec.common.swing.swingutil.parampanels.PPDate;
import com.peldatec.common.swing.swingutil.parampanels.PPInteger;
import com.peldatec.common.swing.swingutil.parampanels.PPMoney;
import com.peldatec.common.swing.swingutil.parampanels.PPQuantity;
import com.peldatec.common.swing.swingutil.parampanels.PPString;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.util.UtilXML;
import com.jdc.util.ComponentController;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Implements Modifiable by handing every listener and modified-flag call to the DefaultModifiable
 * in mod.
 */
public class ReceiveTrackingPanel extends JPanel implements Modifiable
{
	//!! Fields
	private EVEManager eveManager;
	/**
	 * Id of the row's part, or -1 when the row has no PartFPO. The auto-value buttons are only
	 * built when it is above zero, and updateNextValue sends it with its request.
	 */
	private int partId;
	/**
	 * May be null. It is passed to each field's registerAsModifiable and to the InputSerialPanel
	 * controllers.
	 */
	private ComponentController componentController;
	private DefaultModifiable mod = new DefaultModifiable(this);
	/**
	 * Read once in init. Combined with editable, it decides whether fields are enabled and which
	 * serial panel variant is built.
	 */
	private boolean hasEditRights;
	
	/**
	 * One TrackingItem per PartTracking in sorted order, serial definitions included. Its order
	 * sets both the layout order and the validation order, and its tracking values seed the
	 * fields.
	 */
	private List<TrackingItem> trackingItemList;
	/**
	 * Only the SERIAL_NUM definitions. The sort order of its first element is the trackingMap key
	 * of the single serial panel, and an empty list means the part has no serial tracking.
	 */
	private List<PartTracking> serialTypeList;
	/**
	 * Maps sort order to the input component and is rebuilt on every layout. A later definition
	 * with the same sort order replaces the earlier entry.
	 */
	private TreeMap<Integer,Component> trackingMap;

	private ReceiveItemRowData row; // use this to retrieve data needed
	private boolean editable; // tells whether fields can be edited; controlled by parent object
	/**
	 * Accepted quantity. After init it is in the part's unit of measure, and it is handed to the
	 * Accept serial panel as the expected count.
	 */
	private Quantity qtyStock;
	private Quantity qtyReject;
	/**
	 * Working copies of the accepted and rejected serials. setTrackingData, saveSNList and
	 * getSerialList each replace the whole list rather than merging into it.
	 */
	private List<SerialBox> stockSerialList = new ArrayList<SerialBox>();
	private List<SerialBox> rejectSerialList = new ArrayList<SerialBox>();
	/**
	 * Set by isPanelValid and getSerialList. It is reset to empty only at the start of
	 * isPanelValid.
	 */
	private String errorMessage = "";

	private JPanel customTrackingPanel;
	private JScrollPane jScrollPane1;
	
	//!! Constructor
	public ReceiveTrackingPanel() 
	{
		// Must run before the scroll increment below, because it creates jScrollPane1.
		initComponents();
		
		// set up scrolling
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(12);
	}
	//!! END Constructor
	
	//!! Initialization
	public void init(ReceiveItemRowData row, boolean editable, ComponentController compCont, EVEManager eveManager) 
	{
		this.row = row;
		this.editable = editable;
		this.eveManager = eveManager;
		// eveManager is dereferenced here, so it must be non-null for init. The right is read
		// once, and a later change is not seen until init runs again.
		hasEditRights = eveManager.getUserCredentials().hasRight("Receiving-Receive");
		this.componentController = compCont;
		
		if (compCont != null)
		{
			// Registering lets the controller track this panel's modified state alongside the
			// other panels.
			compCont.registerModifiable(this);
		}
		
		// Must come before the receipt loop, because setTrackingData copies saved values into the
		// TrackingItems created here.
		setPartTrackingList(row.getPartTrackingList());
		// Cleared so that a second init on a reused panel does not keep the previous row's
		// serials.
		stockSerialList.clear();
		rejectSerialList.clear();
		// Both quantities stay zero unless a receipt of a matching type is found.
		qtyStock = Quantity.quantityZero;
		qtyReject = Quantity.quantityZero;
		PartFPO partFpo = row.getPartFpo();
		//check the tracking for this row (could have been edited from a previous receipt save)
		partId = partFpo == null ? -1 : partFpo.getId();
		// Quantities are assigned, not summed. For example, two type 1 receipts of 3 and 5 leave
		// qtyStock at 5.
		for (ReceivedReceipt receipt : row.getReceivingReceipts())
		{
			Quantity receiptQty = receipt.getQuantity();
			if (partFpo != null)
			{
				// Converts from the row's unit of measure to the part's. Without a part, the
				// receipt quantity is kept unconverted.
				receiptQty = UOMUtil.convertQty(eveManager, receiptQty, row.getUOMID(), partFpo.getUomId());
			}
			// receipt item types 1 and 10 count as accepted, 20 as rejected
			switch (receipt.getItemType())
			{
				case 1:
				case 10:
					qtyStock = receiptQty;
					break;
				case 20:
					qtyReject = receiptQty;
					break;
			}
			
			Tracking tracking = receipt.getTracking();
			// Copies this receipt's saved tracking values and serials into trackingItemList and
			// the working serial lists.
			setTrackingData(tracking.getTrackingItemList(), receipt.getItemType());
		}
		// Built last, because the components take their initial values from the lists filled
		// above.
		createGUIComponents();
	}
	//!! END Initialization
	
	//!! Utility Functions
	private void setPartTrackingList(List<PartTracking> partTrackingList)
	{
		// Sorts the row's own list in place using PartTracking's natural ordering, so the caller's
		// list is reordered too.
		partTrackingList.sort(null);
		// New lists on every call, so the items and values from an earlier row are discarded.
		serialTypeList = new ArrayList<PartTracking>();
		trackingItemList = new ArrayList<TrackingItem>();
		for (PartTracking partTracking : partTrackingList)
		{
			// Serial definitions go into both lists: serialTypeList feeds the serial panels, and
			// trackingItemList gives them a place in the layout.
			if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
			{
				serialTypeList.add(partTracking);
			}
			//create a new tracking item
			TrackingItem trackingItem = new TrackingItemImpl();
			trackingItem.setPartTracking(partTracking);
			trackingItemList.add(trackingItem);
		}
	}
	
	/**
	 * Set the TrackingItem data for a PartTracking.
	 */
	public void setTrackingData(ArrayList<TrackingItem> trackingItems, int receiptItemTypeID)
	{
		// Sorts the caller's list in place; a later item of the same kind wins over an earlier
		// one.
		trackingItems.sort(null);
		for (TrackingItem sourceTrackingItem : trackingItems)
		{
			// Builds a TrackingItemImpl from the source item's XML. Its serial list or tracking
			// value is what gets stored below.
			TrackingItem copiedTrackingItem = (TrackingItem)UtilXML.getObject(sourceTrackingItem.getXml(), TrackingItemImpl.class);
			PartTracking partTracking = sourceTrackingItem.getPartTracking();
			if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
			{
				//set the serial list from the receipt's serials; type 30 is skipped
				switch (receiptItemTypeID)
				{
					case 20:
						// Replaces the whole reject list, so with several type 20 receipts the
						// last one processed wins.
						rejectSerialList = copiedTrackingItem.getSerialList();
						break;
					case 30:
						break;
					default:
						// Every type other than 20 and 30, including 1 and 10, fills the accepted
						// list.
						stockSerialList = copiedTrackingItem.getSerialList();
						break;
				}
			}
			else
			{
				//find the matching PartTracking and set the tracking object to the TrackingItem of this one
				for (TrackingItem targetTrackingItem : trackingItemList)
				{
					// Matches the saved item to a definition by equals. A saved non-serial item
					// with no matching definition is dropped.
					if (partTracking.equals(targetTrackingItem.getPartTracking()))
					{
						targetTrackingItem.setTracking(copiedTrackingItem.getTracking());
						break;
					}
				}
			}
		}
	}
	
	/**
	 * This takes the tracking saved in a received item and sets the accepted qty.  It reverts back to the tracking saved for the item
	 * rather than what was last saved on this panel.
	 */
	public void setQtyStock(Quantity qtyStock)
	{
		// The order matters. saveSNList first reads the current serial panels into the working
		// lists, then setTrackingFromRow copies the receipt tracking over them. A captured serial
		// list survives only where no receipt of the matching type carries serial tracking.
		this.qtyStock = qtyStock;
		saveSNList();
		setTrackingFromRow();
		createGUIComponents();
	}
	
	/**
	 * This takes the tracking saved in a received item and sets the rejected qty.  It reverts back to the tracking saved for the item
	 * rather than what was last saved on this panel.
	 */
	public void setQtyReject(Quantity qtyReject)
	{
		// Same sequence as setQtyStock. The new value is what the Reject serial panel receives as
		// its expected count.
		this.qtyReject = qtyReject;
		saveSNList();
		setTrackingFromRow();
		createGUIComponents();
	}
	
	public Quantity getQtyStock()
	{
		// Holds the part's unit after init, but setQtyStock stores the caller's value as given.
		return qtyStock;
	}
	
	public Quantity getQtyReject()
	{
		return qtyReject;
	}
	
	private void setTrackingFromRow()
	{
		// Reapplies every receipt in order without touching qtyStock or qtyReject.
		for (ReceivedReceipt receipt : row.getReceivingReceipts())
		{
			Tracking tracking = receipt.getTracking();
			setTrackingData(tracking.getTrackingItemList(), receipt.getItemType());
		}
	}
	
	private void saveSNList()
	{
		// validate is false, so half-filled panels are read without throwing. The null checks
		// cover parts without serial tracking, where getSerialList returns null.
		TrackingItem stockTracking = getSerialList(10, false);
		if (stockTracking != null)
		{
			stockSerialList = stockTracking.getSerialList();
		}
		
		TrackingItem rejectTracking = getSerialList(20, false);
		if (rejectTracking != null)
		{
			rejectSerialList = rejectTracking.getSerialList();
		}
	}
	
	public void focusFirstComponent()
	{
		// The first definition in sorted order is also the topmost row that was laid out.
		if (trackingItemList != null && trackingItemList.size() > 0)
		{
			TrackingItem trackingItem = trackingItemList.get(0);
			int sortOrder = trackingItem.getPartTracking().getSortOrder();
			Component comp = trackingMap.get(sortOrder);
			comp.requestFocus();
		}
	}
	
	private void createGUIComponents() 
	{
		// A new map on each rebuild, so validation and reading never see components from the
		// previous layout.
		trackingMap = new TreeMap<Integer,Component>();
		customTrackingPanel.removeAll();
		// Rows start at 1, and the spacer sits at row size+1, below every possible field. For
		// example, with 3 definitions the fields use rows 1 to 3 and the spacer uses row 4.
		int yIndex = 1;
		// Only the first SERIAL_NUM definition creates the serial panel. Later ones leave
		// component null and get neither a row nor a map entry.
		boolean addedSerials = false;
		
		// Vertical spacer panel
		JPanel spacerPanel = new JPanel();
		// With its weights, the spacer absorbs the spare height so the fields stay at the top.
		GridBagConstraints spacerGridBagConstraints = getGridBagConstraints(0, trackingItemList.size() + 1); 
		spacerGridBagConstraints.gridwidth = 3;
		spacerGridBagConstraints.weighty = 1.0;
		spacerGridBagConstraints.weightx = 1.0;
		spacerGridBagConstraints.fill = GridBagConstraints.BOTH;
			
		for(TrackingItem trackingItem : trackingItemList)
		{
			PartTracking partTracking = trackingItem.getPartTracking();
			String name = partTracking.getName() + ":";
			Component component = null; 
			
			JLabel label = new JLabel(name);
			
			// Construct the UI component
			switch(partTracking.getTrackingType())
			{
				case TEXT:
					final PPString ppString = new PPString("", trackingItem.getTrackingString(), true);
					ppString.setName(partTracking.getName());
					ppString.setAllowEmpty(true);
				    ppString.registerAsModifiable(componentController);
					label.setToolTipText(partTracking.getDescription());
					component = ppString;
					
					break;
				case DATE: 
				case DATE_EXPIRE: 
					// The stored tracking value is cast to Date, so a value of another type throws
					// ClassCastException here.
					final PPDate dateComponent = new PPDate("", (Date)trackingItem.getTracking());		
					dateComponent.setName(partTracking.getName());
					dateComponent.registerAsModifiable(componentController);
					label.setToolTipText(partTracking.getDescription());
					component = dateComponent;
						
					break;
					
				case CHECK_BOX:
					String cbxName = partTracking.getName();
					// The check box carries the definition name as its own caption, so the
					// separate label is never added for it.
					final PPBoolean ppBoolean = new PPBoolean(cbxName, trackingItem.getTrackingString());
					ppBoolean.setName(partTracking.getName());
					ppBoolean.registerAsModifiable(componentController);
					ppBoolean.setToolTipText(partTracking.getDescription());
					component = ppBoolean;
								
					break;
					
				case QUANTITY:
					final PPQuantity ppQuantity = new PPQuantity("", trackingItem.getTrackingString(), true);
					ppQuantity.setName(partTracking.getName());
					ppQuantity.registerAsModifiable(componentController);
					label.setToolTipText(partTracking.getDescription());
					component = ppQuantity;
								
					break;
					
				case MONEY:
					final PPMoney ppMoney = new PPMoney("", trackingItem.getTrackingString(), true);
					ppMoney.setName(partTracking.getName());
					ppMoney.registerAsModifiable(componentController);
					label.setToolTipText(partTracking.getDescription());
					component = ppMoney;
					
					break;

				case COUNT:
					final PPInteger ppInteger = new PPInteger("", trackingItem.getTrackingString());
					ppInteger.setName(partTracking.getName());
					ppInteger.registerAsModifiable(componentController);
					label.setToolTipText(partTracking.getDescription());
					component = ppInteger;
									
					break;
					
				case SERIAL_NUM:
					if (!addedSerials)
					{
						// Editing users get input or chooser panels; everyone else gets the list
						// panels.
						if (editable && hasEditRights)
						{
							component = createEditableSerialPanel();
						}
						else
						{
							component = createSerialListPanel();
						}
						
						addedSerials = true;
					}
					
					break;

				default:
					// Any tracking type not handled above aborts the whole rebuild.
					throw new IllegalArgumentException("Unknown PartTrackingType!");
			}
			
			if (component != null) 
			{
				// isPanelValid, getCommonTracking and getSerialList look components up by this
				// same sort-order key.
				trackingMap.put(partTracking.getSortOrder(), component);
						
				// Add the component to the panel
				if (partTracking.getTrackingType() == PartTrackingTypeConst.CHECK_BOX) 
				{
					// The checkbox carries its own name
					component.setEnabled(editable && hasEditRights);
					// Placed in column 1 only, so check boxes line up with the other fields and
					// column 0 stays empty.
					customTrackingPanel.add(
						component, 
						this.getGridBagConstraints(1, yIndex++));
				}
				else if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
				{
					// Serial panel spans the full row
					GridBagConstraints serialGridConstraints = getSerialGridBagConstraints(0, yIndex++); 
					// Spans all three columns, so the Accept and Reject panels get the full width.
					serialGridConstraints.gridwidth = 3;
					// Zeroing the spacer's weights gives the spare space to the serial panel,
					// which has weight 1 on both axes.
					spacerGridBagConstraints.weighty = 0;
					spacerGridBagConstraints.weightx = 0;			
					customTrackingPanel.add(component, serialGridConstraints);
				} 
				else 
				{
					// Add label and component to separate columns
					component.setEnabled(editable && hasEditRights);
					// The label goes in column 0, anchored west; the field goes in column 1 on the
					// same row.
					GridBagConstraints gridBagConstraints = getGridBagConstraints(0, yIndex);
					gridBagConstraints.anchor = GridBagConstraints.WEST;
					customTrackingPanel.add(label, gridBagConstraints);
					customTrackingPanel.add(component, getGridBagConstraints(1, yIndex));
					
					//check for auto-generation of tracking value
					if (eveManager != null && partId > 0 && !Util.isEmpty(partTracking.getNextValue()) && component instanceof PPString)
					{
						// The auto-value button is offered only for text fields, and only when the
						// part is known and the definition has a next value.
						final PPString stringComponent = (PPString)component;
						final PartTracking partTrackingData = partTracking;
						FBButton btnAutoTracking = new FBButton();
						btnAutoTracking.setIcon(new ImageIcon(this.getClass().getResource("/icon16/toolbar/others/auto-create.png")));
						btnAutoTracking.setToolTipText("Use the next tracking value.");
						btnAutoTracking.addActionListener(new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent e)
							{
								// Fills the field, advances the stored next value with
								// Util.incrementStr, then saves it. The PartTracking object itself
								// is updated, so repeated clicks keep advancing.
								stringComponent.setValue(partTrackingData.getNextValue());
								partTrackingData.setNextValue(Util.incrementStr(partTrackingData.getNextValue()));
								updateNextValue(partTrackingData);
							}
						});
						
						GridBagConstraints buttonConstraints = getGridBagConstraints(2, yIndex);
						buttonConstraints.fill = GridBagConstraints.NONE;
						// Built either way but added only when editable; it sits in column 2 of
						// the field's row.
						if (editable) customTrackingPanel.add(btnAutoTracking, buttonConstraints);
					}
					
					//check for auto-generation of expiration date (next value holds the number of days from today)
					if (partId > 0 && eveManager != null && !Util.isEmpty(partTracking.getNextValue()) && component instanceof PPDate)
					{
						// For date fields, the next value is read as a day offset.
						final PPDate dateComponent = (PPDate)component;
						final PartTracking partTrackingData = partTracking;
						FBButton btnAutoTracking = new FBButton();
						btnAutoTracking.setIcon(new ImageIcon(this.getClass().getResource("/icon16/toolbar/others/auto-create.png")));
						btnAutoTracking.setToolTipText("Use auto generated date.");
						btnAutoTracking.addActionListener(new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent e)
							{
								Calendar date = Calendar.getInstance();
								date.setTime(new Date());
								// For example, a next value of "30" sets today plus 30 days. A
								// non-numeric value throws NumberFormatException inside the click
								// handler.
								date.add(Calendar.DAY_OF_MONTH, Integer.parseInt(partTrackingData.getNextValue()));
								dateComponent.setDate(date.getTime());
							}
						});
						
						GridBagConstraints buttonConstraints = getGridBagConstraints(2, yIndex);
						buttonConstraints.fill = GridBagConstraints.NONE;
						if (editable) customTrackingPanel.add(btnAutoTracking, buttonConstraints);
					}
						
					// Exactly one row for each labelled field.
					yIndex++;
				}
				
				//for text fields, just wish to pad some space and narrow the panel.
				Dimension dim = component.getPreferredSize();
				
				if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM || partTracking.getTrackingType() == PartTrackingTypeConst.CHECK_BOX)
				{
					// Only the width is forced; the component's own preferred height is kept.
					// Serial panels and check boxes get 300, every other field 200.
					dim.width = 300;
				}
				else
				{
					dim.width = 200;
				}
				component.setPreferredSize(dim);
			}
		}
			
		// Added after the loop so it uses the weights left by the serial branch.
		customTrackingPanel.add(spacerPanel, spacerGridBagConstraints);
		
		// Refreshes this panel after all of its children were replaced.
		this.updateUI();
	}
	
	private void updateNextValue(PartTracking partTrackingData)
	{
		// Sends the updated PartTracking and the part id to the Inventory updateNextValue request
		// through sendAndWait. It is called from the button's click handler.
		EVEvent request = eveManager.createRequest("Inventory", "updateNextValue");
		request.addObject("tracking", partTrackingData);
		request.add("Part ID", partId);
		eveManager.sendAndWait(request);
	}
	
	/**
	 * Base cell constraints: horizontal fill, no extra weight, a 5-pixel gap on every side but the
	 * bottom, anchored north-west.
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
	
	/**
	 * Like getGridBagConstraints, but it fills both ways with weight 1, so the cell takes any
	 * spare space.
	 */
	private GridBagConstraints getSerialGridBagConstraints(int gridx, int gridy)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = gridy;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST; 
		
		return gridBagConstraints;
	}
	
	/**
	 * Component names given to the serial sub-panels. isPanelValid, validateSerialPanels and
	 * getSerialList identify a child by matching getName against these names.
	 */
	private enum PanelName
	{
		INVALID("invalid"),
		STOCK_CHOOSER("stockSerialChooser"),
		STOCK_INPUT("stockSerialInput"),
		STOCK_LIST("stockSerialList"),
		REJECT_INPUT("rejectSerialInput"),
		REJECT_LIST("rejectSerialList");
		
		private final String cName;
		
		PanelName(String cName)
		{
			this.cName = cName;
		}
		
		/**
		 * Linear search over the constants. A null or unknown name yields INVALID rather than an
		 * exception.
		 */
		public static PanelName getConst(String cName)
		{
			for (PanelName name : PanelName.values())
			{
				if (name.cName.equals(cName))
				{
					return name;
				}
			}
			return PanelName.INVALID;
		}
		
		@Override
		public String toString()
		{
			// Returning cName makes setName(x.toString()) store exactly the string that getConst
			// matches.
			return this.cName;
		}
	}
	
	private Component createEditableSerialPanel() 
	{
		// Holds either the accept-only chooser or the accept and reject input panels side by side,
		// in columns 0 and 1.
		JPanel pnlSerial = new JPanel(new GridBagLayout());
		GridBagConstraints stockConstraints = getGridBagConstraints(0, 0);
		stockConstraints.weighty = 1;
		stockConstraints.weightx = 1;
		stockConstraints.fill = GridBagConstraints.BOTH;

		GridBagConstraints rejectConstraints = getGridBagConstraints(1, 0);
		rejectConstraints.weighty = 1;
		rejectConstraints.weightx = 1;
		rejectConstraints.fill = GridBagConstraints.BOTH;
		
		// The chooser is used for TO orders, for SO orders with linked items when accepted serials
		// already exist, and for PO rows with a ship item id above zero. This branch adds no
		// Reject panel.
		if (row.getOrderTypeID() == OrderTypeConst.TO.getId() ||
				(row.getOrderTypeID() == OrderTypeConst.SO.getId() && row.getReceivingItem().getLinkedOrder().hasItemLinks() && !Util.isEmpty(stockSerialList)) ||
				(row.getOrderTypeID() == OrderTypeConst.PO.getId() && row.getShipItemID() > 0))
		{
			//check boxes in ChooseSerialPanel
			ChooseSerialPanel pnlStock = new ChooseSerialPanel();
			pnlStock.setName(PanelName.STOCK_CHOOSER.toString());
			// The chooser receives the known accepted serials and qtyStock, and hasAll later
			// checks the selection against them.
			pnlStock.init(stockSerialList, qtyStock, "Choose the serials to accept.");
			pnlStock.setBorder(new TitledBorder("Accept"));
			pnlSerial.add(pnlStock, stockConstraints);
		}
		else
		{
			InputSerialPanel pnlStock = new InputSerialPanel();
			pnlStock.init(eveManager, partId, false);
			pnlStock.setName(PanelName.STOCK_INPUT.toString());
			pnlStock.registerController(componentController);
			pnlStock.setPartTracking(serialTypeList);
			// Seeds the panel with the working accepted serials and the expected count.
			pnlStock.setSerialNumbers(stockSerialList, qtyStock);
			pnlStock.setBorder(new TitledBorder("Accept"));
			pnlSerial.add(pnlStock, stockConstraints);
			
			InputSerialPanel pnlReject = new InputSerialPanel();
			pnlReject.setName(PanelName.REJECT_INPUT.toString());
			pnlReject.registerController(componentController);
			pnlReject.setPartTracking(serialTypeList);
			// Seeds the Reject panel the same way with the rejected serials and qtyReject.
			pnlReject.setSerialNumbers(rejectSerialList, qtyReject);
			pnlReject.setBorder(new TitledBorder("Reject"));

			pnlSerial.add(pnlReject, rejectConstraints);
		}

		return pnlSerial;
	}
	
	private Component createSerialListPanel()
	{
		// Called only when editable && hasEditRights is false, so both list panels below are
		// initialised with false.
		JPanel pnlSerial = new JPanel(new GridBagLayout());

		SerialListPanel pnlStockSerialList = new SerialListPanel();
		pnlStockSerialList.setName(PanelName.STOCK_LIST.toString());
		pnlStockSerialList.init(serialTypeList, editable && hasEditRights);
		pnlStockSerialList.setSerialList(stockSerialList);
		pnlStockSerialList.setBorder(new TitledBorder("Accept"));
		// The minimum height of 200 keeps each list visible when the form is short.
		pnlStockSerialList.setMinimumSize(new Dimension(50, 200));
		
		GridBagConstraints stockConstraints = getGridBagConstraints(0, 0);
		stockConstraints.weighty = 1;
		stockConstraints.weightx = 1;
		pnlSerial.add(pnlStockSerialList, stockConstraints);
		
		SerialListPanel pnlRejectSerialList = new SerialListPanel();
		pnlRejectSerialList.setName(PanelName.REJECT_LIST.toString());
		pnlRejectSerialList.init(serialTypeList, editable && hasEditRights);
		pnlRejectSerialList.setSerialList(rejectSerialList);
		pnlRejectSerialList.setBorder(new TitledBorder("Reject"));
		pnlRejectSerialList.setMinimumSize(new Dimension(50, 200));
		
		GridBagConstraints rejectConstraints = getGridBagConstraints(1, 0);
		rejectConstraints.weighty = 1;
		rejectConstraints.weightx = 1;
		pnlSerial.add(pnlRejectSerialList, rejectConstraints);
		
		return pnlSerial;
	}
	
	/**
	 * This is to validate that no serial number is in both the Accept and Reject serial panels.
	 */
	public boolean validateSerialPanels(boolean showMsg)
	{
		// Without serial tracking there is no serial panel to check.
		if (serialTypeList.isEmpty())
		{
			return true;
		}
		
		InputSerialPanel pnlStockInput = null;
		InputSerialPanel pnlRejectInput = null;
		PartTracking serialTracking = serialTypeList.get(0);
		// The serial panel is stored under the sort order of the first serial definition.
		JPanel pnlSerial = (JPanel)trackingMap.get(serialTracking.getSortOrder());
		
		for (Component childComp : pnlSerial.getComponents())
		{
			// Chooser or list children mean there is no accept/reject input pair, so the check
			// passes at once. Any unrecognised child name throws.
			switch(PanelName.getConst(childComp.getName()))
			{
				case STOCK_INPUT:
					pnlStockInput = (InputSerialPanel)childComp;
					break;
				case REJECT_INPUT:
					pnlRejectInput = (InputSerialPanel)childComp;
					break;
				case STOCK_CHOOSER:
				case STOCK_LIST:
				case REJECT_LIST:
					return true;
					
				default:
					throw new IllegalStateException("Unknown serial panel!");
			}
		}
		
		// Both input panels are needed for a comparison.
		if (pnlStockInput == null || pnlRejectInput == null)
		{
			return true;
		}
		
		String msg = null;
		// Compares the reject panel's serials against the accept panel and gets back the first
		// serial found in both, or null.
		SerialBox dupSerNum = pnlStockInput.getDuplicate(pnlRejectInput.getSerialNumbers());
		if (dupSerNum != null)
		{
			msg = "Serial number " + dupSerNum.toString() + " is in both the Accept and Reject serial number panels. Please remove it from one.";
		}
		
		if (!showMsg)
		{
			// Silent mode: the result says only whether a duplicate exists.
			return msg == null; //do not display message
		}
		else if (msg != null)
		{
			UtilGui.showErrorMessageDialog(msg, "Duplicate Serial Number");
			return false;
		}
		
		return true;
	}
	
	public boolean isPanelValid(boolean displayErrorMessage)
	{
		// A panel that was never built, or that has no fields, counts as valid.
		if (trackingMap == null || trackingMap.isEmpty())
		{
			return true; // empty panel valid
		}
		
		boolean valid = true;
		errorMessage = "";
		Component component = null;
		
		try
		{
			// Starting with a detached label means the requestFocus below always has a target,
			// even when a case such as DATE_EXPIRE marks the field invalid without choosing a
			// component.
			component = new JLabel();
			
			// Fields are checked in definition order, and the method stops at the first failing
			// one.
			for (final TrackingItem trackingItem : trackingItemList)
			{
				final PartTracking partTracking = trackingItem.getPartTracking();
				int key = partTracking.getSortOrder();
							
				switch(partTracking.getTrackingType())
				{
					case TEXT:
						{
							PPString ppString = (PPString) trackingMap.get(key);
							String str = ppString.getText();

							// Remove leading and trailing spaces
							if (str != null)
							{
								// The trimmed text is written back, so the field shows it too. A
								// value of "  " becomes empty and fails the test below.
								str = str.trim();
								ppString.setValue(str);
							}
							
							// Test empty
							if (Util.isEmpty(str))
							{
								component = ppString;
								valid = false;
							}
						}
						break;
						
					case MONEY:
						{
							PPMoney ppMoney = (PPMoney) trackingMap.get(key);
													
							Money money = ppMoney.getMoney();
							if (money == null)
							{
								component = ppMoney;
								valid = false;
							}
						}
						break;
						
					case DATE:
						{
							PPDate ppDate = (PPDate) trackingMap.get(key);
							
							Date date = ppDate.getDate();
							if (date == null)
							{
								component = ppDate;
								valid = false;
							}
						}
						break;
					case DATE_EXPIRE:
						{
							final PPDate ppDateExpire = (PPDate) trackingMap.get(key);
							final Date dateExpire = ppDateExpire.getDate();
							Date today = new Date();
							
							// Make sure we have a date
							if (dateExpire == null)
							{
								ppDateExpire.requestFocus();
								valid = false;
								// Leaves only the switch; the failure handling after it still
								// runs.
								break;
							}									
							
							// Make sure the date does not occur before today
							if (today.after(dateExpire) && displayErrorMessage)
							{
								// This prompt appears only when displayErrorMessage is set.
								// Without it, a past date passes silently, and answering Yes also
								// keeps the date.
								int result = UtilGui.showConfirmDialog("The expiration date entered has already passed.  Keep it?", "Old Expiration Date", JOptionPane.YES_NO_OPTION);
								if (result == JOptionPane.NO_OPTION)
								{
									ppDateExpire.requestFocus();
									valid = false;
								}
							}
						}
						break;
						
					case CHECK_BOX:
						// Do nothing; check boxes will always have a valid value
						break;
						
					case COUNT:
						{
							PPInteger ppInteger = (PPInteger) trackingMap.get(key);
							try
							{
								// Any exception from parsing counts as an invalid count, the same
								// as a null value.
								Integer integer = ppInteger.getInteger();
								if (integer == null)
								{
									component = ppInteger;
									valid = false;
								}
							} catch (Exception e)
							{
								component = ppInteger;
								valid = false;
							}
						}
						break;
						
					case QUANTITY:
						{
							PPQuantity ppQuantity = (PPQuantity) trackingMap.get(key);
						
							Quantity quantity = ppQuantity.getQuantity();
							if (quantity == null)
							{
								component = ppQuantity;
								valid = false;
							}
						}
						break;
		
					case SERIAL_NUM:
					{
						// We check the rest of the components to see that the serial numbers are valid
						if (editable && hasEditRights)
						{
							InputSerialPanel pnlStockInput;
							InputSerialPanel pnlRejectInput;
							ChooseSerialPanel pnlStockChooser;
							
							// Only the editable serial panel is checked; read-only lists always
							// pass. The lookup is null for serial definitions after the first,
							// which own no component.
							JPanel pnlSerial = (JPanel) trackingMap.get(key);
							if (pnlSerial == null)
							{
								break;
							}
							
							// Loop in case two serial panels are created
							for (Component childComp : pnlSerial.getComponents())
							{
								if (childComp != null)
								{
									// List panel names and INVALID match no case here and are
									// ignored.
									switch(PanelName.getConst(childComp.getName()))
									{
										case STOCK_INPUT:
											pnlStockInput = (InputSerialPanel) childComp;
											if (pnlStockInput != null && !pnlStockInput.isPanelValid())
											{
												component = pnlStockInput;
												// A sub-panel message takes precedence over the
												// generic one set below. If both panels fail, the
												// later child's message is kept.
												errorMessage = "Accept: " + pnlStockInput.getErrorMessage();
												valid = false;
											}
											break;
											
										case REJECT_INPUT:
											pnlRejectInput = (InputSerialPanel) childComp;
											if (pnlRejectInput != null && !pnlRejectInput.isPanelValid())
											{
												component = pnlRejectInput;
												errorMessage = "Reject: " + pnlRejectInput.getErrorMessage();
												valid = false;
											}
											break;
											
										case STOCK_CHOOSER:
											pnlStockChooser = (ChooseSerialPanel) childComp;
											if (pnlStockChooser != null && !pnlStockChooser.hasAll())
											{
												component = pnlStockChooser;
												errorMessage = "Accept: Select the exact number of serial numbers.";
												valid = false;
											}
											break;
									}
								}
							}
						}
					}	break;
				
					default:
						// An unknown type fails without a message or a focus change.
						return false; // Unknown type -- invalid
				}
				
				// Set focus to the component and exit
				if (!valid)
				{
					if (errorMessage.isEmpty())
					{
						// The generic text is used only when no sub-panel supplied a specific
						// message.
						errorMessage = "Tracking field '" + partTracking.getName() + "' requires a value.";
					}
					
					if (displayErrorMessage)
					{
						UtilGui.showErrorMessageDialog(errorMessage, "Tracking Required");
					}
					component.requestFocus();
					return false;
				}
			}
			
			return valid;
			
		} catch (ClassCastException ex)
		{
			// Reached when a component does not match its definition's type, for example after the
			// definitions change. The form is rebuilt and reported invalid without a message.
			createGUIComponents();
			return false;
		}
	} // END isPanelValid
	
	public String getErrorMessage()
	{
		return errorMessage;
	}
	
	public ArrayList<TrackingItem> getCommonTracking(boolean verifyDate)
	{	
		// Create an array to hold the tracking data
		ArrayList<TrackingItem> trackingData = new ArrayList<TrackingItem>();
		
		try 
		{
			// Extract the values
			for(TrackingItem trackingItem : trackingItemList)
			{
				final PartTracking partTracking = trackingItem.getPartTracking();
				Integer key = partTracking.getSortOrder();
				
				Object value = null;
				
				switch(partTracking.getTrackingType())
				{
					case TEXT:
					{
						PPString ppTemp = (PPString) trackingMap.get(key);
						value = ppTemp.getText();
						
						if (value != null)
						{
							value = value.toString().trim();
						}
						
						// Whitespace-only text counts as empty. Unlike isPanelValid, the trimmed
						// value is stored but not written back to the field.
						if (value == null || value.toString().isEmpty())
						{
							ppTemp.requestFocus();
							throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
						}
					} break;
						
					case MONEY:
					{
						PPMoney ppMoney = null;
						try 
						{
							ppMoney = (PPMoney) trackingMap.get(key);
							value = ppMoney.getMoney();
							
							if (value == null)
							{
								ppMoney.requestFocus();
								throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
							}
						} catch (NumberFormatException nfe)
						{
							// Set the focus then rethrow
							if (ppMoney != null)
							{
								ppMoney.requestFocus();
							}
							
							// Replaces the parse error with a message that names the field.
							throw new NumberFormatException("Tracking field '" + partTracking.getName() + "' must be a number.");
						}
					} break;
						
					case DATE:
					{
						PPDate ppDate = (PPDate) trackingMap.get(key);
						
						if (ppDate.getDate() != null)
						{
							value = ppDate.getDate();
						} else
						{
							ppDate.requestFocus();
							throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
						}
					} break;
						
					case DATE_EXPIRE:
					{
						PPDate ppDateExpire = (PPDate) trackingMap.get(key);
						Date date = ppDateExpire.getDate();
						Date today = new Date();
						
						// Make sure we have a date
						if (date == null)
						{
							ppDateExpire.requestFocus();
							throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
						}									
						
						// Make sure the date does not occur before today
						if (today.after(date) && verifyDate)
						{
							// Asked only when verifyDate is true. Answering Yes keeps the past
							// date.
							int result = UtilGui.showConfirmDialog("The expiration date entered has already passed.  Keep it?", "Old Expiration Date", JOptionPane.YES_NO_OPTION);
							if (result == JOptionPane.NO_OPTION)
							{
								// Caller is responsible for resetting focus on exception
								ppDateExpire.requestFocus();
								throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
							}
						}
						
						value = date;
					} break;
						
					case CHECK_BOX:
					{
						PPBoolean ppBoolean = (PPBoolean) trackingMap.get(key);
						// Check boxes always yield TRUE or FALSE, never null.
						value = Boolean.valueOf(ppBoolean.isSelected());
					} break;
						
					case COUNT:
					{
						PPInteger ppInteger = null;
						try 
						{
							ppInteger = (PPInteger) trackingMap.get(key);
							value = ppInteger.getInteger();
							
							if (value == null)
							{
								// Caller is responsible for resetting focus on exception
								ppInteger.requestFocus();
								throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
							}
						} catch (NumberFormatException nfe)
						{
							// Throw invalid number exception
							String message = "Tracking field '" + partTracking.getName() + "'";
							if (ppInteger != null)
							{
								ppInteger.requestFocus();
								// The PPInteger error text is appended directly after the quoted
								// field name.
								message += ppInteger.getErrorMsg();
							}
							throw new NumberFormatException(message);
						}
					} break;
						
					case QUANTITY:
					{
						PPQuantity ppQuantity = null;
						try
						{
							ppQuantity = (PPQuantity) trackingMap.get(key);
							value = ppQuantity.getQuantity();
							
							if (value == null)
							{
								// Caller is responsible for resetting focus on exception
								ppQuantity.requestFocus();
								throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
							}
						} catch (NumberFormatException nfe)
						{
							// Caller is responsible for resetting focus on exception
							if (ppQuantity != null)
							{
								ppQuantity.requestFocus();
							}
							
							// Throw a more user-friendly exception
							throw new NumberFormatException("Tracking field '" + partTracking.getName() + "' must be a number.");
						}
					} break;
						
					case SERIAL_NUM:
						// continue skips the add below, so serial definitions never appear in the
						// result; getSerialList returns them separately.
						continue; // Serial tracking handled by the serial panel
							
					default:
						break;
				}
					
				if (partTracking.getTrackingType() != PartTrackingTypeConst.SERIAL_NUM)
				{	
					// Any type falling to default arrives here with a null value.
					trackingItem.setTracking(value);
					trackingData.add(trackingItem);
				}
			}
		} catch (ClassCastException ex)
		{
			// The dialog is shown, the form rebuilt, and the items gathered before the failure are
			// still returned.
			UtilGui.showErrorMessageDialog("Tracking types have changed.  Please reload the object.", "Tracking Error");
			createGUIComponents();
		}
		
		return trackingData;
	}
	
	public TrackingItem getSerialList(int receiptItemTypeID)
	{
		// Same as getSerialList(id, true), so accept-side problems throw.
		return getSerialList(receiptItemTypeID, true);
	}
	
	public TrackingItem getSerialList(int receiptItemTypeID, boolean validate)
	{
		// Returns a new item for the first serial definition, with accepted serials for id 10 and
		// rejected serials for every other id. The count equals the list size, and the working
		// lists are refreshed as a side effect. For example, id 10 with four chooser selections
		// gives a quantity of 4 and those four serials.
		TrackingItem trackingItem = new TrackingItemImpl();
		if (serialTypeList.isEmpty())
		{
			return null;
		}
		
		PartTracking serialTracking = serialTypeList.get(0);
		trackingItem.setPartTracking(serialTracking);
		
		InputSerialPanel pnlStockInput;
		InputSerialPanel pnlRejectInput;
		ChooseSerialPanel pnlStockChooser;
		SerialListPanel pnlStockList;
		SerialListPanel pnlRejectList;
		
		// receipt item type 10 reads the accepted serials, 20 the rejected ones
		JPanel pnlSerial = (JPanel)trackingMap.get(serialTracking.getSortOrder());
		for (Component childComp : pnlSerial.getComponents())
		{
			switch(PanelName.getConst(childComp.getName()))
			{
				case STOCK_INPUT:
					if (receiptItemTypeID != 20)
					{
						pnlStockInput = (InputSerialPanel) childComp;
						if (validate)
						{
							if (!pnlStockInput.isPanelValid())
							{
								// Invalid accept serials throw, and the working list keeps its
								// previous contents.
								throw new IllegalStateException("Accept: " + pnlStockInput.getErrorMessage());
							}
						}

						stockSerialList = pnlStockInput.getSerialNumbers();
					}
					break;
						
				case REJECT_INPUT:
					if (receiptItemTypeID != 10)
					{
						pnlRejectInput = (InputSerialPanel) childComp;
						// Invalid reject serials only set errorMessage and leave rejectSerialList
						// unchanged; nothing is thrown.
						if (validate && !pnlRejectInput.isPanelValid())
						{
							errorMessage = "Reject: " + pnlRejectInput.getErrorMessage();
						}
						else
						{
							rejectSerialList = pnlRejectInput.getSerialNumbers();
						}
					}
					break;
					
				case STOCK_CHOOSER:
					if (receiptItemTypeID != 20)
					{
						pnlStockChooser = (ChooseSerialPanel)childComp;
						if (validate)
						{
							if (!pnlStockChooser.hasAll())
							{
								// Throws when the selection does not match what hasAll expects,
								// for example fewer boxes checked than required.
								throw new IllegalStateException("Accept: Select the exact number of serial numbers.");
							}
						}
						
						stockSerialList = pnlStockChooser.getSelectedSerials();
					}
					break;
					
				case STOCK_LIST:
					if (receiptItemTypeID != 20)
					{
						pnlStockList = (SerialListPanel)childComp;
						stockSerialList = pnlStockList.getSerialBoxList();
					}
					break;
					
				case REJECT_LIST:
					if (receiptItemTypeID != 10)
					{
						pnlRejectList = (SerialListPanel)childComp;
						rejectSerialList = pnlRejectList.getSerialBoxList();
					}
					break;
					
				default:
					// Any unrecognised child name throws.
					throw new IllegalStateException("Unknown serial panel!");
			}
		}
		
		if (receiptItemTypeID == 10)
		{
			// Builds the quantity from the list size, so the count always matches the serials
			// returned.
			trackingItem.setSerialList(new Quantity(stockSerialList.size()), stockSerialList);
		}
		else
		{
			trackingItem.setSerialList(new Quantity(rejectSerialList.size()), rejectSerialList);
		}
		return trackingItem;
	}
	//!! END Utility Functions
	
	//!! Modifiable implementation
	@Override
	public void addActionListener(ActionListener al) 
	{ 
		// Listeners are registered on mod, which holds the state behind isModified and
		// setModified.
		mod.addActionListener(al);
	}
	
	@Override
	public void removeActionListener(ActionListener al) 
	{ 
		mod.removeActionListener(al);
	}
	
	@Override
	public boolean isModified() 
	{
		return mod.isModified();
	}
	
	@Override
	public void setModified(boolean modified) 
	{ 
		mod.setModified(modified);
	}
	//!! END Modifiable implementation
	
	private void initComponents() {
    GridBagLayout mine = new GridBagLayout();
    mine.rowWeights = new double[] {1.0};
    mine.columnWeights = new double[] {1.0};
    GridBagConstraints gridBagConstraints;

    setLayout(new GridBagLayout());

    setBorder(null);
    // customTrackingPanel is what createGUIComponents clears and refills on every rebuild.
    customTrackingPanel = new javax.swing.JPanel();
    customTrackingPanel.setLayout(new GridBagLayout());

    customTrackingPanel.setBorder(null);
    jScrollPane1 = new javax.swing.JScrollPane();
    jScrollPane1.setBorder(null);
    jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    // The scroll pane shows customTrackingPanel, so a long list of fields scrolls instead of
    // growing the dialog.
    jScrollPane1.setViewportView(customTrackingPanel);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    // Weights of 1 on both axes make the scroll pane fill this whole panel.
    add(jScrollPane1, gridBagConstraints);

  }
}
