/*
 * Presents a fixed list of choices as a titled group of mutually exclusive radio buttons and
 * reports the chosen one as a string parameter. Each constructor builds one button per shown
 * label, adds it to buttonGroup, to the panel and to rbMap keyed by label, remembers the first as
 * the fallback, and preselects the one whose label equals the default. getText maps the selected
 * button back to the entry of paramPass at the same position, or to the label itself when there is
 * no pass list. getParamMap publishes that value under cb plus paramRoot. getValue, setValue and
 * the label methods do nothing useful here, so the selection is read and written only through
 * getText and setText.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.dortevia.gui.misc.IconTitleBorder;
import com.jdc.components.ListItem;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class PPStringRBGroup extends JPanel implements ParamPanel {

    private String paramName;

    private String paramDefault;

    private String paramRoot;

    /**
     * Values to return for each shown label, matched by index; null when built from ListItems, in
     * which case the label itself is returned.
     */
    private ArrayList<String> paramPass;

    /**
     * Shown labels in button order; getText walks this list in step with paramPass.
     */
    private ArrayList<String> paramShow;

    private javax.swing.ButtonGroup buttonGroup = new javax.swing.ButtonGroup();

    /**
     * Buttons keyed by label. If a label repeats, only the later button stays in this map,
     * although both buttons still join buttonGroup and the panel.
     */
    private HashMap<String, JRadioButton> rbMap = new HashMap<>();

    private boolean required = false;

    /**
     * The first button created; setText falls back to it for empty or unknown values.
     */
    private JRadioButton defaultRadioButton = null;

    public PPStringRBGroup(String paramName, String paramDefault, ArrayList<String> paramShow, ArrayList<String> paramPass, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;

        // initComponents runs first to install the GridLayout that the row count below is cast
        // from. Its placeholder border is then replaced by one titled with paramName.
        initComponents();

        getParamRoot(paramName);
        setBorder(new IconTitleBorder(null, paramName, this, UIManager.getColor("IconTitleBorder.background")));
        
        this.paramShow = paramShow;
        this.paramPass = paramPass;
        this.required = required;
        String label;
        Iterator iter = paramShow.iterator();
        
        boolean firsttime = true;
        while (iter.hasNext()) {
            label = (String) iter.next();
            JRadioButton radioButton = new JRadioButton(label);
            if (firsttime) {
                firsttime = false;
                defaultRadioButton = radioButton;
            }
            buttonGroup.add(radioButton);
            // This is an exact, case-sensitive match against the label. With no match, or with a
            // null default, no button starts selected and getText returns null.
            if (paramDefault != null && paramDefault.equals(label)) {
                radioButton.setSelected(true);
            }
            add(radioButton);
            rbMap.put(label, radioButton);
        }
        // adjust # of rows in gridlayout
        GridLayout layout = (GridLayout) this.getLayout();
        // Rows are (count + 1) / columns, with the two columns from initComponents: for example, 5
        // labels give 3 rows and 4 labels give 2.
        layout.setRows((paramShow.size()+1) / layout.getColumns());
    }

    /**
     * Same construction from ListItems. Each item's value is cast to String and used as its label,
     * and paramPass stays null, so the label itself is passed back.
     */
    public PPStringRBGroup(String paramName, String paramDefault, List<ListItem> listItems, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;

        initComponents();

        getParamRoot(paramName);
        setBorder(new IconTitleBorder(null, paramName, this, UIManager.getColor("IconTitleBorder.background")));
        
        paramShow = new ArrayList<>();
        paramPass = null;
        this.required = required;
        
        boolean firsttime = true;
        for (ListItem listItem : listItems) {
            String label = (String) listItem.getValue();
            paramShow.add(label);
            JRadioButton radioButton = new JRadioButton(label);
            if (firsttime) {
                firsttime = false;
                defaultRadioButton = radioButton;
            }
            buttonGroup.add(radioButton);
            if (paramDefault != null && paramDefault.equals(label)) {
                radioButton.setSelected(true);
            }
            add(radioButton);
            rbMap.put(label, radioButton);
        }
        // adjust # of rows in gridlayout
        GridLayout layout = (GridLayout) this.getLayout();
        layout.setRows((paramShow.size()+1) / layout.getColumns());
    }

    public void setToolTipText(String tooltipText) {
        JRadioButton radioButton;
        Iterator rbs = rbMap.values().iterator();
        while (rbs.hasNext()) {
            radioButton = (JRadioButton) rbs.next();
            radioButton.setToolTipText(tooltipText);
        }
    }

    /**
     * Selects the button with this label. A null, empty or unknown value selects the first button
     * instead, so this call always leaves a button selected.
     */
    public void setText(String value) {
        if (value != null && value.length() > 0) {
            JRadioButton radioButton = rbMap.get(value);
            if (radioButton != null) {
                radioButton.setSelected(true);
            } else {
                defaultRadioButton.setSelected(true);
            }
        } else {
            defaultRadioButton.setSelected(true);
        }
    }


    /**
     * Strips a leading cb: cbShipVia gives paramRoot ShipVia, and getParamMap adds cb back, so in
     * that case the key equals the original name.
     */
    private void getParamRoot(String paramName) {
        if (paramName.startsWith("cb")) {
            paramRoot = paramName.substring("cb".length());
        } else {
            paramRoot = paramName;
        }
    }

    /**
     * Example: with shown labels [Yes, No], pass values [Y, N] and No selected, this returns N.
     * The pass iterator advances once per label before the selection test so the indices stay
     * aligned, which needs paramPass to hold at least as many entries as paramShow. Returns null
     * when no button is selected.
     */
    public String getText() {
        Iterator iter1 = null;
        if (paramPass != null) {
            iter1 = paramPass.iterator();
        }
        Iterator iter2 = paramShow.iterator();
        JRadioButton radioButton;
        String label;
        String passBackStr = null;
        while (iter2.hasNext()) {
            label = (String) iter2.next();
            radioButton = rbMap.get(label);
            if (iter1 != null) {
                passBackStr = (String) iter1.next();
            }
            if (radioButton.isSelected()) {
                if (paramPass != null) {
                    return passBackStr;
                } else {
                    return radioButton.getText();
                }
            }
        }
        return null;
    }
    @Override
    public void setEnabled(boolean value) {
        JRadioButton radioButton;
        Iterator rbs = rbMap.values().iterator();
        while (rbs.hasNext()) {
            radioButton = (JRadioButton) rbs.next();
            radioButton.setEnabled(value);
        }
    }

    /**
     * Registers each button in rbMap with the controller; a null controller is ignored.
     */
    public void registerAsModifiable(ComponentController componentController) {
        if (componentController != null) {
            Iterator radioButtons = rbMap.values().iterator();
            while (radioButtons.hasNext()) {
                componentController.registerComponent((JRadioButton) radioButtons.next(), true, true, true);
            }
        }
    }

    public HashMap getParamMap() {
        HashMap paramMap = new HashMap();
        paramMap.put("cb" + paramRoot, getText());
        return paramMap;
    }

    /**
     * When required, a missing selection produces a message naming the raw paramRoot rather than a
     * spaced display text.
     */
    public String getErrorMsg() {
        String value = getText();
        if (isRequired() && (value == null || value.length() <= 0)) {
            return paramRoot + " has an invalid value.\n";
        } else {
            return "";
        }
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamDefault() {
        return paramDefault;
    }

    public Object getValue() {
        return null;
    }

    public void setValue(Object value) {
    }

    public Component getComponent() {
        return null;
    }

    public String getLabelText() {
        return null;
    }

    public String getLabelTooltipText() {
        return null;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Sets a placeholder border and a 4 by 2 grid; the constructors replace the border and
     * recompute the row count, keeping two columns.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        setBorder(new javax.swing.border.TitledBorder(null, "RB Group", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
        setName("PPStringRBGroup"); // NOI18N
        setLayout(new java.awt.GridLayout(4, 2));
    }//GEN-END:initComponents

    /**
     * Sets every button to 16 point Tahoma and the border title to 15 point; this casts the
     * current border to TitledBorder.
     */
    public void makeBigger() {
        Font tahoma = new Font("Tahoma", Font.PLAIN, 16);
        Iterator radioButtons = rbMap.values().iterator();
        while (radioButtons.hasNext()) {
            JRadioButton next = (JRadioButton) radioButtons.next();
            next.setFont(tahoma);
        }
        ((TitledBorder) getBorder()).setTitleFont(new Font("Tahoma", Font.PLAIN, 15));
    }
}
