package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * A Parameter Panel class that contains an Quantity TextBox.
 *
 */
public class PPQuantity extends JPanel implements ParamPanel
{

    private FBTextFieldQuantity txtParam;
    private String paramName;
    private String paramDefault;
    private boolean required;


    /**
     * Creates a new parameter panel populated with the default.
     */
    public PPQuantity(String paramName, String paramDefault, boolean required)
    {
        this(paramName, paramDefault, required, true);
    }


    /**
     * Creates a new parameter panel.
     * @param paramName  -
     * @param paramDefault -
     * @param required -
     * @param populateFlag - should we populate the textbox with the default?
     */
    public PPQuantity(String paramName, String paramDefault, boolean required, boolean populateFlag)
    {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;
        initComponents();
        // With population the default is parsed into a Quantity; without it, blanks are allowed
        // first so the null quantity is accepted.
        if (populateFlag)
            txtParam.setQuantity(new Quantity(paramDefault));
        else {
            txtParam.setAllowBlank(true);
            txtParam.setQuantity(null);
        }
    }


    @Override
    public void setToolTipText(String tooltipText)
    {
        txtParam.setToolTipText(tooltipText);
    }


    public void setValue(Quantity value)
    {
        txtParam.setQuantity(value);
    }


    /**
     * Returns the quantity in the parameter box as text.
     */
    public String getText()
    {
        // If the field returns a null quantity, "%" is returned.
        Quantity quantity = txtParam.getQuantity();
        return quantity == null ? "%" : quantity.toString();
    }


    /**
     * Returns the quantity in the parameter box.
     */
    public Quantity getQuantity()
    {
        return txtParam.getQuantity();
    }


    public void setQuantity(Quantity quantity)
    {
        txtParam.setQuantity(quantity);
    }


    /**
     * Returns a HashMap of a single element that associates
     * the parameter name with the text in the parameter box.
     */
    @Override
    public HashMap<String, Object> getParamMap()
    {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // Goes through getText(), so an empty box made with populateFlag false yields a blank entry.
        paramMap.put(paramName, getText());
        return paramMap;
    }


    /**
     * Returns a error message if the param has been marked as required and then nothing
     * has been entered in the parameter box, otherwise returns an empty String.
     */
    @Override
    public String getErrorMsg()
    {
        // Only blankness is checked; the text is not parsed as a quantity here.
        if (required && (txtParam.getText().length() < 1)) {
            String niceParamName = Util.addSpacesToCamelBackStr(paramName);
            return niceParamName + " has an invalid value - " + niceParamName + " cannot be left blank.\n";
        }
        return "";
    }


    @Override
    public String getParamName()
    {
        return paramName;
    }


    @Override
    public String getParamDefault()
    {
        return paramDefault;
    }


    @Override
    public Object getValue()
    {
        return txtParam.getQuantity();
    }


    @Override
    public void setValue(Object value)
    {
        // The value must be a Quantity or null, or a ClassCastException is thrown.
        txtParam.setQuantity((Quantity) value);
    }


    @Override
    public Component getComponent()
    {
        return null;
    }


    @Override
    public String getLabelText()
    {
        if (paramName == null || paramName.isEmpty()) {
            return paramName;
        }
        return Util.addSpacesToCamelBackStr(paramName) + ":";
    }


    @Override
    public String getLabelTooltipText()
    {
        return null;
    }


    private void initComponents()
    {
        setPreferredSize(new java.awt.Dimension(500, 25));
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        txtParam = new FBTextFieldQuantity();
        txtParam.setMinimumSize(new Dimension(120, 21));
        txtParam.setPreferredSize(new Dimension(200, 21));
        add(txtParam);

    }


    @Override
    public void setEnabled(boolean value)
    {
        // Guards against calls before initComponents() has created the field.
        if (txtParam != null)
            txtParam.setEnabled(value);
    }

    /**
     * @return TRUE if this panel's only component is granted the input focus and this entire panel will afterwards
     * report isFocusOwner() returns TRUE.
     */
    @Override
    public boolean requestFocusInWindow()
    {
        return txtParam.requestFocusInWindow();
    }

    /**
     * This should only be called if the components on this panel are visible, otherwise you are doomed from the start.
     *
     * @param componentController the ComponentController to register the components of this panel with to enable modifier and navigation keys.
     */
    public void registerAsModifiable(ComponentController componentController)
    {
        if (componentController != null) {
            componentController.registerComponent(txtParam, true, true, true);
        }
    }

    /**
     * Enlarges the text box and its font.
     */
    public void makeBigger()
    {
        // The panel takes the 200 by 32 size of the enlarged box, dropping the default 500 pixel
        // width.
        Dimension bigSize = new Dimension(200, 32);
        txtParam.setPreferredSize(bigSize);
        txtParam.setFont(new Font("Tahoma", Font.PLAIN, 16));
        setPreferredSize(bigSize);
    }
}
