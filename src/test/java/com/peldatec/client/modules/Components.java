/*
 * Searches a container tree depth first for the first component whose name equals the given one,
 * cast to the caller's type, or null when none matches.
 */
package com.peldatec.client.modules;

import java.awt.Component;
import java.awt.Container;

/**
 * Test helper: a module's component by the name its initComponents gives it.
 */
public final class Components {

    private Components() {
    }

    @SuppressWarnings("unchecked")
    public static <C extends Component> C named(Container root, String name) {
        for (Component component : root.getComponents()) {
            if (name.equals(component.getName())) {
                return (C) component;
            }
            // A child that does not match is searched in full before its next sibling is checked.
            if (component instanceof Container child) {
                Component found = named(child, name);
                if (found != null) {
                    return (C) found;
                }
            }
        }
        return null;
    }
}
