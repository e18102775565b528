package com.dortevia.fbo;

import com.peldatec.util.Money;

import java.io.Serializable;

/**
 * A tax rate: a percentage (rate) or a flat amount (unit cost) charged to orders, possibly paid
 * to a vendor.
 */
public interface TaxRate extends Serializable {

    int getID();

    void setID(int id);

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    String getTaxCode();

    void setTaxCode(String taxCode);

    int getType();

    void setType(int type);

    double getRate();

    void setRate(double rate);

    Money getUnitCost();

    void setUnitCost(Money unitCost);

    int getVendorID();

    void setVendorID(int vendorID);

    Integer getOrderTypeID();

    void setOrderTypeID(Integer orderTypeID);

    boolean isActive();

    void setActiveFlag(boolean active);

    boolean isDefault();

    void setDefaultFlag(boolean defaultFlag);
}
