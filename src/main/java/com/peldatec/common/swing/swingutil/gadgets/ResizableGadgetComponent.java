package com.peldatec.common.swing.swingutil.gadgets;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds a gadget on the dashboard and lets the user change its height by dragging its bottom edge.
 * The dashboard sees this holder as the gadget component, so it is a gadget pane itself (the
 * gadget manager refreshes, saves and restores only those) and passes those calls on to the
 * gadget it holds; the title bar shown is the held gadget's own.
 */
public class ResizableGadgetComponent extends CollapsiblePaneGadget
{
    private static final int HANDLE_HEIGHT = 5;
    private static final int MINIMUM_HEIGHT = 50;

    private final CollapsiblePaneGadget gadgetComponent;

    public ResizableGadgetComponent(CollapsiblePaneGadget gadgetComponent)
    {
        super(gadgetComponent.getGadget());
        this.gadgetComponent = gadgetComponent;
        setOpaque(false);
        setBorder(null);
        setTitleComponent(new JPanel(null));
        JPanel content = getContentPane();
        content.setLayout(new BorderLayout());
        content.setOpaque(false);
        content.add(gadgetComponent, BorderLayout.CENTER);
        setPreferredSize(new Dimension(gadgetComponent.getPreferredSize().width, FBGadgetManager.DEFAULT_GADGET_HEIGHT));

        JComponent handle = new JPanel();
        handle.setName("resizeHandle");
        handle.setOpaque(false);
        handle.setPreferredSize(new Dimension(0, HANDLE_HEIGHT));
        handle.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
        MouseAdapter drag = new MouseAdapter()
        {
            private int startY;
            private int startHeight;

            @Override
            public void mousePressed(MouseEvent e)
            {
                startY = e.getYOnScreen();
                startHeight = getHeight();
            }

            @Override
            public void mouseDragged(MouseEvent e)
            {
                int height = Math.max(MINIMUM_HEIGHT, startHeight + e.getYOnScreen() - startY);
                setPreferredSize(new Dimension(getWidth(), height));
                revalidate();
            }
        };
        handle.addMouseListener(drag);
        handle.addMouseMotionListener(drag);
        content.add(handle, BorderLayout.SOUTH);
    }

    @Override
    public void refresh()
    {
        gadgetComponent.refresh();
    }

    @Override
    public void handleAllOptions()
    {
        gadgetComponent.handleAllOptions();
    }

    @Override
    public void saveAllGUISettings()
    {
        gadgetComponent.saveAllGUISettings();
    }

    /**
     * The settings saved with the dashboard layout are those of the gadget held.
     */
    public Map<String, String> getSettings()
    {
        return gadgetComponent.getSettings();
    }

    public void setSettings(Map<String, String> settings)
    {
        gadgetComponent.setSettings(settings);
    }
}
