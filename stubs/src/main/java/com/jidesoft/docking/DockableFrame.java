// Stand-in for JIDE's com.jidesoft.docking.DockableFrame, written for this project:
// a titled panel that a DockingManager docks beside the workspace, known by its key.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class DockableFrame extends JPanel {

    private final String key;
    private final JLabel titleLabel;
    private final JPanel contentPane = new JPanel(new BorderLayout());
    private final DockContext context = new DockContext();
    private boolean hidable = true;

    public DockableFrame(String key) {
        super(new BorderLayout());
        this.key = key;
        titleLabel = new JLabel(key);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        titleLabel.setOpaque(true);
        titleLabel.setBackground(UIManager.getColor("InternalFrame.inactiveTitleBackground"));
        add(titleLabel, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
    }

    public String getKey() {
        return key;
    }

    public Container getContentPane() {
        return contentPane;
    }

    public DockContext getContext() {
        return context;
    }

    public boolean isHidable() {
        return hidable;
    }

    /** Only a hidable frame can be hidden, by DockingManager.hideFrame or by a loaded layout. */
    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }
}
