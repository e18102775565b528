package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBDateComboBox;

import java.awt.Component;
import java.awt.FlowLayout;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;

import org.apache.commons.lang3.time.FastDateFormat;

public class PPTimestamp extends JPanel implements ParamPanel {
	
	private String paramName;
	private Timestamp paramDefault;
    /**
     * FastDateFormat is thread-safe, so one shared static instance can parse for all panels.
     */
    static final FastDateFormat df = FastDateFormat.getInstance("MM/dd/yyyy");
    private FBDateComboBox calDate;
	
	/** Creates new form PPTimestamp */
	public PPTimestamp(String iParamName,Timestamp iParamDefault) {
		paramName=iParamName;
		paramDefault=iParamDefault;
		initComponents();
        calDate.setDate(iParamDefault);
	}
	
	/** Creates new form PPTimestamp */
	public PPTimestamp(String iParamName, String iParamDefault) {
		paramName=iParamName;
		initComponents();
        setTrueDefault(iParamDefault);
		// The default is read back from the combo after parsing, so it matches whatever the text
		// resolved to.
		paramDefault=calDate.getDate()==null ? null : getTimestamp();
	}
	
    /**
	 * That method sets the toolTipText for all components within the child panel and nested child panels
	 * @param tooltipText
	 * 			the tooltip text to be set
	 */
	public void setToolTipText(String tooltipText){
		calDate.setToolTipText(tooltipText);
	}
	
    /**
     * Accepts three forms: "new java.sql.Timestamp(new Date(MM/dd/yyyy))", "new
     * java.sql.Timestamp(<millis>)" and "Timestamp.valueOf(<timestamp text>)"; an empty "new
     * Date()" means today.
     */
    private void setTrueDefault(String deValue) {
        try {
            if (deValue.startsWith("new java.sql.Timestamp(")) {
                int dIndex = deValue.indexOf("new Date(");

                // indexOf gives -1 when "new Date(" is absent, and 0 cannot occur after the
                // Timestamp prefix, so ">0" means found.
                if (dIndex > 0) {
                    // 9 is the length of "new Date(", so the substring is the date text up to the
                    // first ')'.
                    String tempStr = deValue.substring(dIndex + 9, deValue.indexOf(')', dIndex));
                    if (tempStr.equals("")) {
                        calDate.setDate(new Date());
                        return;
                    } else {
                        calDate.setDate(df.parse(tempStr));
                        return;
                    }
                } else {
                    // skip the "new java.sql.Timestamp(" prefix
                    Long longDate = Long.valueOf(deValue.substring(23, deValue.length() - 1));
                    Date tempDate = new Date(longDate.longValue());

                    calDate.setDate(tempDate);
                    return;
                }
            } else if (deValue.startsWith("Timestamp.valueOf(")) {
                // 18 is the length of "Timestamp.valueOf("; the trailing ')' is dropped before
                // parsing.
                Timestamp tempTimestamp = Timestamp.valueOf(deValue.substring(18, deValue.length() - 1));
                calDate.setDate(tempTimestamp);
                return;
            }

        } catch (ParseException ex) {
        } catch (IllegalArgumentException ex) {
        }

        // Reached for unknown formats and parse errors, leaving the date empty.
        calDate.setDate(null);
    }
	
	/**
	 * Throws NullPointerException when no date is set, as after an unparsable default.
	 */
	public Timestamp getTimestamp() {
        return new Timestamp(calDate.getDate().getTime());
	}
	
	/**
	 * Returns a hash map containing parameter names and their associated values.
	 * 
	 * @return
	 * 			Returns a hash map containing parameter names and their associated values.
	 */
	public HashMap<String, Object> getParamMap(){
		HashMap<String,Object> map=new HashMap<String,Object>();
		map.put(paramName,getTimestamp());
		return map;
	}
	
	/**
	 * Method to verify the values of this component
	 * 
	 * @return
	 * 			an error message describing the validation error
	 */
	public String getErrorMsg() {
        // A missing date is checked first because the component's own validity check alone does
        // not cover it.
        java.util.Date tempDate = calDate.getDate();
        String niceParamName;
		if(tempDate==null) {
			niceParamName=Util.addSpacesToCamelBackStr(paramName);
			return niceParamName+" has an invalid date.\n";
		}
        if (calDate.isValid()) {
            return "";
        } else {
            niceParamName = Util.addSpacesToCamelBackStr(paramName);
            return niceParamName + " has an invalid date.\n";
        }
	}
	
	/**
	 * Returns a string representing the parameter name
	 * 
	 * @return
	 * 			Returns a string representing the parameter name
	 */
	public String getParamName() {
		return paramName;
	}
	
	/**
	 * Returns a string representing the default parameter value
	 * 
	 * @return
	 * 			Returns a string representing the default parameter value
	 */
	public Timestamp getParamDefault() {
		return paramDefault;
	}
	
	public Object getValue() {
		return getTimestamp();
	}
	
	public void setValue(Object oValue) {
        calDate.setDate(((Timestamp) oValue));
	}
	
	/**
	 * returns the component used to populate the value
	 * 
	 * @return
	 * 			Returns the component used to populate the value
	 */
	public Component getComponent() {
		return null;
	}
	
	/**
	 * Returns the label for this component
	 * 
	 * @return
	 * 			Returns the label for this component
	 */
	public String getLabelText() {
		// A null or empty name is returned as it is, with no colon added.
		if(paramName!=null && ! paramName.isEmpty())
			return Util.addSpacesToCamelBackStr(paramName)+":";
		return paramName;
	}
	
	public String getLabelTooltipText() {
		return "Please enter a date.";
	}
	
	/**
	 * That method is called by a parameter panel to notify a RequestDialog that it should enable or disable this panel.
	 * Some panels treat this as a full enable/disable, some treat it as read-only and change the background color
	 * 
	 * @param value
	 * 			boolean value to determine if the panel should be enabled/disabled
	 */
	public void setEnabled(boolean value){
		if(calDate!=null){
			calDate.setEnabled(value);
		}
	}
	
	private void initComponents() {
		
		this.setPreferredSize(new java.awt.Dimension(500, 25));
		setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
		calDate = new FBDateComboBox();
		calDate.setMinimumSize(new java.awt.Dimension(91,21));
		calDate.setPreferredSize(new java.awt.Dimension(91,21));
		calDate.setName("cal" + getParamName());
		add(calDate);
	}

	
}
