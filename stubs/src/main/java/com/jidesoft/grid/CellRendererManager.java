// Stand-in for JIDE's com.jidesoft.grid.CellRendererManager, written for this project:
// a registry of table cell renderers by value class.
package com.jidesoft.grid;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public final class CellRendererManager {

    private static final Map<Class<?>, TableCellRenderer> RENDERERS = new ConcurrentHashMap<>();

    private CellRendererManager() {
    }

    /** Clears the registry and registers the renderers for objects, booleans and colors. */
    public static void initDefaultRenderer() {
        RENDERERS.clear();
        registerRenderer(Object.class, new DefaultTableCellRenderer());
        BooleanCheckBoxCellRenderer booleanRenderer = new BooleanCheckBoxCellRenderer();
        registerRenderer(Boolean.class, booleanRenderer);
        registerRenderer(boolean.class, booleanRenderer);
        registerRenderer(Color.class, new ColorCellRenderer());
    }

    public static void registerRenderer(Class<?> type, TableCellRenderer renderer) {
        RENDERERS.put(type, renderer);
    }

    /** The renderer for the class or its nearest registered superclass, or null. */
    public static TableCellRenderer getRenderer(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            TableCellRenderer renderer = RENDERERS.get(c);
            if (renderer != null) {
                return renderer;
            }
        }
        return null;
    }
}
