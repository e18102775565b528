package com.peldatec.common.data;

import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.peldatec.eve.event.EVEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The unit of measure the UOM module edits, with its conversions: "to" conversions turn a
 * quantity of this unit into another unit, "from" conversions another unit's quantity into this
 * one (a quantity times multiply, divided by factor). The conversion tables show each as a row
 * { description, other unit "name (code)", factor, multiply, other unit's ID }. Loaded from and
 * stored into the UOM requests under "uom", "toConversions", "fromConversions"; the units a
 * conversion can go to come with the load under "uomList".
 */
public class UOMBase implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String KEY_UOM = "uom";
    public static final String KEY_UOM_ID = "uomID";
    public static final String KEY_UOM_LIST = "uomList";
    public static final String KEY_TO_CONVERSIONS = "toConversions";
    public static final String KEY_FROM_CONVERSIONS = "fromConversions";

    private UOMFPO fpo = newUom();
    private ArrayList<UOMFPO> uomList = new ArrayList<UOMFPO>();
    private ArrayList<UOMConversionFPO> toConversions = new ArrayList<UOMConversionFPO>();
    private ArrayList<UOMConversionFPO> fromConversions = new ArrayList<UOMConversionFPO>();

    private static UOMFPO newUom() {
        UOMFPO uom = new UOMFPO();
        uom.setActiveFlag(true);
        return uom;
    }

    public UOMFPO getFPO() {
        return fpo;
    }

    /** A new, active unit without conversions takes the place of the one held. */
    public void clear() {
        fpo = newUom();
        toConversions.clear();
        fromConversions.clear();
    }

    /** The active units, as rows { ID, "name (code)" }. */
    public ArrayList<Object[]> getComboList() {
        ArrayList<Object[]> list = new ArrayList<Object[]>();
        for (UOMFPO uom : uomList) {
            if (uom.isActiveFlag()) {
                list.add(new Object[] { uom.getId(), uom.getNameAndCode() });
            }
        }
        return list;
    }

    public ArrayList<Object[]> getToConversions() {
        return rows(toConversions, true);
    }

    public ArrayList<Object[]> getFromConversions() {
        return rows(fromConversions, false);
    }

    private ArrayList<Object[]> rows(List<UOMConversionFPO> conversions, boolean to) {
        ArrayList<Object[]> rows = new ArrayList<Object[]>();
        for (UOMConversionFPO conversion : conversions) {
            int otherId = to ? conversion.getToUomId() : conversion.getFromUomId();
            rows.add(new Object[] { conversion.getDescription(), label(otherId), conversion.getFactor(),
                    conversion.getMultiply(), otherId });
        }
        return rows;
    }

    private String label(int uomId) {
        for (UOMFPO uom : uomList) {
            if (uom.getId() == uomId) {
                return uom.getNameAndCode();
            }
        }
        return String.valueOf(uomId);
    }

    /**
     * Adds the conversion from this unit to the unit uomId; with replace, it takes the place of the
     * one this unit already has to that unit.
     */
    public void addToConversion(int uomId, double multiply, double factor, String description, boolean replace) {
        add(toConversions, fpo.getId(), uomId, multiply, factor, description, replace);
    }

    /**
     * Adds the conversion from the unit uomId to this unit; with replace, it takes the place of the
     * one that unit already has to this unit.
     */
    public void addFromConversion(int uomId, double multiply, double factor, String description, boolean replace) {
        add(fromConversions, uomId, fpo.getId(), multiply, factor, description, replace);
    }

    private static void add(List<UOMConversionFPO> conversions, int fromId, int toId, double multiply, double factor,
            String description, boolean replace) {
        UOMConversionFPO conversion = replace ? find(conversions, fromId, toId) : null;
        if (conversion == null) {
            conversion = new UOMConversionFPO();
            conversions.add(conversion);
        }
        conversion.setFromUomId(fromId);
        conversion.setToUomId(toId);
        conversion.setMultiply(multiply);
        conversion.setFactor(factor);
        conversion.setDescription(description);
    }

    private static UOMConversionFPO find(List<UOMConversionFPO> conversions, int fromId, int toId) {
        for (UOMConversionFPO conversion : conversions) {
            if (conversion.getFromUomId() == fromId && conversion.getToUomId() == toId) {
                return conversion;
            }
        }
        return null;
    }

    /** Deletes the to-conversion of that row; with both, also the from-conversion back from its unit. */
    public void deleteToConversion(int index, boolean both) {
        UOMConversionFPO conversion = toConversions.remove(index);
        if (both) {
            fromConversions.remove(find(fromConversions, conversion.getToUomId(), conversion.getFromUomId()));
        }
    }

    /** Deletes the from-conversion of that row; with both, also the to-conversion back to its unit. */
    public void deleteFromConversion(int index, boolean both) {
        UOMConversionFPO conversion = fromConversions.remove(index);
        if (both) {
            toConversions.remove(find(toConversions, conversion.getToUomId(), conversion.getFromUomId()));
        }
    }

    /** Takes the unit, its conversions and the unit list from a load or save reply. */
    public void load(EVEvent event) {
        fpo = event.getObject(KEY_UOM, UOMFPO.class);
        toConversions = list(event, KEY_TO_CONVERSIONS, UOMConversionFPO.class);
        fromConversions = list(event, KEY_FROM_CONVERSIONS, UOMConversionFPO.class);
        if (event.contains(KEY_UOM_LIST)) {
            uomList = list(event, KEY_UOM_LIST, UOMFPO.class);
        }
    }

    private static <T> ArrayList<T> list(EVEvent event, String key, Class<T> type) {
        return event.contains(key) ? new ArrayList<T>(event.getList(key, type)) : new ArrayList<T>();
    }

    /** Puts the unit and its conversions into a save request. */
    public void store(EVEvent event) {
        event.addObject(KEY_UOM, fpo);
        event.addList(KEY_TO_CONVERSIONS, toConversions);
        event.addList(KEY_FROM_CONVERSIONS, fromConversions);
    }

    /**
     * Puts the unit's ID into a delete request; false (nothing to send) for a unit not yet saved.
     */
    public boolean delete(EVEvent event) {
        if (fpo.getId() <= 0) {
            return false;
        }
        event.add(KEY_UOM_ID, fpo.getId());
        return true;
    }
}
