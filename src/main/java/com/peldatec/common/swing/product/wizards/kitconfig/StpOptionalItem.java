/*
 * Shows one optional kit item as a wizard step in which the user picks one of the item's kit
 * options from a table and, for variable items, types a quantity. The constructor fills the table
 * from the kit item's options, preselects the default option and shows or hides the note, min/max
 * and price panels. Table and quantity events all call updatePrice, which keeps the read-only
 * adjustment field current. When the wizard validates the step, isStepValid checks the input and
 * writes the chosen product, quantity, adjustment and line type into the shared SOItem. addItem
 * and the children list then tell the caller whether this line, and anything under it, is kept.
 */
package com.peldatec.common.swing.product.wizards.kitconfig;

import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.fbo.product.KitOption;
import com.dortevia.fbo.product.Product;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class StpOptionalItem extends WizardStep implements WithChildrenStep
{

	private KitItem kitItem;
	private SOItem soItem;
	/**
	 * Quantity per item being configured; isStepValid multiplies the entered per-item quantity by
	 * it to get the line quantity.
	 */
	private Quantity qty;
	private String kitName;
	/**
	 * When false, the price column and adjustment panel are hidden and isStepValid stores a zero
	 * adjustment instead of the computed one.
	 */
	private boolean allowAdjustment;
	/**
	 * Set only by isStepValid, so addItem reports false until the step has passed validation at
	 * least once.
	 */
	boolean addedSOItem = false;
	/**
	 * Child entries handed over through WithChildrenStep; setChildren replaces the list reference
	 * rather than copying into it.
	 */
	ArrayList<Object> children = new ArrayList<Object>();

	/**
	 * Components must exist before any value is loaded, so initComponents runs first and the
	 * labels and fields are filled only after it.
	 */
	public StpOptionalItem(KitItem kitItem, SOItem soItem, Quantity qty, String kitName, boolean allowAdjustment)
	{
		this.kitItem = kitItem;
		this.soItem = soItem;
		this.qty = qty;
		this.kitName = kitName;
		this.allowAdjustment = allowAdjustment;
		initComponents();

		lblQtyMinValue.setText(kitItem.getQtyMin().toString());
		lblQtyDefaultValue.setText(kitItem.getQtyDefault().toString());
		lblQtyMaxValue.setText(kitItem.getQtyMax().toString());
		// Placeholder adjustment; it is replaced by updatePrice below unless the option list is
		// empty and no row ends up selected.
		txtPriceAdjustments.setMoney(kitItem.getQtyPriceAdjustment());
		txtQuantity.setQuantity(kitItem.getQtyDefault());
		
		tblItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ArrayList<Object[]> tableData = new ArrayList<Object[]>();
		// Stays 0 when no option is flagged default, so the first row is preselected; if several
		// are flagged, the loop keeps overwriting it and the last flagged row wins.
		int defaultIndex = 0;
		ArrayList<KitOption> kitOptionList = kitItem.getKitOptionList();
		for(int i=0; i<kitOptionList.size(); i++)
		{
			KitOption kitOption = kitOptionList.get(i);
			Product product = kitOption.getProduct();
			// The last column holds the KitOption itself and is not displayed
			Object[] data = new Object[] { product.getNumber(), product.getDescription(), kitOption.isDefault(), kitOption.getPriceAdjustment(), kitOption};
			tableData.add(data);
			if ( kitOption.isDefault() )
				defaultIndex = i;
		}
		tblItems.setTableData(tableData);
		tblItems.setSelectedRow(defaultIndex);
		// The note panel appears only when the note has text once spaces are trimmed, e.g. a note
		// of "  " keeps it hidden.
		if ( kitItem.getNote().trim().length() > 0 )
		{
			pnlNote.setVisible(true);
			txtNote.setText(kitItem.getNote());
		}
		else
			pnlNote.setVisible(false);
		// Only variable optional items let the user change the quantity and see the
		// min/default/max range; a plain optional item keeps the default quantity set above.
		boolean isVariable = kitItem.getKitItemType() == KitItemTypeConst.VARIABLE_OPTIONAL;
		txtQuantity.setEditable(isVariable);
		pnlMinMax.setVisible(isVariable);

		// Runs after the default row is selected and the quantity is set, so the first shown
		// adjustment matches the preselected option.
		updatePrice();
		// The table always holds five values per row; these lists name and size only the first
		// three or four, so the KitOption column is never shown.
		if(allowAdjustment)
		{
			tblItems.setColumnNames(new String[]{"Number", "Description", "Default", "Unit Price"});
			tblItems.setColumnTypes(new Class[]{String.class, String.class, Boolean.class, Money.class});
			int[] widthPerc = new int[]{50, 250, 10, 20};
			tblItems.setTableColWidthsToFit(widthPerc);
		}
		else
		{
			tblItems.setColumnNames(new String[]{"Number", "Description", "Default"});
			tblItems.setColumnTypes(new Class[]{String.class, String.class, Boolean.class});
			int[] widthPerc = new int[]{50, 250, 10};
			tblItems.setTableColWidthsToFit(widthPerc);
		}

		pnlPriceAdjustments.setVisible(allowAdjustment);
	}

	public String getStepContentTitle()
	{
		return kitItem.getDescription();
	}

	public String getStepTitle()
	{
		return kitName + " - " + "Select the " + kitItem.getDescription() + " for this item.";
	}

	public String getStepInstructions()
	{
		return "Select the " + kitItem.getDescription() + " for this item.";
	}

	/**
	 * Validation also commits the step: once the checks pass, the selected option and quantity are
	 * written into the SOItem, so calling this changes the order line and not just a flag.
	 */
	public boolean isStepValid()
	{
		Quantity selectedQty = txtQuantity.getQuantity();
		switch(kitItem.getKitItemType())
		{
			// There is no break, so a variable item that passes the min/max range falls through
			// and also gets the negative, whole-number and selection checks of a plain optional
			// item.
			case VARIABLE_OPTIONAL :
				if ( selectedQty.lessThan(kitItem.getQtyMin()) )
				{
					setInvalidStepReason("The quantity cannot be less than the minimum quantity.", txtQuantity);
					return false;
				}
				if ( selectedQty.greaterThan(kitItem.getQtyMax()) )
				{
					setInvalidStepReason("The quantity cannot be greater than the maximum quantity.", txtQuantity);
					return false;
				}
			case OPTIONAL :
				if ( selectedQty.lessThan(0) )
				{
					setInvalidStepReason("The quantity cannot be a negative number.", txtQuantity);
					return false;
				}
				// A UOM that counts whole units rejects a quantity such as 2.5, while a fractional
				// UOM accepts it.
				if ( kitItem.getUOM().isIntegral() && !selectedQty.isIntegral() )
				{
					setInvalidStepReason("The UOM requires the quantity to be a whole number.", txtQuantity);
					return false;
				}
				if ( tblItems.getSelectedRowCount() < 1 )
				{
					setInvalidStepReason("An optional item must be selected.", tblItems);
					return false;
				}
		}

		// Element 4 is the KitOption stored with each row in the constructor, which ties the
		// selected row back to its option object.
		KitOption kitOption = (KitOption)tblItems.getSelectedRowData().getData()[4];

		// The customer ID is passed along with the product, taken from the order that owns this
		// line.
		soItem.setProductID(kitOption.getProduct().getID(), soItem.getSO().getCustomerID());
		soItem.setUOMID(kitItem.getUOM().getUOMID());
		// The line quantity is per-item quantity times the outer quantity: entering 2 with qty of
		// 3 stores 6.
		soItem.setQuantity(selectedQty.multiply(qty));
		if(allowAdjustment)
			soItem.setAdjustAmount(txtPriceAdjustments.getMoney());
		else
			soItem.setAdjustAmount(Money.moneyZero);
		// A kit product gets type KIT; any other product takes the type configured on the kit item.
		if ( kitOption.getProduct().isKit() )
		  soItem.setTypeID(SOItemTypeConst.KIT.getId());
    else
      soItem.setTypeID(kitItem.getSOItemTypeID());
		// A quantity of exactly 0 passes validation but marks the line as not added, and any
		// children gathered for it are dropped.
		addedSOItem = selectedQty.greaterThan(0);
		if ( !addedSOItem )
			children.clear();
		return true;
	}

	@Override
	public void onShow()
	{
		super.onShow();
		// Focus goes to the option table so arrow keys change the selection at once, and the key
		// listener then refreshes the price.
		tblItems.requestFocus();
	}

	/**
	 * Computes the price change against the kit's default setup and shows it in the read-only
	 * adjustment field; isStepValid stores that field's value when adjustments are allowed.
	 */
	private void updatePrice()
	{
    
		// With no selected row there is no option to price, so the field keeps its last value.
		if ( tblItems.getSelectedRowCount() < 1 ) return;
		KitOption kitOption = (KitOption)tblItems.getSelectedRowData().getData()[4];
		Money adjPrice = Money.moneyZero;
		// For the default option only the extra or missing units are charged: default quantity 2,
		// entered 5 and adjustment 3.00 give (5 - 2) * 3.00 = 9.00, and entering 1 gives -3.00.
		if ( kitOption.isDefault() )
		{
			Quantity difference = txtQuantity.getQuantity().subtract(kitItem.getQtyDefault());
			adjPrice = kitOption.getPriceAdjustment().multiply(difference);
		}
		else
		{
			// Replace the default option's cost with the selected option's cost
			KitOption defaultKitOption = kitItem.getDefaultKitOption();
			// For another option the default option's full cost is taken off and the new option's
			// full cost is added: default adjustment 1.00 at default quantity 2, and chosen
			// adjustment 4.00 at quantity 3, give -2.00 + 12.00 = 10.00.
			adjPrice = adjPrice.subtract(defaultKitOption.getPriceAdjustment().multiply(kitItem.getQtyDefault()));
			adjPrice = adjPrice.add(kitOption.getPriceAdjustment().multiply(txtQuantity.getQuantity()));
		}
		txtPriceAdjustments.setMoney(adjPrice);
	}

	@Override
	public SOItem getSOItem()
	{
		return soItem;
	}

	@Override
	public boolean addItem()
	{
		// Reflects the last successful isStepValid call, not the values now on screen.
		return addedSOItem;
	}


	/**
	 * Builds the layout top to bottom in one GridBag column: note in row 0, option table in row 1,
	 * quantity panel in row 2 and price adjustments in row 3. The table gets full weight and the
	 * note 0.3 of the extra height.
	 */
	private void initComponents()
	{
		pnlNote = new JPanel();
		lblNotes = new JLabel();
		noteScrollPane = new JScrollPane();
		txtNote = new JEditorPane();
		pnlItem = new IconTitleBorderPanel();
		jScrollPane1 = new JScrollPane();
		tblItems = new JTable2();
		pnlQuantity = new IconTitleBorderPanel();
		pnlMinMax = new JPanel();
		lblQtyMin = new JLabel();
		lblQtyMinValue = new JLabel();
		lblQtyDefault = new JLabel();
		lblQtyDefaultValue = new JLabel();
		lblQtyMax = new JLabel();
		lblQtyMaxValue = new JLabel();
		lblQuantity = new JLabel();
		txtQuantity = new QuantityFormattedTextField();
		pnlPriceAdjustments = new JPanel();
		lblPriceAdjustments = new JLabel();
		txtPriceAdjustments = new MoneyFormattedTextField();

		setName("this"); // NOI18N
		setLayout(new GridBagLayout());

		pnlNote.setName("pnlNote"); // NOI18N
		pnlNote.setLayout(new GridBagLayout());

		lblNotes.setText("Note:");
		lblNotes.setName("lblNotes"); // NOI18N
		pnlNote.add(lblNotes, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));

		noteScrollPane.setName("noteScrollPane"); // NOI18N

		txtNote.setEditable(false);
		txtNote.setName("txtNote"); // NOI18N
		noteScrollPane.setViewportView(txtNote);

		pnlNote.add(noteScrollPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 6), 0, 0));

		add(pnlNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 0));

		pnlItem.setBorder(new TitledBorder(new EtchedBorder(), "1. Select an Item", TitledBorder.LEADING, TitledBorder.TOP));
		pnlItem.setTitle("1. Select an Item"); // NOI18N
		pnlItem.setType(IconTitleBorderPanel.IconConst.Items);
		pnlItem.setName("pnlItem"); // NOI18N
		pnlItem.setLayout(new BorderLayout());

		jScrollPane1.setName("jScrollPane1"); // NOI18N

		tblItems.setName("tblItems"); // NOI18N
		// The table's action, mouse-release and key-release events all end in updatePrice, so
		// clicking or arrowing to another option refreshes the adjustment.
		tblItems.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				tblItemsActionPerformed(e);
			}
		});
		tblItems.addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseReleased(MouseEvent e)
			{
				tblItemsMouseReleased(e);
			}
		});
		tblItems.addKeyListener(new KeyAdapter()
		{

			@Override
			public void keyReleased(KeyEvent e)
			{
				tblItemsKeyReleased(e);
			}
		});
		jScrollPane1.setViewportView(tblItems);

		pnlItem.add(jScrollPane1, BorderLayout.CENTER);

		add(pnlItem, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 0));

		pnlQuantity.setBorder(new TitledBorder(new EtchedBorder(), "2. Quantity to Use", TitledBorder.LEADING, TitledBorder.TOP));
		pnlQuantity.setTitle("2. Quantity to Use"); // NOI18N
		pnlQuantity.setType(IconTitleBorderPanel.IconConst.Quantity);
		pnlQuantity.setName("pnlQuantity"); // NOI18N
		pnlQuantity.setLayout(new GridBagLayout());

		pnlMinMax.setName("pnlMinMax"); // NOI18N
		pnlMinMax.setLayout(new GridBagLayout());

		lblQtyMin.setText("Min:");
		lblQtyMin.setName("lblQtyMin"); // NOI18N
		pnlMinMax.add(lblQtyMin, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		lblQtyMinValue.setText("0");
		lblQtyMinValue.setName("lblQtyMinValue"); // NOI18N
		pnlMinMax.add(lblQtyMinValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 0, 0));

		lblQtyDefault.setText("Default:");
		lblQtyDefault.setName("lblQtyDefault"); // NOI18N
		pnlMinMax.add(lblQtyDefault, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 0, 0));

		lblQtyDefaultValue.setText("0");
		lblQtyDefaultValue.setName("lblQtyDefaultValue"); // NOI18N
		pnlMinMax.add(lblQtyDefaultValue, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 0, 0));

		lblQtyMax.setText("Max:");
		lblQtyMax.setName("lblQtyMax"); // NOI18N
		pnlMinMax.add(lblQtyMax, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 0, 0));

		lblQtyMaxValue.setText("0");
		lblQtyMaxValue.setName("lblQtyMaxValue"); // NOI18N
		pnlMinMax.add(lblQtyMaxValue, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 0, 0));

		pnlQuantity.add(pnlMinMax, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 11, 5, 11), 0, 0));

		lblQuantity.setText("Quantity:");
		lblQuantity.setName("lblQuantity"); // NOI18N
		pnlQuantity.add(lblQuantity, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 11, 5, 0), 0, 0));

		txtQuantity.setMinimumSize(new Dimension(100, 19));
		txtQuantity.setName("txtQuantity"); // NOI18N
		txtQuantity.setPreferredSize(new Dimension(100, 19));
		// Both Enter and leaving the quantity field reprice, so a typed quantity is reflected
		// before the user moves on.
		txtQuantity.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				txtQuantityActionPerformed(e);
			}
		});
		txtQuantity.addFocusListener(new FocusAdapter()
		{

			@Override
			public void focusLost(FocusEvent e)
			{
				txtQuantityFocusLost(e);
			}
		});
		pnlQuantity.add(txtQuantity, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 11, 5, 0), 0, 0));

		add(pnlQuantity, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 0));

		pnlPriceAdjustments.setName("pnlPriceAdjustments"); // NOI18N
		pnlPriceAdjustments.setLayout(new GridBagLayout());

		lblPriceAdjustments.setText("Total Item Price Adjustments:");
		lblPriceAdjustments.setName("lblPriceAdjustments"); // NOI18N
		pnlPriceAdjustments.add(lblPriceAdjustments, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// The user cannot type an adjustment here; its value comes only from updatePrice.
		txtPriceAdjustments.setEditable(false);
		txtPriceAdjustments.setName("txtPriceAdjustments"); // NOI18N
		txtPriceAdjustments.setPreferredSize(new Dimension(100, 19));
		pnlPriceAdjustments.add(txtPriceAdjustments, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));

		add(pnlPriceAdjustments, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0), 0, 0));

	}

	private void tblItemsMouseReleased(MouseEvent evt) {//GEN-FIRST:event_tblItemsMouseReleased
		updatePrice();
	}//GEN-LAST:event_tblItemsMouseReleased

	private void tblItemsKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tblItemsKeyReleased
		updatePrice();
	}//GEN-LAST:event_tblItemsKeyReleased

	private void txtQuantityFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtQuantityFocusLost
		updatePrice();
	}//GEN-LAST:event_txtQuantityFocusLost

	private void txtQuantityActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtQuantityActionPerformed
		updatePrice();
	}//GEN-LAST:event_txtQuantityActionPerformed

	private void tblItemsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tblItemsActionPerformed
		updatePrice();
	}//GEN-LAST:event_tblItemsActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel lblNotes;
	private JLabel lblPriceAdjustments;
	private JLabel lblQtyDefault;
	private JLabel lblQtyDefaultValue;
	private JLabel lblQtyMax;
	private JLabel lblQtyMaxValue;
	private JLabel lblQtyMin;
	private JLabel lblQtyMinValue;
	private JLabel lblQuantity;
	private JPanel pnlMinMax;
	private JPanel pnlNote;
	private JPanel pnlPriceAdjustments;
	private IconTitleBorderPanel pnlItem;
	private IconTitleBorderPanel pnlQuantity;
	private JScrollPane jScrollPane1;
	private JScrollPane noteScrollPane;
	private JEditorPane txtNote;
	private MoneyFormattedTextField txtPriceAdjustments;
	private QuantityFormattedTextField txtQuantity;
	private JTable2 tblItems;
	// End of variables declaration//GEN-END:variables

	@Override
	public ArrayList<Object> getChildren()
	{
		// Returns the live list, so the caller's changes are seen by this step, and a
		// zero-quantity validation clears them.
		return children;
	}

	@Override
	public void setChildren(ArrayList<Object> children)
	{
		this.children = children;
	}
}
