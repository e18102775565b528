package com.dortevia.sdk.constants.bi;

import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.util.Quantity;

/**
 * Standard page sizes a BI report can be printed on: width and height (portrait) with the margin
 * used by default, in inches or centimetres.
 */
public enum PrintSizeConst implements FBConst {
    LETTER(1, "Letter", "8.5", "11", "0.5", UOMConst.INCH),
    LEGAL(2, "Legal", "8.5", "14", "0.5", UOMConst.INCH),
    TABLOID(3, "Tabloid", "11", "17", "0.5", UOMConst.INCH),
    A3(4, "A3", "29.7", "42", "1", UOMConst.CENTIMETER),
    A4(5, "A4", "21", "29.7", "1", UOMConst.CENTIMETER),
    A5(6, "A5", "14.8", "21", "1", UOMConst.CENTIMETER);

    private final int id;
    private final String name;
    private final Quantity width;
    private final Quantity height;
    private final Quantity margin;
    private final UOMConst uom;

    PrintSizeConst(int id, String name, String width, String height, String margin, UOMConst uom) {
        this.id = id;
        this.name = name;
        this.width = new Quantity(width);
        this.height = new Quantity(height);
        this.margin = new Quantity(margin);
        this.uom = uom;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public Quantity getWidth() {
        return width;
    }

    public Quantity getHeight() {
        return height;
    }

    public Quantity getMargin() {
        return margin;
    }

    /**
     * @return the ID of the unit the sizes are in.
     */
    public int getUomId() {
        return uom.getId();
    }

    /**
     * @return the size with this name (case ignored); null when no size has it.
     */
    public static PrintSizeConst getConst(String name) {
        for (PrintSizeConst value : values()) {
            if (value.name.equalsIgnoreCase(name.trim())) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
