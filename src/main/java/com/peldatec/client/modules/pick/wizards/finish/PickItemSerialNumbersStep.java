/*
 * Wizard step in which the user picks serial numbers for one serialized pick item, and the choices
 * become committed pick items, one per tag holding the chosen serials. The constructor saves the
 * starting quantity, converts it to the part's UOM when the item's UOM is not integral, and fills
 * the serial panel through onShow. validateStep checks the selection count and then has setupItems
 * commit the serials and tag quantities and build newItems. When the user moves back from this
 * step, resetItemQty reverses that work, and getNewItems hands the built list to the wizard.
 */
package com.peldatec.client.modules.pick.wizards.finish;

import com.peldatec.client.modules.inventory.panels.ChooseSerialPanel;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PickItemSerialNumbersStep extends FBWizardStep {    
    private static final ResourceBundle bundle = ResourceBundle.getBundle("picking");
    private static final String title = bundle.getString("StpPickItemSerialNumbers.title");    
    private static final String instructions = bundle.getString("StpPickItemSerialNumbers.instructions");    

    private PickItem item;
    private List<LocationInfo> availableLocs;
    private Quantity qtyOriginal;
    private Quantity qtyEA; 
    private List<PickItem> newItems;
    private List<PickItem> alreadyPickedItems;

    private JPanel pnlContent;
    private ChooseSerialPanel pnlSerials;
    
    public PickItemSerialNumbersStep(PickItem item, List<LocationInfo> availableLocs, List<PickItem> alreadyPickedItems) {
        super(item.getPart().getNum() + " - " + item.getPart().getDescription() + " " + title,
                instructions + " " + item.getPart().getNum() + " - " + item.getPart().getDescription());
        this.item = item;
        this.availableLocs = availableLocs;
        this.alreadyPickedItems = alreadyPickedItems;

        // Saved so that resetItemQty can restore the quantity that setupItems lowers while it
        // splits the item across tags.
        qtyOriginal = item.getQty();
        
        setChoiceStep(false);
        
        initComponents();
        
        // The quantity given to the serial panel is the item quantity as is, or, for a
        // non-integral UOM, that quantity converted to the part's UOM.
        qtyEA = item.getQty();
        if (!item.getUOM().isIntegral()) {
            qtyEA = UOMModule.convertQtyTo(item.getUOM(), qtyEA, item.getPart().getUomID());
        }
        onShow();
    }
    
    public PickItem getItem() {
        return item;
    }
    
    public void onShow() {
        ArrayList<SerialBox> serials = new ArrayList<>();
        // Gathers the candidate serials from every tag at every location. availableLocs must not
        // be null, or this loop throws NullPointerException.
        for (LocationInfo loc : availableLocs) {
            for (Tag tag : loc.getTagList()) {
                serials.addAll(tag.getTracking().getUncommittedSerialList());
            }
        }
        
        // Verify the serial boxes don't overlap with previously pulled and unfinished items
        ArrayList<SerialBox> alreadyUsedSerials = new ArrayList<>();
        // Each serial of an already-picked item is flagged uncommitted and added to an exclusion
        // list, and removeAll then drops the matching serials from the candidates.
        if (alreadyPickedItems != null) {
            for (PickItem alreadyPicked : alreadyPickedItems) {
                ArrayList<SerialBox> tempUsedSerials = alreadyPicked.getTracking().getSerialList();
                for (SerialBox tempUsedSerial : tempUsedSerials) {
                    tempUsedSerial.setCommitted(false);
                }
                alreadyUsedSerials.addAll(tempUsedSerials);
            }
        }
        serials.removeAll(alreadyUsedSerials);

        pnlSerials.init(serials, qtyEA,"");
        // Preselects the serials already on the item's tracking, so returning to this step shows
        // the earlier choice. After resetItemQty the item carries a new TrackingImpl instead.
        pnlSerials.setSelectedSerialNumbers(item.getTracking().getSerialList());
    }
    
    public void resetItemQty() {
        for (PickItem newItem : getNewItems()) {
            // Items below COMMITTED, such as the leftover original item, never changed tag or
            // serial state, so there is nothing to reverse for them.
            if (newItem.getStatusID() < PickItemStatusConst.COMMITTED.getId()) {
                continue;
            }
            // Reverse commit quantity in Tag
            Quantity qtyPartUOM = UOMModule.convertQtyTo(newItem.getUOM(), newItem.getQty(), newItem.getPart().getUomID());
            // Removes the item's quantity, converted to the part's UOM, from the tag's committed
            // count, which undoes the per-serial additions made in setupItems.
            newItem.getTag().setQuantityCommitted(newItem.getTag().getQuantityCommitted().subtract(qtyPartUOM));
            
            // Reset serial box committed
            for (SerialBox serialBox : newItem.getTracking().getSerialList()) {
                serialBox.setCommitted(false);
            }
        }
        
        // Reset original item values
        item.setQty(qtyOriginal);
        // Returns the item to its state before validation and drops the built list, so the next
        // validateStep starts from scratch.
        item.setTag(null);
        item.setTracking(new TrackingImpl());
        newItems = new ArrayList<>();
    }
    
    public List<PickItem> getNewItems() {
        if (newItems == null) {
            newItems = new ArrayList<>();
        }
        return newItems;
    }
    
    public ArrayList<SerialBox> getSelected() {
        return pnlSerials.getSelectedSerials();
    }
    
    @Override
    public void validateStep() throws FbiException {
        ArrayList<SerialBox> serials = pnlSerials.getSelectedSerials();
        
        // Rejects an empty selection or a count that differs from the panel quantity, for example
        // 3 serials chosen for a quantity of 4.
        if (serials == null || serials.isEmpty() || !pnlSerials.getQuantity().equals(serials.size())) {
            throw new FbiException(FbiMessage.GENERAL, bundle.getString("StpPickItemSerialNumbers.errorSerialNumber"));
        }
        
        // Runs only after the count check passes, because it commits serials and changes tag
        // quantities.
        setupItems();
        
        // Expiry warnings need tracked parts, the system property turned on, and an unfinished
        // item. Each expiration date earlier than now shows its own warning dialog but does not
        // stop the step.
        if (item.getPart().getPartTrackingSize() > 0) {
            // check tracking for expiration
            if (SystemPropertyConst.PICK_WARN_USERS_OF_EXP_PARTS.getBoolean() && !item.getStatus().isFinished()) {
                for (TrackingItem trackingItem : item.getTracking().getExpirationDateItems()) {
                    Date date = (Date)trackingItem.getTracking();
                    if (date.before(Calendar.getInstance().getTime())) {
                        // warn user that the part is expired.
                        StringBuilder warning = new StringBuilder();
                        warning.append(item.getPart().getNum()).append(" ");
                        warning.append(bundle.getString("StpPickItemSerialNumbers.errorPickingExpired"));
                        warning.append(" ").append(trackingItem.getPartTracking().getName());
                        warning.append(".\n");
                        
                        UtilGui.showMessageDialog(warning.toString(), bundle.getString("StpPickItemSerialNumbers.errorExpiredPart"), JOptionPane.WARNING_MESSAGE);                        
                    }
                }
            }
        }
    }
    
    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        pnlSerials.serialNumberRequestFocus();
    }
    
    /**
     * Sets up items upon validation for wizard
     */
    private void setupItems() {
        ArrayList<SerialBox> serials = getSelected();
        HashMap<Tag, ArrayList<SerialBox>> tagMap = new HashMap<>();
        
        // Group the selected serial boxes by the tag (bin) they are in
        SERIALS: for (SerialBox sb : serials) {
            // Each chosen serial is marked committed, adds 1 to the committed count of the first
            // tag whose serial numbers contain it, and is filed under that tag. The labelled
            // continue ends the search there, so no serial counts against two tags.
            sb.setCommitted(true);
                
            for (LocationInfo loc : availableLocs) {
                for (Tag tag : loc.getTagList()) {
                    if (tag.getSerialNumbers().contains(sb)) {
                        if (!tagMap.containsKey(tag)) {
                            tagMap.put(tag, new ArrayList<>());
                        }
                        
                        // update values
                        tag.setQuantityCommitted(tag.getQuantityCommitted().add(1));
                        tagMap.get(tag).add(sb);
                        continue SERIALS;                                            
                    }
                }
            }
        }
                
        // Tags are visited in HashMap order, which is not fixed. For example, take an item of 5
        // with 3 serials in tag A and 2 in tag B. If A comes first, 5 is not 3, so a copy takes 3
        // and the item drops to 2. Then B's 2 equals the remaining 2, so the original item itself
        // is committed to B.
        for (Map.Entry<Tag, ArrayList<SerialBox>> entry : tagMap.entrySet()) {
            Quantity itemQty = UOMModule.convertQtyTo(item.getUOM(), item.getQty(), 1);
            Quantity tagUseQty = new Quantity(entry.getValue().size());
            
            // If the amount equals, commit the old item itself instead of creating a new one
            if (itemQty.equals(tagUseQty)) {
                item.setTag(entry.getKey());
                item.setTracking((Tracking) UtilXML.getObject(entry.getKey().getTracking().getXml(), TrackingImpl.class));
                item.getTracking().setSerialList(tagUseQty, entry.getValue());
                item.setStatus(PickItemStatusConst.COMMITTED);
                getNewItems().add(item);
                continue;
            }
            
            // copy item info into new PickItem object so the part info is maintained
            PickItem newItem = (PickItem)UtilXML.getObject(item.getXml(), PickItemImpl.class);
            newItem.setTag(entry.getKey());
            newItem.setTracking((Tracking)UtilXML.getObject(entry.getKey().getTracking().getXml(), TrackingImpl.class));
            newItem.getTracking().setSerialList(tagUseQty, entry.getValue());
            
            newItem.setQty(UOMModule.convertQtyFrom(item.getUOM(), tagUseQty, 1));
            newItem.setPickItemID(Util.generateNewID());
            newItem.setStatus(PickItemStatusConst.COMMITTED);
            getNewItems().add(newItem);
            
            // reduce the item quantity by the quantity taken from this tag
            Quantity newQty = UOMModule.convertQtyFrom(item.getUOM(), itemQty.subtract(tagUseQty), 1);
            item.setQty(newQty);
        }
        
        // finally items remaining in the old item have to be added back in
        if (item.getStatusID() < PickItemStatusConst.COMMITTED.getId()) {
            getNewItems().add(item);
        }
    }
    
    @Override
    protected void initContent() {
        addComponent(pnlContent);
    }
    
    private void initComponents() {
        pnlContent = new JPanel();
        pnlSerials = new ChooseSerialPanel();
        
        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new BorderLayout());
        
        pnlSerials.setMinimumSize(new Dimension(129, 200));
        pnlSerials.setPreferredSize(new Dimension(129, 340));
        pnlSerials.setName("pnlSerials");
        pnlContent.add(pnlSerials, BorderLayout.CENTER);
    }
}
