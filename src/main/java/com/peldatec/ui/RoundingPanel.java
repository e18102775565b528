package com.peldatec.ui;

/**
 * The rounding panel under the name older forms use; it is
 * {@link com.dortevia.gui.panel.RoundingPanel}.
 */
public class RoundingPanel extends com.dortevia.gui.panel.RoundingPanel {
}
