// Stand-in for JIDE's com.jidesoft.shortcut.ShortcutSchemaManager, written for this project: holds
// the shortcut schema in use.
package com.jidesoft.shortcut;

public class ShortcutSchemaManager {

    private final ShortcutSchema activeShortcutSchema;

    public ShortcutSchemaManager(ShortcutSchema activeShortcutSchema) {
        this.activeShortcutSchema = activeShortcutSchema;
    }

    public ShortcutSchema getActiveShortcutSchema() {
        return activeShortcutSchema;
    }
}
