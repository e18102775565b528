/*
 * Holds one list's items in a map keyed by item ID and fills that map from the server. update
 * sends a request built from the module and method names, then waits for the reply. On a
 * non-exception reply it swaps in a new map built from the whole list the reply carries. The
 * constructor calls update, so the manager must already be set and usable at construction.
 */
package com.peldatec.client.repository;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.FBData;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.HashMap;

public class FBDataSourceImpl implements FBDataSource 
{
	private int listID;
	private String moduleName;
	private String methodName;	
	private EVEManager eveManager;
	/**
	 * Maps item ID to item. A later item with the same ID overwrites an earlier one.
	 */
	private HashMap<Integer, FBData> list;
	
	public FBDataSourceImpl(int listID, String methodName, String moduleName, EVEManager eveManager)
	{
		this.listID = listID;
		this.moduleName = moduleName;
		this.methodName = methodName;
		this.eveManager = eveManager;
		this.list = new HashMap<Integer, FBData>();
		update();
	}

	@Override
	public int getListID() 
	{
		return listID;
	}

	public String getMethodName()
	{
		return methodName;
	}
	
	public String getModuleName()
	{
		return moduleName;
	}
	
	public ArrayList<FBData> getList() 
	{
		return new ArrayList<FBData>(this.list.values());
	}

	public FBData getData(int dataID) 
	{
		return this.list.get(dataID);
	}

	public void updateData(FBData data) 
	{
		this.list.put(data.getId(), data);
	}

	public void updateData(ArrayList<? extends FBData> list) 
	{
		for(FBData data: list)
		{
			this.updateData(data);
		}
	}
	
	public void refreshData(ArrayList<? extends FBData> list)
	{
		// A fresh map comes first, so items missing from the new list are dropped.
		this.list = new HashMap<Integer, FBData>();
		this.updateData(list);
	}

	public void deleteData(int dataID) 
	{
		this.list.remove(dataID);
	}
	
	@SuppressWarnings("unchecked")
	public void update()
	{
		// When not connected, the current items are left unchanged.
		if(!eveManager.isConnected())
		{
			return;
		}
		
		EVEvent eveOut = eveManager.createRequest(moduleName, methodName);
		EVEvent eveIn = eveManager.sendAndWait(eveOut);
		
		// 201 is the failure response; the current list is kept then
		if(eveIn.getMessageType() != MesgConst.MSG_EXCEPTION)
		{
			// The map is replaced only after a non-exception reply; on an exception reply the old
			// items stay. A reply with no list leaves the map empty.
			this.list = new HashMap<Integer,FBData>();
			ArrayList<FBData> listArray = (ArrayList<FBData>) eveIn.getZip(FBDataCache.KEY_WHOLE_LIST);
			if (listArray != null)
			{
				for (FBData fbData : listArray)
				{
					this.list.put(fbData.getId(), fbData);
				}
			}
		}
	}

	@Override
	public void setEveManager(EVEManager eveMgr)
	{
		this.eveManager = eveMgr;
		if(eveMgr == null) {
			this.list = new HashMap<Integer,FBData>();
		}
	}
}
