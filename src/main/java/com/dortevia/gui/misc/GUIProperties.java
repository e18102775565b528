package com.dortevia.gui.misc;

import com.dortevia.gui.table.FBTableModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The client's GUI settings (layout choices, bookmarks, table column layouts...). They come either
 * from the server or from the local file {@value #GUI_PROPERTIES_NAME} in
 * {@link #guiPropertiesFullPath}. Tables registered under a module name have their column order
 * and widths restored by {@link #loadComponents(String)} and stored by
 * {@link #saveComponents(String)}; other registered components ({@link GUISavable}) load and save
 * their own layout then.
 */
public class GUIProperties {

    /** The GUI properties file name. */
    private static final String GUI_PROPERTIES_NAME = "gui.properties";

    /** The directory holding the GUI properties file and the docking layout files. */
    public static final String guiPropertiesFullPath = System.getProperty("user.dir");

    private static final String COLUMNS_SUFFIX = ".Columns";

    private static final Logger LOGGER = Logger.getLogger(GUIProperties.class.getName());

    private static Properties guiProperties = new Properties();

    private static final Map<String, List<FBTableModel<?>>> registeredModels = new HashMap<>();

    private static final Map<String, List<GUISavable>> registeredSavables = new HashMap<>();

    private GUIProperties() {
    }

    private static File getFile() {
        return new File(guiPropertiesFullPath, GUI_PROPERTIES_NAME);
    }

    /**
     * Replaces the properties with the contents of the local file. A missing file gives an empty
     * set.
     */
    public static synchronized void loadFileProperties() {
        Properties properties = new Properties();
        File file = getFile();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error reading GUI properties file: " + file, e);
            }
        }
        guiProperties = properties;
    }

    /**
     * Writes the properties to the local file.
     */
    public static synchronized void saveProperties() {
        File file = getFile();
        try (OutputStream out = new FileOutputStream(file)) {
            guiProperties.store(out, "GUI Properties");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error writing GUI properties file: " + file, e);
        }
    }

    /**
     * Uses the given properties (e.g. received from the server) instead of the current ones.
     */
    public static synchronized void setGuiProperties(Properties properties) {
        guiProperties = properties == null ? new Properties() : properties;
    }

    public static synchronized Properties getGuiProperties() {
        return guiProperties;
    }

    /**
     * Drops all properties and registered components (on logout).
     */
    public static synchronized void reset() {
        guiProperties = new Properties();
        registeredModels.clear();
        registeredSavables.clear();
    }

    public static synchronized String getProperty(String key) {
        return guiProperties.getProperty(key);
    }

    public static synchronized String getProperty(String key, String defaultValue) {
        return guiProperties.getProperty(key, defaultValue);
    }

    /**
     * Sets a property in memory; a null value removes it.
     */
    public static synchronized void setProperty(String key, String value) {
        if (value == null) {
            guiProperties.remove(key);
        } else {
            guiProperties.setProperty(key, value);
        }
    }

    /**
     * Registers a table model whose column layout is kept under the module name. A model of a
     * table with the same name registered earlier (e.g. by a previous instance of the same dialog)
     * is replaced.
     */
    public static synchronized void registerComponent(FBTableModel<?> model, String moduleName) {
        List<FBTableModel<?>> models = registeredModels.computeIfAbsent(moduleName, k -> new ArrayList<>());
        String tableName = model.getTable().getName();
        if (tableName != null) {
            models.removeIf(m -> m != model && tableName.equals(m.getTable().getName()));
        }
        if (!models.contains(model)) {
            models.add(model);
        }
    }

    /**
     * Registers a component that loads and saves its own layout, with the others of the module.
     */
    public static synchronized void registerComponent(GUISavable component, String moduleName) {
        List<GUISavable> components = registeredSavables.computeIfAbsent(moduleName, k -> new ArrayList<>());
        if (!components.contains(component)) {
            components.add(component);
        }
    }

    private static String getColumnsKey(String moduleName, List<FBTableModel<?>> models, FBTableModel<?> model) {
        String tableName = model.getTable().getName();
        if (tableName == null || tableName.isEmpty()) {
            tableName = "table" + models.indexOf(model);
        }
        return moduleName + "." + tableName + COLUMNS_SUFFIX;
    }

    /**
     * Restores the column order and widths of the tables registered under the module name.
     * The stored value lists the visible columns in view order as "modelIndex:width" pairs
     * separated by commas.
     */
    public static synchronized void loadComponents(String moduleName) {
        for (GUISavable component : registeredSavables.getOrDefault(moduleName, new ArrayList<>())) {
            component.loadGUISettings();
        }
        List<FBTableModel<?>> models = registeredModels.get(moduleName);
        if (models == null) {
            return;
        }
        for (FBTableModel<?> model : models) {
            String value = guiProperties.getProperty(getColumnsKey(moduleName, models, model));
            if (value == null || value.isEmpty()) {
                continue;
            }
            applyColumns(model.getTable(), value);
        }
    }

    /**
     * Puts the table's columns in the order and widths of a value made by
     * {@link #getColumnLayout(JTable)}.
     */
    public static void applyColumnLayout(JTable table, String value) {
        applyColumns(table, value);
    }

    private static void applyColumns(JTable table, String value) {
        TableColumnModel columnModel = table.getColumnModel();
        int viewIndex = 0;
        for (String entry : value.split(",")) {
            String[] parts = entry.split(":");
            if (parts.length != 2) {
                continue;
            }
            try {
                int modelIndex = Integer.parseInt(parts[0].trim());
                int width = Integer.parseInt(parts[1].trim());
                int current = findViewColumn(columnModel, modelIndex);
                if (current < 0) {
                    continue;
                }
                columnModel.getColumn(current).setPreferredWidth(width);
                if (viewIndex < columnModel.getColumnCount()) {
                    columnModel.moveColumn(current, viewIndex);
                }
                viewIndex++;
            } catch (NumberFormatException e) {
                LOGGER.log(Level.FINE, "Ignoring bad column entry " + entry, e);
            }
        }
    }

    private static int findViewColumn(TableColumnModel columnModel, int modelIndex) {
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i).getModelIndex() == modelIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores the column order and widths of the tables registered under the module name in the
     * properties (written out by {@link #saveProperties()}).
     */
    public static synchronized void saveComponents(String moduleName) {
        for (GUISavable component : registeredSavables.getOrDefault(moduleName, new ArrayList<>())) {
            component.saveGUISettings();
        }
        List<FBTableModel<?>> models = registeredModels.get(moduleName);
        if (models == null) {
            return;
        }
        for (FBTableModel<?> model : models) {
            guiProperties.setProperty(getColumnsKey(moduleName, models, model), getColumnLayout(model.getTable()));
        }
    }

    /**
     * @return the table's visible columns in view order as "modelIndex:width" pairs separated by
     *         commas
     */
    public static String getColumnLayout(JTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(column.getModelIndex()).append(':').append(column.getWidth());
        }
        return value.toString();
    }
}
