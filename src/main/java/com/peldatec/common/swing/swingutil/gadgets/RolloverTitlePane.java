package com.peldatec.common.swing.swingutil.gadgets;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Title bar of a gadget: its icon and name, and its buttons, which show only while the mouse is
 * over the gadget. The gadget drops the highlight by firing "rollover" from true to false.
 */
public class RolloverTitlePane extends JPanel
{
    private final CollapsiblePaneGadget gadgetPane;
    private final JPanel pnlButtons;

    public RolloverTitlePane(CollapsiblePaneGadget gadgetPane)
    {
        super(new BorderLayout());
        this.gadgetPane = gadgetPane;
        setOpaque(false);
        setBorder(new EmptyBorder(2, 4, 2, 2));

        JLabel lblTitle = new JLabel(gadgetPane.getGadget().getName(), gadgetPane.getGadget().getIcon(), JLabel.LEFT);
        lblTitle.setName("lblTitle");
        add(lblTitle, BorderLayout.CENTER);

        // Laid out from the right, so the first button added (close) is the rightmost.
        pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEADING, 1, 0));
        pnlButtons.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        pnlButtons.setOpaque(false);
        pnlButtons.setVisible(false);
        add(pnlButtons, BorderLayout.EAST);

        MouseAdapter rollover = new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                setRollover(true);
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                // Moving onto a child (a button) also counts as leaving its parent.
                Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), RolloverTitlePane.this.gadgetPane);
                setRollover(RolloverTitlePane.this.gadgetPane.contains(point));
            }
        };
        gadgetPane.addMouseListener(rollover);
        addMouseListener(rollover);
        gadgetPane.addPropertyChangeListener("rollover", evt -> setRollover(Boolean.TRUE.equals(evt.getNewValue())));
    }

    public void addButton(AbstractButton button)
    {
        addButton(button, -1);
    }

    /**
     * @param index the place among the buttons counted from the right, -1 for the end
     */
    public void addButton(AbstractButton button, int index)
    {
        pnlButtons.add(button, index);
        button.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                setRollover(true);
            }
        });
    }

    private void setRollover(boolean rollover)
    {
        if (pnlButtons.isVisible() != rollover)
        {
            pnlButtons.setVisible(rollover);
            revalidate();
            repaint();
        }
    }
}
