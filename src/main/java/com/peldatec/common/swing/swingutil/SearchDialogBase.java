/*
 * Gives search dialogs a size that persists in GUIProperties under the subclass's key.
 * setDialogSize restores a saved "width height" pair or falls back to 400 by 600, and
 * saveDialogSize writes the current size back.
 */
package com.peldatec.common.swing.swingutil;

import com.dortevia.gui.misc.GUIProperties;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Scanner;

import javax.swing.JDialog;

/**
 * Base class for Search dialogs.
 * 
 */
public abstract class SearchDialogBase extends JDialog
{
    /**
     * Subclasses set this before calling either size method; saveDialogSize does nothing while it
     * is null.
     */
    protected String key;

    public SearchDialogBase(Frame owner)
    {
        super(owner);
    }

    public SearchDialogBase(Frame owner, boolean modal)
    {
        super(owner, modal);
    }

    protected void setDialogSize()
    {
        String mySize = GUIProperties.getProperty(key);
        if (mySize != null) 
        {
            try (Scanner myScan = new Scanner(mySize))
            {
                // Reads the stored text as two numbers; for example, "450 620" gives 450 by 620,
                // and any decimals are dropped by intValue.
                Double width = myScan.nextDouble();
                Double height = myScan.nextDouble();
                setSize(width.intValue(), height.intValue());
                setPreferredSize(new Dimension(width.intValue(), height.intValue()));
            }
        }
        else 
        {
            Dimension dftDim = new Dimension(400,600);
            setSize(dftDim); 
            setPreferredSize(dftDim);
        }
    }

    protected void saveDialogSize()
    {
        if (key == null) return;
        Dimension size = getSize();
        GUIProperties.setProperty(key, size.width + " " + size.height);
    }
}
