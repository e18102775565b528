package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;
import com.dortevia.gui.textfield.FBTextArea;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Widget for entering a long String in a TextArea.
 */
public class PPLongString extends JPanel implements ParamPanel {
    private String paramName;
    private String paramDefault;
    private boolean required;
    private boolean allowEmpty = false;
    private FBTextArea txtParam;

    /**
     * Construct a PPLongString.
     * @param paramName The label on the left of the field.  First letter
     * should be lower-case.
     * @param paramDefault The initial value of the field.
     */
    public PPLongString(String paramName, String paramDefault, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;

        initComponents();

        // "%" stands for "any value", so it is not put into the box as text.
        if (!"%".equals(paramDefault)) {
            this.txtParam.setText(paramDefault);
        }

    }

    /**
     * Set Tooltip text
     */
    public void setToolTipText(String tooltipText)
    {
      txtParam.setToolTipText(tooltipText);
    }

    public void registerAsModifiable(ComponentController componentController) {
        if (componentController != null) {
            componentController.registerComponent(this.txtParam, true, true, true);
        }
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    /**
     * Sets the value of the field.
     * @param value The new value of the text field.
     */
    public void setValue(String value) {
        txtParam.setText(value);
    }

    /**
     * Returns the text, or "%" when it is empty and empty values are not allowed.
     * @return param value
     */
    public String getText() {
        // Empty text becomes "%" unless setAllowEmpty(true) was called, so the map never receives
        // an empty string by default.
        if (txtParam.getText().length() < 1 && !allowEmpty) {
            return "%";
        } else {
            return txtParam.getText();
        }
    }

    /**
     * Returns the param values in a HashMap.
     * @return The map of param values.
     */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put(paramName, getText());

        return paramMap;
    }

    /**
     * Returns an error message if an invalid value is found in the text
     * Field.  Returns "" otherwise.
     * @return The error string.  "" if no error.
     */
    public String getErrorMsg() {
        // Checks the raw box text, so the "%" fallback in getText does not satisfy a required
        // field.
        if (required && Util.isEmpty(txtParam.getText())) {
            String niceParamName = Util.addSpacesToCamelBackStr(paramName);
            return niceParamName + " has an invalid value - " + niceParamName + " cannot be left blank.\n";
        } else {
            return "";
        }
    }

    /**
     * Gets the name and label name of the param.
     * @return The Param Name.
     */
    public String getParamName() {
        return paramName;
    }

    /**
     * Gets the default value of the param.
     * @return The default value.
     */
    public String getParamDefault() {
        return paramDefault;
    }

    /**
     * Get the value for this item
     * @return  object value
     */
    public Object getValue() {
        // Returns the raw text, without the "%" fallback.
        return this.txtParam.getText();
    }

    /**
     * Set the value for this item
     * @param value Item value
     */
    public void setValue(Object value) {
        this.txtParam.setText((String) value);
    }

    /**
     * Get the component for this item
     * @return  ui component
     */
    public Component getComponent() {
        return null;
    }

    /**
     * Get the label text for this item
     * @return  label text
     */
    public String getLabelText() {
        // A null or empty name is returned unchanged, without the colon.
        if (paramName != null && !paramName.isEmpty()) {
            return Util.addSpacesToCamelBackStr(paramName) + ":";
        } else {
            return paramName;
        }
    }

    public FBTextArea getTxtParam() {
        return txtParam;
    }

    /**
     * Get the label tooltip text for this item
     * @return  label tooltip text
     */
    public String getLabelTooltipText() {
        return null;
    }

    public void setEnabled(boolean value) {
        // Skips the call until initComponents has created the text area.
        if (txtParam != null)txtParam.setEnabled(value);
    }

    public boolean requestFocusInWindow()
    {
        return txtParam.requestFocusInWindow();
    }

    //--Private methods--------------------------------------------------------------------------------------------------------------------------------------------------------------------//
    private void initComponents() {
        JScrollPane scrPane = new javax.swing.JScrollPane();
        this.txtParam = new com.dortevia.gui.textfield.FBTextArea();

        // The panel is 5 pixels taller than the scroll pane so the scroll pane fits with no gaps in
        // the flow layout.
        this.setPreferredSize(new java.awt.Dimension(205, 80));
        this.setName("this"); // NOI18N
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        scrPane.setMaximumSize(new java.awt.Dimension(200, 80));
        scrPane.setName("scrPane"); // NOI18N

        scrPane.setPreferredSize(new java.awt.Dimension(200, 75));
        this.txtParam.setMaximumSize(new java.awt.Dimension(200, Integer.MAX_VALUE));
        this.txtParam.setName("txtParam"); // NOI18N
        scrPane.setViewportView(this.txtParam);

        this.add(scrPane);
    }
}
