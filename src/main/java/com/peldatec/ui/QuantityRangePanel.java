package com.peldatec.ui;

/**
 * The quantity range under the name older forms use; it is
 * {@link com.dortevia.gui.panel.QuantityRangePanel}.
 */
public class QuantityRangePanel extends com.dortevia.gui.panel.QuantityRangePanel {
}
