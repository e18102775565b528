/*
 * Contract letting the kit wizard read a step's sales-order item, whether to add it, and its child
 * list.
 */
package com.peldatec.common.swing.product.wizards.kitconfig;

import com.peldatec.common.data.soitem.SOItem;

import java.util.ArrayList;

public interface WithChildrenStep
{
    public ArrayList<Object> getChildren();

    public void setChildren( ArrayList<Object> list );

    public SOItem getSOItem();

    public boolean addItem();
}
