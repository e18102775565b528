/*
 * Dashboard gadget built on a collapsible pane, with close and refresh buttons in its title bar,
 * plus an options button when defaults are supplied. Settings live in the string map options,
 * which subclass hooks share. setDefaultOptions fills the map during construction, populateOptions
 * copies it into the options panel before the popup opens, saveOptions copies the panel back, and
 * handleOptions applies it. Closing the popup runs save, then apply, and starts a thread that
 * ignores the options button for half a second, so the click that dismissed the popup does not
 * reopen it. saveAllGUISettings records the collapsed state, and the static hideGadget closes the
 * outermost enclosing gadget.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.dortevia.util.logging.FBLogger;
import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetManager;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePaneTitleButton;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class CollapsiblePaneGadget extends CollapsiblePane implements GadgetComponent {
    /**
     * The logger is keyed to the inner WaitToShowPopup class; its one use is logging an
     * interrupted sleep in that thread.
     */
    private static final Logger LOGGER = FBLogger.getLogger(WaitToShowPopup.class);

    /**
     * Protected so subclass hooks can read and fill it. The key "collapsed" is the only one this
     * class reads and writes itself.
     */
    protected Map<String, String> options;
    private Gadget gadget;
    private RolloverTitlePane titlePane;
    private JidePopup optionsPopup;
    private JPanel optionsPanel;
    private JPanel pnlContainer;
    private WaitToShowPopup wait;
    /**
     * Set true when the popup begins to hide, and set back to false by WaitToShowPopup about 500
     * ms later. It is written on that background thread and read in the options button listener.
     */
    private boolean hidingPopup = false;

    public CollapsiblePaneGadget(Gadget gadget) {
        super(gadget.getName());
        this.gadget = gadget;
        // The map must exist before setDefaultOptions runs, so that overrides can put entries into
        // it.
        if (options == null) {
            options = new HashMap<String, String>();
        }
        // This override runs inside the superclass constructor, before the subclass's own field
        // initializers, so it must not depend on subclass fields set by initializers.
        setDefaultOptions();
        setTitleIcon(gadget.getIcon());
        setFocusable(true);
        setRequestFocusEnabled(true);
        setFocusPainted(false);
        setEmphasized(true);
        setShowExpandButton(false);

        // Created before any button is added, because both addButton overloads delegate to
        // titlePane.
        titlePane = new RolloverTitlePane(this);

        // add close button
        final CollapsiblePaneTitleButton closeButton = new CollapsiblePaneTitleButton(this, new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
        closeButton.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Passes this gadget, but hideGadget climbs to the outermost enclosing gadget
                // component, so a nested gadget closes the gadget that contains it.
                hideGadget(CollapsiblePaneGadget.this);
            }
        });
        closeButton.setToolTipText("Close");
        titlePane.addButton(closeButton);

        // add a refresh button
        final CollapsiblePaneTitleButton refreshButton = new CollapsiblePaneTitleButton(this, new ImageIcon(getClass().getResource("/icon16/toolbar/navigation/refresh.png")));
        refreshButton.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        refreshButton.setToolTipText("Refresh");
        // Inserted at index 1 among the title pane's buttons; the options button, when present,
        // goes at index 2.
        addButton(refreshButton, 1);

        // The options button and popup exist only if setDefaultOptions added at least one entry.
        // Otherwise optionsPopup and pnlContainer stay null, so showOptionsPopup and
        // setOptionsPanel cannot be used on such a gadget.
        if (options.size() > 0) {
            // add an options button
            final CollapsiblePaneTitleButton optionsButton = new CollapsiblePaneTitleButton(this, new ImageIcon(getClass().getResource("/icon16/others/preferences.png")));
            optionsButton.addActionListener(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // When the popup is open, a click on this button first hides it, which sets
                    // hidingPopup; the same click's action is then ignored, so the click only
                    // closes the popup.
                    if (!hidingPopup) {
                        showOptionsPopup((Component) e.getSource());
                    }
                }
            });
            optionsButton.setToolTipText("Options");
            addButton(optionsButton, 2);

            // Runs after setDefaultOptions, and calls the overridable getOptionsPanel to get the
            // panel it embeds.
            initOptionsPopup();
        }

        setTitleComponent(titlePane);
    }

    /**
     * Lays out the popup as a title row at the top (a bold label with OK on the right), a
     * separator in the center, and the options panel at the bottom, with a 2 pixel vertical gap
     * between them.
     */
    private void initOptionsPopup() {
        optionsPopup = new JidePopup();
        optionsPanel = getOptionsPanel();
        BorderLayout contBL = new BorderLayout();
        contBL.setVgap(2);
        JSeparator sep = new JSeparator();

        pnlContainer = new JPanel(contBL);
        JPanel pnlTitle = new JPanel(new BorderLayout());
        JPanel pnlSeperator = new JPanel(new BorderLayout());
        JLabel lblTitle = new JLabel("Gadget Options");
        final JButton btnOK = new JButton("OK");
        btnOK.setSize(new Dimension(50, 20));
        btnOK.setPreferredSize(new Dimension(50, 20));
        btnOK.setMargin(new Insets(0, 0, 2, 0));
        btnOK.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Hiding the popup triggers popupMenuWillBecomeInvisible below, which saves and
                // applies the options. After that, listeners are told the rollover property
                // changed from true to false.
                optionsPopup.hidePopup();
                firePropertyChange("rollover", true, false);
            }
        });

        Font font = lblTitle.getFont();
        font = font.deriveFont(Font.BOLD);
        lblTitle.setFont(font);

        pnlTitle.add(lblTitle, BorderLayout.WEST);
        pnlTitle.add(btnOK, BorderLayout.EAST);
        pnlSeperator.add(sep);

        // The add order does not matter here; BorderLayout places each child by its constraint.
        pnlContainer.add(optionsPanel, BorderLayout.SOUTH);
        pnlContainer.add(pnlSeperator, BorderLayout.CENTER);
        pnlContainer.add(pnlTitle, BorderLayout.NORTH);
        pnlContainer.setBorder(new EmptyBorder(2, 2, 2, 2));

        optionsPopup.setContentPane(pnlContainer);
        optionsPopup.setFocusable(true);

        optionsPopup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            // saveOptions must run before handleAllOptions, because the handlers read the map that
            // saveOptions has just filled from the panel.
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                hidingPopup = true;
                // A Thread can be started only once, so a new WaitToShowPopup is created whenever
                // the previous one has finished.
                if (wait == null || !wait.isAlive()) {
                    wait = new WaitToShowPopup();
                }
                wait.start();
                saveAllOptions();
                handleAllOptions();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });

    }

    /**
     * An inner class, so that run can clear the outer gadget's hidingPopup flag.
     */
    private class WaitToShowPopup extends Thread {
        public WaitToShowPopup() {
            super("WaitToShowPopup");
        }

        public void run() {
            try {
                // The static sleep pauses this background thread, not the event thread. For
                // example, if the popup closes at 0 ms, a click at 0 ms is ignored and a click at
                // 600 ms opens the popup.
                this.sleep(500);
            } catch (InterruptedException ie) {
                LOGGER.log(Level.ERROR, ie.getMessage(), ie);
            }

            // Also reached after an interrupt is logged, so the flag clears even when the wait is
            // cut short.
            hidingPopup = false;
        }
    }

    public Gadget getGadget() {
        return gadget;
    }

    public void addButton(AbstractButton button) {
        titlePane.addButton(button);
    }

    public void addButton(AbstractButton button, int index) {
        titlePane.addButton(button, index);
    }

    /**
     * populateOptions runs before each showing, so the panel reflects the current map and not
     * edits that were never saved. When os.name contains "Mac", the popup is set non-transient.
     */
    public void showOptionsPopup(Component parent) {
        populateOptions();
        if (System.getProperty("os.name").contains("Mac")) {
            optionsPopup.setTransient(false);
        }
        optionsPopup.showPopup(parent);
    }

    public void saveAllOptions() {
        saveOptions();
    }

    public void handleAllOptions() {
        // Acts only on "collapsed" with a non-null value, and leaves every other key to
        // handleOptions. Boolean.parseBoolean returns true only for "true" in any letter case, so
        // any other text expands the pane.
        for (Object keyObj : options.keySet()) {
            String key = (String) keyObj;
            String value = options.get(key);
            if ("collapsed".equals(key) && value != null) {
                collapse(Boolean.parseBoolean(value));
            }
        }
        handleOptions();
    }

    public void saveAllGUISettings() {
        // Stored as "true" or "false", which handleAllOptions later parses back through collapse.
        options.put("collapsed", Boolean.toString(isCollapsed()));
        saveGuiSettings();
    }

    public void saveGuiSettings() {
        //Override to save other gui settings not saved by "save all"
    }

    /**
     * This method initializes the options with whatever default options are
     * needed. The default implementation does nothing and should be overridden
     * by any gadget subclass that has options.
     */
    public void setDefaultOptions() {
    }

    /**
     * This method refreshes the gadget, recalculating any data and updating the
     * display. The default implementation does nothing and should be overridden
     * by any actual gadget subclass as needed.
     */
    public void refresh() {
    }

    /**
     * Populate the options panel with the current set of options. Override in
     * subclasses to handle a specific set of options.
     */
    public void populateOptions() {
    }

    /**
     * Save the current state of the option panel to the options array. Override
     * in subclasses to handle a specific set of options.
     */
    public void saveOptions() {
    }

    /**
     * This method handles the actual implementation of all options (refresh the
     * options instead, recalculate data, repaint, etc.). The default
     * implementation does nothing, and should be overridden by any gadget
     * subclass that has options.
     */
    public void handleOptions() {
    }

    /**
     * Called once, from initOptionsPopup; subclasses override it to supply their own options
     * panel.
     */
    public JPanel getOptionsPanel() {
        return new GadgetOptionsPanel();
    }

    public void setOptionsPanel(JPanel newOptionsPanel) {
        // Requires the options popup to have been built, since pnlContainer exists only then. The
        // new panel takes the south slot the old one held.
        pnlContainer.remove(optionsPanel);
        optionsPanel = newOptionsPanel;
        pnlContainer.add(optionsPanel, BorderLayout.SOUTH);
        repaint();
    }

    /**
     * Hides the outermost gadget component containing the given one, through
     * its gadget manager if there is one, otherwise by removing it from its
     * dashboard and disposing it.
     */
    public static void hideGadget(GadgetComponent gadgetComponent) {
        // getAncestorOfClass searches only the parents, not the component itself, so the loop
        // climbs until no enclosing GadgetComponent is left. For example, with gadget A inside
        // gadget B on a dashboard: the first lookup gives B, the loop sets gadgetComponent to B,
        // the next lookup gives null, so B is the one hidden.
        GadgetComponent topGadgetComponent = (GadgetComponent) SwingUtilities.getAncestorOfClass(GadgetComponent.class, (Component) gadgetComponent);
        while (topGadgetComponent != null) {
            gadgetComponent = topGadgetComponent;
            topGadgetComponent = (GadgetComponent) SwingUtilities.getAncestorOfClass(GadgetComponent.class, (Component) gadgetComponent);
        }
        // If the outermost gadget has a manager, hiding is left to the manager entirely and the
        // manual path below is skipped.
        GadgetManager gadgetManager = gadgetComponent.getGadget().getGadgetManager();
        if (gadgetManager != null) {
            gadgetManager.hideGadgetComponent(gadgetComponent);
        } else {
            Container dashboard = SwingUtilities.getAncestorOfClass(Dashboard.class, (Component) gadgetComponent);
            // A component that is not inside a Dashboard is left unchanged.
            if (dashboard == null) {
                return;
            }
            ((Dashboard) dashboard).restoreGadgetComponent();

            // Removes and hides the component, then lays out the former parent so the remaining
            // components close the gap.
            Container parent = ((Component) gadgetComponent).getParent();
            if (parent != null) {
                parent.remove((Component) gadgetComponent);
                ((Component) gadgetComponent).setVisible(false);
                parent.doLayout();
            }

            Gadget gadget = gadgetComponent.getGadget();
            if (gadget != null) {
                // Disposal comes last, after the component has left the component tree.
                gadget.disposeGadgetComponent(gadgetComponent);
            }
        }
    }

}
