package com.peldatec.common.swing.swingutil.gadgets;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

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
 * The dashboard sees this holder as the gadget component.
 */
public class ResizableGadgetComponent extends JPanel implements GadgetComponent
{
    private static final int HANDLE_HEIGHT = 5;
    private static final int MINIMUM_HEIGHT = 50;

    private final CollapsiblePaneGadget gadgetComponent;

    public ResizableGadgetComponent(CollapsiblePaneGadget gadgetComponent)
    {
        super(new BorderLayout());
        this.gadgetComponent = gadgetComponent;
        setOpaque(false);
        add(gadgetComponent, BorderLayout.CENTER);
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
        add(handle, BorderLayout.SOUTH);
    }

    public Gadget getGadget()
    {
        return gadgetComponent.getGadget();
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
