/*
 * Describes one carton for a shipment as a Serializable bean: an int number, a description, a
 * PackageWeight, Dimensions, a package type code, PackageServiceOptions and an additional-handling
 * value. The nested objects are held by reference, and every field is set on its own, so a carton
 * can be partly filled.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * One carton of a shipment: its number and description, weight, dimensions, package type code, options and whether it needs additional handling.
 */
public class Package implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int: a carton whose number was never set reports 0, not null.
     */
    private int id;
    private String description;
    private PackageWeight packageWeight;
    /**
     * Held by reference, so later changes to this Dimensions object show in the carton.
     */
    private Dimensions dimensions;
    private String packageType;
    private PackageServiceOptions packageServiceOptions;
    /**
     * A string, not a boolean, so it holds whatever value the caller supplies, and stays null when
     * never set.
     */
    private String additionalHandling;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PackageWeight getPackageWeight() {
        return packageWeight;
    }

    public void setPackageWeight(PackageWeight packageWeight) {
        this.packageWeight = packageWeight;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

    public void setDimensions(Dimensions dimensions) {
        this.dimensions = dimensions;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public PackageServiceOptions getPackageServiceOptions() {
        return packageServiceOptions;
    }

    public void setPackageServiceOptions(PackageServiceOptions packageServiceOptions) {
        this.packageServiceOptions = packageServiceOptions;
    }

    public String getAdditionalHandling() {
        return additionalHandling;
    }

    public void setAdditionalHandling(String additionalHandling) {
        this.additionalHandling = additionalHandling;
    }
}
