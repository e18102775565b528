package com.dortevia.sdk;

import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMConversion;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMConversionImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.FbiException;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

/**
 * Units of measure as the client's data cache holds them (the UOM list and the UOM conversion
 * list), and conversions of quantities and unit prices between them. A conversion from unit A to
 * unit B says: a quantity in A times multiply divided by factor is the quantity in B. When only
 * the conversion from B to A is known, it is used the other way round.
 */
public class UOMUtil {

    private UOMUtil() {
    }

    /**
     * The unit with this ID with its conversions, from the data cache of the client's connection;
     * null when the cache has no such unit.
     */
    public static UOM getUOM(int uomId) {
        return getUOM(uomId, EVEManagerUtil.getEveManager());
    }

    /**
     * The unit with this ID with its conversions, from the data cache of the connection given;
     * null when the cache has no such unit.
     */
    public static UOM getUOM(int uomId, EVEManager eveManager) {
        UOMFPO uomFpo = eveManager.getCacheFBData().getData(CacheListTypeConst.UOM, uomId);
        return uomFpo == null ? null : toUOM(uomFpo, eveManager, true);
    }

    /**
     * The unit with this ID, with its conversions only when withConversions is set; null when the
     * cache has no such unit.
     */
    public static UOM getUom(int uomId, boolean withConversions) {
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        UOMFPO uomFpo = eveManager.getCacheFBData().getData(CacheListTypeConst.UOM, uomId);
        return uomFpo == null ? null : toUOM(uomFpo, eveManager, withConversions);
    }

    /**
     * The unit of a cache row, with its conversions; none for no row.
     */
    public static UOM getUom(UOMFPO uomFpo) {
        return uomFpo == null ? null : toUOM(uomFpo, EVEManagerUtil.getEveManager(), true);
    }

    private static UOM toUOM(UOMFPO uomFpo, EVEManager eveManager, boolean withConversions) {
        UOMImpl uom = new UOMImpl();
        uom.setUOMID(uomFpo.getId());
        uom.setCode(uomFpo.getCode());
        uom.setName(uomFpo.getName());
        uom.setIntegral(uomFpo.isIntegral());
        if (withConversions) {
            List<UOMConversionFPO> conversions = eveManager.getCacheFBData().getList(CacheListTypeConst.UOM_CONVERSION);
            for (UOMConversionFPO conversionFpo : conversions) {
                if (conversionFpo.getFromUomId() == uomFpo.getId()) {
                    UOMConversionImpl conversion = new UOMConversionImpl();
                    conversion.setToUOMID(conversionFpo.getToUomId());
                    conversion.setMultiply(conversionFpo.getMultiply());
                    conversion.setFactor(conversionFpo.getFactor());
                    conversion.setToIsIntegral(isIntegral(eveManager, conversionFpo.getToUomId()));
                    uom.getConversionList().add(conversion);
                }
            }
        }
        return uom;
    }

    /**
     * The abbreviation of the unit with this ID; an empty string when the cache has no such unit.
     */
    public static String getUOMCode(EVEManager eveManager, int uomId) {
        UOMFPO uomFpo = eveManager.getCacheFBData().getData(CacheListTypeConst.UOM, uomId);
        return uomFpo == null ? "" : uomFpo.getCode();
    }

    /**
     * True when quantities in the unit with this ID are whole numbers only (false for a unit the
     * cache does not have).
     */
    public static boolean isIntegral(EVEManager eveManager, int uomId) {
        UOMFPO uomFpo = eveManager.getCacheFBData().getData(CacheListTypeConst.UOM, uomId);
        return uomFpo != null && uomFpo.isIntegral();
    }

    /**
     * The conversion from one unit to the other as the cache holds it; null when there is none in
     * that direction.
     */
    public static UOMConversionFPO getUOMConversion(EVEManager eveManager, int fromUomId, int toUomId) {
        List<UOMConversionFPO> conversions = eveManager.getCacheFBData().getList(CacheListTypeConst.UOM_CONVERSION);
        for (UOMConversionFPO conversion : conversions) {
            if (conversion.getFromUomId() == fromUomId && conversion.getToUomId() == toUomId) {
                return conversion;
            }
        }
        return null;
    }

    /**
     * A quantity in one unit expressed in the other.
     *
     * @throws IllegalArgumentException when the units do not convert to each other
     */
    public static Quantity convertQty(EVEManager eveManager, Quantity qty, int fromUomId, int toUomId) {
        return convertQty(eveManager, qty, fromUomId, toUomId, false);
    }

    /**
     * A quantity in one unit expressed in the other; when the units do not convert to each other,
     * null if nullWhenNoConversion is set.
     *
     * @throws IllegalArgumentException when the units do not convert and nullWhenNoConversion is
     * not set
     */
    public static Quantity convertQty(EVEManager eveManager, Quantity qty, int fromUomId, int toUomId, boolean nullWhenNoConversion) {
        BigDecimal ratio = getRatio(eveManager, fromUomId, toUomId);
        if (ratio == null) {
            if (nullWhenNoConversion) {
                return null;
            }
            throw new IllegalArgumentException("No UOM conversion from UOM " + fromUomId + " to UOM " + toUomId);
        }
        return new Quantity(new BigDecimal(qty.toStringStorageValue()).multiply(ratio, MathContext.DECIMAL64));
    }

    /**
     * A price per one unit expressed as the price per the other unit (a price per dozen of 12.00
     * is 1.00 per each).
     *
     * @throws IllegalArgumentException when the units do not convert to each other
     */
    public static Money convertMoney(EVEManager eveManager, Money money, int fromUomId, int toUomId) {
        BigDecimal ratio = getRatio(eveManager, fromUomId, toUomId);
        if (ratio == null) {
            throw new IllegalArgumentException("No UOM conversion from UOM " + fromUomId + " to UOM " + toUomId);
        }
        return money.divide(ratio.doubleValue());
    }

    /**
     * How many of the second unit one of the first unit is; null when they do not convert.
     */
    private static BigDecimal getRatio(EVEManager eveManager, int fromUomId, int toUomId) {
        if (fromUomId == toUomId) {
            return BigDecimal.ONE;
        }
        UOMConversionFPO conversion = getUOMConversion(eveManager, fromUomId, toUomId);
        if (conversion != null) {
            return BigDecimal.valueOf(conversion.getMultiply()).divide(BigDecimal.valueOf(conversion.getFactor()), MathContext.DECIMAL64);
        }
        conversion = getUOMConversion(eveManager, toUomId, fromUomId);
        if (conversion != null) {
            return BigDecimal.valueOf(conversion.getFactor()).divide(BigDecimal.valueOf(conversion.getMultiply()), MathContext.DECIMAL64);
        }
        return null;
    }

    /**
     * A quantity in the unit given, expressed in the unit with the ID toUomId (see
     * {@link UOMModule#convertQtyTo}).
     */
    public static Quantity convertQtyTo(UOM uom, Quantity qty, int toUomId) {
        return UOMModule.convertQtyTo(uom, qty, toUomId);
    }

    /**
     * Checks a quantity against its unit: a unit of whole numbers takes no fraction, and the
     * quantity must come out whole in every whole-number unit its unit converts to (12 each make 1
     * dozen; 5 each do not).
     *
     * @throws FbiException naming the unit the quantity does not fit
     */
    public static void testQuantityWithUOM(UOMQuantity uomQuantity) throws FbiException {
        UOM uom = uomQuantity.getBaseUOM();
        Quantity qty = uomQuantity.getQuantity(uom);
        if (uom.isIntegral() && !qty.isIntegral()) {
            throw new FbiException("The quantity must be a whole number of " + uom.getName() + ".");
        }
        for (UOMConversion conversion : uom.getConversionList()) {
            if (conversion.getToIsIntegral() && !uomQuantity.getQuantity(conversion.getToUOMID()).isIntegral()) {
                throw new FbiException("The quantity must convert to a whole number of UOM " + conversion.getToUOMID() + ".");
            }
        }
    }

    /**
     * The quantity rounded up so that it is whole in its unit (when that unit takes whole numbers
     * only) and in every whole-number unit its unit converts to: the smallest such quantity not
     * below the one given, in the same unit.
     */
    public static Quantity getQuantityRoundUpForIntegralConversions(UOMQuantity uomQuantity) {
        UOM uom = uomQuantity.getBaseUOM();
        BigDecimal result = new BigDecimal(uomQuantity.getQuantity(uom).toStringStorageValue());
        if (uom.isIntegral()) {
            result = result.setScale(0, RoundingMode.CEILING);
        }
        for (UOMConversion conversion : uom.getConversionList()) {
            if (!conversion.getToIsIntegral()) {
                continue;
            }
            BigDecimal multiply = BigDecimal.valueOf(conversion.getMultiply());
            BigDecimal factor = BigDecimal.valueOf(conversion.getFactor());
            BigDecimal converted = result.multiply(multiply).divide(factor, MathContext.DECIMAL64);
            BigDecimal whole = converted.setScale(0, RoundingMode.CEILING);
            if (whole.compareTo(converted) != 0) {
                result = whole.multiply(factor).divide(multiply, MathContext.DECIMAL64);
            }
        }
        return new Quantity(result);
    }
}
