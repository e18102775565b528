/*
 * Collects an optional default vendor for a new part: the vendor, the vendor part number, the
 * vendor unit of measure and the last cost. A pair of radio buttons decides whether the vendor
 * fields are enabled, and the constructor starts them disabled with the vendor part number
 * pre-filled. isStepValid records the choice on the helper. When a vendor is chosen, it validates
 * every field and asks the user to confirm a zero cost, and only then copies the values onto the
 * helper's vendor part. getSummary reads the same widgets to describe the choice.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.client.modules.vendor.filters.FBFilterVendor;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class VendorStep extends WizardStep implements Summarizable
{
	private NewPartHelper helper = null;

	/** Used to enable disable the fields */
	private ComponentController componentController = null;

	private EVEManager manager;
	private FBFilterUOM fbFilterUOM;
	private FBFilterVendor fbFilterVendor;

	/**
	 * Builds only the widgets and leaves helper and manager null, so setComboBoxes, isStepValid
	 * and anything else that reads the helper needs the public constructor instead.
	 */
	VendorStep()
	{
		initComponents();
	}

	/**
	 * Creates a VendorStep object
	 * 
	 * @param helper
	 */
	public VendorStep(NewPartHelper helper, EVEManager manager, String partNumber)
	{
		// Must run first, because every later line in this constructor works on the widgets it
		// creates.
		initComponents();

		this.manager = manager;
		this.helper = helper;

		// setComboBoxes reads helper.getPart() for the base UOM, so the helper has to be assigned
		// on the line above.
		setComboBoxes();

		// The fields start disabled to match the default selection of btnNoVendor made in
		// initComponents.
		enableControls(false);

		componentController = new ComponentController();

		componentController.registerComponent(txtCost, false, true);

		txtCost.setShowMaxDecimals(true);

		// Pre-fills the vendor part number with the part number passed in; the user can still
		// overwrite it.
		txtVendorPartNum.setText(partNumber);

	}

	/**
	 * @see com.peldatec.client.modules.part.wizards.newpart.Summarizable#getSummary()
	 */
	@Override
	public String getSummary()
	{
		StringBuilder s = new StringBuilder();

		// With no vendor the summary is one line; otherwise it has four lines read from the
		// current widgets.
		if (!hasVendor())
		{
			s.append("No default vendor selected.\n");
		}
		else
		{
			s.append("Vendor: ").append(
					((VendorSearchRowData)this.cboVendor.getSelectedData()).getVendor().getName())
					.append("\n");
			s.append("Vendor Part Number: ").append(this.txtVendorPartNum.getText()).append("\n");
			s.append("Vendor UOM: ").append(
					((UOMRowData)this.cboVendorPartUom.getSelectedData()).getUom().getName())
					.append("\n");
			s.append("Last Cost: ").append(txtCost.getMoney()).append("\n");
		}

		return s.toString();
	}

	private boolean hasVendor()
	{
		// The two radios share a ButtonGroup, so this is false whenever the no-vendor choice is
		// selected.
		return btnAddVendor.isSelected();
	}

	private int getVendorId()
	{
		return this.cboVendor.getSelectedID();
	}

	private String getVendorPartNum()
	{
		return this.txtVendorPartNum.getText().trim();
	}

	private Money getCost()
	{
		return this.txtCost.getMoney();
	}

	private int getVendorUOMID()
	{
		return this.cboVendorPartUom.getSelectedID();
	}

	public String getStepContentTitle()
	{
		return "Enter vendor info";
	}

	public String getStepInstructions()
	{
		return "Enter the default vendor's information for this part.";
	}

	@Override
	public String getStepTitle()
	{
		return "Default Vendor Information";
	}

	public boolean isStepValid()
	{
		// The choice is recorded before the early return, so the helper also learns about the
		// no-vendor case, which passes without any field checks.
		helper.setHasVendor(hasVendor());

		if (!hasVendor())
		{
			return true;
		}

		// Each failed check inserts its line at position 0, and the checks run from the bottom
		// field up. The message therefore lists problems in form order, and the last requestFocus
		// lands on the topmost bad field. For example, a missing vendor and a null cost give
		// "Please select a vendor.\nPlease enter a valid cost.\n", with focus on cboVendor.
		StringBuilder message = new StringBuilder();

		if (getCost() == null)
		{
			message.insert(0, "Please enter a valid cost.\n");

			// Move to component
			txtCost.requestFocus();
		}

		// An ID of zero or less is treated as no UOM selected; the vendor ID below uses the same
		// rule.
		if (getVendorUOMID() <= 0)
		{
			message.insert(0, "Please a select an UOM.\n");

			// Move to component
			cboVendorPartUom.requestFocus();
		}

		// getVendorPartNum trims the text, so a part number made only of spaces is checked after
		// trimming.
		if (Util.isEmpty(getVendorPartNum()))
		{
			message.insert(0, "Please enter a part number.\n");

			// Move to component
			txtVendorPartNum.requestFocus();
		}

		if (getVendorId() <= 0)
		{
			message.insert(0, "Please select a vendor.\n");

			// Move to component
			cboVendor.requestFocus();
		}

		// Any collected line makes the step invalid, and the whole combined text becomes the
		// reason.
		if (!message.toString().isEmpty())
		{
			setInvalidStepReason(message.toString());
			return false;
		}

		// If the cost is zero, inform the user
		if (getCost().equals(Money.moneyZero))
		{
			// getCost() cannot be null here, because a null cost already returned false through
			// the message check above.
			int result = DlgConfirm.showConfirmDialog("Confirm Cost",
					"Are you sure that you want to set the last cost to zero?");

			// Any answer but Yes keeps the user on the step; a null reason is set so no error
			// text is shown for this case.
			if (result != DlgConfirm.OPTION_YES)
			{
				setInvalidStepReason(null);
				return false;
			}
		}

		// The values reach the helper's vendor part only after all checks and the zero-cost
		// confirmation have passed. A rejected step leaves the vendor part as it was.
		helper.getVendorPart().setVendorId(getVendorId());
		helper.getVendorPart().setVendorPartNumber(getVendorPartNum());
		helper.getVendorPart().setLastCost(getCost());
		helper.getVendorPart().setUomId(getVendorUOMID());

		return true;
	}

	public void onHide()
	{

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jdc.components.wizard.WizardStep#onShow()
	 */
	@Override
	public void onShow()
	{
		// Focus goes to the add-vendor radio so the user can switch to entering a vendor straight
		// away.
		this.btnAddVendor.requestFocus();
	}

	/**
	 * Public, but it depends on helper being set because the UOM filter and default selection come
	 * from the part's base UOM.
	 */
	public void setComboBoxes()
	{
		fbFilterVendor = new FBFilterVendor();
		cboVendor.setFilter(fbFilterVendor, VendorSearchRowData.getSettings());

		fbFilterUOM = new FBFilterUOM();
		// set the convert based on the base uom of the part
		fbFilterUOM.setConversionUOMID(helper.getPart().getUomId());
		cboVendorPartUom.setFilter(fbFilterUOM, UOMRowData.getSettings());
		// Preselects the part's base UOM, so the UOM check in isStepValid passes unless the user
		// changes the selection to nothing.
		setDefaultUOMType();
	}

	private void setDefaultUOMType()
	{
		cboVendorPartUom.setSelectedID(helper.getPart().getUomId());
	}

	private void useVendorButtonItemStateChanged()
	{
		// ItemListener fires on both select and deselect. Choosing the no-vendor radio deselects
		// btnAddVendor through the button group, and that disables the fields again.
		enableControls(btnAddVendor.isSelected());
	}

	/**
	 * Each label is toggled together with its field, so a disabled field also shows a dimmed
	 * caption.
	 */
	void enableControls(boolean enable)
	{
		cboVendor.setEnabled(enable);
		lblVendor.setEnabled(enable);
		txtVendorPartNum.setEnabled(enable);
		lblVendorPartNum.setEnabled(enable);
		txtCost.setEnabled(enable);
		lblCost.setEnabled(enable);
		cboVendorPartUom.setEnabled(enable);
		lblVendorPartUom.setEnabled(enable);
	}

	public FBLabel getLblVendor()
	{
		return lblVendor;
	}

	public FBLabel getLblVendorPartNum()
	{
		return lblVendorPartNum;
	}

	public FBLabel getLblVendorPartUom()
	{
		return lblVendorPartUom;
	}

	public FBLabel getLblCost()
	{
		return lblCost;
	}

	public FBComboBox getCboVendor()
	{
		return cboVendor;
	}

	public FBTextField getTxtVendorPartNum()
	{
		return txtVendorPartNum;
	}

	public FBComboBox getCboVendorPartUom()
	{
		return cboVendorPartUom;
	}

	public FBTextFieldMoney getTxtCost()
	{
		return txtCost;
	}

	private void initComponents()
	{

		btnNoVendor = new JRadioButton();
		btnAddVendor = new JRadioButton();
		jSeparator1 = new JSeparator();
		jPanel1 = new JPanel();
		lblVendor = new FBLabel();
		cboVendor = new FBComboBox();
		lblVendorPartNum = new FBLabel();
		txtVendorPartNum = new FBTextField();
		// Limits the vendor part number to 70 characters at entry time; isStepValid does not check
		// the length.
		txtVendorPartNum.setMaxCharacters(70);
		lblVendorPartUom = new FBLabel();
		cboVendorPartUom = new FBComboBox();
		lblCost = new FBLabel();
		txtCost = new FBTextFieldMoney();

		setName("this"); // NOI18N
		setLayout(new GridBagLayout());

		btnNoVendor.setText("This part does not have a default vendor");
		btnNoVendor.setName("PartNewVendorWithout"); // NOI18N
		btnNoVendor.setSelected(true);
		add(btnNoVendor, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 0, 0), 0, 0));

		btnAddVendor.setText("Select default vendor:");
		btnAddVendor.setName("PartNewVendorWith"); // NOI18N
		btnAddVendor.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(final ItemEvent e)
			{
				useVendorButtonItemStateChanged();
			}
		});
		add(btnAddVendor, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 0, 0), 0, 0));

		jSeparator1.setBackground(Color.gray);
		jSeparator1.setPreferredSize(new Dimension(0, 1));
		jSeparator1.setName("jSeparator1"); // NOI18N
		// The separator sits in grid row 1, between the no-vendor radio (row 0) and the add-vendor
		// radio (row 2). The field panel follows in row 3.
		add(jSeparator1, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 0, 0), 0, 0));

		jPanel1.setName("jPanel1"); // NOI18N
		jPanel1.setLayout(new GridBagLayout());

		((GridBagLayout)jPanel1.getLayout()).columnWidths = new int[] { 120, 0 };

		lblVendor.setText("Vendor:");
		lblVendor.setMinimumSize(new Dimension(61, 14));
		lblVendor.setPreferredSize(new Dimension(61, 14));
		lblVendor.setName("lblVendor"); // NOI18N
		jPanel1.add(lblVendor, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2,
				10, 0, 0), 0, 0));

		cboVendor.setName("cboVendor"); // NOI18N
		jPanel1.add(cboVendor, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2,
				10, 0, 10), 0, 0));

		lblVendorPartNum.setText("Vendor Part Number:");
		lblVendorPartNum.setMinimumSize(new Dimension(61, 14));
		lblVendorPartNum.setPreferredSize(new Dimension(61, 14));
		lblVendorPartNum.setName("lblVendorPartNum"); // NOI18N
		jPanel1.add(lblVendorPartNum, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(2, 10, 0, 0), 0, 0));

		txtVendorPartNum.setName("txtVendorPartNum"); // NOI18N
		jPanel1.add(txtVendorPartNum, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(2, 10, 0, 10), 0, 0));

		lblVendorPartUom.setText("Vendor Part UOM:");
		lblVendorPartUom.setMinimumSize(new Dimension(61, 14));
		lblVendorPartUom.setPreferredSize(new Dimension(61, 14));
		lblVendorPartUom.setName("lblVendorPartUom"); // NOI18N
		jPanel1.add(lblVendorPartUom, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(2, 10, 0, 0), 0, 0));

		cboVendorPartUom.setToolTipText("The unit of measure for this part");
		cboVendorPartUom.setName("cboVendorPartUom"); // NOI18N
		jPanel1.add(cboVendorPartUom, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(2, 10, 0, 10), 0, 0));

		lblCost.setText("Last Cost:");
		lblCost.setMinimumSize(new Dimension(61, 14));
		lblCost.setPreferredSize(new Dimension(61, 14));
		lblCost.setName("lblCost"); // NOI18N
		jPanel1.add(lblCost, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10,
				0, 0), 0, 0));

		txtCost.setName("PartNewProductPricetxt"); // NOI18N
		txtCost.setPreferredSize(new Dimension(100, 21));
		// Only the cost field has weights of 1.0 and fill NONE, so it keeps its 100-pixel
		// preferred width and takes up the panel's leftover space anchored to the northwest.
		jPanel1.add(txtCost, new GridBagConstraints(1, 3, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10,
				0, 0), 0, 0));

		add(jPanel1, new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 0, 0),
				0, 0));

		// Grouping makes the radios mutually exclusive, so exactly one of them is selected after
		// btnNoVendor is set selected above.
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(btnNoVendor);
		radioGroup.add(btnAddVendor);
	}

	private JRadioButton btnNoVendor;
	private JRadioButton btnAddVendor;
	private JSeparator jSeparator1;
	private JPanel jPanel1;
	private FBLabel lblVendor;
	private FBComboBox cboVendor;
	private FBLabel lblVendorPartNum;
	private FBTextField txtVendorPartNum;
	private FBLabel lblVendorPartUom;
	private FBComboBox cboVendorPartUom;
	private FBLabel lblCost;
	private FBTextFieldMoney txtCost;

}
