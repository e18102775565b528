// Stand-in for JIDE's com.jidesoft.pane.CollapsiblePaneTitleButton, written for this project: a small
// flat icon button for a CollapsiblePane's title bar; its border shows while the mouse is over it.
package com.jidesoft.pane;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

public class CollapsiblePaneTitleButton extends JButton {

    public CollapsiblePaneTitleButton(CollapsiblePane pane, Icon icon) {
        super(icon);
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setRolloverEnabled(true);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY),
                BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover()));
    }
}
