// Stand-in for JIDE's com.jidesoft.editor.action.DefaultInputHandler, written for this project: a
// CodeEditor's key handling, whose shortcuts are kept in a shortcut schema.
package com.jidesoft.editor.action;

import com.jidesoft.shortcut.ShortcutSchemaManager;

public class DefaultInputHandler {

    private final ShortcutSchemaManager shortcutSchemaManager;

    public DefaultInputHandler(ShortcutSchemaManager shortcutSchemaManager) {
        this.shortcutSchemaManager = shortcutSchemaManager;
    }

    public ShortcutSchemaManager getShortcutSchemaManager() {
        return shortcutSchemaManager;
    }
}
