package com.peldatec.common.data.util;

import com.dortevia.fbdata.misc.CalCategory;

import java.util.List;
import java.util.Objects;

/**
 * Makes names unique among their siblings before they are saved.
 */
public final class NameResolver {

    private NameResolver() {
    }

    /**
     * The name as given when no other category under the same parent has it (the category with
     * the given id itself aside, names compared without case); otherwise the name followed by
     * " (2)", " (3)", ... , the first of these that is free.
     */
    public static String getUniqueCategoryName(List<? extends CalCategory> categories, String name, Integer parentID, int id) {
        String candidate = name;
        for (int n = 2; isTaken(categories, candidate, parentID, id); n++) {
            candidate = name + " (" + n + ")";
        }
        return candidate;
    }

    private static boolean isTaken(List<? extends CalCategory> categories, String name, Integer parentID, int id) {
        for (CalCategory category : categories) {
            if (category.getId() != id && Objects.equals(category.getParentID(), parentID)
                    && name.equalsIgnoreCase(category.getName())) {
                return true;
            }
        }
        return false;
    }
}
