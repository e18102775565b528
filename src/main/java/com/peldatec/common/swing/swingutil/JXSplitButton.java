package com.peldatec.common.swing.swingutil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * A tool bar button with a drop-down arrow on its right side: a click on the arrow opens the
 * drop-down menu below the button, a click anywhere else (or doClick) performs the button's action.
 */
public class JXSplitButton extends JButton
{
    private static final int ARROW_WIDTH = 12;

    private JPopupMenu dropDownMenu;
    // true while a mouse press that began on the arrow is being handled
    private boolean arrowPressed;

    public JXSplitButton()
    {
        // the text goes under the icon, as on the tool bar buttons beside it, so both fit the
        // small fixed sizes the callers give (55x40); the arrow keeps its room on the right
        setHorizontalTextPosition(CENTER);
        setIconTextGap(0);
        setMargin(new Insets(0, 2, 0, 2 + ARROW_WIDTH));
        setVerticalTextPosition(BOTTOM);
    }

    public void setDropDownMenu(JPopupMenu dropDownMenu)
    {
        this.dropDownMenu = dropDownMenu;
    }

    /**
     * Gives the button this one size whatever its text and icon.
     */
    public void setButtonSize(Dimension size)
    {
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            arrowPressed = dropDownMenu != null && e.getX() >= getWidth() - ARROW_WIDTH;
            if (arrowPressed && isEnabled())
            {
                dropDownMenu.show(this, 0, getHeight());
            }
        }
        super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_RELEASED)
        {
            arrowPressed = false;
        }
    }

    @Override
    protected void fireActionPerformed(ActionEvent event)
    {
        if (!arrowPressed)
        {
            super.fireActionPerformed(event);
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (dropDownMenu == null)
        {
            return;
        }
        int left = getWidth() - ARROW_WIDTH;
        int middle = getHeight() / 2;
        g.setColor(UIManager.getColor("Button.shadow"));
        g.drawLine(left, 4, left, getHeight() - 5);
        g.setColor(isEnabled() ? getForeground() : UIManager.getColor("Button.disabledText"));
        int x = left + (ARROW_WIDTH - 7) / 2 + 1;
        g.fillPolygon(new int[] {x, x + 7, x + 3}, new int[] {middle - 1, middle - 1, middle + 3}, 3);
    }
}
