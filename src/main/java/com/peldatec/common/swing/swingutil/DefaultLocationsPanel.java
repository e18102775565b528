/*
 * Shows one labelled combo box per active location group from the user's cached group list, and
 * lets the user pick a default location in each. setLocations rebuilds the grid and preselects the
 * given defaults, after init has supplied the manager. getLocations reads the choices back from
 * the combo boxes. Defaults whose group is missing from the user's group list are held aside in
 * locationNoAccessList and appended unchanged on read. Any combo box change marks the shared
 * ComponentController as modified.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.data.location.LocationUtil;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DefaultLocationsPanel extends JPanel {

    /**
     * Left null until init; setLocations and setDefaultLocations do nothing while it is null.
     */
    private EVEManager eveManager;
    /**
     * Marked modified by each combo box change listener; may be null, which the listener checks.
     */
    private ComponentController cc;
    private JScrollPane scrMain;
    private JPanel pnlMain;
    private List<Location> locations;                    // Includes defaults that the user does not have access to
    /**
     * Filled by setLocations and appended by getLocations, so getLocations needs setLocations to
     * have run with a manager first.
     */
    private List<Location> locationNoAccessList;         // Defaults that the user does not have access to.
    /**
     * Preferred width in pixels of each combo box, set by init (200 when not given).
     */
    private int prefSize;

    public DefaultLocationsPanel() {
        super();
        setLayout(new BorderLayout());
        scrMain = new JScrollPane();
        // pnlMain holds the GridBag grid; every row added by setLocations goes into it, not into
        // this panel directly.
        pnlMain = new JPanel();

        pnlMain.setLayout(new GridBagLayout());
        scrMain.setViewportView(pnlMain);
        add(scrMain, BorderLayout.CENTER);
    }

    public void requestFocus() {
        // Child 1 is the "Location" header label from addHeader, so focus moves to the first
        // focusable component after the header; this needs setLocations to have filled the panel.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(pnlMain.getComponent(1));
    }

    public void init(EVEManager eveManager, ComponentController cc) {
        // 200 is the default combo box width.
        init(eveManager, cc, 200);
    }

    public void init(EVEManager eveManager, ComponentController cc, int prefSize) {
        this.eveManager = eveManager;
        this.cc = cc;
        this.prefSize = prefSize;
    }


    /**
     * Only the children are switched, so labels and combo boxes follow; the panel's own enabled
     * state is left as is.
     */
    public void setEnabled(boolean value) {
        for (Component c : pnlMain.getComponents()) {
            c.setEnabled(value);
        }
    }

    public List<Location> getLocations() {
        // Rebuilt on each call from the current selections, replacing whatever setLocations
        // stored.
        locations = new ArrayList<>();             // Clear and rebuild locations list from selected comboboxes
        for (Component c : pnlMain.getComponents()) {
            // Labels, header and spacer panel are skipped; only the combo boxes, each named after
            // its group, count.
            if (c instanceof FBComboBox ) {
                FBComboBox<LocationFBRowData> cboLocation = (FBComboBox<LocationFBRowData>) c;
                boolean noMatch = true;             // Add if not already in list

                    // A combo box whose name matches a group already in the list updates that
                    // entry's ID instead of adding a second entry.
                    for (Location location : locations) {
                        if (location.getLocationGroupName().equals(cboLocation.getName())) {
                            location.setLocationID(cboLocation.getSelectedID());
                            noMatch = false;
                            break;
                        }
                    }

                if (noMatch) {
                    LocationFBRowData data = cboLocation.getSelectedData();
                    // A box with nothing selected adds no entry for its group.
                    if (data != null) {
                        locations.add(LocationUtil.getLocationFromLocationSearch(data.getLocationSearch()));
                    }
                }
            }
        }

        // Defaults for groups the user cannot see come last, e.g. two chosen locations plus one
        // hidden default give a list of three.
        locations.addAll(locationNoAccessList);
        return locations;
    }

    public void clear() {
        // A null list leaves every box unselected and empties the no-access list.
        setLocations(null);
    }

    public void setLocations(ArrayList<Location> locations) {
        setLocations(locations, "");
    }

    public void setDefaultLocations(String partNum) {
        if (eveManager == null) return;
        // Blocks until the server answers; the returned "locationList" becomes the new defaults
        // with an empty tooltip.
        EVEvent request = eveManager.createRequest("Part", "getDefaultLocationsList");
        request.add(KeyConst.PART_NUM, partNum);
        EVEvent response = eveManager.sendAndWait(request);
        ArrayList<Location> locationList = (ArrayList<Location>) response.getObject("locationList");
        setLocations(locationList);
    }

    public void setLocations(List<Location> locations, String tooltip) {
        // Stored even when there is no manager, though nothing is drawn then.
        this.locations = locations;
        if (eveManager == null) {
            return;
        }

        // The user's groups come from the client cache and may include inactive ones, which the
        // loop below skips.
        List<LocationGroupImpl> locationGroupsUser = (List) eveManager.getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
        // Computed from the full group list, so a default in an inactive group that the user has
        // is neither kept here nor shown in a box.
        locationNoAccessList = getDefaultsWithNoAccess(locationGroupsUser, locations);
        // Clears the old rows so repeated calls do not stack boxes.
        pnlMain.removeAll();
        addHeader(pnlMain);

        // Row 0 is the header, so groups start at row 1; skipped inactive groups use no row.
        int i = 1;
        for (LocationGroupImpl lg : locationGroupsUser) {

            if (!lg.isActive()) {
                continue;
            }
            JLabel lbl = new JLabel(lg.getLocationGroupName() + ":");
            lbl.setName("label" + lg.getLocationGroupName());
            GridBagConstraints labelConstraints = getGridBagConstraints(0, i);
            pnlMain.add(lbl, labelConstraints);

            FBComboBox<LocationFBRowData> cboLocation = new FBComboBox();
            lbl.setLabelFor(cboLocation);
            cboLocation.setName(lg.getLocationGroupName());
            cboLocation.setDropDownWidth(300);
            cboLocation.setFilter(new LocationFilter(lg.getId()), LocationFBRowData.getSettings());

            cboLocation.setMinimumSize(new Dimension(5, 20));
            cboLocation.setPreferredSize(new Dimension(prefSize, 20));
            cboLocation.setTabFireChangeListeners(true);
            cboLocation.setToolTipText(tooltip);
            cboLocation.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // Read through the getter so the controller set by init at the time of the
                    // change is used.
                    ComponentController cc = getComponentController();
                    if (cc != null) cc.setModified(true);
                }
            });
            // i advances only after the box is placed, keeping label and box on the same row.
            GridBagConstraints gridBagConstraints = getGridBagConstraints(1, i++);
            pnlMain.add(cboLocation, gridBagConstraints);
            if (locations != null) {
                // The first default whose group ID matches wins; a group with no default keeps the
                // box's initial selection.
                for (Location def : locations) {
                    if (def.getLocationGroupID() == lg.getId()) {
                        cboLocation.setSelectedID(def.getLocationID());
                        break;
                    }
                }
            } else {
                // -1 clears the selection when no defaults were given.
                cboLocation.setSelectedID(-1);
            }
        }
        JPanel pnlSpacer1 = new JPanel();
        // After the loop i is one past the last group row, and ++i skips one more; e.g. three
        // active groups fill rows 1 to 3 and the spacer goes to row 5. Its weights of 1 absorb all
        // spare space so the rows stay packed at the top left.
        GridBagConstraints gridBagConstraints = getGridBagConstraints(0, ++i);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.gridwidth = 2;
        pnlMain.add(pnlSpacer1, gridBagConstraints);
    }

    /**
     * Matches on group ID; a null list yields an empty list, so locationNoAccessList is never null
     * once setLocations runs with a manager.
     */
    private List<Location> getDefaultsWithNoAccess(List<LocationGroupImpl> userLocationGroupList, List<Location> locationList) {
        if (locationList == null) return new ArrayList<>();

        List<Location> list = new ArrayList<>();
        for (Location location : locationList) {
            boolean found = false;
            for(LocationGroupImpl locationGroup : userLocationGroupList) {
                if(locationGroup.getId() == location.getLocationGroupID()) {
                    found = true;
                    break;
                }
            }
            if (!found)
                list.add(location);
        }
        return list;
    }

    private void addHeader(JPanel pnlMain) {
        JLabel jLabel = new JLabel("Location Group");
        // Fixes the header height at 21 while keeping the text's natural width.
        jLabel.setPreferredSize(new Dimension((int) jLabel.getPreferredSize().getWidth(), 21));
        GridBagConstraints gridBagConstraints = getGridBagConstraints(0, 0);
        pnlMain.add(jLabel, gridBagConstraints);
        jLabel = new JLabel("Location");
        jLabel.setPreferredSize(new Dimension((int) jLabel.getPreferredSize().getWidth(), 21));
        gridBagConstraints = getGridBagConstraints(1, 0);
        pnlMain.add(jLabel, gridBagConstraints);
    }

    /**
     * Each cell gets 5 pixels of padding above and on both sides, none below, sits at the top left
     * of its cell and takes no extra width unless the caller changes weightx.
     */
    private GridBagConstraints getGridBagConstraints(int gridx, int gridy) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        return gridBagConstraints;
    }

    private ComponentController getComponentController() {
        return cc;
    }

    /**
     * Built from getLocations, so the IDs of no-access defaults are included too.
     */
    public ArrayList<Integer> getLocationIds() {
        ArrayList<Integer> defaultLocations = new ArrayList<>();
        for (Location location : getLocations()) {
            defaultLocations.add(location.getLocationID());
        }
        return defaultLocations;
    }
}
