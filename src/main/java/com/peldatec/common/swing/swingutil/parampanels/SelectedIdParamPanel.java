package com.peldatec.common.swing.swingutil.parampanels;

import javax.swing.JPanel;

/**
 * Base of the parameter panels whose value is the ID of a record picked from a list.
 */
public abstract class SelectedIdParamPanel extends JPanel implements ParamPanel
{
    /**
     * @return the ID of the selected record, below 0 when none is selected
     */
    public abstract int getSelectedID();
}
