/*
 * Lets the user either pick one existing inventory quantity record for a part at a location or
 * choose to add new tracking. init fills a single-selection table with one row per quantity record
 * and puts the part and location in the step description. After validateStep passes, a caller
 * checks isCreateNew first; only when it returns false do getTracking and getQuantity read the
 * selected row. The two radio buttons, the table's enabled state and a mouse listener on the
 * scroll pane are linked, so the table is usable only while "Select existing" is chosen.
 */
package com.peldatec.client.modules.inventory.wizards.cyclecount;

import com.peldatec.client.modules.inventory.data.InvQtyRowData;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

public class TrackingSearchStep extends FBWizardStep
{
    public static final String title = "Tracking";
    /**
     * Shown as the constructor's description and appended again beneath the part and location
     * header that init builds.
     */
    public static final String description = "Either select existing or add new tracking.";
    /**
     * Stays null until init runs. validateStep (with "Select existing" chosen, the default),
     * getTracking and getQuantity all dereference it, so init must be called first.
     */
    private FBTableModel<InvQtyRowData> mdlTracking;
    private JPanel pnlContent;
    private JRadioButton rbnAddNew;
    private JRadioButton rbnSelectExisting;
    private JSeparator separator1;
    private JScrollPane scrTrackingTable;
    private FBTable tblTracking;

    public TrackingSearchStep()
    {
        super(title, description);
        initComponents();
        setFinishableStep(false);
    }

    public void init(ArrayList<InvQty> qtyList, PartSearchImpl partSearch, LocationSearch locationSearch)
    {
        // For part number "100", description "Widget" and location "Main-A1", this gives "100 -
        // Widget", then "Main-A1", a blank line, and the static description.
        setDescription(partSearch.getNumber() + " - " + partSearch.getDescription() + "\n" + locationSearch.getDisplayName() + "\n\n" + description);
        // Column settings come only from the first record's tracking, so qtyList must be non-empty
        // (an empty list throws IndexOutOfBoundsException here), and every row is laid out by that
        // first record's tracking.
        mdlTracking = new FBTableModel<InvQtyRowData>(tblTracking, InvQtyRowData.getSettings(qtyList.get(0).getTracking()));
        // Single selection ensures getSelectedRowData refers to exactly one record, which the
        // accessors below read.
        tblTracking.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ArrayList<InvQtyRowData> dataList = new ArrayList<InvQtyRowData>();
        // One table row per InvQty, in list order; each row keeps its InvQty so the accessors can
        // reach its tracking and quantity.
        for (InvQty invQty : qtyList)
        {
            InvQtyRowData row = new InvQtyRowData(invQty);
            dataList.add(row);
        }
        mdlTracking.setTableData(dataList);
    }

    /**
     * Use this accessor to determine whether new tracking should be added or an existing one was selected.
     *
     * @return Returns true if the user chose to add new tracking else false.
     */
    public boolean isCreateNew()
    {
        // Both buttons share one ButtonGroup, so false here means "Select existing" is chosen.
        return rbnAddNew.isSelected();
    }

    /**
     * Only valid when isCreateNew returns false.
     *
     * @return The tracking selected.
     */
    public Tracking getTracking()
    {
        // getSelectedRowData is null when no row is selected, as validateStep checks, so call this
        // only after validation has passed.
        return mdlTracking.getSelectedRowData().getInvQty().getTracking();
    }

    /**
     * Only valid when isCreateNew returns false.
     *
     * @return The quantity to cycle count.
     */
    public Quantity getQuantity()
    {
        // Returns the selected record's on-hand quantity as stored, with no unit conversion.
        return mdlTracking.getSelectedRowData().getInvQty().getQtyOnHand();
    }

    @Override
    public void validateStep() throws FbiException
    {
        // Adding new tracking needs no row. Selecting existing fails validation until a row is
        // chosen.
        if (rbnSelectExisting.isSelected() && mdlTracking.getSelectedRowData() == null)
            throw new FbiException(FbiMessage.GENERAL, "Select the tracking to cycle count.");
    }

    @Override
    protected void initContent()
    {
        addComponent(pnlContent, true);
    }

    private void rbnSelectExistingItemStateChanged()
    {
        // The ButtonGroup deselects this button when "Add new" is picked, so the listener fires on
        // both select and deselect and toggles the table each time.
        tblTracking.setEnabled(rbnSelectExisting.isSelected());
    }

    private void scrTrackingTableMouseClicked()
    {
        // Clicking the scroll pane switches back to "Select existing", which in turn re-enables
        // the table through the item listener.
        rbnSelectExisting.setSelected(true);
    }

    private void initComponents()
    {
        pnlContent = new JPanel();
        rbnAddNew = new JRadioButton();
        rbnSelectExisting = new JRadioButton();
        separator1 = new JSeparator();
        scrTrackingTable = new JScrollPane();
        tblTracking = new FBTable();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            // Row 0 holds "Add new". Row 1 (31 pixels high) holds "Select existing" anchored south
            // and the separator anchored north in the same cell. Row 2 holds the table and takes
            // all extra height because of its 1.0 weight.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 31, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};

            //---- rbnAddNew ----
            rbnAddNew.setText("Add new");
            rbnAddNew.setName("rbnAddNew");
            pnlContent.add(rbnAddNew, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- rbnSelectExisting ----
            rbnSelectExisting.setText("Select existing");
            // Selected by default, so the table starts enabled and validateStep requires a row
            // unless the user switches to "Add new".
            rbnSelectExisting.setSelected(true);
            rbnSelectExisting.setName("rbnSelectExisting");
            rbnSelectExisting.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    rbnSelectExistingItemStateChanged();
                }
            });
            pnlContent.add(rbnSelectExisting, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- separator1 ----
            separator1.setName("separator1");
            pnlContent.add(separator1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));

            //======== scrTrackingTable ========
            {
                scrTrackingTable.setName("scrTrackingTable");
                scrTrackingTable.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        scrTrackingTableMouseClicked();
                    }
                });

                //---- tblTracking ----
                tblTracking.setName("tblTracking");
                scrTrackingTable.setViewportView(tblTracking);
            }
            pnlContent.add(scrTrackingTable, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }

        //---- group ----
        ButtonGroup grpAddNew = new ButtonGroup();
        // Grouping makes the two options mutually exclusive, which isCreateNew relies on.
        grpAddNew.add(rbnAddNew);
        grpAddNew.add(rbnSelectExisting);
    }
}
