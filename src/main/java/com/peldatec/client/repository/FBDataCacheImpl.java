/*
 * Keeps one FBDataSource per list ID and applies cache events to those sources. handleEvent
 * accepts events addressed to MODULE_NAME and branches on which keys the event carries: update
 * data with refresh replaces a list, update data alone merges one item or a list, a delete ID
 * removes one item, and refresh alone reloads the list from the server. The static recordBroadcast
 * methods build events with exactly those key combinations, so each one lands in a matching branch
 * of handleEvent. A list must go through registerList first; before that, setData, deleteData and
 * forceUpdate do nothing for its ID. reset detaches the event manager from the cache and from
 * every source.
 */
package com.peldatec.client.repository;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.dortevia.fbdata.FBData;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class FBDataCacheImpl implements FBDataCache
{ 
	private EVEManager eveManager;
	/**
	 * Keyed by list ID. Entries are added only by registerList, so registering an ID a second time
	 * replaces the source and drops its items.
	 */
	private HashMap<Integer, FBDataSource> cache;
	
	public FBDataCacheImpl(EVEManager eveMgr)
	{
		eveManager = eveMgr;
		cache = new HashMap<Integer,FBDataSource>();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends FBData> ArrayList<T> getList(int listID) 
	{
		FBDataSource source = cache.get(listID);
		
		if(source != null)
		{
			// Sources created here are FBDataSourceImpl, which builds a new ArrayList of its
			// values on each call. Edits to the returned list never reach the cache, and item
			// order follows HashMap iteration.
			return (ArrayList<T>) source.getList();
		}
		else
		{
			// An unregistered ID gives a new empty list rather than null.
			return new ArrayList<T>();
		}
		
	}
	
	@SuppressWarnings("unchecked")
	public <D extends FBData> D getData(int listID, int dataID) 
	{
		// The source is dereferenced directly, so listID must already be registered. An unknown
		// dataID returns null.
		return (D) cache.get(listID).getData(dataID);
	}

	@Override
	public void setData(int listID, FBData data)
	{
		FBDataSource source = cache.get(listID);
		if(source != null)
		{
			// Items are keyed by getId: an existing ID is replaced and a new ID is added.
			source.updateData(data);
			cache.put(listID, source);
		}
	}

	@Override
	public void setData(int listID, ArrayList<? extends FBData> list) 
	{
		FBDataSource source = cache.get(listID);
		if(source != null)
		{
			source.updateData(list);
			cache.put(listID, source);
		}
	}

	private void deleteData(int listID, int dataID)
	{
		FBDataSource source = cache.get(listID);
		if(source != null)
		{
			source.deleteData(dataID);
			cache.put(listID, source);
		}
	}
	
	public void registerList(int listID, String moduleName, String methodName)
	{
		// Constructing the source requests the whole list from the server right away if the
		// manager is connected.
		FBDataSource source = new FBDataSourceImpl(listID, methodName, moduleName, eveManager);
		cache.put(listID, source);
	}
	
	public void forceUpdate(int listID)
	{
		FBDataSource source = cache.get(listID);
		if(source!=null)
		{
			source.update();
		}
	}
	
	@Override 
	@SuppressWarnings("unchecked")
	public boolean handleEvent(EVEvent eveIn)
	{
		String destMod = eveIn.getDestination().getModule();
		
		if(destMod == null)
		{
			return false;
		}
		if(!destMod.equals(MODULE_NAME))
		{
			return false;
		}
		
		int listID = eveIn.getInt(KEY_LIST_ID);
		
		//Case where update data is broadcast
		if(eveIn.contains(KEY_UPDATE_DATA))
		{
			//Case where a whole list is to replace the existing one
			if(eveIn.contains(KEY_REFRESH))
			{
				// Refresh with data replaces the items outright. For example, cached {1,2} plus a
				// sent [2,3] leaves {2,3}.
				FBDataSource source = cache.get(listID);
				ArrayList<? extends FBData> list = (ArrayList<? extends FBData>) eveIn.getObject(KEY_UPDATE_DATA);
				if(source != null)
				{
					source.refreshData(list);
				}
			}
			
			else
			{
				Object unknown = eveIn.getObject(KEY_UPDATE_DATA);
				if(unknown instanceof FBData)
				{
					FBData data = (FBData) unknown;
					// For an ID below 1 an error dialog is shown, and afterwards the item is still
					// passed to setData.
					if(data.getId()<1)
					{
						JOptionPane.showMessageDialog(null,"Unable to update list. ID was < 1.","List update error",JOptionPane.ERROR_MESSAGE);
					}
					setData(listID,data);
				}
				
				//Case where a list of items is to be added to the cache list of the FBDataSource
				else if(unknown instanceof ArrayList)
				{
					@SuppressWarnings("unchecked")
					ArrayList<FBData> list = (ArrayList) unknown;
					// A list payload is merged item by item, and items not in it stay cached.
					this.setData(listID, list);
				}
			}
		}

		//Case where an ID is broadcast to be deleted from a list
		else if(eveIn.contains(KEY_DELETE_ID))
		{
			int dataID = eveIn.getInt(KEY_DELETE_ID);
			deleteData(listID, dataID);
		}
		
		//Case where it is requested to update the whole list
		else if(eveIn.contains(KEY_REFRESH))
		{
			// Refresh without data makes a blocking server request through forceUpdate.
			forceUpdate(listID);
		}
		
		// Returns true for every event addressed to this module, even when none of the keys
		// matched.
		return true;
	}
	
	@Deprecated
	public static EVEvent recordBroadcastRefresh(String serverName, int listID) 
	{
		EventLocation src = new EventLocation(serverName, "moduleCommander", "moduleCommander");
		// The destination module is MODULE_NAME, which is the value handleEvent checks before
		// doing anything.
		EventLocation dest = new EventLocation(null, MODULE_NAME, MODULE_NAME);
		EVEvent event = new EVEventImpl(src, dest, MesgConst.MSG_COMMAND, MesgConst.NORMAL);
		event.add(KEY_LIST_ID,listID);
		event.add(KEY_REFRESH,true);
		
		return event;
	}
	
	public static EVEvent recordBroadcastRefresh(String serverName, int listID, ArrayList<? extends FBData> data)
	{
		EventLocation src = new EventLocation(serverName, "moduleCommander", "moduleCommander");
		EventLocation dest = new EventLocation(null, MODULE_NAME, MODULE_NAME);
		EVEvent event = new EVEventImpl(src,dest,MesgConst.MSG_COMMAND, MesgConst.NORMAL);
		event.add(KEY_LIST_ID,listID);
		event.add(KEY_REFRESH,true);
		// The event carries both the refresh and data keys, so handleEvent replaces the list
		// instead of merging it.
		event.addObject(KEY_UPDATE_DATA, data);
		
		return event;
	}

	public static EVEvent recordBroadcastDelete(String serverName, int listID, int dataID)
	{
		EventLocation src = new EventLocation(serverName, "moduleCommander", "moduleCommander");
		EventLocation dest = new EventLocation(null, MODULE_NAME, MODULE_NAME);
		EVEvent event = new EVEventImpl(src,dest,MesgConst.MSG_COMMAND, MesgConst.NORMAL);
		event.add(KEY_LIST_ID,listID);
		// There is no KEY_UPDATE_DATA here, and that matters because handleEvent tests that key
		// before KEY_DELETE_ID.
		event.add(KEY_DELETE_ID,dataID);
		
		return event;
	}
	
	public static EVEvent recordBroadcastUpdate(String serverName, int listID, FBData data)
	{
		EventLocation src = new EventLocation(serverName, "moduleCommander", "moduleCommander");
		EventLocation dest = new EventLocation(null, MODULE_NAME, MODULE_NAME);
		EVEvent event = new EVEventImpl(src,dest,MesgConst.MSG_COMMAND, MesgConst.NORMAL);
		event.add(KEY_LIST_ID,listID);
		// Without KEY_REFRESH, the item is merged into the list.
		event.addObject(KEY_UPDATE_DATA, data);
		
		return event;
	}
	
	public static EVEvent recordBroadcastUpdate(String serverName, int listID, ArrayList<? extends FBData> data)
	{
		EventLocation src = new EventLocation(serverName, "moduleCommander", "moduleCommander");
		EventLocation dest = new EventLocation(null, MODULE_NAME, MODULE_NAME);
		EVEvent event = new EVEventImpl(src,dest,MesgConst.MSG_COMMAND, MesgConst.NORMAL);
		event.add(KEY_LIST_ID,listID);
		event.addObject(KEY_UPDATE_DATA, data);
		
		return event;
	}
	
	@Override
	public void reset() 
	{
		this.eveManager = null;
		// setEveManager(null) also empties each source's items. Lists then read as empty while
		// their registrations remain.
		for(FBDataSource fbDataSource: this.cache.values()) {
			fbDataSource.setEveManager(null);
		}
	}
}
