// Stand-in for JIDE's com.jidesoft.docking.DockingManager, written for this project:
// keeps the DockableFrames, docked on the four sides of the workspace panel. Frames added
// between beginLoadLayoutData() and the loading of a layout are placed once it is loaded.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DockingManager {

    private static final int[] SIDES = {DockContext.DOCK_SIDE_WEST, DockContext.DOCK_SIDE_EAST,
            DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH};

    private final JPanel dockedArea = new JPanel(new BorderLayout());
    private final JPanel workspace = new JPanel();
    private final Map<Integer, JPanel> sidePanels = new LinkedHashMap<>();
    private final Map<String, DockableFrame> frames = new LinkedHashMap<>();
    private final Map<String, Integer> frameSides = new LinkedHashMap<>();
    private final List<DockableFrame> waiting = new ArrayList<>();
    private boolean loadingLayout;
    private int allowedDockSides = 15;
    // Kept only: the stand-in has no autohide delay, gripper or drag outline to apply them to.
    private int initDelay;
    private boolean showGripper;
    private int outlineMode;

    public DockingManager() {
        dockedArea.add(workspace, BorderLayout.CENTER);
        sidePanels.put(DockContext.DOCK_SIDE_WEST, side(BoxLayout.X_AXIS, BorderLayout.WEST));
        sidePanels.put(DockContext.DOCK_SIDE_EAST, side(BoxLayout.X_AXIS, BorderLayout.EAST));
        sidePanels.put(DockContext.DOCK_SIDE_NORTH, side(BoxLayout.Y_AXIS, BorderLayout.NORTH));
        sidePanels.put(DockContext.DOCK_SIDE_SOUTH, side(BoxLayout.Y_AXIS, BorderLayout.SOUTH));
    }

    private JPanel side(int axis, String where) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, axis));
        dockedArea.add(panel, where);
        return panel;
    }

    /** The workspace and the frames docked around it; the holder puts this in its content pane. */
    public Container getDockedArea() {
        return dockedArea;
    }

    public JPanel getWorkspace() {
        return workspace;
    }

    public void beginLoadLayoutData() {
        loadingLayout = true;
    }

    /** Ends a layout load: places the frames added since beginLoadLayoutData(). */
    public void endLoadLayoutData() {
        loadingLayout = false;
        for (DockableFrame frame : waiting) {
            place(frame);
        }
        waiting.clear();
    }

    public void addFrame(DockableFrame frame) {
        frames.put(frame.getKey(), frame);
        if (loadingLayout) {
            waiting.add(frame);
        } else {
            place(frame);
        }
    }

    private void place(DockableFrame frame) {
        if (!frames.containsKey(frame.getKey())) {
            return;
        }
        int side = frameSides.getOrDefault(frame.getKey(), frame.getContext().getInitSide());
        if ((side & allowedDockSides) == 0 || !sidePanels.containsKey(side)) {
            side = DockContext.DOCK_SIDE_WEST;
            for (int s : SIDES) {
                if ((s & allowedDockSides) != 0) {
                    side = s;
                    break;
                }
            }
        }
        frameSides.put(frame.getKey(), side);
        sidePanels.get(side).add(frame);
        if (frame.getContext().getInitMode() == DockContext.STATE_HIDDEN && frame.isHidable()) {
            frame.setVisible(false);
        }
        dockedArea.revalidate();
        dockedArea.repaint();
    }

    public void removeFrame(String key) {
        DockableFrame frame = frames.remove(key);
        if (frame != null) {
            waiting.remove(frame);
            Container parent = frame.getParent();
            if (parent != null) {
                parent.remove(frame);
            }
            dockedArea.revalidate();
            dockedArea.repaint();
        }
    }

    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    public List<String> getAllFrameNames() {
        return new ArrayList<>(frames.keySet());
    }

    public int getFrameSide(String key) {
        return frameSides.getOrDefault(key, 0);
    }

    /** The side a frame is docked on; a placed frame moves there at once. */
    public void setFrameSide(String key, int side) {
        frameSides.put(key, side);
        DockableFrame frame = frames.get(key);
        if (frame != null && frame.getParent() != null) {
            frame.getParent().remove(frame);
            place(frame);
        }
    }

    /** Updates the look and feel of all frames, also those not on screen. */
    public void updateComponentTreeUI() {
        SwingUtilities.updateComponentTreeUI(dockedArea);
        for (DockableFrame frame : frames.values()) {
            SwingUtilities.updateComponentTreeUI(frame);
        }
    }

    /** Bits of DockContext.DOCK_SIDE_*; a frame whose side is not allowed goes to an allowed one. */
    public void setAllowedDockSides(int allowedDockSides) {
        this.allowedDockSides = allowedDockSides;
    }

    public void setInitDelay(int initDelay) {
        this.initDelay = initDelay;
    }

    public void setShowGripper(boolean showGripper) {
        this.showGripper = showGripper;
    }

    public void setOutlineMode(int outlineMode) {
        this.outlineMode = outlineMode;
    }
}
