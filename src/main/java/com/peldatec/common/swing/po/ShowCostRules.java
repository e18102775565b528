/*
 * Action bound to Ctrl+Shift+R that opens the vendor cost rule dialog for one purchase order line.
 * setData must be called first to supply the PO, the selected line and the module. When the action
 * fires, it finds the PO's matching item, links it to the module's manager, the PO and the vendor,
 * hands it to the dialog, and then fires a property change from the old line to the matched item.
 */
package com.peldatec.common.swing.po;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.po.dialogs.DlgVendorCostRule;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class ShowCostRules extends AbstractAction {

	private PO po;
	private PurchaseOrderItemFPO poItem;
	private ClientModule mod;

	public ShowCostRules() {
		putValue(Action.NAME, "Vendor Cost Rules");
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DlgVendorCostRule dlgCostRules = new DlgVendorCostRule(mod.getEveManager().getbaseFrame());
		List<POItem> poItems = po.getPoItems();
		POItem myItem = null;
		for (POItem item : poItems)
			if (item.getPoItemFPO().getPoLineItem() == poItem.getPoLineItem()) {
				myItem = item;
				myItem.setEveManager(mod.getEveManager());
				myItem.setPO(po);
				myItem.setVendorID(po.getVendorID());
				break;
			}
		dlgCostRules.setData(myItem, po.getVendorCostRules(), mod, true);

		firePropertyChange("Stuff", poItem, myItem);
	}

	public void setData(PO po, PurchaseOrderItemFPO poItem, ClientModule mod) {
		this.po = po;
		this.poItem = poItem;
		this.mod = mod;
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		// Enabling clears the tooltip, and disabling sets it to explain that this vendor and part
		// have no cost rules.
		if (b)
			putValue(Action.SHORT_DESCRIPTION, "");
		else
			putValue(Action.SHORT_DESCRIPTION,"There are no vendor cost rules for this vendor and part.");
	}
}
