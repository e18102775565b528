/*
 * A combo-box filter over an in-memory list of BOM item option groups that can also create new
 * groups. createNew shows a dialog in a loop until the user gives a unique, non-empty name and a
 * prompt, or cancels. It then appends the new group to the same list the combo reads from. The
 * static getRowData builds the row list, pairing each group with the number of items assigned to
 * it.
 */
package com.peldatec.client.modules.bom.filters;

import com.peldatec.client.modules.bom.data.BOMItemGroupRowData;
import com.peldatec.client.modules.bom.panels.BOMItemGroupNewPanel;
import com.dortevia.fbo.impl.wo.BOMItemGroupImpl;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.gui.util.UtilGui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class FBFilterBOMItemGroup extends FBFilter<BOMItemGroupRowData> {

    /**
     * This is the live list the combo filters. createNew appends to it in place, so a caller
     * holding the list passed to setData sees new groups too.
     */
    private List<BOMItemGroupRowData> rawData;

    public FBFilterBOMItemGroup( List<BOMItemGroupRowData> data ) {
        this.setData( data );
        this.setAllowNew( true );
    }

    /**
     * A null list is replaced by an empty one, so getRawData and createNew never see null.
     */
    public void setData( List<BOMItemGroupRowData> data ) {
        this.rawData = data;

        if ( rawData == null )
            rawData = new ArrayList<>();
    }

    public List<BOMItemGroupRowData> getData() {
        return rawData;
    }

    /**
     * Returns the new group's ID, or -1 when the user cancels. Blank input or a duplicate name
     * shows the dialog again with its error marker visible.
     */
    public int createNew( final String filter ) {
        boolean keepLooping = false;
        boolean duplicate;
        final BOMItemGroupNewPanel pnlNewGroup = new BOMItemGroupNewPanel();
        do {
            pnlNewGroup.setErrorVisible( keepLooping );
            if ( UtilGui.showConfirmDialog( pnlNewGroup, "New Option Group", JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.OK_OPTION ) {
                final String name = pnlNewGroup.getGroupName();
                final String prompt = pnlNewGroup.getGroupPrompt();
                // Both the name and the prompt must be non-empty before anything else is checked.
                if ( !name.isEmpty() && !prompt.isEmpty() ) {
                    duplicate = false;
                    for ( BOMItemGroupRowData row : this.getRawData() ) {
                        // Names are compared without regard to case, so "Color" is rejected when
                        // "color" already exists.
                        if ( row.getBOMItemGroup().getName().equalsIgnoreCase( name ) ) {
                            UtilGui.showMessageDialog( "Duplicate group names are not allowed in the same bill of materials", "Invalid Group Name", JOptionPane.ERROR_MESSAGE );
                            duplicate = true;
                            keepLooping = true;
                            break;
                        }
                    }

                    // continue goes to the while test, and keepLooping is already true here, so
                    // the dialog appears again.
                    if ( duplicate )
                        continue;

                    final BOMItemGroup group = new BOMItemGroupImpl();
                    // Gives a negative temporary ID based on the current list size. With 3 groups
                    // the new ID is (3 + 10) * -1 = -13.
                    group.setID( (this.getData().size() + 10) * -1 );
                    group.setName( name );
                    group.setPrompt( prompt );
                    // A new group starts with an item count of 0.
                    final BOMItemGroupRowData data = new BOMItemGroupRowData( group, 0 );
                    this.rawData.add( data );
                    return data.getID();
                } else {
                    // name and prompt are required; ask again with the error shown
                    keepLooping = true;
                }

            } else {
                // Cancelling leaves the loop and returns -1 without changing the list.
                keepLooping = false;
            }
        } while ( keepLooping );
        return -1;
    }

    @Override
    protected boolean doesRowMatch( BOMItemGroupRowData rowData, final String filter ) {
        // Unlike the other BOM filters, this match is case-sensitive: the typed text has to appear
        // as it is in either the name or the prompt.
        if ( !rowData.getBOMItemGroup().getName().contains( filter ) && !rowData.getBOMItemGroup().getPrompt().contains( filter ) )
            return false;
        return true;
    }

    protected List<BOMItemGroupRowData> getRawData() {
        return rawData;
    }

    /**
     * Counts, for each group, the items whose group ID equals that group's ID, scanning every item
     * for every group. Items with no matching group are not counted anywhere.
     */
    public static List<BOMItemGroupRowData> getRowData( List<BOMItemGroup> groups, ArrayList<BOMItem> items ) {
        List<BOMItemGroupRowData> rawData = new ArrayList<>();
        for ( BOMItemGroup group : groups ) {
            Integer count = 0;
            for ( BOMItem item : items ) {
                if ( item.getGroupID() == group.getID() )
                    count++;
            }
            final BOMItemGroupRowData data = new BOMItemGroupRowData( group, count );
            rawData.add( data );
        }
        return rawData;
    }

}
