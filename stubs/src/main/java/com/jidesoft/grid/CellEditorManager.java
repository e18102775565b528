// Stand-in for JIDE's com.jidesoft.grid.CellEditorManager, written for this project:
// a registry of cell editor factories by value class.
package com.jidesoft.grid;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.CellEditor;

public final class CellEditorManager {

    private static final Map<Class<?>, CellEditorFactory> EDITORS = new ConcurrentHashMap<>();

    private CellEditorManager() {
    }

    /** Clears the registry and registers the editors for strings, booleans and colors. */
    public static void initDefaultEditor() {
        EDITORS.clear();
        registerEditor(Object.class, StringCellEditor::new);
        registerEditor(String.class, StringCellEditor::new);
        registerEditor(Boolean.class, BooleanCheckBoxCellEditor::new);
        registerEditor(boolean.class, BooleanCheckBoxCellEditor::new);
        registerEditor(Color.class, ColorCellEditor::new);
    }

    public static void registerEditor(Class<?> type, CellEditorFactory factory) {
        EDITORS.put(type, factory);
    }

    /** A new editor for the class, its nearest registered superclass, or null. */
    public static CellEditor getEditor(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            CellEditorFactory factory = EDITORS.get(c);
            if (factory != null) {
                return factory.create();
            }
        }
        return null;
    }
}
