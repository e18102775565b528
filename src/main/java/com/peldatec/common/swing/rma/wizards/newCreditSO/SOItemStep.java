/*
 * Shows one RMA item against its original sales order and, once the step validates, turns it into
 * the sales order lines for a credit. The constructor builds the form and then init fills it. init
 * finds the original SO item through the RMA links and asks the server for that item, its order
 * and its UOM. It seeds the credit field with the negated unit price, the taxable flag, and the
 * restocking fee defaults from system properties. isStepValid runs saveData, which rebuilds
 * soItemList each time as a credit-return line, an optional restocking-fee line and an optional
 * cross-ship sale line, and writes cross-ship and substitution data back onto the RMA item.
 * getSOItems and getRMAItem hand the result to the caller afterwards.
 */
package com.peldatec.common.swing.rma.wizards.newCreditSO;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.rma.panels.PnlRestockingFee;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.orders.SalesOrderItemImpl;
import com.dortevia.fbo.orders.LinkedOrder;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.product.Product;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SOItemStep extends WizardStep {

	private EVEManager eveManager;
	private RMAItem rmaItem;

	/**
	 * Empty until isStepValid first runs; saveData clears and refills it on every validation, so
	 * it holds only the lines from the latest successful or partial run.
	 */
	private ArrayList<SalesOrderItem> soItemList;
	/**
	 * Set with soFpo only when init finds an original SO item link; both stay null otherwise and
	 * are read only inside init.
	 */
	private SalesOrderItemFPO salesOrderItemFPO;
	private SalesOrderFPO soFpo;
	/**
	 * Starts as the customer flag. init then narrows it: with a linked SO item it is that item's
	 * taxable flag AND the customer flag; with no link and a taxable customer it is the product's
	 * own flag; with a non-taxable customer it stays false.
	 */
	private boolean isTaxable;
	private boolean isCustomerTaxable;

	/**
	 * initComponents must run before setShowMaxDecimals and init, because both use fields that it
	 * creates.
	 */
	public SOItemStep(EVEManager eveManager, RMAItem rmaItem, boolean isCustomerTaxable) {
		this.soItemList = new ArrayList<SalesOrderItem>();
		this.eveManager = eveManager;
		this.rmaItem = rmaItem;
		this.isCustomerTaxable = isCustomerTaxable;
		this.isTaxable = isCustomerTaxable;

		initComponents();

		txtCredit.setShowMaxDecimals(true);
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
	 * Validation has side effects: it rebuilds the item list and may change the RMA item. A false
	 * result comes with a reason already set through setInvalidStepReason.
	 */
	public boolean isStepValid() {
		return saveData();
	}

	@Override
	public void onShow() {
		txtCredit.requestFocus();
	}

	/**
	 * Substitution and price controls start hidden; only the SUBSTITUTION case shows them again,
	 * and CREDIT additionally hides cross ship.
	 */
	private void init() {
		lblSubstitution.setVisible(false);
		pnlSubstitution.setVisible(false);
		lblPrice.setVisible(false);
		txtPrice.setVisible(false);
		switch (rmaItem.getRMAType()) {
			case CREDIT:
				chkCrossShip.setVisible(false);
				break;
			case SUBSTITUTION:
				lblSubstitution.setVisible(true);
				pnlSubstitution.setVisible(true);
				lblPrice.setVisible(true);
				txtPrice.setVisible(true);

				// Preloads the substitution picker with any substitution already stored on the RMA
				// item.
				pnlSubstitution.init(false, false);
				pnlSubstitution.setSelectedID(rmaItem.getProductSubstitutionID());
				break;
		}
		txtProduct.setText(rmaItem.getProductNum());
		txtRMAType.setText(rmaItem.getRMAType().getName());

		// Zero means no matching link; the loop takes the first link that matches all three
		// conditions.
		int soItemID = 0;
		for (RMAItemLink itemLink : rmaItem.getRMALinksList()) {
			// Calling equals on the literal keeps a null description from throwing.
			if ("Original Sales Order".equals(itemLink.getDescription())
					&& itemLink.getOrderType().equals(OrderTypeConst.SO.getName())
					&& itemLink.getToTable() == RecordTypeConst.SO_ITEM.getId()) {
				soItemID = itemLink.getToRecord();
				break;
			}
		}

		if (soItemID != 0) {
			// Find SO Item and get Date Fulfilled and Price
			EVEvent request = eveManager.createRequest("RMA", "getSOItem");
			request.add("soItemID", soItemID);
			EVEvent response = eveManager.sendAndWait(request);
			salesOrderItemFPO = (SalesOrderItemFPO) response.getObject("soItemRecord");
			soFpo = (SalesOrderFPO) response.getObject("soRecord");
			UOM uom = (UOM) response.getObject("uomRecord");

			txtSONum.setText(soFpo.getNum());
			txtDateFulfilled.setText(Util.format(salesOrderItemFPO.getDateLastFulfillment()));

			// Convert the Price for the UOM
			Money unitPrice = salesOrderItemFPO.getUnitPrice();
			// A price stored per SO UOM (for example per case) is converted to the RMA item's UOM
			// before it seeds the fields, so credit and quantity refer to the same unit.
			if (uom.getUomId() != rmaItem.getUOM().getUomId()) {
				unitPrice = UOMUtil.convertMoney(eveManager, unitPrice, uom.getUomId(), rmaItem.getUOM().getUomId());
			}

			isTaxable = salesOrderItemFPO.isTaxableFlag() && isCustomerTaxable;

			// A unit price of 12.50 becomes a credit of -12.50, while zero or negative prices are
			// kept as they are. The substitution price field gets the positive converted price.
			txtCredit.setMoney(unitPrice.isPositive() ? unitPrice.negate() : unitPrice);
			if (txtPrice.isVisible()) {
				txtPrice.setMoney(unitPrice);
			}
		} else {
			// With no original SO item there is no price to copy, so both amounts start at zero
			// for the user to enter.
			txtCredit.setMoney(Money.moneyZero);
			if (txtPrice.isVisible()) {
				txtPrice.setMoney(Money.moneyZero);
			}

			// The product lookup runs only for a taxable customer; otherwise isTaxable keeps the
			// false it got from the constructor.
			if (isCustomerTaxable) {
				EVEvent request = eveManager.createRequest("Product", "getProduct");
				request.add("ID", rmaItem.getProductID());
				EVEvent response = eveManager.sendAndWait(request);
				Product product = (Product) response.getObject("Product");
				isTaxable = product.isTaxable();
			}
		}

		// setSelected does not fire an ActionEvent, so the handler is called directly to bring the
		// substitution controls' enabled state in line with the default.
		chkCrossShip.setSelected(SystemPropertyConst.RMA_CROSS_SHIP.getBoolean());
		chkCrossShipActionPerformed();

		// Restocking fee panel
		pnlRestock.setDescription(SystemPropertyConst.RMA_FEE_DESC.getString());
		// A property value that is not numeric makes parseDouble throw, and the exception escapes
		// the constructor.
		pnlRestock.setPercentage(Double.parseDouble(SystemPropertyConst.RMA_FEE_PERCENTAGE.getString()));
		pnlRestock.setFlatRate(new Money(SystemPropertyConst.RMA_FEE_AMOUNT.getString()));
		// The restocking panel works from the seeded credit; txtCreditFocusLost passes it a fresh
		// value whenever the user edits the credit.
		pnlRestock.setReturnCredit(txtCredit.getMoney());

		String feeType = SystemPropertyConst.RMA_FEE_TYPE.getString();
		// Any value other than "Flat Rate", including null, selects the percentage fee.
		if (feeType != null && feeType.equals("Flat Rate")) {
			pnlRestock.setFlatRateSelected();
		} else {
			pnlRestock.setPercentageSelected();
		}
	}

	/**
	 * Clearing first keeps repeated validation from adding duplicate lines. An early false return
	 * leaves the list holding only the lines added before the failure.
	 */
	private boolean saveData() {
		soItemList.clear();

		SalesOrderItem soItem = new SalesOrderItemImpl();
		soItem.setProductNumber(rmaItem.getProductNum());
		soItem.setUOMCode(rmaItem.getUOM().getCode());
		// The credit-return line carries the negative credit amount at the RMA item's quantity and
		// UOM.
		soItem.setProductPrice(txtCredit.getMoney());
		soItem.setQuantity(rmaItem.getQuantity());
		soItem.setItemType(SOItemTypeConst.CREDIT_RETURN.getId());
		soItem.setNewItemFlag(Boolean.TRUE);
		soItem.setTaxable(isTaxable);
		soItem.setNote(rmaItem.getNote());

		// Set Taxable and VAT Code
		SalesOrderItemFPO linkedSoItem = getLinkedSoItem();
		// This goes to the server again on every validation; with no linked SO item, only the
		// taxable value set above applies.
		if (linkedSoItem != null) {
			soItem.setTaxableFlag(linkedSoItem.isTaxableFlag());
			// In international mode the tax code is copied from the cached tax rate for the linked
			// item's tax id; a cache miss leaves the code unset.
			if (AccountingModule.isInternational()) {
				TaxRateSearch taxRate = (TaxRateSearch) EVEManagerUtil.getEveManager().getCacheFBData().getData(CacheListTypeConst.TAX, linkedSoItem.getTaxId());
				if (taxRate != null) {
					soItem.setTaxCode(taxRate.getTaxCode());
				}
			}
		}

		soItemList.add(soItem);

		// The second line is the restocking fee, built as a miscellaneous sale that is added only
		// when it ends up with a non-zero price.
		soItem = new SalesOrderItemImpl();
		soItem.setDescription(pnlRestock.getDescription());
		soItem.setUOMCode(rmaItem.getUOM().getCode());
		soItem.setQuantity(rmaItem.getQuantity());
		soItem.setItemType(SOItemTypeConst.MISC_SALE.getId());
		soItem.setNewItemFlag(Boolean.TRUE);
		soItem.setTaxable(isTaxable);

		// The selected fee type decides the price. For example, percentage selected with a
		// computed amount of zero leaves the price unset, so the fee line is skipped.
		if (pnlRestock.isPercentageSelected() && !pnlRestock.getAmount().isZero()) {
			soItem.setProductPrice(pnlRestock.getAmount());
		} else if (pnlRestock.isFlatRateSelected() && !pnlRestock.getFlatRate().isZero()) {
			soItem.setProductPrice(pnlRestock.getFlatRate());
		}

		if (soItem.getProductPrice() != null && !soItem.getProductPrice().isZero()) {
			// A description is required only when a fee line will actually be added.
			if (Util.isEmpty(pnlRestock.getDescription())) {
				setInvalidStepReason("Enter a description for the line item.", pnlRestock.getDescriptionField());
				return false;
			}

			soItemList.add(soItem);
		}

		// Recorded with the visibility check, so a hidden but selected checkbox does not mark the
		// RMA item as cross shipped.
		rmaItem.setCrossShipped(chkCrossShip.isSelected() && chkCrossShip.isVisible());
		// Cross ship is hidden for CREDIT items, so a stale selected system default cannot add a
		// sale line there; the visibility check guards that case.
		if (chkCrossShip.isSelected() && chkCrossShip.isVisible()) {
			// Create a positive Sales Order Item
			soItem = new SalesOrderItemImpl();
			// A substitution needs a selected product (id 1 or more) and is priced from the
			// substitution price field. Other types re-ship the same product at the credit's
			// absolute value, so a credit of -12.50 gives a sale of 12.50.
			if (rmaItem.getRMAType() == RMAItemTypeConst.SUBSTITUTION) {
				if (pnlSubstitution.getSelectedID() < 1) {
					setInvalidStepReason("A substitution product must be selected to cross ship.", pnlSubstitution);
					return false;
				}

				soItem.setProductNumber(pnlSubstitution.getText());
				soItem.setProductPrice(txtPrice.getMoney().abs());

				// The chosen substitution is stored back on the RMA item only on this path.
				rmaItem.setProductSubstitution(pnlSubstitution.getText());
				rmaItem.setProductSubstitutionID(pnlSubstitution.getSelectedID());
			} else {
				soItem.setProductNumber(rmaItem.getProductNum());
				soItem.setProductPrice(txtCredit.getMoney().abs());
			}
			soItem.setUOMCode(rmaItem.getUOM().getCode());
			soItem.setQuantity(rmaItem.getQuantity());
			soItem.setItemType(SOItemTypeConst.SALE.getId());
			soItem.setNewItemFlag(Boolean.TRUE);
			soItem.setTaxable(isTaxable);

			soItemList.add(soItem);
		}

		return true;
	}

	/**
	 * Returns null when there is no linked order or its link list is empty. Only the first link is
	 * sent to the server.
	 */
	private SalesOrderItemFPO getLinkedSoItem() {
		LinkedOrder linkedOrder = rmaItem.getLinkedOrder();
		if (linkedOrder == null) {
			return null;
		}

		List<RMAItemLink> rmaItemLinkList = linkedOrder.getRMAItemLinks();

		if (Util.isEmpty(rmaItemLinkList)) {
			return null;
		}

		EVEvent request = EVEManagerUtil.getEveManager().createRequest("Sales Order", "getLinkedRmaItem");
		request.addObject(KeyConst.RMA_ITEM_LINK, rmaItemLinkList.get(0));

		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

		return response.getObject(KeyConst.SO_ITEM, SalesOrderItemFPO.class);
	}

	/**
	 * Returns the list object itself, which the next validation clears and refills.
	 */
	public ArrayList<SalesOrderItem> getSOItems() {
		return soItemList;
	}

	public RMAItem getRMAItem() {
		return rmaItem;
	}

	//<editor-fold defaultstate="collapsed" desc=" Event Listeners ">
	private void chkCrossShipActionPerformed() {
		boolean isChecked = chkCrossShip.isSelected();
		lblSubstitution.setEnabled(isChecked);
		pnlSubstitution.setEnabled(isChecked);
		lblPrice.setEnabled(isChecked);
		txtPrice.setEnabled(isChecked);
	}

	/**
	 * Typing 20 and leaving the field turns it into -20, then the restocking panel is given the
	 * new credit.
	 */
	public void txtCreditFocusLost() {
		// Credit is always a negative amount
		if (txtCredit.getMoney().isPositive()) {
			txtCredit.setMoney(txtCredit.getMoney().negate());
		}

		// Refresh the Restocking panel
		pnlRestock.setReturnCredit(txtCredit.getMoney());
	}

	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc=" Generated Code ">
	// Variables declaration - do not modify
	private JLabel lblSONum;
	private JTextField txtSONum;
	private JLabel lblRMAType;
	private JTextField txtRMAType;
	private JLabel lblDateFulfilled;
	private JTextField txtDateFulfilled;
	private JLabel lblProduct;
	private JTextField txtProduct;
	private JLabel lblCredit;
	private FBTextFieldMoney txtCredit;
	private PnlRestockingFee pnlRestock;
	private JCheckBox chkCrossShip;
	private JLabel lblSubstitution;
	private PPStringProductNum pnlSubstitution;
	private JLabel lblPrice;
	private FBTextFieldMoney txtPrice;
	private JLabel lblSpacer;
	// End of variables declaration//GEN-END:variables

	private void initComponents() {
		lblSONum = new JLabel();
		txtSONum = new JTextField();
		lblRMAType = new JLabel();
		txtRMAType = new JTextField();
		lblDateFulfilled = new JLabel();
		txtDateFulfilled = new JTextField();
		lblProduct = new JLabel();
		txtProduct = new JTextField();
		lblCredit = new JLabel();
		txtCredit = new FBTextFieldMoney();
		pnlRestock = new PnlRestockingFee();
		chkCrossShip = new JCheckBox();
		lblSubstitution = new JLabel();
		pnlSubstitution = new PPStringProductNum();
		lblPrice = new JLabel();
		txtPrice = new FBTextFieldMoney();
		lblSpacer = new JLabel();

		setName("this"); // NOI18N
		setLayout(new GridBagLayout());

		lblSONum.setText("Original SO Num:");
		lblSONum.setName("lblSONum"); // NOI18N
		add(lblSONum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 6, 0, 0), 0, 0));

		txtSONum.setEditable(false);
		txtSONum.setName("RMACreditSOSONumtxt"); // NOI18N
		txtSONum.setPreferredSize(new Dimension(150, 21));
		add(txtSONum, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 6), 0, 0));

		lblRMAType.setText("RMA Type:");
		lblRMAType.setName("lblRMAType"); // NOI18N
		add(lblRMAType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

		txtRMAType.setEditable(false);
		txtRMAType.setName("RMACreditSORMATypetxt"); // NOI18N
		txtRMAType.setPreferredSize(new Dimension(90, 21));
		add(txtRMAType, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 6), 0, 0));

		lblDateFulfilled.setText("Date Fulfilled:");
		lblDateFulfilled.setName("lblDateFulfilled"); // NOI18N
		add(lblDateFulfilled, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

		txtDateFulfilled.setEditable(false);
		txtDateFulfilled.setName("RMACreditSODateFulfilledtxt"); // NOI18N
		txtDateFulfilled.setPreferredSize(new Dimension(75, 21));
		add(txtDateFulfilled, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		lblProduct.setText("Product:");
		lblProduct.setName("lblProduct"); // NOI18N
		add(lblProduct, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		txtProduct.setEditable(false);
		txtProduct.setName("RMACreditSOProducttxt"); // NOI18N
		txtProduct.setPreferredSize(new Dimension(150, 21));
		add(txtProduct, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		lblCredit.setText("Return Credit:");
		lblCredit.setName("lblCredit"); // NOI18N
		add(lblCredit, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		txtCredit.setName("RMACreditSOCredittxt"); // NOI18N
		txtCredit.setPreferredSize(new Dimension(150, 21));
		// Losing focus is the only place where a credit typed by the user is made negative and
		// passed to the restocking panel.
		txtCredit.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				SOItemStep.this.txtCreditFocusLost();
			}
		});
		add(txtCredit, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		pnlRestock.setBorder(null);
		pnlRestock.setName("RMACreditSORestockpnl"); // NOI18N
		add(pnlRestock, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		chkCrossShip.setText("Cross Ship Replacement Product");
		chkCrossShip.setBorder(BorderFactory.createEmptyBorder());
		chkCrossShip.setMargin(new Insets(0, 0, 0, 0));
		chkCrossShip.setName("RMACreditSOCrossShipchk"); // NOI18N
		// Fires on user clicks only; init calls the handler itself after setting the default.
		chkCrossShip.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				SOItemStep.this.chkCrossShipActionPerformed();
			}
		});
		add(chkCrossShip, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 6, 0, 0), 0, 0));

		lblSubstitution.setText("Substitution Product:");
		lblSubstitution.setName("lblSubstitution"); // NOI18N
		add(lblSubstitution, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 5, 0, 0), 0, 0));

		pnlSubstitution.setName("pnlSubstitution"); // NOI18N
		add(pnlSubstitution, new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		lblPrice.setText("Substitution Price:");
		lblPrice.setName("lblPrice"); // NOI18N
		add(lblPrice, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 5, 0, 0), 0, 0));

		txtPrice.setName("RMACreditSOPricetxt"); // NOI18N
		txtPrice.setPreferredSize(new Dimension(150, 21));
		add(txtPrice, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

		lblSpacer.setName("lblSpacer"); // NOI18N
		// The spacer's 1.0 weights take up the leftover space, keeping the rows above packed at
		// the top of the step.
		add(lblSpacer, new GridBagConstraints(0, 7, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	//</editor-fold>

}
