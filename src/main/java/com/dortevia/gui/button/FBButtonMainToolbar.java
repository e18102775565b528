package com.dortevia.gui.button;

/**
 * The main tool bar button under the name some modules use; it is {@link FBMainToolbarButton}.
 */
public class FBButtonMainToolbar extends FBMainToolbarButton {
}
