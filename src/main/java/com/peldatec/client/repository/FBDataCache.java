package com.peldatec.client.repository;

import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.FBData;

import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;

public interface FBDataCache 
{
	/**
	 * Destination module name that handleEvent requires before it acts on an event.
	 */
	public final static String MODULE_NAME = "FBDataCache";
	
	//Keys
	public final static String KEY_WHOLE_LIST = "FBD_WholeList";
	/**
	 * An event carrying KEY_UPDATE_DATA together with KEY_REFRESH replaces a whole list.
	 * KEY_REFRESH alone asks the source to reload from the server.
	 */
	public final static String KEY_LIST_ID = "FBD_ListID";
	public final static String KEY_UPDATE_DATA = "FBD_UpdateData";
	public final static String KEY_DELETE_ID = "FBD_DeleteID";
	public final static String KEY_REFRESH = "FBD_RefreshList";
	
	public abstract ArrayList <? extends FBData> getList(int ListID);
	
	public abstract <D extends FBData> D getData(int listID, int dataID);

	/**
	 * The list stored under the list type's ID, see getList(int), as the list type the caller
	 * assigns it to or casts it to.
	 */
	@SuppressWarnings("unchecked")
	public default <L extends List<? extends FBData>> L getList(CacheListTypeConst listType) {
		return (L) getList(listType.getId());
	}

	/**
	 * The item of the list stored under the list type's ID, see getData(int, int).
	 */
	public default <D extends FBData> D getData(CacheListTypeConst listType, int dataID) {
		return getData(listType.getId(), dataID);
	}
	
	public abstract void setData(int listID, FBData data);
	
	public abstract void setData(int listID, ArrayList<? extends FBData> list);

	public abstract void registerList(int listID, String moduleName, String methodName);

	/**
	 * Registers every list of CacheListType with the server method that sends it.
	 */
	public default void registerList() {
		for (CacheListType type : CacheListType.values()) {
			registerList(type.getId(), type.getModuleName(), type.getMethodName());
		}
	}
	
	public abstract void forceUpdate(int listID);
	
	public abstract boolean handleEvent(EVEvent eveIn);
	
	public void reset();
}
