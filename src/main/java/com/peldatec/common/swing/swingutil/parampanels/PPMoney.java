package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * A Parameter Panel class that represents a Money value.
 * It shows a label with the parameter name and a text box where the value can be
 * entered. It does not do validation, the getParamMap() method will use the value of this
 * parameter. This class also overrides getErrorMsg() to perform validation of
 * the 'required' aspect of the parameter.  If the text box is left blank and empty values
 * are not allowed, the getParamMap() method will insert a '%' as the value.
 * If 'required', a blank text box is considered an error.
 * 
 */
public class PPMoney extends JPanel implements ParamPanel
{

    private String paramName;
    private String paramDefault;
    private boolean required;
    /**
     * Defaults to false, so a blank box is sent as the "%" wildcard unless setAllowEmpty(true) is
     * called.
     */
    private boolean allowEmpty = false;
    private FBTextFieldMoney txtParam;


    /**
     * Creates a new parameter panel populated with the default.
     */
    public PPMoney(String paramName, String paramDefault, boolean required)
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
    public PPMoney(String paramName, String paramDefault, boolean required, boolean populateFlag)
    {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;
        initComponents();
        // The default is parsed through Money even when populateFlag is true; without the flag the
        // box starts empty.
        if (populateFlag)
            txtParam.setMoney(new Money(paramDefault));
        else
            txtParam.setMoney(null);
    }


    @Override
    public void setToolTipText(String tooltipText)
    {
        txtParam.setToolTipText(tooltipText);
    }


    /**
     * Sets whether or not the getText() method should return a % when the text box is left blank.
     * If allowEmpty is set to true, an empty string will be returned, otherwise the % will be returned.
     * @param allowEmpty  -
     */
    public void setAllowEmpty(boolean allowEmpty)
    {
        this.allowEmpty = allowEmpty;
    }

    public void setValue(Money value)
    {
        txtParam.setMoney(value);
    }

    /**
     * Returns the value that is in the parameter box or a % if the parameter box is empty.
     */
    public String getText()
    {
        // A null Money counts as blank, giving "" or "%" by allowEmpty; otherwise the full string
        // form is sent.
        if (txtParam.getMoney() == null) {
            return allowEmpty ? "" : "%";
        }
        return txtParam.getMoney().toFullString();
    }


    /**
     * Returns the money in the parameter box, or null if empty values are allowed and the box is empty.
     */
    public Money getMoney()
    {
        // Emptiness is judged from the raw text here but from getMoney() in getText(), so the two
        // checks can differ.
        if (allowEmpty && Util.isEmpty(txtParam.getText())) {
            return null;
        }
        return txtParam.getMoney();
    }

    public void setMoney(Money money)
    {
        txtParam.setMoney(money);
    }


    /**
     * Returns a HashMap of a single element that associates
     * the parameter name with the text in the parameter box.
     */
    @Override
    public HashMap<String, Object> getParamMap()
    {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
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
        // Only blankness is checked; when required is false an empty box is valid and becomes "%"
        // unless allowEmpty is set.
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
        return txtParam.getMoney();
    }


    @Override
    public void setValue(Object value)
    {
        // The value must be a Money or null, or a ClassCastException is thrown.
        txtParam.setMoney((Money) value);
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

        txtParam = new FBTextFieldMoney();
        txtParam.setMinimumSize(new Dimension(120, 21));
        txtParam.setPreferredSize(new Dimension(200, 21));
        // No component name is set here, unlike the plain-text panels.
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
            // The three true flags are passed as given to registerComponent.
            componentController.registerComponent(txtParam, true, true, true);
        }
    }

    /**
     * Enlarges the text box and its font.
     */
    public void makeBigger()
    {
        // The panel is shrunk to the same 200 by 32 size as the box, so it no longer reserves the
        // usual 500 pixel width.
        Dimension bigSize = new Dimension(200, 32);
        txtParam.setPreferredSize(bigSize);
        txtParam.setFont(new Font("Tahoma", Font.PLAIN, 16));
        setPreferredSize(bigSize);
    }
}
