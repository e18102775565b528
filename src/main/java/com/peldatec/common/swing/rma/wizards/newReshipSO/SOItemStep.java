/*
 * One wizard step per RMA item: it shows the item's return details and builds the sales order
 * lines that NewReshipSOWizard adds to the new order in finish. The constructor lays out the form
 * first and then fills it, because init reads fields that initComponents creates. init may query
 * the server for a linked credit sales order line to prefill the credit and price. When the wizard
 * validates the step, isStepValid calls saveData, which rebuilds soItemList from the fields.
 * finish then reads that list through getSOItems and pairs it with getRMAItem.
 */
package com.peldatec.common.swing.rma.wizards.newReshipSO;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.impl.orders.SalesOrderItemImpl;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class SOItemStep extends WizardStep {
	private EVEManager eveManager;
	private RMAItem rmaItem;
	/**
	 * The same list object is kept for the life of the step. saveData clears and refills it, and
	 * getSOItems hands out this live list rather than a copy.
	 */
	private ArrayList<SalesOrderItem> soItemList = new ArrayList<SalesOrderItem>();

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
	private FBTextFieldMoney txtCredit;
	private JLabel lblSubstitution;
	private PPStringProductNum pnlSubstitution;
	private JLabel lblPrice;
	private FBTextFieldMoney txtPrice;
	private JLabel lblRepairFee;
	private FBTextFieldMoney txtRepairFee;
	private JLabel lblRepairDesc;
	private JTextField txtRepairDesc;
	private JLabel lblSpacer;


	/** Creates the sales order item step for the given RMA item. */
	public SOItemStep(EVEManager eveManager, RMAItem rmaItem) {
		this.eveManager = eveManager;
		this.rmaItem = rmaItem;
		// initComponents must run before init, since init calls methods on the components it
		// creates.
		initComponents();
		init();
	}

	public String getStepContentTitle() {
		return "SO Item - " + rmaItem.getProductNum();
	}

	public String getStepTitle() {
		return "Sales Order Item";
	}

	public String getStepInstructions() {
		return "Verify the Sales Order Item information.";
	}

	/**
	 * saveData has only one return, which gives true, so this returns true whenever saveData
	 * completes. Its real work is the side effect of rebuilding the line items each time the step
	 * is validated.
	 */
	public boolean isStepValid() {
		return saveData();
	}

	@Override
	public void onShow() {
		// The price is the field most likely to need editing, because it defaults to the credited
		// amount or to zero.
		txtPrice.requestFocus();
	}

	/**
	 * loads the information into the fields for the RMAItem.  Order info is the information
	 * about the credit sales order linked to the item, if any.  <BR>
	 * Product info is information about the product for the RMA item and the product that the customer
	 * will receive.
	 */
	private void init() {

		// The repair fee fields are visible only for REPAIR items. saveData checks
		// txtRepairFee.isVisible() to decide whether to add a fee line, so this visibility setting
		// also decides whether a fee line can exist.
		if (rmaItem.getRMAType() == RMAItemTypeConst.REPAIR) {
			lblRepairFee.setVisible(true);
			txtRepairFee.setVisible(true);
			lblRepairDesc.setVisible(true);
			txtRepairDesc.setVisible(true);
		} else {
			lblRepairFee.setVisible(false);
			txtRepairFee.setVisible(false);
			lblRepairDesc.setVisible(false);
			txtRepairDesc.setVisible(false);
		}

		// The fee starts at zero, so no fee line is produced unless the user enters an amount
		// above zero.
		txtRepairFee.setMoney(Money.moneyZero);

		//Product Information and resolution information
		pnlSubstitution.init(false, false);
		pnlSubstitution.setSelectedID(rmaItem.getProductSubstitutionID());
		// An ID of zero or less means the RMA item has no substitution. In that case the panel is
		// disabled and shows the original product. saveData uses the panel's text as the product
		// number, so the line carries either the substitute or the original product.
		if (pnlSubstitution.getSelectedID() <= 0) {
			pnlSubstitution.setEnabled(false);
			pnlSubstitution.setSelectedID(rmaItem.getProductID());
		}

		txtProduct.setText(rmaItem.getProductNum());
		txtRMAType.setText(rmaItem.getRMAType().getName());
		txtResolution.setText(rmaItem.getResolution());

		int soItemID = 0;
		// The loop finds the first link to a sales order item whose description marks it as a
		// credit return. toRecord is that item's ID. soItemID stays 0 when no link matches, and
		// the check below treats 0 as "none".
		for (RMAItemLink itemLink : rmaItem.getRMALinksList()) {
			if ("Credit Return Sales Order".equals(itemLink.getDescription()) &&
					itemLink.getOrderType().equals(OrderTypeConst.SO.getName()) &&
					itemLink.getToTable() == RecordTypeConst.SO_ITEM.getId()) {
				soItemID = itemLink.getToRecord();
				break;
			}
		}

		/*
		 * If we found a credit Sales Order, fill in the order details
		 */
		if (soItemID != 0) {
			// The server reply carries both the credit order line and its order. The line supplies
			// the fulfillment date and price, and the order supplies the number.
			EVEvent request = eveManager.createRequest("RMA", "getSOItem");
			request.add("soItemID", soItemID);
			EVEvent response = eveManager.sendAndWait(request);
			SalesOrderItemFPO salesOrderItemFPO = (SalesOrderItemFPO) response.getObject("soItemRecord");
			SalesOrderFPO soFpo = (SalesOrderFPO) response.getObject("soRecord");
			txtSONum.setText(soFpo.getNum());
			txtDateFulfilled.setText(Util.format(salesOrderItemFPO.getDateLastFulfillment()));
			// Credit lines carry the unit price negated. A unit price of -25.00 therefore shows as
			// 25.00 in both the credit and the default return price.
			txtCredit.setMoney(salesOrderItemFPO.getUnitPrice().negate());
			txtPrice.setMoney(salesOrderItemFPO.getUnitPrice().negate());
		} else {
			// Without a linked credit order, both amounts start at zero and the order number and
			// date fields stay blank.
			txtCredit.setMoney(Money.moneyZero);
			txtPrice.setMoney(Money.moneyZero);
		}
	}

	/**
	 * builds the sales order items (and the repair fee line, if any) from the fields.
	 */
	private boolean saveData() {
		// Clearing first means validating the step again after going back and forward rebuilds the
		// list instead of appending duplicate lines.
		soItemList.clear();

		// The main line ships the chosen product with the RMA item's unit of measure, quantity and
		// note, at the price from txtPrice.
		SalesOrderItem soItem = new SalesOrderItemImpl();
		soItem.setProductNumber(pnlSubstitution.getText());
		soItem.setUOMCode(rmaItem.getUOM().getCode());
		soItem.setProductPrice(txtPrice.getMoney());
		soItem.setQuantity(rmaItem.getQuantity());
		soItem.setItemType(SOItemTypeConst.SALE.getId());
		soItem.setNewItemFlag(Boolean.TRUE);
		soItem.setNote(rmaItem.getNote());
		soItemList.add(soItem);

		if (txtRepairFee.isVisible() && txtRepairFee.getMoney().greaterThan(0)) {
			soItem = new SalesOrderItemImpl();
			// The description typed by the user becomes the product number of the miscellaneous
			// sale line, with surrounding spaces removed.
			soItem.setProductNumber(txtRepairDesc.getText().trim());
			soItem.setUOMCode("ea");
			soItem.setQuantity(Quantity.quantityOne);
			soItem.setItemType(SOItemTypeConst.MISC_SALE.getId());
			soItem.setNewItemFlag(Boolean.TRUE);
			soItem.setProductPrice(txtRepairFee.getMoney());
			soItemList.add(soItem);
		}
		return true;
	}

	/**
	 * The result reflects the last saveData call. It is empty until the step has been validated at
	 * least once.
	 */
	public ArrayList<SalesOrderItem> getSOItems() {
		return soItemList;
	}

	public RMAItem getRMAItem() {
		return rmaItem;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// The form is a GridBagLayout. Columns 0–1 hold the order number, product, credit, return
		// product, price and repair rows. Columns 2–3 hold the read-only RMA type, resolution and
		// fulfillment date.
		lblSONum = new javax.swing.JLabel();
		txtSONum = new javax.swing.JTextField();
		lblRMAType = new javax.swing.JLabel();
		txtRMAType = new javax.swing.JTextField();
		lblResolution = new javax.swing.JLabel();
		txtResolution = new javax.swing.JTextField();
		lblDateFulfilled = new javax.swing.JLabel();
		txtDateFulfilled = new javax.swing.JTextField();
		lblProduct = new javax.swing.JLabel();
		txtProduct = new javax.swing.JTextField();
		lblCredit = new javax.swing.JLabel();
		txtCredit = new FBTextFieldMoney();
		lblSubstitution = new javax.swing.JLabel();
		pnlSubstitution = new PPStringProductNum();
		lblPrice = new javax.swing.JLabel();
		txtPrice = new FBTextFieldMoney();
		lblRepairFee = new javax.swing.JLabel();
		txtRepairFee = new FBTextFieldMoney();
		lblRepairDesc = new javax.swing.JLabel();
		txtRepairDesc = new javax.swing.JTextField();
		lblSpacer = new javax.swing.JLabel();

		setName("this"); // NOI18N
		setLayout(new java.awt.GridBagLayout());

		lblSONum.setText("Credit SO Num:");
		lblSONum.setName("lblSONum"); // NOI18N
		add(lblSONum, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(10, 6, 0, 0), 0, 0));

		// Fields set to non-editable display values only; saveData never reads them. The user can
		// change the price, the repair fee, the repair description and an enabled substitution
		// panel.
		txtSONum.setEditable(false);
		txtSONum.setName("RMAReshipSOSONumtxt"); // NOI18N
		txtSONum.setPreferredSize(new java.awt.Dimension(150, 21));
		add(txtSONum, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(10, 5, 0, 6), 0, 0));

		lblRMAType.setText("RMA Type:");
		lblRMAType.setName("lblRMAType"); // NOI18N
		add(lblRMAType, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(10, 10, 0, 0), 0, 0));

		txtRMAType.setEditable(false);
		txtRMAType.setName("RMAReshipSORMATypetxt"); // NOI18N
		txtRMAType.setPreferredSize(new java.awt.Dimension(100, 21));
		add(txtRMAType, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(10, 5, 0, 6), 0, 0));

		lblResolution.setText("Resolution:");
		lblResolution.setName("lblResolution"); // NOI18N
		add(lblResolution, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(10, 10, 0, 0), 0, 0));

		txtResolution.setEditable(false);
		txtResolution.setName("RMAReshipSOResolutiontxt"); // NOI18N
		txtResolution.setPreferredSize(new java.awt.Dimension(100, 21));
		add(txtResolution, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(10, 5, 0, 6), 0, 0));

		lblDateFulfilled.setText("Date Fulfilled:");
		lblDateFulfilled.setName("lblDateFulfilled"); // NOI18N
		add(lblDateFulfilled, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 10, 0, 0), 0, 0));

		txtDateFulfilled.setEditable(false);
		txtDateFulfilled.setName("RMAReshipSODateFulfilledtxt"); // NOI18N
		txtDateFulfilled.setPreferredSize(new java.awt.Dimension(100, 21));
		add(txtDateFulfilled, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 5, 0, 6), 0, 0));

		lblProduct.setText("Product:");
		lblProduct.setName("lblProduct"); // NOI18N
		add(lblProduct, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 6, 0, 0), 0, 0));

		txtProduct.setEditable(false);
		txtProduct.setName("RMAReshipSOProducttxt"); // NOI18N
		txtProduct.setPreferredSize(new java.awt.Dimension(150, 21));
		add(txtProduct, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 5, 0, 6), 0, 0));

		lblCredit.setText("Return Credit:");
		lblCredit.setName("lblCredit"); // NOI18N
		add(lblCredit, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 6, 0, 0), 0, 0));

		txtCredit.setEditable(false);
		txtCredit.setName("RMAReshipSOReturnCredittxt"); // NOI18N
		txtCredit.setPreferredSize(new java.awt.Dimension(150, 21));
		add(txtCredit, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 5, 0, 6), 0, 0));

		lblSubstitution.setText("Return Product:");
		lblSubstitution.setName("lblSubstitution"); // NOI18N
		add(lblSubstitution, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 6, 0, 0), 0, 0));

		pnlSubstitution.setName("pnlSubstitution"); // NOI18N
		add(pnlSubstitution, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 5, 0, 6), 0, 0));

		lblPrice.setText("Return Price:");
		lblPrice.setName("lblPrice"); // NOI18N
		add(lblPrice, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 6, 0, 0), 0, 0));

		txtPrice.setName("RMAReshipSOReturnPrice"); // NOI18N
		txtPrice.setPreferredSize(new java.awt.Dimension(150, 21));
		add(txtPrice, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 5, 0, 6), 0, 0));

		lblRepairFee.setText("Repair Fee:");
		lblRepairFee.setName("lblRepairFee"); // NOI18N
		add(lblRepairFee, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(15, 6, 0, 0), 0, 0));

		txtRepairFee.setName("RMAReshipSORepairFeetxt"); // NOI18N
		txtRepairFee.setPreferredSize(new java.awt.Dimension(150, 21));
		add(txtRepairFee, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(15, 5, 0, 6), 0, 0));

		lblRepairDesc.setText("Line Description:");
		lblRepairDesc.setName("lblRepairDesc"); // NOI18N
		add(lblRepairDesc, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 6, 0, 0), 0, 0));

		// This default text becomes the fee line's product number unless the user edits it.
		txtRepairDesc.setText("Repair Charge");
		txtRepairDesc.setName("RMAReshipSORepairDesctxt"); // NOI18N
		txtRepairDesc.setPreferredSize(new java.awt.Dimension(150, 21));
		add(txtRepairDesc, new java.awt.GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 5, 0, 6), 0, 0));

		lblSpacer.setName("lblSpacer"); // NOI18N
		// The spacer spans all four columns in the last row and takes all extra space because its
		// weights are 1.0. This keeps the fields packed at the top-left when the step grows.
		add(lblSpacer, new java.awt.GridBagConstraints(0, 7, 4, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

	}

}
