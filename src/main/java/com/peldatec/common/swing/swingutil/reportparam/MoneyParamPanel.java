package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;

import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * The <code>MoneyParamPanel</code> class represents a panel which is used to input monetary values into reports.
 */
public class MoneyParamPanel extends ParamPanel
{

	/**
	 * Creates new form MoneyParamPanel
	 * 
	 * @param paramDefault The default monetary value, or empty for none.
	 */
	public MoneyParamPanel(String paramDefault)
	{
		// Blank is allowed in the field itself; emptiness is rejected later by validateData
		// instead.
		initComponents();
		this.txtParam.setAllowBlank(true);
		if (!Util.isEmpty(paramDefault))
		{
			// The default text is parsed by the Money constructor; empty or null gives no value.
			this.txtParam.setMoney(new Money(paramDefault));
		}
		else
		{
			this.txtParam.setMoney(null);
		}
	}

	public Money getMoney()
	{
		return this.txtParam.getMoney();
	}

	/**
	 * Reset this parameter to a default or cleared state.
	 */
	@Override
	public void clear()
	{
		this.txtParam.setMoney(null);
	}

	@Override
	public boolean validateData(QueryParameter parameter, boolean showErrors)
	{
		if (this.getMoney() == null)
		{
			if (showErrors)
			{
				UtilGui.showErrorMessageDialog(parameter.getName() + " cannot be empty.", "Validation Error");
				this.requestFocusInWindow();
			}
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public String getData()
	{
		// getData and getStorageValue assume a value is set; with an empty field getMoney returns
		// null and these throw, so validateData must pass first.
		return this.getMoney().toString();
	}

	@Override
	public String getStorageValue()
	{
		return this.getMoney().toString();
	}

	/**
	 * Method responsible for initializing the UI components of this panel.
	 */
	private void initComponents()
	{ // GEN-BEGIN:initComponents
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		this.txtParam = new FBTextFieldMoney();
		this.txtParam.setMinimumSize(new Dimension(120, 21));
		this.txtParam.setPreferredSize(new Dimension(300, 21));
		this.txtParam.setMaximumSize(new Dimension(300, 21));
		this.txtParam.setToolTipText("Please enter a monetary value.");
		this.add(this.txtParam);

	}// GEN-END:initComponents

	/**
	 * Requests the focus to be set into this panel.
	 * 
	 * @return True if the requested component successfully acquired focus, false otherwise.
	 */
	@Override
	public boolean requestFocusInWindow()
	{
		return this.txtParam.requestFocusInWindow();
	}

	private FBTextFieldMoney txtParam;

}
