package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.util.URLConst;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Constants and helpers of the Shipping module shared by client and server.
 */
public interface ShipModule {
    /** Access right to view shipments. */
    public String ACCESS_VIEW = "Shipping-View";
    /** Access right to change the options of shipments. */
    public String ACCESS_OPTIONS = "Shipping-Options";

    /**
     * The unit new parts and shipments weigh in when nothing else is set: pounds.
     */
    public static int getDefaultWeightUOMId() {
        return UOMConst.POUND.getId();
    }

    /**
     * The unit weights are given in: the company's choice (system property
     * ShipDefaultWeightUom), else pounds.
     */
    public static int getWeightUOMId() {
        return SystemPropertyConst.SHIP_DEFAULT_WEIGHT_UOM.getInteger(getDefaultWeightUOMId());
    }

    /**
     * The unit sizes (carton and part dimensions) are given in: inches.
     */
    public static int getSizeUOMId() {
        return UOMConst.INCH.getId();
    }

    /**
     * True when the carrier's name names UPS (case ignored).
     */
    public static boolean isCarrierUps(String carrierName) {
        return carrierName != null && carrierName.toUpperCase(Locale.US).contains("UPS");
    }

    /**
     * True when the carrier's name names FedEx (case ignored, with or without a space).
     */
    public static boolean isCarrierFedex(String carrierName) {
        return carrierName != null && carrierName.toUpperCase(Locale.US).replace(" ", "").contains("FEDEX");
    }

    /**
     * True when the carrier's name names the US Postal Service (case ignored).
     */
    public static boolean isCarrierUsps(String carrierName) {
        return carrierName != null && carrierName.toUpperCase(Locale.US).contains("USPS");
    }

    /**
     * The tracking page of UPS packages, for the tracking numbers given.
     */
    public static String getTrackingUrlUps(List<String> trackingNumbers) {
        return getTrackingUrl("ups", trackingNumbers);
    }

    /**
     * The tracking page of FedEx packages, for the tracking numbers given.
     */
    public static String getTrackingUrlFedex(List<String> trackingNumbers) {
        return getTrackingUrl("fedex", trackingNumbers);
    }

    /**
     * The tracking page of USPS packages, for the tracking numbers given.
     */
    public static String getTrackingUrlUsps(List<String> trackingNumbers) {
        return getTrackingUrl("usps", trackingNumbers);
    }

    /**
     * A carrier's tracking page on the web service (URLConst's base address): base + "/track/" +
     * carrier + "?numbers=" + the tracking numbers, comma separated and URL encoded.
     */
    private static String getTrackingUrl(String carrier, List<String> trackingNumbers) {
        String numbers = URLEncoder.encode(String.join(",", trackingNumbers), StandardCharsets.UTF_8);
        return URLConst.getBaseUrl() + "/track/" + carrier + "?numbers=" + numbers;
    }
}
