package com.peldatec.common.data.partreorder;

import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A part's reorder levels, as the part module shows and edits them: one company-wide level
 * (location group 0), or one level per location group when reordering by location group. A level
 * removed by the user stays flagged for deletion until the part is saved.
 */
public class PartReorder implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The location group name shown for a level that covers every group. */
    public static final String ALL_GROUPS = "All Groups";

    private final List<PartReorderLevel> levels = new ArrayList<PartReorderLevel>();

    /**
     * The levels shown in the part's reorder table, deleted ones left out: the per-group levels
     * when reordering by location group, else the company-wide one.
     */
    public List<PartReorderLevel> getTableData(boolean reorderByLG) {
        List<PartReorderLevel> data = new ArrayList<PartReorderLevel>();
        for (PartReorderLevel level : levels) {
            if (!level.isDelete() && (level.getPartReorderFPO().getLocationGroupId() > 0) == reorderByLG) {
                level.rowID = data.size();
                data.add(level);
            }
        }
        return data;
    }

    /**
     * A new level not yet in the list, for all location groups (group 0, "All Groups").
     */
    public PartReorderLevel getAllGroupRecord() {
        PartReorderLevel level = new PartReorderLevel(new PartReorderFPO());
        level.setLocationName(ALL_GROUPS);
        return level;
    }

    /**
     * The company-wide level (location group 0): the one held, else a new one not yet in the list.
     */
    public PartReorderLevel getCompanyWide() {
        for (PartReorderLevel level : levels) {
            if (level.getPartReorderFPO().getLocationGroupId() == 0) {
                return level;
            }
        }
        PartReorderLevel level = new PartReorderLevel(new PartReorderFPO());
        level.setLocationName(ALL_GROUPS);
        return level;
    }

    /**
     * Adds the level unless another level (not deleted) already stands for its location group.
     *
     * @return false when the location group already has a level
     */
    public boolean addReorderLevel(PartReorderLevel level) {
        int lgId = level.getPartReorderFPO().getLocationGroupId();
        for (PartReorderLevel held : levels) {
            if (held != level && !held.isDelete() && held.getPartReorderFPO().getLocationGroupId() == lgId) {
                return false;
            }
        }
        if (!levels.contains(level)) {
            levels.add(level);
        }
        return true;
    }

    /**
     * Gives every location group the quantities of the template: a group's level is updated, or
     * added where the group has none.
     */
    public void updateAllLGReorderLevels(PartReorderLevel template, List<LocationGroupImpl> locationGroups) {
        for (LocationGroupImpl lg : locationGroups) {
            PartReorderLevel level = null;
            for (PartReorderLevel held : levels) {
                if (!held.isDelete() && held.getPartReorderFPO().getLocationGroupId() == lg.getId()) {
                    level = held;
                }
            }
            if (level == null) {
                PartReorderFPO fpo = new PartReorderFPO();
                fpo.setLocationGroupId(lg.getId());
                level = new PartReorderLevel(fpo);
                level.setLocationName(lg.getLocationGroupName());
                levels.add(level);
            }
            level.getPartReorderFPO().setOrderUpToLevel(template.getPartReorderFPO().getOrderUpToLevel());
            level.getPartReorderFPO().setReorderPoint(template.getPartReorderFPO().getReorderPoint());
        }
    }

    /**
     * Every level held, those flagged for deletion included (the save sends them all).
     */
    public List<PartReorderLevel> getLevels() {
        return levels;
    }

    /**
     * One reorder record with the name of its location group, as a row of the reorder table
     * (location group, order-up-to level, reorder point).
     */
    public static class PartReorderLevel implements Serializable {
        private static final long serialVersionUID = 1L;

        private final PartReorderFPO partReorderFPO;
        private String locationName;
        private boolean delete;
        private int rowID;

        public PartReorderLevel(PartReorderFPO partReorderFPO) {
            this.partReorderFPO = partReorderFPO;
        }

        public PartReorderFPO getPartReorderFPO() {
            return partReorderFPO;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        /**
         * The level's row in the table last built by getTableData.
         */
        public int getID() {
            return rowID;
        }

        public Object[] getData() {
            return new Object[] {locationName, partReorderFPO.getOrderUpToLevel(), partReorderFPO.getReorderPoint()};
        }

        public void setValueAt(int columnID, Object value) {
            if (columnID == 1) {
                partReorderFPO.setOrderUpToLevel((Quantity) value);
            } else if (columnID == 2) {
                partReorderFPO.setReorderPoint((Quantity) value);
            }
        }

        @Override
        public String toString() {
            return locationName;
        }
    }
}
