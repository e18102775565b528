package com.dortevia.fbo;

import java.io.Serializable;

/**
 * A discount that sales order lines can carry: its name, description and type (a percentage or
 * an amount, see ItemAdjustTypeConst).
 */
public interface Discount extends Serializable {

    int getID();

    String getName();

    String getDescription();

    int getTypeID();
}
