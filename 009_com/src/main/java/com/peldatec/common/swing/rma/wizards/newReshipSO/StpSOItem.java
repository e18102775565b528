/*
 * Wizard step that shows an RMA item and its linked credit-return sales order line read-only, and
 * turns the chosen return product and price into new sales order items. The constructor builds the
 * layout, then init fills the fields. Repair fields appear only for the REPAIR type, and the
 * substitution panel falls back to the original product. If a matching link exists, init fetches
 * that order item from the server and shows its negated unit price. isStepValid runs saveData,
 * which rebuilds soItemList on every call, and getSOItems hands that list to the caller.
 */
package com.peldatec.common.swing.rma.wizards.newReshipSO;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.tables.so.SORecord;
import com.peldatec.common.tables.soitem.SOItemRecord;
import com.peldatec.common.tables.uom.UOMRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StpSOItem extends WizardStep
{

	EVEManager eveManager;
	RMAItem rmaItem;

	/**
	 * Rebuilt by saveData each time the step is validated; read it through getSOItems after
	 * validation.
	 */
	ArrayList<SalesOrderItem> soItemList = new ArrayList<>();

	// Credit return SO item linked to the RMA item, if any
	SOItemRecord soItemRecord;
	SORecord soRecord;
	UOMRecord uomRecord;

	private JLabel lblSONum;
	private JTextField txtSONum;
	private JLabel lblRMAType;
	private JTextField txtRMAType;
	private JLabel lblResolution;
	private JTextField txtResolution;
	private JLabel lblDateFulfilled;
	private JTextField txtDateFulfilled;
	private JLabel lblProduct;
	private JTextField txtProduct;
	private JLabel lblCredit;
	private MoneyFormattedTextField txtCredit;
	private JLabel lblSubstitution;
	private PPStringProductNum pnlSubstitution;
	private JLabel lblPrice;
	private MoneyFormattedTextField txtPrice;
	private JLabel lblRepairFee;
	private MoneyFormattedTextField txtRepairFee;
	private JLabel lblRepairDesc;
	private JTextField txtRepairDesc;
	private JLabel lblSpacer;

	public StpSOItem(EVEManager eveManager, RMAItem rmaItem)
	{

		this.eveManager = eveManager;
		this.rmaItem = rmaItem;

		initComponents();

		// Must follow initComponents because it writes values into the components that it creates.
		init();
	}

	public String getStepContentTitle()
	{
		return "SO Item - " + this.rmaItem.getProductNum();
	}

	public String getStepTitle()
	{
		return "Sales Order Item";
	}

	public String getStepInstructions()
	{
		return "Verify the Sales Order Item information.";
	}

	public boolean isStepValid()
	{
		// Validation never fails here. It serves to build the order items, so each check replaces
		// the previous list.
		return saveData();
	}

	@Override
	public void onShow()
	{
		// Focus goes to the price, the main editable value on this step.
		txtPrice.requestFocus();
	}

	private void init()
	{
		// Repair fee and description fields are shown only for REPAIR items. The fee is reset to
		// zero in every case, so a hidden fee never adds a line.
		if (rmaItem.getRMAType() == RMAItemTypeConst.REPAIR)
		{
			lblRepairFee.setVisible(true);
			txtRepairFee.setVisible(true);
			lblRepairDesc.setVisible(true);
			txtRepairDesc.setVisible(true);
		}
		else
		{
			lblRepairFee.setVisible(false);
			txtRepairFee.setVisible(false);
			lblRepairDesc.setVisible(false);
			txtRepairDesc.setVisible(false);
		}
		txtRepairFee.setMoney(Money.moneyZero);

		pnlSubstitution.init((JFrame) eveManager.getbaseFrame(), eveManager, false);
		pnlSubstitution.setSelectedID(rmaItem.getProductSubstitutionID());
		// No substitution set (ID zero or below): the panel is locked and shows the original
		// product, so saveData uses the original product number.
		if (pnlSubstitution.getSelectedID() <= 0)
		{
			pnlSubstitution.setEnabled(false);
			pnlSubstitution.setSelectedID(rmaItem.getProductID());
		}

		txtProduct.setText(rmaItem.getProductNum());
		txtRMAType.setText(rmaItem.getRMAType().getName());
		txtResolution.setText(rmaItem.getResolution());

		int soItemID = 0;
		// The first link matching all three tests wins: the exact description text, order type SO
		// and the SO item table. A soItemID left at 0 means no credit-return line exists.
		for (RMAItemLink itemLink : rmaItem.getRMALinksList())
		{
			if (itemLink.getDescription().equals("Credit Return Sales Order") && itemLink.getOrderType().equals("SO") && itemLink.getToTable() == SOItemRecord.RECORD_TYPE)
			{
				soItemID = itemLink.getToRecord();
				break;
			}
		}

		if (soItemID != 0)
		{

			// Blocking server request; the reply carries the order item, its order and its UOM
			// record.
			EVEvent request = eveManager.createRequest("RMA", "getSOItem");
			request.add("soItemID", soItemID);
			EVEvent reply = eveManager.sendAndWait(request);

			soItemRecord = (SOItemRecord) reply.getObject("soItemRecord");
			soRecord = (SORecord) reply.getObject("soRecord");
			uomRecord = (UOMRecord) reply.getObject("uomRecord");

			txtSONum.setText(soRecord.getNum());
			txtDateFulfilled.setText(Util.format(soItemRecord.getDateLastFulfillment()));

			// The unit price is negated for both fields; for example, a unit price of 12.50 shows
			// as -12.50 credit and -12.50 default return price.
			txtCredit.setMoney(soItemRecord.getUnitPrice().negate());
			txtPrice.setMoney(soItemRecord.getUnitPrice().negate());
		}
		else
		{
			// Without a linked order item, the SO number and date fields stay blank and both
			// amounts start at zero.
			txtCredit.setMoney(Money.moneyZero);
			txtPrice.setMoney(Money.moneyZero);
		}
	}

	private boolean saveData()
	{

		// Cleared first so that repeated validation does not append duplicate lines.
		soItemList.clear();

		SalesOrderItem soItem = FBObjectFactory.createSalesOrderItem();
		// The product number comes from the substitution panel text; the UOM, quantity and note
		// are copied from the RMA item, and the price from the editable field.
		soItem.setProductNumber(pnlSubstitution.getText());
		soItem.setUOMCode(rmaItem.getUOM().getCode());
		soItem.setProductPrice(txtPrice.getMoney());
		soItem.setQuantity(rmaItem.getQuantity());
		soItem.setItemType(10);
		soItem.setNewItemFlag(true);
		soItem.setNote(rmaItem.getNote());
		soItemList.add(soItem);

		// A repair line is added only for REPAIR items with a fee above zero. It is one "ea" at
		// the fee amount, and the description text is used as its product number.
		if (txtRepairFee.isVisible() && txtRepairFee.getMoney().greaterThan(0))
		{
			soItem = FBObjectFactory.createSalesOrderItem();
			soItem.setProductNumber(txtRepairDesc.getText().trim());
			soItem.setUOMCode("ea");
			soItem.setQuantity(Quantity.quantityOne);
			soItem.setItemType(11);
			soItem.setNewItemFlag(true);
			soItem.setProductPrice(txtRepairFee.getMoney());
			soItemList.add(soItem);
		}

		return true;
	}

	/**
	 * Returns the same list instance that saveData clears and refills, not a snapshot.
	 */
	public ArrayList<SalesOrderItem> getSOItems()
	{
		return soItemList;
	}

	public RMAItem getRMAItem()
	{
		return rmaItem;
	}

	/**
	 * Grid of two label/field column pairs: the left pair uses rows 0 to 6 and the right pair rows
	 * 0 to 2. A spacer in row 7 spans four columns with full weight and absorbs spare space, which
	 * keeps the fields packed at the top.
	 */
	private void initComponents()
	{
		lblSONum = new JLabel();
		txtSONum = new JTextField();
		lblRMAType = new JLabel();
		txtRMAType = new JTextField();
		lblResolution = new JLabel();
		txtResolution = new JTextField();
		lblDateFulfilled = new JLabel();
		txtDateFulfilled = new JTextField();
		lblProduct = new JLabel();
		txtProduct = new JTextField();
		lblCredit = new JLabel();
		txtCredit = new MoneyFormattedTextField();
		lblSubstitution = new JLabel();
		pnlSubstitution = new PPStringProductNum();
		lblPrice = new JLabel();
		txtPrice = new MoneyFormattedTextField();
		lblRepairFee = new JLabel();
		txtRepairFee = new MoneyFormattedTextField();
		lblRepairDesc = new JLabel();
		txtRepairDesc = new JTextField();
		lblSpacer = new JLabel();

		setName("this"); // NOI18N
		setLayout(new GridBagLayout());

		// ---- lblSONum ----
		lblSONum.setText("Credit SO Num:");
		lblSONum.setName("lblSONum"); // NOI18N
		add(lblSONum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 0, 0), 0, 0));

		// ---- txtSONum ----
		txtSONum.setEditable(false);
		txtSONum.setName("RMAReshipSOSONumtxt"); // NOI18N
		txtSONum.setPreferredSize(new Dimension(150, 21));
		add(txtSONum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 6), 0, 0));

		// ---- lblRMAType ----
		lblRMAType.setText("RMA Type:");
		lblRMAType.setName("lblRMAType"); // NOI18N
		add(lblRMAType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

		// ---- txtRMAType ----
		txtRMAType.setEditable(false);
		txtRMAType.setName("RMAReshipSORMATypetxt"); // NOI18N
		txtRMAType.setPreferredSize(new Dimension(100, 21));
		add(txtRMAType, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 6), 0, 0));

		// ---- lblResolution ----
		lblResolution.setText("Resolution:");
		lblResolution.setName("lblResolution"); // NOI18N
		add(lblResolution, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

		// ---- txtResolution ----
		txtResolution.setEditable(false);
		txtResolution.setName("RMAReshipSOResolutiontxt"); // NOI18N
		txtResolution.setPreferredSize(new Dimension(100, 21));
		add(txtResolution, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 6), 0, 0));

		// ---- lblDateFulfilled ----
		lblDateFulfilled.setText("Date Fulfilled:");
		lblDateFulfilled.setName("lblDateFulfilled"); // NOI18N
		add(lblDateFulfilled, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

		// ---- txtDateFulfilled ----
		txtDateFulfilled.setEditable(false);
		txtDateFulfilled.setName("RMAReshipSODateFulfilledtxt"); // NOI18N
		txtDateFulfilled.setPreferredSize(new Dimension(100, 21));
		add(txtDateFulfilled, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		// ---- lblProduct ----
		lblProduct.setText("Product:");
		lblProduct.setName("lblProduct"); // NOI18N
		add(lblProduct, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- txtProduct ----
		txtProduct.setEditable(false);
		txtProduct.setName("RMAReshipSOProducttxt"); // NOI18N
		txtProduct.setPreferredSize(new Dimension(150, 21));
		add(txtProduct, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		// ---- lblCredit ----
		lblCredit.setText("Return Credit:");
		lblCredit.setName("lblCredit"); // NOI18N
		add(lblCredit, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- txtCredit ----
		txtCredit.setEditable(false);
		txtCredit.setName("RMAReshipSOReturnCredittxt"); // NOI18N
		txtCredit.setPreferredSize(new Dimension(150, 21));
		add(txtCredit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		// ---- lblSubstitution ----
		lblSubstitution.setText("Return Product:");
		lblSubstitution.setName("lblSubstitution"); // NOI18N
		add(lblSubstitution, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- pnlSubstitution ----
		pnlSubstitution.setName("pnlSubstitution"); // NOI18N
		add(pnlSubstitution, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		// ---- lblPrice ----
		lblPrice.setText("Return Price:");
		lblPrice.setName("lblPrice"); // NOI18N
		add(lblPrice, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- txtPrice ----
		txtPrice.setName("RMAReshipSOReturnPrice"); // NOI18N
		txtPrice.setPreferredSize(new Dimension(150, 21));
		add(txtPrice, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		// ---- lblRepairFee ----
		lblRepairFee.setText("Repair Fee:");
		lblRepairFee.setName("lblRepairFee"); // NOI18N
		// The larger top inset visually separates the repair block from the return fields above.
		add(lblRepairFee, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 6, 0, 0), 0, 0));

		// ---- txtRepairFee ----
		txtRepairFee.setName("RMAReshipSORepairFeetxt"); // NOI18N
		txtRepairFee.setPreferredSize(new Dimension(150, 21));
		add(txtRepairFee, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 6), 0, 0));

		// ---- lblRepairDesc ----
		lblRepairDesc.setText("Line Description:");
		lblRepairDesc.setName("lblRepairDesc"); // NOI18N
		add(lblRepairDesc, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- txtRepairDesc ----
		txtRepairDesc.setText("Repair Charge");
		txtRepairDesc.setName("RMAReshipSORepairDesctxt"); // NOI18N
		txtRepairDesc.setPreferredSize(new Dimension(150, 21));
		add(txtRepairDesc, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		// ---- lblSpacer ----
		lblSpacer.setName("lblSpacer"); // NOI18N
		add(lblSpacer, new GridBagConstraints(0, 7, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
}
