// Stand-in for JIDE's com.jidesoft.shortcut.ShortcutSchema, written for this project: the shortcuts
// of each command of a component; a shortcut removed here no longer runs its command there.
package com.jidesoft.shortcut;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.InputMap;
import javax.swing.JComponent;

public class ShortcutSchema {

    private final JComponent component;
    private final Map<String, List<Shortcut>> shortcuts = new LinkedHashMap<>();

    /** A schema of the component's key bindings (those of its focused input map). */
    public ShortcutSchema(JComponent component) {
        this.component = component;
    }

    /** Binds the shortcut to the command, whose action is in the component's action map. */
    public void addShortcut(String command, Shortcut shortcut) {
        shortcuts.computeIfAbsent(command, key -> new ArrayList<>()).add(shortcut);
        component.getInputMap(JComponent.WHEN_FOCUSED).put(shortcut.getKeyStroke(), command);
    }

    /** The command's shortcuts (an empty array if it has none). */
    public Shortcut[] getShortcuts(String command) {
        return shortcuts.getOrDefault(command, List.of()).toArray(new Shortcut[0]);
    }

    public void removeShortcut(String command, Shortcut shortcut) {
        List<Shortcut> list = shortcuts.get(command);
        if (list != null && list.remove(shortcut)) {
            InputMap inputs = component.getInputMap(JComponent.WHEN_FOCUSED);
            if (command.equals(inputs.get(shortcut.getKeyStroke()))) {
                inputs.remove(shortcut.getKeyStroke());
            }
        }
    }
}
