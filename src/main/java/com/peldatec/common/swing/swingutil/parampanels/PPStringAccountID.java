/*
 * Wraps one account combo box as a report parameter panel. The constructor derives a root name
 * from the parameter name, builds the combo box with an account filter, and preselects the default
 * ID. Callers read the choice back through getText or getParamMap, which send the selected account
 * ID as text, or "%" when the combo box text is blank. getErrorMsg reports a blank entry only when
 * the panel is required, and the root name drives both the map key and the label text.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JPanel;

public class PPStringAccountID extends JPanel implements ParamPanel
{
	private String paramName;
	private String paramDefault;
	private boolean required;
	/**
	 * The parameter name with any leading "accountID" removed; for "accountIDParent" it is
	 * "Parent", and getParamMap rebuilds the key "accountIDParent" from it.
	 */
	private String paramRoot;
	private AccountFilter accountFilter;
	private FBComboBox<AccountRowData> cboAccount;

	public PPStringAccountID(String paramName, String paramDefault, boolean required)
	{
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		this.required = required;
		// paramName must not be null, since startsWith is called on it; this sets paramRoot, which
		// getParamMap and getDisplayText read.
		getParamRoot(paramName);
		initComponents();
		// A default of "%" means any account and selects nothing; any other non-empty default must
		// parse as an integer, or Integer.valueOf throws NumberFormatException.
		if (!Util.isEmpty(paramDefault) && !"%".equals(paramDefault))
		{
			cboAccount.setSelectedID(Integer.valueOf(paramDefault));
		}
	}

	@Override
	public void setToolTipText(String tooltipText)
	{
		cboAccount.setToolTipText(tooltipText);
	}

	private void getParamRoot(String paramName)
	{
		if (paramName.startsWith("accountID"))
		{
			// 9 is the length of "accountID", so the bare name "accountID" yields an empty root.
			paramRoot = paramName.substring(9);
		}
		else
		{
			paramRoot = paramName;
		}
	}

	public String getText()
	{
		// Blank text maps to the wildcard "%"; otherwise the selected ID is sent rather than the
		// visible text, so ID 42 becomes "42".
		if (cboAccount.getText().length() < 1)
		{
			return "%";
		}
		else
		{
			return cboAccount.getSelectedID() + "";
		}
	}

	@Override
	public Component getComponent()
	{
		return cboAccount;
	}

	@Override
	public HashMap<String, Object> getParamMap()
	{
		HashMap<String, Object> paramMap = new HashMap<>();

		// A name without the prefix still gets it here, so the name "Account" produces the key
		// "accountIDAccount".
		paramMap.put("accountID" + paramRoot, getText());

		return paramMap;
	}

	@Override
	public String getErrorMsg()
	{
		// Only required panels report blank text, and a valid entry returns an empty string rather
		// than null.
		if (required && cboAccount.getText().length() < 1)
		{
			return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
		}
		else
		{
			return "";
		}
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
		// Returns the raw selected ID, unlike getText, which turns blank text into "%".
		return cboAccount.getSelectedID();
	}

	@Override
	public void setValue(Object value)
	{
		// Integers select by ID and strings by visible text; any other type, including null, is
		// ignored.
		if (value instanceof Integer)
		{
			cboAccount.setSelectedID((Integer) value);
		}
		else if (value instanceof String)
		{
			cboAccount.setSelectedByText(value.toString());
		}
	}

	@Override
	public String getLabelText()
	{
		return getDisplayText() + ":";
	}

	public String getDisplayText()
	{
		// An empty root, from the bare name "accountID", falls back to the label "Account".
		if (paramRoot == null || paramRoot.isEmpty())
		{
			return "Account";
		}
		return Util.addSpacesToCamelBackStr(paramRoot);
	}

	@Override
	public String getLabelTooltipText()
	{
		return "Please enter the account name.";
	}

	@Override
	public void setEnabled(boolean value)
	{
		// The combo box is null until initComponents has run.
		if (cboAccount != null)
		{
			cboAccount.setEnabled(value);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		setLayout(new GridBagLayout());
		cboAccount = new FBComboBox();

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Column 1 with weightx 1.0 and horizontal fill gives the combo box all spare width of the
		// panel.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);

		accountFilter = new AccountFilter();

		cboAccount.setDropDownWidth(500);
		cboAccount.setFilter(accountFilter, AccountRowData.getSettings());
		cboAccount.setMinimumSize(new Dimension(20, 21));
		cboAccount.setPreferredSize(new Dimension(20, 21));
		// paramName is assigned before initComponents is called, so the component name carries it.
		cboAccount.setName("cboAccount" + getParamName());
		add(cboAccount, gridBagConstraints);
	}

}
