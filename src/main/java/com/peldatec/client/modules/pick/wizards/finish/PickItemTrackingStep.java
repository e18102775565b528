/*
 * Lets the user split one pick item across inventory tags that match location, tag-number and
 * tracking filters, as one step of a wizard. Each search rebuilds the tag table:
 * TagRowDataSettings first resets the shared columnTrackingIDs list, and each TagRowData then
 * reads it to lay out a row grouping the matching tags of one location. When the step validates,
 * the selected row's tags are sorted and consumed in order, cloning the item for each tag that
 * cannot cover what remains and raising each tag's committed quantity, with the resulting items
 * gathered in newItems. resetItemQty reverses that commitment and restores the item so validation
 * can run again.
 */
package com.peldatec.client.modules.pick.wizards.finish;

import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.fb.pick.PickItemTagAssignmentComparator;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.PartDefaultLocation;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wizard step to pick tracking info for parts
 */
public class PickItemTrackingStep extends FBWizardStep {

    /**
     * Appended to the part number and description to form the step title passed to the wizard base
     * class.
     */
    private static final String title = " Tracking";
    private static final String instructions = "";

    /**
     * The pick item being processed; setupItems changes its quantity, tag, tracking and status in
     * place.
     */
    private PickItem item;
    /**
     * Location group ID handed to the tag sort comparator in setupItems.
     */
    private int locGrpID;
    /**
     * Locations whose tag lists the search scans; table rows are built only from these.
     */
    private ArrayList<LocationInfo> availableLocs;
    /**
     * Part tracking IDs, one per tracking column, in header order; each new TagRowDataSettings
     * replaces the list and each TagRowData built afterwards reads it, so settings must be created
     * before rows.
     */
    private ArrayList<Integer> columnTrackingIDs;

    /**
     * Rebuilt on every search; validateStep and getTags read the selection from whichever model is
     * current.
     */
    private FBTableModel<TagRowData> tblModel;
    /**
     * Item quantity at construction, restored by resetItemQty after setupItems has lowered it.
     */
    private Quantity qtyOriginal;
    /**
     * Items produced by setupItems: the remainder clone, per-tag committed clones and the item
     * itself; created lazily by getNewItems and replaced with an empty list by resetItemQty.
     */
    private ArrayList<PickItem> newItems;
    /**
     * Status at construction, restored by resetItemQty because setupItems may set COMMITTED.
     */
    private PickItemStatusConst originalStatus;

    /**
     * Builds the components before any of them is touched, loads the part's tracking types into
     * the criteria panel and shows the item's quantity in both quantity fields. For a STARTED item
     * the combo is preset to its current source location, which narrows the table to that
     * location. The closing onShow runs a search so the table is filled before the step is shown.
     */
    public PickItemTrackingStep( PickItem item, ArrayList<LocationInfo> availableLocs, int locGrpID ) {
        // With part number P-1 and description Bolt the title reads "P-1 - Bolt Tracking".
        super( item.getPart().getNum()+" - "+item.getPart().getDescription() + title, instructions );

        this.item = item;
        this.originalStatus = this.item.getStatus();
        this.locGrpID = locGrpID;
        this.qtyOriginal = item.getQty();
        this.availableLocs = availableLocs;

        setChoiceStep(false);
        initComponents();
        // The combo only exists after initComponents; any search its change listener triggers
        // before onShow finds tblModel null, which btnSearchActionPerformed handles by keeping no
        // prior selection.
        cboLocation.setFilter( new LocationFilter(), LocationFBRowData.getSettings() );

        // The criteria entered in this panel later serve both as tag filters and as the table's
        // tracking columns.
        pnlTracking.initType( new ComponentController(), item.getPart().getPartTrackingList(), true );
        
        this.lblUOM.setText( item.getUOM().getCode() );
        // Both fields start at the full item quantity; only txtQtyPick is editable, and
        // validateStep rejects values above the item's quantity.
        this.txtQtyPick.setQuantity( item.getQty() );
        this.txtQtyOrg.setQuantity( item.getQty() );

        if ( item.getStatus() == PickItemStatusConst.STARTED ) {
            cboLocation.setSelectedID( item.getSourceLocation().getLocationID() );
        }

        onShow();
    }

    /**
     * Returns the same object setupItems mutates, so callers see its reduced quantity and assigned
     * tag after validation.
     */
    public PickItem getItem() {
        return item;
    }

    /**
     * Refreshes the tag table from the current filters and tag quantities.
     */
    public void onShow() {
        btnSearchActionPerformed();
    }

    /**
     * Undoes setupItems so the step can run again. It takes back each committed new item's quantity
     * from its tag's committed amount, converted to the part UOM exactly as it was added. It then restores
     * the original quantity and status and gives the item a fresh default tag, location and tracking.
     */
    public void resetItemQty() {
        // Un-commit existing items
        for ( PickItem newItem : getNewItems() ) {
            // Only committed items raised a tag's committed quantity in setupItems, so lower
            // statuses are skipped.
            if ( newItem.getStatusID() < PickItemStatusConst.COMMITTED.getId() ) {
                continue;
            }
            // setupItems added amounts in part UOM, so the item's quantity is converted back to
            // part UOM before subtracting; an item of 2 in a UOM worth 12 part units each takes 24
            // off its tag.
            Quantity qtyPartUOM = UOMModule.convertQtyTo( newItem.getUOM(), newItem.getQty(), newItem.getPart().getUomID() );
            newItem.getTag().setQuantityCommitted( newItem.getTag().getQuantityCommitted().subtract( qtyPartUOM ) );
        }

        // reset the item
        item.setQty( qtyOriginal );
        // A new default location and tag detach the item from the tag it was committed to, so the
        // next setupItems starts from no tag.
        Location location = new LocationImpl();
        location.setDefaultValues();
        Tag tag = new TagImpl();
        tag.setLocation(location);
        item.setTag(tag);
        item.setTracking(new TrackingImpl());
        item.setStatus(originalStatus);
        // With the list empty, calling this twice in a row subtracts nothing the second time.
        newItems = new ArrayList<PickItem>();
    }

    /**
     * Creates the list on first use so callers and setupItems never receive null.
     */
    public ArrayList<PickItem> getNewItems() {
        if ( newItems == null ) {
            newItems = new ArrayList<PickItem>();
        }
        return newItems;
    }

    /**
     * Returns the selected row's own list, not a copy, so sorting it in setupItems reorders that
     * row's tags; with no selection a new empty list is returned.
     */
    public ArrayList<Tag> getTags() {
        TagRowData row = tblModel.getSelectedRowData();
        if ( row != null ) {
            return row.getTags();
        }
        return new ArrayList<Tag>();
    }

    /**
     * Read fresh on each call, so setupItems sees the same value validateStep checked.
     */
    public Quantity getQtyPick() {
        return txtQtyPick.getQuantity();
    }

    @Override
    public void validateStep() throws FbiException {
        Quantity qtyPick = txtQtyPick.getQuantity();

        // the amount to pick is greater than the original - error
        if ( qtyPick.greaterThan( item.getQty() ) ) {
            throw new FbiException( FbiMessage.GENERAL, "The pick quantity cannot be greater than the original quantity." );

        // if zero or less, then error
        } else if ( qtyPick.lessThanOrEqualTo( 0 ) ) {
            throw new FbiException( FbiMessage.GENERAL, "The pick quantity must be greater than zero." );
        }

        // Tag quantities are compared in part UOM; picking 3 in a UOM worth 4 part units needs a
        // row with at least 12 available.
        Quantity qtyPickPartUOM = UOMModule.convertQtyTo( item.getUOM(), qtyPick, item.getPart().getUomID() );

        TagRowData row = tblModel.getSelectedRowData();
        if ( row == null ) {
            throw new FbiException( FbiMessage.GENERAL, "Please select the tracking to pick." );

        /*
         * Check to see if the qty to pick is less than or equal to the qty of the tag selected.
         * If not, don't allow.
         */
        } else if ( qtyPickPartUOM.greaterThan( row.getQty() ) ) {
            throw new FbiException( FbiMessage.GENERAL, "Not enough inventory in these tags for the quantity to pick." );
        }

        // Runs only once every check has passed; its tag commitments are undone by resetItemQty.
        setupItems();
    }

    /**
     * Spreads the item over the selected row's tags in comparator order. With matching UOMs, item
     * 10, pick 7 and tags offering 4 then 5: a clone keeps 3 with the original status, a COMMITTED
     * clone takes 4 from the first tag, and the item itself takes the last 3 from the second tag
     * and the loop stops.
     */
    private void setupItems() {
        List<Tag> tags = getTags();
        
        // Read from system properties on each run and passed to the comparator, which decides how
        // it orders tags.
        int tagSelection = SystemPropertyConst.PICK_TAG_SELECTION.getInteger();

        // Maps location group ID to the part's default location ID in that group; if two defaults
        // share a group the later one wins, since put overwrites.
        HashMap<Integer, Integer> defLocs = new HashMap<Integer, Integer>();
        if ( item.getPart().getDefaultLocationsSize() > 0 ) {
            for ( PartDefaultLocation defaultLocation : item.getPart().getDefaultLocations() ) {
                defLocs.put( defaultLocation.getLocation().getLocationGroupID(), defaultLocation.getLocation().getLocationID() );
            }
        }

        // Sorts the row's list in place.
        tags.sort( new PickItemTagAssignmentComparator( locGrpID, tagSelection, defLocs ) );

        // When picking less than the item holds, a clone with pickItemID -1 keeps the rest along
        // with the item's current tag and status, and the item shrinks to the pick quantity; item
        // 10 and pick 7 give a clone of 3 and an item of 7.
        if ( getQtyPick().lessThan( item.getQty() ) ) {
            PickItem newItem = (PickItem) UtilXML.getObject( item.getXml(), PickItemImpl.class );
            newItem.setQty( item.getQty().subtract( getQtyPick() ) );
            newItem.setPickItemID( -1 );
            getNewItems().add( newItem );
            item.setQty( getQtyPick() );
        }
        
        for ( Tag tag : tags ) {
            // Recomputed on each pass because the previous pass lowered the item's quantity;
            // converted to part UOM to match tag quantities.
            Quantity qtyToPick = UOMModule.convertQtyTo( item.getUOM(), item.getQty(), item.getPart().getUomID() );
            Quantity tagUseQty = tag.getQuantityAvailable();
            // Tags with nothing available are passed over without creating an item.
            if ( tagUseQty.isZero() ) {
                continue;
            }

            // This tag cannot fill the qty to pick, clone PickItem for each tag
            if ( qtyToPick.greaterThan( tagUseQty ) ) {
                PickItem newItem = (PickItem) UtilXML.getObject( item.getXml(), PickItemImpl.class );
                newItem.setTag( tag );
                newItem.setTracking( tag.getTracking() );
                // Converts the tag's part-UOM amount back to the item's UOM, so the clone's
                // quantity is exactly what the tag can give.
                newItem.setQty( UOMModule.convertQtyFrom( item.getUOM(), tagUseQty, item.getPart().getUomID() ) );
                // A fresh generated ID, unlike the -1 given to the remainder clone.
                newItem.setPickItemID(Util.generateNewID());
                newItem.setStatus(PickItemStatusConst.COMMITTED);

                // update the qty committed on the tag
                tag.setQuantityCommitted( tag.getQuantityCommitted().add( tagUseQty ) );
                
                getNewItems().add( newItem );

                // The uncovered part-UOM remainder, converted back to the item UOM, becomes
                // qtyToPick on the next pass.
                Quantity newQty = UOMModule.convertQtyFrom( item.getUOM(), qtyToPick.subtract( tagUseQty ), item.getPart().getUomID() );
                item.setQty( newQty );
            } else {
                // This tag covers what remains, so the item itself takes it and the loop ends;
                // later tags stay untouched.
                item.setTag( tag );
                item.setTracking( tag.getTracking() );
                item.setStatus( PickItemStatusConst.COMMITTED );

                // update the qty committed on the tag
                tag.setQuantityCommitted( tag.getQuantityCommitted().add( qtyToPick ) );

                getNewItems().add( item );
                break;
            }
        }

        // Runs only when the system property is set; each item raises at most one dialog because
        // the inner loop breaks at the first expired date, though several items can each raise
        // one.
        if ( SystemPropertyConst.PICK_WARN_USERS_OF_EXP_PARTS.getBoolean() ) {
            for ( PickItem pickItem : getNewItems() ) {
                // The committed items added above and the remainder clone, if any, reach this point.
                // Before the loop finishes, the item itself is in the list only if a tag absorbed it.
                for ( TrackingItem trackingItem : pickItem.getTracking().getExpirationDateItems() ) {
                    // get the tracking info (should be date)
                    Date date = (Date) trackingItem.getTracking();

                    // if expiration date is before today, warn that the part is expired
                    if ( date.before( Calendar.getInstance().getTime() ) ) {
                        // The message uses the item's part number, which every clone shares since
                        // each was copied from the item.
                        UtilGui.showMessageDialog( "Part " + item.getPart().getNum() + " is picking an expired " + trackingItem.getPartTracking().getName() + ".", "Expiration Warning", JOptionPane.WARNING_MESSAGE );
                        break;
                    }
                }
            }
        }

        // The else branch sets COMMITTED before adding the item, so a status still below it means
        // no tag took the item; it is appended here, after the expiration check, carrying whatever
        // quantity the tags could not cover.
        if ( item.getStatusID() < PickItemStatusConst.COMMITTED.getId() ) {
            getNewItems().add( item );
        }
    }

    /**
     * Places the built panel into the step; it relies on initComponents having created pnlContent.
     */
    protected void initContent() {
        this.addComponent( pnlContent );
    }

    /**
     * Rebuilds the tag table from availableLocs, one row per location whose matching tags still
     * have available quantity. Called from the constructor, the search button, Enter in a text
     * field, focus loss and combo changes.
     */
    private void btnSearchActionPerformed() {
        // The row the user chose, so that its location stays chosen in the rebuilt table.
        TagRowData chosenRow = tblModel == null ? null : tblModel.getSelectedRowData();

        // create tag rows based on the tracking info
        ArrayList<TrackingItem> trackingList = pnlTracking.getTrackingList( false, false );

        TagRowDataSettings settings = new TagRowDataSettings(trackingList);
        // Settings are built just before the model because their constructor resets
        // columnTrackingIDs, which the rows created below read.
        tblModel = new FBTableModel<TagRowData>( tblTags, settings );

        // Keyed by getTagKey, so all matching tags of one location end up in one list and hence
        // one row.
        HashMap<String, ArrayList<Tag>> tagMap = new HashMap<String, ArrayList<Tag>>();
        for ( LocationInfo loc : availableLocs ) {
            // this does not match what we are looking for, continue
            int locID = cboLocation.getSelectedID();
            // A selected ID below 1 means no location chosen, so every available location is
            // scanned; otherwise only the matching one.
            if ( locID >= 1 && locID != loc.getLocationID() ) {
                continue;
            }

            // Labelled so the tracking filter below can skip straight to the next tag.
            l2:
            for ( Tag tag : loc.getTagList() ) {                
                String key = getTagKey( tag );

                // tag filter
                if ( !txtTag.getText().isEmpty() ) {
                    // The tag number is matched as a substring of its text: filter "12" keeps tags
                    // numbered 12, 112 and 1203.
                    if ( !( tag.getNum()+"" ).contains( txtTag.getText() ) ) {
                        continue;
                    }
                }

                // tracking filter
                for ( TrackingItem ti : trackingList ) {
                    TrackingItem ti2 = tag.getTracking().getTrackingItem(ti.getPartTrackingID() );
                    // A tag is kept when, for every criterion, it lacks that tracking or its value
                    // contains the criterion text ignoring case; criterion "ab" matches "LAB-7",
                    // and an empty criterion matches everything since every string contains "".
                    if ( ti2 == null || ti2.getTrackingString().toUpperCase( Locale.US ).contains( ti.getTrackingString().toUpperCase( Locale.US ) ) ) {
                        // found a match, just continue
                    } else {
                        // no match, continue to next tag
                        continue l2;
                    }
                }

                if ( !tagMap.containsKey( key ) ) {
                    tagMap.put( key, new ArrayList<Tag>() );
                }
                tagMap.get( key ).add( tag );
            }
        }

        ArrayList<TagRowData> rows = new ArrayList<TagRowData>();
        // HashMap iteration order is unspecified, so row order, and which row counts as first,
        // does not follow location order.
        for ( ArrayList<Tag> tags : tagMap.values() ) {
            // Each row gets a generated ID so the model can select it by ID.
            TagRowData row = new TagRowData( Util.generateNewID(), tags );
            // Locations whose grouped tags have no available quantity get no row.
            if ( row.getQty().greaterThan( 0 ) ) {
                rows.add( row );
            }
        }
        
        tblModel.setTableData( rows );

        // select the chosen location's row if it is still listed, else the first row
        if ( rows.size() > 0 ) {
            TagRowData selectRow = rows.get( 0 );
            // With no earlier selection chosenKey is null, equals never matches, and the first row
            // stays selected.
            String chosenKey = chosenRow == null ? null : getTagKey( chosenRow.getTags().get( 0 ) );
            for ( TagRowData row : rows ) {
                if ( getTagKey( row.getTags().get( 0 ) ).equals( chosenKey ) ) {
                    selectRow = row;
                    break;
                }
            }
            tblModel.setSelectedID( selectRow.getID() );
        }
    }

    /**
     * Shared by the pick quantity and tag fields: releasing Enter reruns the search, while other
     * keys do nothing.
     */
    private void txtKeyEntered( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            btnSearchActionPerformed();
        }
    }

    /**
     * Joins location group ID and location ID, so group 3 and location 17 give "3:17"; used both
     * for grouping tags and for restoring the selection.
     */
    private static String getTagKey( Tag tag ) {
        return tag.getLocation().getLocationGroupID() + ":" + tag.getLocation().getLocationID();
    }

    /**
     * One read-only table row for all matching tags of one location, showing the first tag's
     * location and tracking, every tag number, the summed available quantity and any other
     * tracking values.
     */
    private class TagRowData implements RowData {

        private int ID;
        private ArrayList<Tag> tags;
        private Object[] row;
        private Quantity qty;

        public TagRowData(int ID, ArrayList<Tag> tags ) {
            this.ID = ID;
            this.tags = tags;
            // With two tracking columns the array has 7 cells and the other-tracking text lands in
            // index 6.
            this.row = new Object[5+columnTrackingIDs.size()];   // add 5 for location group, location, tags, qty, and "other" columns

            ArrayList<String> ot = new ArrayList<String>();

            // With a null or empty list every cell and qty stay null; the search never builds such
            // a row because each of its lists gets a tag when created.
            if ( tags != null && tags.isEmpty() == false ) {
                Tag t = tags.get( 0 );
                int c = 0;
                row[c++] = t.getLocation().getLocationGroupName();
                row[c++] = t.getLocation().getName();
                row[c++] = t.getNum();
                // Placeholder, overwritten below by the summed available quantity.
                row[c++] = t.getQuantity();
                for ( Integer id : columnTrackingIDs ) {
                    TrackingItem ti = t.getTracking().getTrackingItem( id );
                    // The index of each tracking column follows the order of columnTrackingIDs,
                    // which matches the header order built in TagRowDataSettings. A tag the
                    // tracking filter kept without this tracking shows it empty.
                    row[c++] = ti == null ? "" : ti.toString( true, false, -1 );
                }
                // Tracking values without a column of their own are collected as display strings,
                // each distinct string kept once, for the last column.
                for ( TrackingItem ti : t.getTracking().getTrackingItemList() ) {
                    if ( columnTrackingIDs.contains( ti.getPartTrackingID() ) == false ) {
                        if ( !ot.contains( ti.toString( true, false, -1 ) ) )
                            ot.add( ti.toString( true, false, -1 ) );
                    }
                }
                qty = t.getQuantityAvailable();

                // Further tags add their numbers to the Tags cell and their available quantity to
                // qty; tags 101 and 102 with 4 and 5 available show "101, 102" and 9.
                for ( int i = 1; i < tags.size(); i++ ) {
                    t = tags.get( i );
                    row[2] = row[2]+", "+t.getNum();
                    qty = qty.add( t.getQuantityAvailable() );
                    for ( TrackingItem ti : t.getTracking().getTrackingItemList() ) {
                        if ( columnTrackingIDs.contains( ti.getPartTrackingID() ) == false ) {
                            if ( !ot.contains( ti.toString( true, false, -1 ) ) )
                                ot.add( ti.toString( true, false, -1 ) );
                        }
                    }
                }

                // Sums getQuantityAvailable, the figure setupItems draws from, rather than the
                // first tag's getQuantity.
                row[3] = qty;
                
                // Joins the distinct values with commas; after the tracking-column loop c indexes
                // the last cell.
                StringBuilder otherTracking = new StringBuilder();
                for ( String s : ot ) {
                    if ( !otherTracking.toString().isEmpty() ) {
                        otherTracking.append( ", " );
                    }
                    otherTracking.append( s );
                }
                row[c] = otherTracking.toString();
            }
        }

        /**
         * Summed available quantity in the tags' units; the search drops rows where it is not
         * above zero.
         */
        public Quantity getQty() {
            return qty;
        }

        public ArrayList<Tag> getTags() {
            return tags;
        }

        public int getID() {
            return ID;
        }

        /**
         * The row ID as text.
         */
        public String getValue() {
            return ID + "";
        }

        public Object[] getRow() {
            return row;
        }

        /**
         * The table is read-only: edits are ignored and no cell reports itself editable.
         */
        public void setValueAt( int columnID, Object value ) {}

        public boolean isCellEditable( int columnID ) {
            return false;
        }

    }

    /**
     * Describes the columns for the current tracking criteria: four fixed columns, one per
     * criterion, then a final Tracking column.
     */
    private class TagRowDataSettings implements FBTableSettings {

        ArrayList<String> columnNames = new ArrayList<String>( Arrays.asList( "Loc Group", "Location", "Tags", "Qty" ) );
        ArrayList<Class> columnClasses = new ArrayList<Class>( Arrays.asList( String.class, String.class, String.class, Quantity.class ) );
        ArrayList<Integer> columnWidths = new ArrayList<Integer>( Arrays.asList( 130, 130, 60, 60, 60 ) );
        /**
         * Column index to edit mode; every index added in the constructor is NOT_EDITABLE.
         */
        Map<Integer, FBTableColumnEditable> columnEdits = new HashMap<Integer, FBTableColumnEditable>();

        private TagRowDataSettings(ArrayList<TrackingItem> trackingItemList) {
            int c = 0;
            // Replaces the enclosing step's list, so rows built from now on follow this settings
            // object's column order.
            columnTrackingIDs = new ArrayList<Integer>();

            columnEdits.put( c++, FBTableColumnEditable.NOT_EDITABLE );
            columnEdits.put( c++, FBTableColumnEditable.NOT_EDITABLE );
            columnEdits.put( c++, FBTableColumnEditable.NOT_EDITABLE );
            columnEdits.put( c++, FBTableColumnEditable.NOT_EDITABLE );

            // add columns for each part tracking
            for ( TrackingItem trackingItem : trackingItemList ) {
                // Each criterion adds its ID, name, width and edit entry in the same order, so
                // header index 4+i lines up with row index 4+i.
                PartTracking partTracking = trackingItem.getPartTracking();
                columnTrackingIDs.add( partTracking.getID() );
                columnNames.add( partTracking.getName() );
                columnWidths.add( 60 );
                columnEdits.put( c++, FBTableColumnEditable.NOT_EDITABLE );

                // Column class follows the tracking type: dates as Date, counts as Integer, money
                // and quantity as Number, check boxes as Boolean, text and serials as String.
                switch( partTracking.getTrackingType() ) {
                    case CHECK_BOX:
                        columnClasses.add( Boolean.class );
                        break;
                    case COUNT:
                        columnClasses.add( Integer.class );
                        break;
                    case DATE:
                    case DATE_EXPIRE:
                        columnClasses.add( Date.class );
                        break;
                    case TEXT:
                    case SERIAL_NUM:
                        columnClasses.add( String.class );
                        break;
                    case MONEY:
                    case QUANTITY:
                        columnClasses.add( Number.class );
                        break;
                }
            }

            // add other column header
            columnNames.addAll( Arrays.asList( "Tracking" ) );
            columnClasses.addAll( Arrays.asList( String.class ) );
            columnWidths.addAll( Arrays.asList( 100 ) );
            columnEdits.put( c++, FBTableColumnEditable.NOT_EDITABLE );

        }

        public String[] getColumnName() {
            return columnNames.toArray( new String[columnNames.size()] );
        }

        public Class[] getColumnClass() {
            return columnClasses.toArray( new Class[columnClasses.size()] );
        }

        /**
         * No tooltips, hidden columns or default sort are configured.
         */
        public String[] getColumnToolTip() {
            return new String[0];
        }

        public Map<Integer, FBTableColumnEditable> getColumnEditable() {
            return columnEdits;
        }

        public int[] getColumnDefaultWidth() {
            int[] colWidths = new int[columnWidths.size()];
            for ( int i = 0; i < columnWidths.size(); i++ ) {
                colWidths[i] = columnWidths.get( i );
            }
            return colWidths;
        }

        public int[] getColumnDefaultHide() {
            return new int[0];
        }

        public int[] getColumnDefaultSort() {
            return new int[0];
        }

        public FBTableColumn.Sort[] getColumnDefaultSortOrder() {
            return new FBTableColumn.Sort[0];
        }

        public boolean installHeaderMenu() {
            return true;
        }

        public boolean isFixedWidthDefault() {
            return true;
        }
    }

    /**
     * Creates the widgets and lays them out on a five-column grid: row 0 holds the location and
     * tag filters with the UOM label, row 1 the pick and original quantities with the search
     * button, and row 2 a vertical split of tracking criteria over the tag table. Texts come from
     * the "picking" resource bundle; ResourceBundle.getBundle throws MissingResourceException if
     * it cannot be found.
     */
    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("picking");

        pnlContent = new JPanel();
        lblQtyPick = new JLabel();
        txtQtyPick = new FBTextFieldQuantity();
        lblQtyOrg = new JLabel();
        txtQtyOrg = new FBTextFieldQuantity();
        lblUOM = new FBLabel();
        lblLocation = new JLabel();
        cboLocation = new FBComboBox();
        lblTag = new JLabel();
        txtTag = new JTextField();
        btnSearch = new JButton();
        pnlSplit = new JSplitPane();
        scrTracking = new JScrollPane();
        pnlTracking = new TrackingPanel();
        scrTags = new JScrollPane();
        tblTags = new FBTable();

        //======== pnlContent ========
        pnlContent.setMinimumSize(new Dimension(129, 350));
        // Columns 1 and 3 and row 2 carry the weights, so the fields widen and the split pane
        // takes spare height; the tiny last weights belong to the trailing column and row.
        pnlContent.setPreferredSize(new Dimension(520, 350));
        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.6, 0.0, 1.0E-4};
        ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};

        //---- lblQtyPick ----
        lblQtyPick.setText(bundle.getString("StpPickItemTracking.lblQtyPick.text"));
        lblQtyPick.setName("lblQtyPick");
        pnlContent.add(lblQtyPick, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- txtQtyPick ----
        txtQtyPick.setName("txtQtyPick");
        // Releasing Enter here reruns the search, as does leaving the field.
        txtQtyPick.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                txtKeyEntered(e);
            }
        });
        txtQtyPick.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                btnSearchActionPerformed();
            }
        });
        pnlContent.add(txtQtyPick, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- lblQtyOrg ----
        lblQtyOrg.setText(bundle.getString("StpPickItemTracking.lblQtyOrg.text"));
        lblQtyOrg.setName("lblQtyOrg");
        pnlContent.add(lblQtyOrg, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- txtQtyOrg ----
        txtQtyOrg.setEditable(false);
        txtQtyOrg.setName("txtQtyOrg");
        pnlContent.add(txtQtyOrg, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- lblUOM ----
        lblUOM.setName("lblUOM");
        pnlContent.add(lblUOM, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- lblLocation ----
        lblLocation.setText(bundle.getString("StpPickItemTracking.lblLocation.text"));
        lblLocation.setName("lblLocation");
        pnlContent.add(lblLocation, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- cboLocation ----
        cboLocation.setDropDownWidth(300);
        cboLocation.setName("cboLocation");
        // Changing the location reruns the search, which then limits rows to that location.
        cboLocation.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                btnSearchActionPerformed();
            }
        });
        pnlContent.add(cboLocation, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- lblTag ----
        lblTag.setText(bundle.getString("StpPickItemTracking.lblTag.text"));
        lblTag.setName("lblTag");
        pnlContent.add(lblTag, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- txtTag ----
        txtTag.setName("txtTag");
        txtTag.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                txtKeyEntered(e);
            }
        });
        txtTag.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                btnSearchActionPerformed();
            }
        });
        pnlContent.add(txtTag, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- btnSearch ----
        btnSearch.setText(bundle.getString("StpPickItemTracking.btnSearch.text"));
        btnSearch.setName("btnSearch");
        btnSearch.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSearchActionPerformed();
            }
        });
        pnlContent.add(btnSearch, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //======== pnlSplit ========
        pnlSplit.setRequestFocusEnabled(false);
        pnlSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // The tracking panel gets 80% of any added height and the tag table the rest.
        pnlSplit.setResizeWeight(0.8);
        pnlSplit.setName("pnlSplit");

        //======== scrTracking ========
        scrTracking.setBorder(null);
        scrTracking.setName("scrTracking");

        //---- pnlTracking ----
        pnlTracking.setPreferredSize(new Dimension( 500, 100 ) );
        pnlTracking.setName("pnlTracking");
        scrTracking.setViewportView(pnlTracking);

        pnlSplit.setTopComponent(scrTracking);

        //======== scrTags ========
        scrTags.setName("scrTags");

        //---- tblTags ----
        tblTags.setName("tblTags");
        scrTags.setViewportView(tblTags);

        pnlSplit.setBottomComponent(scrTags);

        // Spans all five grid columns in the weighted row, so the split pane grows with the step.
        pnlContent.add(pnlSplit, new GridBagConstraints(0, 2, 5, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Widgets assigned in initComponents, which the constructor calls before using any of them.
     */
    private JPanel pnlContent;
    private JLabel lblQtyPick;
    private FBTextFieldQuantity txtQtyPick;
    private JLabel lblQtyOrg;
    private FBTextFieldQuantity txtQtyOrg;
    private FBLabel lblUOM;
    private JLabel lblLocation;
    private FBComboBox<LocationFBRowData> cboLocation;
    private JLabel lblTag;
    private JTextField txtTag;
    private JButton btnSearch;
    private JSplitPane pnlSplit;
    private JScrollPane scrTracking;
    private TrackingPanel pnlTracking;
    private JScrollPane scrTags;
    private FBTable tblTags;
}
