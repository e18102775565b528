// Stand-in for JIDE's com.jidesoft.action.DockableBarManager, written for this
// project: keeps the CommandBars of a holder, one row each in the bar area above (or below) the
// workspace, ordered by their init index.
package com.jidesoft.action;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DockableBarManager {

    private final JPanel northArea = new JPanel(new GridBagLayout());
    private final JPanel southArea = new JPanel(new GridBagLayout());
    private final List<CommandBar> bars = new ArrayList<>();
    private String profileKey = "";

    public JPanel getNorthArea() {
        return northArea;
    }

    public JPanel getSouthArea() {
        return southArea;
    }

    public String getProfileKey() {
        return profileKey;
    }

    /** Names this holder's layout; LayoutPersistence keys its data by it. */
    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }

    public void addDockableBar(CommandBar bar) {
        bars.remove(bar);
        bars.add(bar);
        relayout();
    }

    public CommandBar getDockableBar(String key) {
        for (CommandBar bar : bars) {
            if (key != null && key.equals(bar.getKey())) {
                return bar;
            }
        }
        return null;
    }

    public List<CommandBar> getDockableBars() {
        return List.copyOf(bars);
    }

    /** Hides a hidable bar. */
    public void hideDockableBar(String key) {
        CommandBar bar = getDockableBar(key);
        if (bar != null && bar.isHidable()) {
            bar.setVisible(false);
            relayout();
        }
    }

    public void showDockableBar(String key) {
        CommandBar bar = getDockableBar(key);
        if (bar != null) {
            bar.setVisible(true);
            relayout();
        }
    }

    public void updateComponentTreeUI() {
        for (CommandBar bar : bars) {
            SwingUtilities.updateComponentTreeUI(bar);
        }
    }

    private void relayout() {
        northArea.removeAll();
        southArea.removeAll();
        List<CommandBar> sorted = new ArrayList<>(bars);
        sorted.sort(Comparator.comparingInt(CommandBar::getInitIndex));
        int row = 0;
        for (CommandBar bar : sorted) {
            // Only the north (1) and south (2) bits are read here, so a bar that allows only east
            // or west still lands in the north area. JIDE can also dock command bars on the east
            // and west sides of the frame.
            boolean south = (bar.getAllowedDockSides() & 1) == 0 && (bar.getAllowedDockSides() & 2) != 0;
            GridBagConstraints c = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    bar.isStretch() ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            (south ? southArea : northArea).add(bar, c);
        }
        northArea.revalidate();
        southArea.revalidate();
        northArea.repaint();
        southArea.repaint();
    }
}
