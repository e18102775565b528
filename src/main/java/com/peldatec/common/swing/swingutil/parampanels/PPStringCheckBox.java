/*
 * Maps a check box to one of two parameter strings, the first meaning checked and the second
 * unchecked. The pair comes either from a comma-separated description, defaulting to "1" and "0",
 * or from a list passed in directly. The default, string values given to setValue and getText all
 * go through this pair. getParamMap sends the chosen string under "ck" plus the root name, and
 * there is no error case.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.StringRowData;
import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PPStringCheckBox extends JPanel implements ParamPanel
{
	private String paramName;
	private String paramDefault;
	private String paramRoot;
	/**
	 * Index 0 holds the checked value and index 1 the unchecked one; both constructors must leave
	 * at least two entries, or getValue fails.
	 */
	private ArrayList<String> paramValues;
	private JCheckBox chkParam;

	public PPStringCheckBox(String paramName, String paramDefault, String paramDesc)
	{
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		getParamRoot(paramName);
		// Must run before the default is applied, since getCheck reads paramValues.
		getParamLists(paramDesc);
		initComponents();
		// The box starts checked only if the default equals the first value exactly; any other
		// default, including null, leaves it unchecked.
		chkParam.setSelected(getCheck(paramDefault));
	}

	public PPStringCheckBox(String paramName, String paramDefault, ArrayList<String> paramValues)
	{
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		getParamRoot(paramName);
		// The list is stored as given, so it must already hold the checked and unchecked values.
		this.paramValues = paramValues;
		initComponents();
		chkParam.setSelected(getCheck(paramDefault));
	}

	private void getParamRoot(String paramName)
	{
		if (paramName.startsWith("ck"))
		{
			// 2 is the length of "ck"; "ckShowTotals" gives the root "ShowTotals".
			paramRoot = paramName.substring(2);
		}
		else
		{
			paramRoot = paramName;
		}
	}

	public void setToolTipText(String tooltipText)
	{
		chkParam.setToolTipText(tooltipText);
	}

	private boolean getCheck(String value)
	{
		// Compares against the checked value only, so a string matching neither value unchecks the
		// box.
		return paramValues.get(0).equals(value);
	}

	private String getValue(boolean check)
	{
		if (check)
		{
			return paramValues.get(0);
		}
		else
		{
			return paramValues.get(1);
		}
	}

	private void getParamLists(String paramDesc)
	{
		// "/," escapes a comma inside a value
		paramDesc = paramDesc.replaceAll("/,", "~");
		// The split sees "~" in place of each escaped comma, and "~" is turned back into a comma
		// afterwards; "Yes/,all,No" gives "Yes,all" and "No", and a plain "~" in the description
		// also becomes a comma.
		StringRowData data = new StringRowData(paramDesc, ',');
		paramValues = new ArrayList<String>();
		// Fewer than two fields fall back to "1" for checked and "0" for unchecked; fields beyond
		// the second are ignored.
		if (data.size() < 2)
		{
			paramValues.add("1");
			paramValues.add("0");
		}
		else
		{
			paramValues.add(data.get(0).replaceAll("~", ","));
			paramValues.add(data.get(1).replaceAll("~", ","));
		}
	}

	public String getText()
	{
		return getValue(chkParam.isSelected());
	}

	public HashMap<String, Object> getParamMap()
	{
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		final String txt = getText();
		paramMap.put("ck" + paramRoot, txt);
		return paramMap;
	}

	public String getErrorMsg()
	{
		return "";
	}

	public String getParamName()
	{
		return paramName;
	}

	public String getParamDefault()
	{
		return paramDefault;
	}

	public Object getValue()
	{
		return getText();
	}

	public void setValue(Object value)
	{
		// Booleans set the box directly; strings check it only when they equal the checked value;
		// other types are ignored.
		if (value instanceof Boolean)
		{
			chkParam.setSelected((Boolean) value);
		}
		else if (value instanceof String)
		{
			chkParam.setSelected(getCheck((String) value));
		}
	}

	public Component getComponent()
	{
		return null;
	}

	public String getLabelText()
	{
		return "Choose";
	}

	public String getLabelTooltipText()
	{
		return null;
	}

	private void shouldThisDoSomething()
	{
	}

	public void setEnabled(boolean value)
	{
		if (chkParam != null)
		{
			chkParam.setEnabled(value);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		setPreferredSize(new java.awt.Dimension(500, 25));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		chkParam = new JCheckBox();
		// An empty root, from a bare "ck" name, labels the box "Choose".
		if (paramRoot.equals(""))
		{
			chkParam.setText("Choose");
		}
		else
		{
			chkParam.setText(Util.addSpacesToCamelBackStr(paramRoot));
		}
		chkParam.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		chkParam.setMinimumSize(new java.awt.Dimension(100, 21));
		chkParam.setPreferredSize(new java.awt.Dimension(200, 21));
		chkParam.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				shouldThisDoSomething();
			}
		});
		// Both constructors set paramName before initComponents, so the component name carries it.
		chkParam.setName("chk" + getParamName());
		add(chkParam);
	}
}
