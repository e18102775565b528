/*
 * Contract for one cached list: its list ID, the server module and method that supply it, item
 * lookup by ID, merge, replace and delete operations, a server reload through update, and the
 * event manager it uses.
 */
package com.peldatec.client.repository;

import com.peldatec.client.common.EVEManager;
import com.dortevia.fbdata.FBData;

import java.util.ArrayList;

public interface FBDataSource 
{
	public abstract int getListID();
	
	public abstract String getMethodName();
	
	public abstract String getModuleName();
	
	public abstract ArrayList<FBData> getList();
	
	public abstract FBData getData(int dataID);
	
	public abstract void updateData(FBData data);
	
	public abstract void updateData(ArrayList<? extends FBData> list);
	
	public abstract void refreshData(ArrayList<? extends FBData> list);

	public abstract void deleteData(int dataID);
	
	public abstract void update();
	
	void setEveManager(EVEManager eveMgr);
}
