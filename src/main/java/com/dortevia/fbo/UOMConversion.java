package com.dortevia.fbo;

import java.io.Serializable;

/**
 * A conversion from one unit of measure to another: a quantity in the first UOM times multiply
 * divided by factor is the quantity in the UOM with id toUOMID.
 */
public interface UOMConversion extends Serializable {

    int getToUOMID();

    void setToUOMID(int toUOMID);

    double getMultiply();

    void setMultiply(double multiply);

    double getFactor();

    void setFactor(double factor);

    boolean getToIsIntegral();

    void setToIsIntegral(boolean toIsIntegral);
}
