/*
 * Holds the choices made across the wizard, namely create-or-add, list name, chosen item rows and
 * list id, along with the order and line-item context given at construction. doAdd passes the
 * whole object to the business logic, which reads whatever it needs from these getters.
 */
package com.peldatec.client.modules.so.wizards.qladd;

import com.peldatec.client.modules.so.QuickListBusinessLogic;
import com.peldatec.common.data.ql.QLInsertItemsRow;
import com.peldatec.common.data.so.SO;

import java.util.List;

public class QLAddData {

	// select list panel;
	private boolean createFlagSet;

	private boolean createList;

	private String listName;

	// select items list
	private List<QLInsertItemsRow> dataList;

	private QuickListBusinessLogic qlBusLogic;

	private SO currentSO;

	private int selectedLineItem;

	private int quickListID;

	public QLAddData(QuickListBusinessLogic qlBusLogic, SO so, int selectedLineItem) {
		this.qlBusLogic = qlBusLogic;
		this.currentSO = so;
		this.selectedLineItem = selectedLineItem;
	}

	public boolean isCreateList() {
		return createList;
	}

	public void setCreateList(boolean createList) {
		this.createList = createList;
		createFlagSet = true;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	/**
	 * Returns a message for the first missing piece, or null once everything is set. The flag is
	 * checked first, so with no choice and no name only the flag message appears.
	 */
	public String isListInfoSet() {
		if (!createFlagSet) {
			return "Create or Add not selected";
		}

		if (listName == null) {
			return "no list name selected";
		}

		if (listName.length() == 0) {
			return "empty list name";
		}

		return null;
	}

	/**
	 * dataList stays null until setDataList is called, so this reports whether item rows were
	 * supplied.
	 */
	public boolean isListDataPresent() {
		return dataList != null;
	}

	public boolean isCreateFlagSet() {
		return createFlagSet;
	}

	public QuickListBusinessLogic getQlBusLogic() {
		return qlBusLogic;
	}

	public SO getCurrentSO() {
		return currentSO;
	}

	public void setCurrentSO(SO currentSO) {
		this.currentSO = currentSO;
	}

	public void setDataList(List<QLInsertItemsRow> dataList) {
		this.dataList = dataList;
	}

	public int getSelectedLineItem() {
		return selectedLineItem;
	}

	public List<QLInsertItemsRow> getDataList() {
		return dataList;
	}

	// Add
	public String doAdd() {
		return qlBusLogic.doAdd(this);
	}

	public int getQuickListID() {
		return quickListID;
	}

	/**
	 * Not set by the constructor, so it reads 0 until assigned.
	 */
	public void setQuickListID(int quickListID) {
		this.quickListID = quickListID;
	}

}
