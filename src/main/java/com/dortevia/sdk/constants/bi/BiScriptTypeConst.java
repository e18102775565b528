package com.dortevia.sdk.constants.bi;

import com.dortevia.sdk.constants.FBConst;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Kinds of BI scripts. A script that is not a page is put into others with an include tag
 * "{% type name %}", the type being the constant's name.
 */
public enum BiScriptTypeConst implements FBConst {
    PAGE(10, "Page"),
    SCRIPT(20, "Script"),
    STYLE(30, "Style"),
    TEMPLATE(40, "Template"),
    IMAGE(50, "Image");

    private final int id;
    private final String name;

    BiScriptTypeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return this kind's 16-pixel icon (/icon16/bi/<kind>.png).
     */
    public Icon getIcon16() {
        return new ImageIcon(BiScriptTypeConst.class.getResource("/icon16/bi/" + name.toLowerCase(Locale.US) + ".png"));
    }

    /**
     * @return this kind's 24-pixel icon (/icon24/bi/<kind>.png).
     */
    public Icon getIcon24() {
        return new ImageIcon(BiScriptTypeConst.class.getResource("/icon24/bi/" + name.toLowerCase(Locale.US) + ".png"));
    }

    /**
     * @return every kind, in declaration order.
     */
    public static List<BiScriptTypeConst> getList() {
        return Arrays.asList(values());
    }

    /**
     * @return the regular expression matching a whole include tag: "{%", a kind's name, the
     * included script's name, "%}".
     */
    public static String getRegex() {
        StringBuilder names = new StringBuilder();
        for (BiScriptTypeConst value : values()) {
            names.append(names.length() == 0 ? "" : "|").append(value.name);
        }
        return "\\{%\\s*(" + names + ")\\s+[^%]*%\\}";
    }

    @Override
    public String toString() {
        return name;
    }
}
