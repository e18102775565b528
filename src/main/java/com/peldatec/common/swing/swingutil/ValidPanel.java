package com.peldatec.common.swing.swingutil;

import javax.swing.JPanel;

/**
 * A panel of input that checks itself: the dialogs and wizard steps that hold one go on only when
 * it is valid, and show its error message otherwise.
 */
public abstract class ValidPanel extends JPanel
{
    /**
     * @return true when the panel's input may be used
     */
    public abstract boolean isPanelValid();

    /**
     * @return why the input is not valid (read after isPanelValid returned false)
     */
    public abstract String getErrorMessage();
}
