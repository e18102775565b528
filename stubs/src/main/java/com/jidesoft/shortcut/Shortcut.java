// Stand-in for JIDE's com.jidesoft.shortcut.Shortcut, written for this project: the key stroke that
// runs a command.
package com.jidesoft.shortcut;

import javax.swing.KeyStroke;

public class Shortcut {

    private final KeyStroke keyStroke;

    public Shortcut(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }
}
