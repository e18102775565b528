package com.dortevia.fbo;

import java.io.Serializable;

/**
 * A carrier that ships orders (a name, its Standard Carrier Alpha Code, a description); its
 * services are CarrierServiceFpo records. A read-only carrier is one the system keeps as shipped.
 */
public interface Carrier extends Serializable {

    int getID();

    void setID(int id);

    String getName();

    void setName(String name);

    String getScac();

    void setScac(String scac);

    String getDescription();

    void setDescription(String description);

    boolean isActiveFlag();

    void setActiveFlag(boolean activeFlag);

    boolean isReadOnly();
}
