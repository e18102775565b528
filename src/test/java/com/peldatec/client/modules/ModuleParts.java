package com.peldatec.client.modules;

import java.lang.reflect.Field;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

/** Test helper: a module's own controls (private fields), read by name as the module holds them. */
public final class ModuleParts {

    private ModuleParts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(owner.getClass().getName() + " has no field " + name);
    }

    /** Shows the module in the frame, as the main window shows an open module (its errors show only then). */
    public static void show(JFrame frame, Component module) {
        frame.getContentPane().add(module);
        frame.pack();
        frame.setVisible(true);
    }

    /** Presses the button the owner holds under that name, as a user's click does. */
    public static void click(Object owner, String name) {
        ((AbstractButton) field(owner, name)).doClick();
    }
}
