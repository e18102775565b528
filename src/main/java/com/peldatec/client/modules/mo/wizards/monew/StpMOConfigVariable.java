/*
 * A wizard step where the user picks how many of one BOMItem's part to add, given the part's fixed
 * minimum, maximum and unit of measure. The constructor builds the panel, derives a per-unit price
 * adjustment from the BOMItem, loads the fields and fills the running total. Leaving the quantity
 * field or pressing Enter in it recomputes the total. validateStep checks the entered quantity
 * against the limits and the unit of measure. The items list is only held here for other code to
 * read and set.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.wizard.FBWizardStepParent;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Work Order Parts Wizard Step - Ability to set the
 * qty for the selected WO part
 */
public class StpMOConfigVariable extends FBWizardStepParent
{
	/**
	 * The constructor appends the BOMItem description to title, and puts the part number and
	 * description between description1 and description2.
	 */
	public static final String title = "Choose Quantity for ";
	public static final String description1 = "How many ";
	public static final String description2 = " would you like to add to the order?";

	private BOMItem bomItem;
	private MOItem parent;
	/**
	 * Starts null; getItems creates it on first call, and setItems can replace it with any list,
	 * including null.
	 */
	private ArrayList<MOItem> items;
	/**
	 * The price adjustment for one unit of quantity; it stays zero only if the constructor's
	 * derivation yields zero.
	 */
	private Money unitPrice = Money.moneyZero;

	private JPanel pnlContent;
	private JLabel lblQty;
	private QuantityFormattedTextField txtQty;
	private JLabel lblQtyMin;
	private QuantityFormattedTextField txtQtyMin;
	private JLabel lblUOM;
	private JTextField txtUOM;
	private JLabel lblQtyMax;
	private QuantityFormattedTextField txtQtyMax;
	private JLabel lblTotalPriceAdjustments;
	private MoneyFormattedTextField txtTotalPriceAdjustments;

	/** Creates new form StpMOConfigVariable */
	public StpMOConfigVariable(BOMItem bomItem, MOItem parent, BOM bom)
	{
		// The step description is the BOM header, a blank line, then the quantity question.
		super(title + bomItem.getDescription(), "Configuring " + bom.getNum() + " - " + bom.getDescription() + "\n\n" + description1
		+ bomItem.getPart().getNum() + " - " + bomItem.getPart().getDescription() + description2);

		this.bomItem = bomItem;
		this.parent = parent;
		setChoiceStep(true);
		// Must run before anything below, because it creates every field that the next lines fill.
		initComponents();

		// The price adjustment covers the whole BOM quantity; derive the per-unit amount
		if (!bomItem.getQty().isZero())
			unitPrice = new Money(bomItem.getPriceAdjustment().divide(bomItem.getQty()));
		else
			unitPrice = bomItem.getPriceAdjustment();

		// Example: a price adjustment of 10.00 on a BOM quantity of 4 gives a unitPrice of 2.50;
		// with a BOM quantity of 0, the whole adjustment is used as the unit price.
		txtQty.setQuantity(bomItem.getQty());
		txtUOM.setText(bomItem.getUOM().getName());
		txtQtyMin.setQuantity(bomItem.getQtyMin());
		txtQtyMax.setQuantity(bomItem.getQtyMax());
		// Fills the total from the quantity just loaded.
		recalculatePrice();

		// Puts the cursor in the only editable field when the step opens.
		setDefaultFocusComponent(txtQty);
	}

	public MOItem getParentItem()
	{
		return parent;
	}

	public BOMItem getBomItem()
	{
		return bomItem;
	}

	public ArrayList<MOItem> getItems()
	{
		// Callers never get null here unless setItems(null) was called after a list already
		// existed.
		if (items == null)
		{
			items = new ArrayList<MOItem>();
		}
		return items;
	}

	public void setItems(ArrayList<MOItem> items)
	{
		this.items = items;
	}

	public Quantity getQty()
	{
		// An empty field reads as zero, so the price total shows zero rather than failing on an
		// empty field.
		if (txtQty.getQuantity() == null)
		{
			return Quantity.quantityZero;
		}
		else
			return txtQty.getQuantity();
	}

	public void setQty(Quantity qty)
	{
		// Does not refresh the total; that only happens on focus loss, on Enter or in the
		// constructor.
		txtQty.setQuantity(qty);
	}

	@Override
	protected void initContent()
	{
		addComponent(pnlContent);
	}

	public void validateStep() throws FbiException
	{
		// Unlike getQty, this reads the field directly, so an empty entry must be mapped to zero
		// here.
		Quantity qty = txtQty.getQuantity();
		if (qty == null)
		{
			qty = Quantity.quantityZero;
		}
		// A quantity equal to the minimum passes; an empty field fails whenever the minimum is
		// above zero.
		if (qty.lessThan(txtQtyMin.getQuantity()))
		{
			// Each failure moves focus back to the quantity field before throwing, so the user
			// lands where the fix is needed.
			txtQty.requestFocusInWindow();
			throw new FbiException(11, "The Quantity cannot be less than the Minimum Quantity.");
		}
		// A zero maximum means no upper limit. Example: with a maximum of 0, a quantity of 50
		// passes; with a maximum of 10, a quantity of 12 fails.
		if (!txtQtyMax.getQuantity().isZero() && qty.greaterThan(txtQtyMax.getQuantity()))
		{
			txtQty.requestFocusInWindow();
			throw new FbiException(11, "The Quantity cannot be more than the Maximum Quantity.");
		}
		// For a unit of measure that only allows whole amounts, a quantity such as 2.5 is
		// rejected.
		if (bomItem.getUOM().isIntegral() && !qty.isIntegral())
		{
			txtQty.requestFocusInWindow();
			throw new FbiException(11, "The Quantity must be an Integer.");
		}
	}

	private void recalculatePrice()
	{
		// Example: a unit price of 2.50 times a quantity of 3 shows 7.50.
		txtTotalPriceAdjustments.setMoney(unitPrice.multiply(getQty()));
	}

	private void txtQtyFocusLost()
	{
		// Tabbing away from the quantity field updates the total without pressing Enter.
		recalculatePrice();
	}

	private void txtQtyActionPerformed()
	{
		recalculatePrice();
	}

	private void initComponents()
	{
		pnlContent = new JPanel();
		lblQty = new JLabel();
		txtQty = new QuantityFormattedTextField();
		lblQtyMin = new JLabel();
		txtQtyMin = new QuantityFormattedTextField();
		lblUOM = new JLabel();
		txtUOM = new JTextField();
		lblQtyMax = new JLabel();
		txtQtyMax = new QuantityFormattedTextField();
		lblTotalPriceAdjustments = new JLabel();
		txtTotalPriceAdjustments = new MoneyFormattedTextField();

		// ======== pnlContent ========
		{
			pnlContent.setName("pnlContent");
			// Columns 2 and 4 take the spare width, and row 3 takes the spare height, so the
			// fields stay packed at the top.
			pnlContent.setLayout(new GridBagLayout());
			((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]
			{ 0, 71, 0, 0, 0, 0 };
			((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]
			{ 0, 0, 0, 0, 0 };
			((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]
			{ 0D, 0D, 1D, 0D, 1D, 1E-4 };
			((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]
			{ 0D, 0D, 0D, 1D, 1E-4 };

			// ---- lblQty ----
			lblQty.setText("Quantity:");
			lblQty.setName("lblQty");
			pnlContent.add(lblQty, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			// ---- txtQty ----
			txtQty.setName("txtQty");
			txtQty.addFocusListener(new FocusAdapter()
			{
				@Override
				public void focusLost(FocusEvent e)
				{
					txtQtyFocusLost();
				}
			});
			txtQty.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					txtQtyActionPerformed();
				}
			});
			// Spans columns 1 and 2, so it stretches with column 2.
			pnlContent.add(txtQty, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			// ---- lblQtyMin ----
			lblQtyMin.setText("Minimum:");
			lblQtyMin.setName("lblQtyMin");
			pnlContent.add(lblQtyMin, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			// ---- txtQtyMin ----
			txtQtyMin.setEditable(false);
			txtQtyMin.setName("txtQtyMin");
			pnlContent.add(txtQtyMin, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			// ---- lblUOM ----
			lblUOM.setText("UOM:");
			lblUOM.setName("lblUOM");
			pnlContent.add(lblUOM, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			// ---- txtUOM ----
			txtUOM.setEditable(false);
			txtUOM.setName("txtUOM");
			pnlContent.add(txtUOM, new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			// ---- lblQtyMax ----
			lblQtyMax.setText("Maximum:");
			lblQtyMax.setName("lblQtyMax");
			pnlContent.add(lblQtyMax, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			// ---- txtQtyMax ----
			txtQtyMax.setEditable(false);
			txtQtyMax.setName("txtQtyMax");
			pnlContent.add(txtQtyMax, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			// ---- lblTotalPriceAdjustments ----
			lblTotalPriceAdjustments.setText("Total Price Adjustments:");
			lblTotalPriceAdjustments.setName("lblTotalPriceAdjustments");
			// The 8-pixel top inset sets the total apart from the quantity rows above it.
			pnlContent.add(lblTotalPriceAdjustments, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 0, 5, 5), 0, 0));

			// ---- txtTotalPriceAdjustments ----
			txtTotalPriceAdjustments.setEditable(false);
			txtTotalPriceAdjustments.setName("txtTotalPriceAdjustments");
			// Read-only; only recalculatePrice writes to it.
			pnlContent.add(txtTotalPriceAdjustments, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 0, 5, 5), 0, 0));
		}
	}
}
