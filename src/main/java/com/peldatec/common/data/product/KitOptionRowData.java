package com.peldatec.common.data.product;

import com.dortevia.fbo.product.KitOption;
import com.jdc.components.TableRowData;

/**
 * A row of a kit item's optional products table: number, description, whether it is the default
 * choice, the price adjustment and the UOM; identified by the option's product ID.
 */
public class KitOptionRowData implements TableRowData {

    private final KitOption kitOption;

    public KitOptionRowData(KitOption kitOption) {
        this.kitOption = kitOption;
    }

    public KitOption getKitOption() {
        return kitOption;
    }

    public boolean isDefault() {
        return kitOption.isDefault();
    }

    public void setDefault(boolean defaultOption) {
        kitOption.setDefault(defaultOption);
    }

    @Override
    public int getID() {
        return kitOption.getProduct().getID();
    }

    @Override
    public Object[] getData() {
        return new Object[] {kitOption.getProduct().getNumber(), kitOption.getProduct().getDescription(), kitOption.isDefault(),
                kitOption.getPriceAdjustment(), kitOption.getProduct().getUOM() == null ? "" : kitOption.getProduct().getUOM().getCode()};
    }

    @Override
    public Object[] getData(int view) {
        return getData();
    }

    @Override
    public void setValueAt(int column, Object value) {
        if (column == 2) {
            kitOption.setDefault(Boolean.TRUE.equals(value));
        } else if (column == 3) {
            kitOption.setPriceAdjustment((com.peldatec.util.Money) value);
        }
    }
}
