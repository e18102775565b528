package com.peldatec.common.swing.swingutil.gadgets;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The options panel of a gadget that sets none of its own.
 */
public class GadgetOptionsPanel extends JPanel
{
    public GadgetOptionsPanel()
    {
        super(new BorderLayout());
        setName("GadgetOptionsPanel");
        setBorder(new EmptyBorder(4, 4, 4, 4));
        add(new JLabel("This gadget has no other options."), BorderLayout.CENTER);
    }
}
