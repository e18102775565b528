// Stand-in for JIDE's com.jidesoft.combobox.TreeComboBoxSearchable, written for this project: typing
// in a TreeComboBox's pop-up tree finds the next node that starts with the text (the JIDE Common
// Layer's TreeSearchable on each pop-up tree); recursive searches collapsed nodes too.
package com.jidesoft.combobox;

import com.jidesoft.swing.TreeSearchable;

public class TreeComboBoxSearchable {

    private boolean recursive;

    public TreeComboBoxSearchable(TreeComboBox comboBox) {
        comboBox.addTreeCustomizer(tree -> new TreeSearchable(tree).setRecursive(recursive));
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }
}
