package com.dortevia.gui.button;

/**
 * The side tool bar button under the name some panels use; it is {@link FBSideToolbarButton}.
 */
public class FBButtonSideToolbar extends FBSideToolbarButton {
}
