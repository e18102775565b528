// Stand-in for the layout persistence of JIDE's DefaultDockableBarDockableHolder, written for this
// project: saves and restores, as Properties text keyed by the profile key, the holder window's
// bounds and state, which dockable bars are shown, and where and whether dockable frames are shown.
package com.jidesoft.action;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import javax.swing.JFrame;

public class LayoutPersistence {

    private final DefaultDockableBarDockableHolder holder;

    public LayoutPersistence(DefaultDockableBarDockableHolder holder) {
        this.holder = holder;
    }

    private String prefix() {
        return holder.getDockableBarManager().getProfileKey() + ".";
    }

    public void loadLayoutFrom(InputStream in) throws IOException {
        Properties layout = new Properties();
        try (in) {
            layout.load(in);
        } finally {
            apply(layout);
        }
    }

    /** Loads a layout saved by saveLayoutTo(); empty data gives the default layout. */
    public void setLayoutRawData(byte[] data) {
        try {
            loadLayoutFrom(new ByteArrayInputStream(data == null ? new byte[0] : data));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveLayoutTo(OutputStream out) throws IOException {
        Properties layout = new Properties();
        String p = prefix();
        Rectangle b = holder.getBounds();
        layout.setProperty(p + "window.bounds", b.x + "," + b.y + "," + b.width + "," + b.height);
        layout.setProperty(p + "window.state", String.valueOf(holder.getExtendedState()));
        // Only each bar's visibility is saved, not its row or order, so bars come back in their
        // init-index order. JIDE's layout data also records where each command bar was docked.
        for (CommandBar bar : holder.getDockableBarManager().getDockableBars()) {
            layout.setProperty(p + "bar." + bar.getKey() + ".visible", String.valueOf(bar.isVisible()));
        }
        DockingManager docking = holder.getDockingManager();
        for (String key : docking.getAllFrameNames()) {
            layout.setProperty(p + "frame." + key + ".visible", String.valueOf(docking.getFrame(key).isVisible()));
            layout.setProperty(p + "frame." + key + ".side", String.valueOf(docking.getFrameSide(key)));
        }
        try (out) {
            layout.store(out, "window layout");
        }
    }

    private void apply(Properties layout) {
        String p = prefix();
        String[] bounds = layout.getProperty(p + "window.bounds", "").split(",");
        if (bounds.length == 4) {
            holder.setBounds(Integer.parseInt(bounds[0].trim()), Integer.parseInt(bounds[1].trim()),
                    Integer.parseInt(bounds[2].trim()), Integer.parseInt(bounds[3].trim()));
        } else if (holder.getWidth() < 200 || holder.getHeight() < 150) {
            // No saved bounds: nine tenths of the screen, centred (a module's details, Inventory's
            // the widest, need more than three quarters of a 1280-pixel screen).
            Rectangle screen = holder.getGraphicsConfiguration().getBounds();
            holder.setSize(screen.width * 9 / 10, screen.height * 9 / 10);
            holder.setLocationRelativeTo(null);
        }
        int state = Integer.parseInt(layout.getProperty(p + "window.state", String.valueOf(Frame.NORMAL)).trim());
        holder.setExtendedState(state & JFrame.MAXIMIZED_BOTH);
        for (CommandBar bar : holder.getDockableBarManager().getDockableBars()) {
            String visible = layout.getProperty(p + "bar." + bar.getKey() + ".visible");
            if (visible != null && bar.isHidable()) {
                bar.setVisible(Boolean.parseBoolean(visible));
            }
        }
        DockingManager docking = holder.getDockingManager();
        for (String key : docking.getAllFrameNames()) {
            String side = layout.getProperty(p + "frame." + key + ".side");
            if (side != null) {
                docking.setFrameSide(key, Integer.parseInt(side.trim()));
            }
        }
        docking.endLoadLayoutData();
        for (String key : docking.getAllFrameNames()) {
            DockableFrame frame = docking.getFrame(key);
            String visible = layout.getProperty(p + "frame." + key + ".visible");
            if (visible != null && frame.isHidable()) {
                frame.setVisible(Boolean.parseBoolean(visible));
            }
        }
    }
}
