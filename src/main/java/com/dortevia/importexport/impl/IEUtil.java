package com.dortevia.importexport.impl;

import com.jdc.components.DefaultListItem;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListModel;

import org.reflections.Reflections;
import org.reflections.ReflectionsException;
import org.reflections.scanners.SubTypesScanner;

/**
 * Lists the import and export types. Each type is a class in the {@link #IE_PACKAGE} packages
 * whose simple name (the "bean name") starts with "Import" or "Export", e.g.
 * "ExportPurchaseOrderAsSalesOrder". A type's ID is its position in the list, the list being
 * sorted by bean name.
 */
public final class IEUtil {

    /** The package the import and export types are found in. */
    private static final String IE_PACKAGE = "com.dortevia.importexport";

    private IEUtil() {
    }

    /**
     * @param type              "Import" or "Export"
     * @param includeAbstract   whether abstract classes are listed too
     * @param includeDeprecated whether classes marked {@link Deprecated} are listed too
     * @return the bean names of the type, sorted; the index of a name is its type ID. Empty when
     *         none are on the class path.
     */
    public static DefaultListModel<String> getImportExportList(String type, boolean includeAbstract, boolean includeDeprecated) {
        DefaultListModel<String> listModel = new DefaultListModel<>();
        Set<String> beanNames = new TreeSet<>();
        for (String className : findClassNames()) {
            String beanName = className.substring(className.lastIndexOf('.') + 1);
            if (!beanName.startsWith(type) || beanName.contains("$")) {
                continue;
            }
            try {
                Class<?> ieClass = Class.forName(className, false, IEUtil.class.getClassLoader());
                if ((!includeAbstract && Modifier.isAbstract(ieClass.getModifiers()))
                        || (!includeDeprecated && ieClass.isAnnotationPresent(Deprecated.class))) {
                    continue;
                }
                beanNames.add(beanName);
            } catch (ClassNotFoundException | LinkageError e) {
                // a class that cannot be loaded cannot run, so it is not listed
            }
        }
        for (String beanName : beanNames) {
            listModel.addElement(beanName);
        }
        return listModel;
    }

    /**
     * @param type "Import" or "Export"
     * @return the types that can run (neither abstract nor deprecated) as list items: the type ID
     *         and the bean name, sorted by bean name.
     */
    public static List<DefaultListItem> getIEList(String type) {
        DefaultListModel<String> listModel = getImportExportList(type, false, false);
        List<DefaultListItem> items = new ArrayList<>();
        for (int typeId = 0; typeId < listModel.size(); typeId++) {
            items.add(new DefaultListItem(typeId, listModel.get(typeId)));
        }
        return items;
    }

    /**
     * @return the type ID (list index) of the bean name in the list, -1 when it is not listed.
     */
    public static int getIETypeIDByBeanName(String beanName, DefaultListModel<String> listModel) {
        return listModel.indexOf(beanName);
    }

    /**
     * @return the bean name of the type ID (list index) in the list, null when the list has no
     *         such index.
     */
    public static String getIEBeanNameByTypeID(int typeId, DefaultListModel<String> listModel) {
        return typeId >= 0 && typeId < listModel.size() ? listModel.get(typeId) : null;
    }

    private static Set<String> findClassNames() {
        try {
            return new Reflections(IE_PACKAGE, new SubTypesScanner(false)).getAllTypes();
        } catch (ReflectionsException e) {
            // Reflections reports a package without classes this way
            return new TreeSet<>();
        }
    }
}
