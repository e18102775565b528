package com.dortevia.gui.misc;

import java.awt.Component;

/**
 * A component that wraps the component the user actually edits (e.g. a panel around a field).
 * Change tracking is attached to the child.
 */
public interface FBParentComponent {

    Component getChild();
}
