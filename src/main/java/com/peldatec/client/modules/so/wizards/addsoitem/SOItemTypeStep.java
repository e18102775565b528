/*
 * Lets the user choose what kind of sales-order line to add and writes that choice into a shared
 * SOItem. When the wizard shows the step, onShow calls setData to select the radio button matching
 * the item's current type, then gives that button focus. Each button's listener, and setData
 * itself, refresh the description text through handleRadioButtons. When the step hides, onHide
 * maps the selected button to a SOItemTypeConst value and records whether Custom Work Order was
 * picked. It then flips the unit price sign so credit types hold negative prices and all others
 * non-negative. Custom Work Order is stored as SALE, so only the customWo flag tells it apart from
 * Product.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.modules.AccountingModule;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SOItemTypeStep extends WizardStep
{

	protected static final String STEP_CONTENT_TITLE = "SO Item Type";
	protected static final String STEP_INSTRUCTIONS = "Select the type of SO item to add.";
	private static final Logger LOGGER = FBLogger.getLogger(SOItemTypeStep.class);
	/**
	 * The line item edited by the wizard; this step reads its type in setData and overwrites its
	 * type and unit price in onHide.
	 */
	private SOItem soItem = null;
	/**
	 * True when Custom Work Order was selected at the last onHide; false until then, so the first
	 * setData of a SALE item selects Product.
	 */
	private boolean customWo;

	/** Creates new form SOItemTypeStep */
	public SOItemTypeStep(final SOItem soItem)
	{
		// The buttons must exist before onShow or onHide touch them; the item is only stored here
		// and is first read in onShow.
		this.initComponents();
		this.soItem = soItem;
	}


	/**
	 * Lets later wizard steps tell a custom work order apart from a plain product sale, since both
	 * leave the item type as SALE; reflects the value captured at the last onHide.
	 */
	public boolean isCustomWo() {
		return this.customWo;
	}

	/**
	 * Shows the text for the selected button; the ButtonGroup allows at most one selection, so at
	 * most one branch matches. Runs from every button's action listener and at the end of setData,
	 * and clears the area when nothing is selected.
	 */
	private void handleRadioButtons()
	{
		if (btnProduct.isSelected())
		{
			descriptionTextArea.setText("Sale of a Product from inventory.");
		}
		else if (this.btnReturnProduct.isSelected())
		{
			descriptionTextArea.setText("Return of a Product back into inventory.");
		}
		else if (this.btnMiscSale.isSelected())
		{
			descriptionTextArea.setText("Creates a free-form SO item for sale of miscellaneous items or services.");
		}
		else if (this.btnMiscCredit.isSelected())
		{
			descriptionTextArea.setText("Creates a free-form SO item for the return of miscellaneous items or services.");
		}
		else if (this.btnSubtotal.isSelected())
		{
			descriptionTextArea.setText("Adds a subtotal line item which shows the sum of all items before it.  "
					+ "It will include all items between itself and another subtotal line item.");
		}
		else if (this.btnDiscount.isSelected())
		{
			descriptionTextArea.setText("Creates a discount line item.  It applies the defined discount to the line item immediately before it.");
		}
		else if (this.btnAsocPrice.isSelected())
		{
			descriptionTextArea.setText("Creates an associated price line item.  The total of this line "
					+ "item is the sum of all associated prices on products above this item.");
		}
		else if (this.btnTaxRate.isSelected())
		{
			descriptionTextArea.setText("Creates a tax line item.");
		}
		else if (this.btnNote.isSelected())
		{
			descriptionTextArea.setText("Creates a note item.");
		}
		else if (this.btnCustomWo.isSelected()) {
			descriptionTextArea.setText("Creates a custom work order associated to the sales order.");
		}
		else
		{
			descriptionTextArea.setText("");
		}
	}

	@Override
	public String getStepContentTitle()
	{
		return STEP_CONTENT_TITLE;
	}

	@Override
	public String getStepTitle()
	{
		return this.getStepContentTitle();
	}

	@Override
	public String getStepInstructions()
	{
		return STEP_INSTRUCTIONS;
	}

	@Override
	public boolean isStepValid()
	{
		// Every choice is accepted, so the user can always move on from this step.
		return true;
	}

	@Override
	public void showHelp()
	{
		// No help is offered for this step; the call does nothing.
		return;
	}

	@Override
	public void onShow()
	{
		// Restores the selection from the item first, so the focus search below lands on the
		// button matching the item's current type.
		this.setData();

		// When AccountingModule.isAu() returns true, the Tax Rate button is hidden from the user.
		if (AccountingModule.isAu()) {
			this.btnTaxRate.setVisible(false);
		}
		boolean found = false;
		// Gives keyboard focus to the selected button; Product receives it if the group has no
		// selection.
		for (final Enumeration<AbstractButton> e = this.buttonGroup.getElements(); e.hasMoreElements(); )
		{
			final AbstractButton jrb = e.nextElement();
			if (jrb.isSelected())
			{
				jrb.requestFocus();
				found = true;
				break;
			}
		}

		if (!found)
		{
			this.btnProduct.requestFocus();
		}
	}

	@Override
	public void onHide()
	{
		// Captured before the type is written, so a later setData can re-select Custom Work Order
		// rather than Product for a SALE item.
		this.customWo = this.btnCustomWo.isSelected();

		// Product and Custom Work Order both map to SALE; the customWo flag above is what
		// distinguishes them.
		if (this.btnProduct.isSelected() || this.btnCustomWo.isSelected())
		{
			this.soItem.setType(SOItemTypeConst.SALE);
		}
		else if (this.btnReturnProduct.isSelected())
		{
			this.soItem.setType(SOItemTypeConst.CREDIT_RETURN);
		}
		else if (this.btnMiscSale.isSelected())
		{
			this.soItem.setType(SOItemTypeConst.MISC_SALE);
		}
		else if (this.btnMiscCredit.isSelected())
		{
			this.soItem.setType(SOItemTypeConst.MISC_CREDIT);
		}
		else if (this.btnSubtotal.isSelected())
		{
			this.soItem.setType(SOItemTypeConst.SUBTOTAL);
		}
		else if (this.btnDiscount.isSelected())
		{
			// setData selects the Discount button for both discount kinds, but this branch always
			// writes DISCOUNT_AMOUNT.
			this.soItem.setType(SOItemTypeConst.DISCOUNT_AMOUNT);
		}
		else if (this.btnAsocPrice.isSelected())
		{
			this.soItem.setType(SOItemTypeConst.ASSOC_PRICE);
		}
		else if (this.btnTaxRate.isSelected())
		{
			this.soItem.setType(SOItemTypeConst.TAX);
		}
		else if (this.btnNote.isSelected())
		{
			this.soItem.setType(SOItemTypeConst.NOTE);
		}
		else
		{
			// Reached only if no button is selected; the item's type is left unchanged, and the
			// sign check below works on that existing type.
			LOGGER.log(Level.ERROR, "     Selected a SO Item type that is not handled.    ");
		}

		// make sure our unit price is correct. If it was set previously we need
		// to make sure the unit
		// is negated if the setType header type was changed.
		switch (this.soItem.getType())
		{
		// Credit types must carry a non-positive price. For example, 12.50 becomes -12.50 after
		// switching from SALE to CREDIT_RETURN, while -12.50 is left alone.
		case MISC_CREDIT:
		case CREDIT_RETURN:
			if (this.soItem.getSalesOrderItemFPO().getUnitPrice().isPositive())
			{
				this.soItem.setUnitPrice(this.soItem.getSalesOrderItemFPO().getUnitPrice().negate());
			}
			break;

		default:
			// Every other type must carry a non-negative price, so -12.50 left over from a credit
			// becomes 12.50; zero passes both checks unchanged.
			if (this.soItem.getSalesOrderItemFPO().getUnitPrice().isNegative())
			{
				this.soItem.setUnitPrice(this.soItem.getSalesOrderItemFPO().getUnitPrice().negate());
			}
			break;
		}
	}

	/**
	 * Mirrors onHide in reverse: it selects the button for the item's type, then refreshes the
	 * description. An unlisted type is logged, and the current selection stays as it is.
	 */
	private void setData()
	{
		switch (this.soItem.getType())
		{
		case MISC_CREDIT:
			this.btnMiscCredit.setSelected(true);
			break;
		case CREDIT_RETURN:
			this.btnReturnProduct.setSelected(true);
			break;
		case SALE:
			// customWo is set only by onHide, so this picks Custom Work Order only when the step
			// was previously left with it chosen.
			if (this.customWo) {
				this.btnCustomWo.setSelected(true);
			} else {
				this.btnProduct.setSelected(true);
			}
			break;
		case MISC_SALE:
			this.btnMiscSale.setSelected(true);
			break;
		case SUBTOTAL:
			this.btnSubtotal.setSelected(true);
			break;
		case DISCOUNT_AMOUNT:
		case DISCOUNT_PERCENTAGE:
			this.btnDiscount.setSelected(true);
			break;
		case ASSOC_PRICE:
			this.btnAsocPrice.setSelected(true);
			break;
		case TAX:
			this.btnTaxRate.setSelected(true);
			break;
		case NOTE:
			this.btnNote.setSelected(true);
			break;
		default:
			LOGGER.log(Level.ERROR, "An SO Item type is defined that is not handled.");
			break;
		}

		// Selecting a button through code fires no action listener, so the description must be
		// refreshed here.
		this.handleRadioButtons();
	}

	/**
	 * Stacks the ten radio buttons in rows 0 to 9 of column 0 and puts the description panel in
	 * row 10. It then joins all buttons into one ButtonGroup; each button's listener calls
	 * handleRadioButtons.
	 */
	private void initComponents()
	{
		this.btnProduct = new JRadioButton();
		this.btnReturnProduct = new JRadioButton();
		this.btnMiscSale = new JRadioButton();
		this.btnMiscCredit = new JRadioButton();
		this.btnSubtotal = new JRadioButton();
		this.btnDiscount = new JRadioButton();
		this.btnAsocPrice = new JRadioButton();
		this.btnTaxRate = new JRadioButton();
		this.btnNote = new JRadioButton();
		this.btnCustomWo = new JRadioButton();
		this.descriptionPanel = new IconTitleBorderPanel();
		this.descriptionTextArea = new JTextArea();
		this.buttonGroup = new ButtonGroup();

		//======== this ========
		this.setName("this");
		this.setLayout(new GridBagLayout());

		//---- btnProduct ----
		this.btnProduct.setSelected(true);
		this.btnProduct.setText("Product");
		this.btnProduct.setName("SOAddSOItemTypeProductrdbtn");
		this.btnProduct.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});
		this.add(this.btnProduct, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));

		//---- btnReturnProduct ----
		this.btnReturnProduct.setText("Return Product");
		this.btnReturnProduct.setName("name\tSOAddSOItemTypeReturnProductrdbtn");
		this.btnReturnProduct.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});
		this.add(this.btnReturnProduct, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));

		//---- btnMiscSale ----
		this.btnMiscSale.setText("Miscellaneous Sale");
		this.btnMiscSale.setName("SOAddSOItemTypeMiscSalerdbtn");
		this.btnMiscSale.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});
		this.add(this.btnMiscSale, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));

		//---- btnMiscCredit ----
		this.btnMiscCredit.setText("Miscellaneous Credit");
		this.btnMiscCredit.setName("SOAddSOItemTypeMiscCreditrdbtn");
		this.btnMiscCredit.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});
		this.add(this.btnMiscCredit, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));

		//---- btnSubtotal ----
		this.btnSubtotal.setText("Subtotal");
		this.btnSubtotal.setName("SOAddSOItemTypeSubtotalrdbtn");
		this.btnSubtotal.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});
		this.add(this.btnSubtotal, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));

		//---- btnDiscount ----
		this.btnDiscount.setText("Discount");
		this.btnDiscount.setName("SOAddSOItemTypeDiscountrdbtn");
		this.btnDiscount.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});
		this.add(this.btnDiscount, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));

		//---- btnAsocPrice ----
		this.btnAsocPrice.setText("Associated Price");
		this.btnAsocPrice.setName("SOAddSOItemTypeAssocPricerdbtn");
		this.btnAsocPrice.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});
		this.add(this.btnAsocPrice, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));

		//---- btnTaxRate ----
		this.btnTaxRate.setText("Tax Rate");
		this.btnTaxRate.setName("SOAddSOItemTypeTaxRaterdbtn");
		this.btnTaxRate.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});
		this.add(this.btnTaxRate, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));

		//---- btnNote ----
		this.btnNote.setText("Note");
		this.btnNote.setName("SOAddSOItemTypeNoterdbtn");
		this.btnNote.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});
		this.add(this.btnNote, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));

		// btnCustomWo
		this.btnCustomWo.setText("Custom Work Order");
		this.btnCustomWo.setName("SOAddSOItemTypeCustomWordbtn");
		this.btnCustomWo.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				SOItemTypeStep.this.handleRadioButtons();
			}
		});

		this.add(this.btnCustomWo, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 0, 0), 0, 0));


		//======== descriptionPanel ========
		this.descriptionPanel.setBorder(new TitledBorder(null, "Description",
				TitledBorder.LEADING, TitledBorder.TOP));
		this.descriptionPanel.setTitle("Description");
		this.descriptionPanel.setType(IconTitleBorderPanel.IconConst.Description);
		this.descriptionPanel.setName("descriptionPanel");
		this.descriptionPanel.setLayout(new GridBagLayout());

		//---- descriptionTextArea ----
		this.descriptionTextArea.setEditable(false);
		this.descriptionTextArea.setLineWrap(true);
		this.descriptionTextArea.setText("Creates a discount line item.  It applies the defined discount to the line item immediately before it.");
		this.descriptionTextArea.setWrapStyleWord(true);
		// Lets the text area stretch horizontally without limit while capping its height at 45
		// pixels.
		this.descriptionTextArea.setMaximumSize(new Dimension(2147483647, 45));
		// Transparent so the panel's background shows behind the text.
		this.descriptionTextArea.setOpaque(false);
		this.descriptionTextArea.setName("descriptionTextArea");
		this.descriptionPanel.add(this.descriptionTextArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// Full weights give the description panel all spare space in both directions, so the
		// buttons above keep their natural size.
		this.add(this.descriptionPanel, new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 10, 0, 10), 0, 0));

		// The buttons become mutually exclusive only once added here; Product was selected before
		// joining, so it becomes the group's initial selection.
		this.buttonGroup.add(this.btnProduct);
		this.buttonGroup.add(this.btnReturnProduct);
		this.buttonGroup.add(this.btnMiscSale);
		this.buttonGroup.add(this.btnMiscCredit);
		this.buttonGroup.add(this.btnSubtotal);
		this.buttonGroup.add(this.btnDiscount);
		this.buttonGroup.add(this.btnAsocPrice);
		this.buttonGroup.add(this.btnTaxRate);
		this.buttonGroup.add(this.btnNote);
		this.buttonGroup.add(this.btnCustomWo);
	}// </editor-fold>//GEN-END:initComponents


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JRadioButton btnProduct;
	private JRadioButton btnReturnProduct;
	private JRadioButton btnMiscSale;
	private JRadioButton btnMiscCredit;
	private JRadioButton btnSubtotal;
	private JRadioButton btnDiscount;
	private JRadioButton btnAsocPrice;
	private JRadioButton btnTaxRate;
	private JRadioButton btnNote;
	private JRadioButton btnCustomWo;
	private IconTitleBorderPanel descriptionPanel;
	private JTextArea descriptionTextArea;
	private ButtonGroup buttonGroup;
	// JFormDesigner - End of variables declaration//GEN-END:variables


}
