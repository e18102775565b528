/*
 * Wizard step that sets the scheduled fulfillment date and the note on an SOItem, and shows a lead
 * time for it. The constructor builds the layout and sets the picker to today. onShow registers
 * the date picker and note area with the component controller, loads the item's stored scheduled
 * date and refills the lead-time labels. onHide writes the picked date (today if none) and the
 * note text back into the item. The lead time depends on the item's type: blank for credit
 * returns, the largest vendor lead time among the kit items (given through setKitItems) for kits,
 * a server-computed value for items with MO items, and otherwise the part's own vendor lead time.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The {@link WizardStep} used to enter scheduled fulfillment date and any
 * notes for the so item.
 */
public class NoteStep extends WizardStep {
	/**
	 * Serves as both the content title and the step title.
	 */
	public static final String FULFILLMENT_DATE = "Fulfillment Date";
	public static final String NO_VENDOR_COST = " ";
	public static final String LEAD_TIME_LABEL = "Lead Time:";
	
	/**
	 * The item this step edits: it is read in onShow and setupLeadTime, and written in onHide.
	 */
	private SOItem soItem;
	/**
	 * Entries that are not SOItem are ignored when the kit lead time is computed.
	 */
	private List<Object> kitItems;
	/**
	 * Caption label, blanked for credit returns; lblLeadTime holds the value text.
	 */
	private JLabel lblLeadTimeLabel;
	private JLabel lblLeadTime;
    private FBDateComboBox fulfillmentDateCalendarPicker;
    private JLabel fulfillmentDateLabel;
    private IconTitleBorderPanel notePanel;
    private JScrollPane jScrollPane2;
    private JTextArea noteTextArea;

	/**
	 * Creates a new instance of NoteStep.
	 * @param soItem The so item.
	 */
	public NoteStep(SOItem soItem) {	
		this.soItem = soItem;
		initComponents();		
		// The picker only exists after initComponents, so the date can be set only here; onShow
		// later replaces it with the item's stored date.
		fulfillmentDateCalendarPicker.setDate(new Date());							
	}
		
	
	/**
	 * Sends a "Part"/"getLeadTimeVendorPart" request for the part id and returns null when the
	 * response is an exception or lacks the lead-time key, so every caller must null-check.
	 */
	protected VendorPartFPO getVendorPart(int partId){
		EVEvent request = EVEManagerUtil.getEveManager().createRequest("Part","getLeadTimeVendorPart");
		request.add(KeyConst.PART_ID,partId);
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
		if (!response.isMessageException() && response.contains(KeyConst.PART_LEAD_TIME))
			return (VendorPartFPO) response.getObject(KeyConst.PART_LEAD_TIME);
		return null;
	}
	
	/**
	 * Pluralises unless the value is exactly 1: 1 gives "1 day", 0 gives "0 days", 12 gives "12
	 * days".
	 */
	protected String getLeadTimeString(int leadTime) {
		StringBuilder days = new StringBuilder(" day");
		if (leadTime != 1) {
			days.append("s");
		}
		return leadTime + days.toString();
	}
	
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        lblLeadTimeLabel = new JLabel();
        lblLeadTime = new JLabel();
        fulfillmentDateCalendarPicker = new FBDateComboBox();
        fulfillmentDateLabel = new JLabel();
        notePanel = new IconTitleBorderPanel();
        jScrollPane2 = new JScrollPane();
        noteTextArea = new JTextArea();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());
        
        ((GridBagLayout) getLayout()).rowHeights = new int[] {0, 0, 280, 0};

        lblLeadTimeLabel.setText("Lead Time:"); // NOI18N
        lblLeadTimeLabel.setName("lblLeadTimeLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 10, 0, 0);
        add(lblLeadTimeLabel, gridBagConstraints);
        
        // Placeholder only; setupLeadTime overwrites it on every show.
        lblLeadTime.setText("0"); // NOI18N
        lblLeadTime.setName("lblLeadTime"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 10, 0, 0);
        add(lblLeadTime, gridBagConstraints);
        
        fulfillmentDateCalendarPicker.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        fulfillmentDateCalendarPicker.setMaximumSize(new Dimension(200, 21));
        fulfillmentDateCalendarPicker.setMinimumSize(new Dimension(120, 21));
        fulfillmentDateCalendarPicker.setName("SOAddSOItemNoteFulfillmentDatePicker"); // NOI18N
        fulfillmentDateCalendarPicker.setPreferredSize(new Dimension(120, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The right inset of 18 keeps the picker's right edge in from the panel border.
        gridBagConstraints.insets = new Insets(2, 10, 0, 18);
        add(fulfillmentDateCalendarPicker, gridBagConstraints);
        fulfillmentDateLabel.setText("Fulfillment Date:"); // NOI18N
        fulfillmentDateLabel.setName("fulfillmentDateLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 10, 0, 0);
        add(fulfillmentDateLabel, gridBagConstraints);
        notePanel.setBorder(new TitledBorder(new EtchedBorder(), "Note", TitledBorder.LEADING, TitledBorder.TOP)); // NOI18N
        notePanel.setTitle("Note"); // NOI18N
        notePanel.setType(IconTitleBorderPanel.IconConst.Notes);
        // The small preferred size does not limit the panel, because its cell fills BOTH with full
        // weight and the 280-pixel row minimum applies.
        notePanel.setPreferredSize(new Dimension(17, 50));
        notePanel.setMinimumSize(new Dimension(17, 50));
        notePanel.setName("notePanel"); // NOI18N
        notePanel.setLayout(new BorderLayout());
        
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        noteTextArea.setLineWrap(true);
        noteTextArea.setWrapStyleWord(true);
        noteTextArea.setName("SOAddSOItemNoteNoteTextArea"); // NOI18N
        jScrollPane2.setViewportView(noteTextArea);
        notePanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        // Spans both label and value columns so the note area takes the full width.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 10, 0, 10);
        add(notePanel, gridBagConstraints);
    }
	
	public String getStepContentTitle() {
		return FULFILLMENT_DATE;
	}
	
	public String getStepTitle() {		
		return getStepContentTitle();
	}
	
	public String getStepInstructions() {		
		return "Specify the fulfillment date and any notes for this sales order item.";
	}
	
	/**
	 * The step never blocks the wizard; a cleared date is handled in onHide by falling back to
	 * today.
	 */
	public boolean isStepValid() {
		return true;
	}		
		
	public void showHelp() {}

	@Override
	public void onShow() {
		// Registration runs on every show, and the components are registered before focus and
		// values are set.
		ComponentController componentController = getComponentController();
		componentController.registerComponent(fulfillmentDateCalendarPicker, true, false);
		componentController.registerComponent(noteTextArea, true, false);

		fulfillmentDateCalendarPicker.requestFocus();
		// Shows the item's stored date instead of the constructor's default, so a date already
		// chosen reappears when the user returns to this step.
		fulfillmentDateCalendarPicker.setDate(soItem.getSalesOrderItemFPO().getDateScheduledFulfillment());
		// The lead time is recomputed on each show, so it follows the item's current part, type
		// and MO items.
		setupLeadTime();
		
	}
	
	/**
	 * Lazily creates an empty list so the kit loop never sees null; after setKitItems(null) the
	 * next call starts a fresh list.
	 */
	public List<Object> getKitItems() {
		if (kitItems == null) {
			kitItems = new ArrayList<Object>();
		}
		return kitItems;
	}

	public void setKitItems(List<Object> kitItems) {
		this.kitItems = kitItems;
	}
	
	/**
	 * Initializes the lead time fields.
	 */
	protected void setupLeadTime() {
		// Fetched for every item type with one server request, although only the final branch
		// reads it.
		VendorPartFPO vendorPart = getVendorPart(soItem.getPartID());	
		if (soItem.getType() == SOItemTypeConst.CREDIT_RETURN) {
			// Both labels are blanked, so credit returns show no lead-time row text.
			lblLeadTime.setText(" ");
			lblLeadTimeLabel.setText(" ");
		}
		else if (soItem.getType() == SOItemTypeConst.KIT) {
				// Takes the maximum over kit entries that are SOItems with a vendor part, e.g.
				// components of 3, 7 and 0 days give "7 days"; with no such entries it shows "0
				// days". Each qualifying entry triggers two getVendorPart requests.
				int kitLeadTime = 0;
				for (Object kitItem : getKitItems()) {
					if (kitItem instanceof SOItem && getVendorPart(((SOItem)kitItem).getPartID()) != null) {
						int vendorLeadTime = getVendorPart(((SOItem)kitItem).getPartID()).getLeadTime();
						if (vendorLeadTime > kitLeadTime) {
							kitLeadTime = vendorLeadTime;
						}
					}
				}
				lblLeadTime.setText(getLeadTimeString(kitLeadTime));
				lblLeadTimeLabel.setText(LEAD_TIME_LABEL);
		}
		else if ((soItem.getMoItems() != null && (!soItem.getMoItems().isEmpty()))) {
			// Items with manufacture-order items get their lead time from a "Manufacture
			// Order"/"getLeadTime" request carrying the list.
			EVEvent request = EVEManagerUtil.getEveManager().createRequest("Manufacture Order", "getLeadTime");
			request.addList("moItems", soItem.getMoItems());
			EVEvent response  = EVEManagerUtil.getEveManager().sendAndWait(request);
			if (!response.isMessageException() && response.contains("leadTime")) {			
				lblLeadTime.setText(getLeadTimeString(response.getInt("leadTime")));
				lblLeadTimeLabel.setText(LEAD_TIME_LABEL);						
			}
			else {
				// Only the value is blanked here; the caption keeps whatever text it already has.
				lblLeadTime.setText(" ");
			}	
		}
		else {
			// Other items use their part's vendor lead time, blank when no vendor part is
			// returned.
			if (vendorPart == null) {
				lblLeadTime.setText(" ");
			} 
			else {		
				int leadTime = vendorPart.getLeadTime();
				lblLeadTime.setText(getLeadTimeString(leadTime));
				lblLeadTimeLabel.setText(LEAD_TIME_LABEL);						
			}
		}
	}
	
	public void onHide() {
		// A null date falls back to the current date, so the item always leaves this step with a
		// scheduled fulfillment date.
		if(fulfillmentDateCalendarPicker.getDate() != null) {
			soItem.setDateScheduledFulfillment(fulfillmentDateCalendarPicker.getDate());
		} else {
			soItem.setDateScheduledFulfillment(new Date());
		}
		
		// The note text is copied as is, including an empty string.
		soItem.getSalesOrderItemFPO().setNote(noteTextArea.getText());
	}
	
	/**
	 * Protected access lets subclasses and same-package code change the lead-time value label.
	 */
	protected JLabel getLeadTimeLabel() {
		return lblLeadTime;
	}
	
	/**
	 * Returns the caption label, as opposed to the value label above.
	 */
	protected JLabel getLeadTimeLabelLabel() {
		return lblLeadTimeLabel;
	}
	

}
