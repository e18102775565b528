package com.peldatec.ui;

import java.util.Arrays;
import java.util.List;

/**
 * The client themes offered in the options dialog. The chosen theme's ID is stored in the client
 * properties under PropertyConst.THEME (with the POS prefix in POS mode).
 */
public enum ThemeConst {
    STANDARD(10, "Standard"),
    DARK(20, "Dark");

    private final int id;
    private final String name;

    ThemeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the themes the user can choose from
     */
    public static List<ThemeConst> getThemeOptions() {
        return Arrays.asList(values());
    }

    /**
     * @return the theme with the ID, STANDARD when there is none
     */
    public static ThemeConst getConstant(int id) {
        for (ThemeConst theme : values()) {
            if (theme.id == id) {
                return theme;
            }
        }
        return STANDARD;
    }
}
