/*
 * Collects a days-after-end-of-month payment term in a wizard step: whole days after month end, a
 * discount percent and the number of days the discount applies. isStepValid parses the three text
 * fields in order, range-checks each, stores the parsed values in instance fields and reports the
 * first failure through setInvalidStepReason. The getters only return those stored values, so they
 * reflect the last validation call, or zero before any call, not the text currently in the fields.
 */
package com.peldatec.client.modules.terms.wizards.newterm;

import com.peldatec.util.Percent;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class DaysAfterEndOfMonthStep extends WizardStep {
	private int daysAfterEom;
	private int discountDays;
	/**
	 * Starts at zero so the getter and the zero-percent check have a value before the first
	 * validation.
	 */
	private Percent discountPercent = Percent.percentZero;

	public DaysAfterEndOfMonthStep() {
		// initComponents must run first because it creates the text fields the next lines write
		// to.
		this.initComponents();
		this.daysAfterEOMField.setText(Integer.toString(0));
		this.discountField.setText(Double.toString(0.0));
		this.discountDaysField.setText((Integer.toString(0)));

		ComponentController cc = new ComponentController();
		cc.registerComponent(this.daysAfterEOMField, false, true, true);
		cc.registerComponent(this.discountField, false, true, true);
		cc.registerComponent(this.discountDaysField, false, true, true);

		this.daysAfterEOMField.requestFocus();
	}

	@Override
	public String getStepContentTitle() {
		return "Days After EOM";
	}

	@Override
	public String getStepInstructions() {
		return "Enter the information for this days after EOM payment term.";
	}

	@Override
	public String getStepTitle() {
		return "Days After End Of Month";
	}

	@Override
	public boolean isStepValid() {
		// Holds the message for the parse in progress, so the single catch can name the field
		// whose text failed.
		String error = null;

		try {
			// Each message is set just before its parse, so if the discount field holds "abc" the
			// catch reports the Discount % message.
			error = "Enter a valid number for Days after EOM";
			// Each value is assigned before its checks run, so after a false result a field may
			// keep a rejected value.
			this.daysAfterEom = Integer.parseInt(this.daysAfterEOMField.getText().trim());

			if (this.daysAfterEom < 0) {
				this.setInvalidStepReason("Days after EOM must be zero or greater");
				return false;
			}

			// Together with the check above this allows 0 through 365 inclusive.
			if (this.daysAfterEom > 365) {
				this.setInvalidStepReason("Days after EOM must be 365 or less");
				return false;
			}

			error = "Enter a valid number for Discount %";
			this.discountPercent = new Percent(this.discountField.getText().trim());

			if (this.discountPercent.isNegative()) {
				this.setInvalidStepReason("Discount % must be zero or greater");
				return false;
			}

			// The comparison uses 1 while the message speaks of 100, so the bound is on the
			// Percent's own scale.
			if (this.discountPercent.greaterThan(1)) {
				this.setInvalidStepReason("Discount % must be 100 or less");
				return false;
			}

			error = "Enter a valid number for Discount Days";
			this.discountDays = Integer.parseInt(this.discountDaysField.getText().trim());

			// Discount days have a lower bound only.
			if (this.discountDays < 0) {
				this.setInvalidStepReason("Discount Days must be zero or greater");
				return false;
			}
		} catch (NumberFormatException ignore) {
			this.setInvalidStepReason(error);
			return false;
		}

		// This cross-field rule runs only after all three parses succeed: 0 percent with 10 days
		// is rejected, while 2 percent with 0 days passes.
		if (this.discountPercent.isZero() && this.discountDays > 0) {
			this.setInvalidStepReason("Cannot have discount days with no discount percent.");
			return false;
		}

		return true;
	}

	//region Public Getters
	public int getDaysAfterEOM() {
		return this.daysAfterEom;
	}

	public int getDiscountDays() {
		return this.discountDays;
	}

	public Percent getDiscountPercent() {
		return this.discountPercent;
	}
	//endregion Public Getters

	//region Generated Code
	private void initComponents() {

		this.daysAfterEOMLabel = new JLabel();
		this.daysAfterEOMField = new com.dortevia.gui.textfield.FBTextField();
		this.discountLabel = new JLabel();
		this.discountField = new com.dortevia.gui.textfield.FBTextField();
		this.discountDaysLabel = new JLabel();
		this.discountDaysField = new com.dortevia.gui.textfield.FBTextField();

		this.setName("this");
		// Labels sit in column 0 and fields in column 1, which is 92 pixels wide. The tiny weights
		// on the last column and row take all the extra space, which keeps the form at the top
		// left.
		this.setLayout(new GridBagLayout());
		((GridBagLayout)this.getLayout()).columnWidths = new int[] {0, 92, 0};
		((GridBagLayout)this.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
		((GridBagLayout)this.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
		((GridBagLayout)this.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

		this.daysAfterEOMLabel.setText("Days after EOM:");
		this.daysAfterEOMLabel.setName("daysAfterEOMLabel");
		this.add(this.daysAfterEOMLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));

		this.daysAfterEOMField.setName("daysAfterEOMField");
		this.add(this.daysAfterEOMField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		this.discountLabel.setText("Discount %:");
		this.discountLabel.setName("discountLabel");
		this.add(this.discountLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));

		this.discountField.setName("discountField");
		this.add(this.discountField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		this.discountDaysLabel.setText("Discount Days:");
		this.discountDaysLabel.setName("discountDaysLabel");
		// The last row has no bottom inset.
		this.add(this.discountDaysLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));

		this.discountDaysField.setName("discountDaysField");
		this.add(this.discountDaysField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * These components are assigned only in initComponents.
	 */
	private JLabel daysAfterEOMLabel;
	private com.dortevia.gui.textfield.FBTextField daysAfterEOMField;
	private JLabel discountLabel;
	private com.dortevia.gui.textfield.FBTextField discountField;
	private JLabel discountDaysLabel;
	private com.dortevia.gui.textfield.FBTextField discountDaysField;
	//endregion Generated Code
}
