package com.peldatec.client.repository;

import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * This class is the interface by which the programmer can reference and listen
 * to lists of data contained in the database on the server.
 * 
 * @see ListRepositoryImpl
 */
public interface ListRepository {
	/**
	 * get is passed to ListSource as its full flag. Data is requested only once a change listener
	 * is added.
	 */
	void registerList(int listid, int recordid, String module, String handler, boolean get);
	void addChangeListener(int listid, DataChangeListener listener);
	void removeChangeListener(int listid, DataChangeListener listener);
	/**
	 * Returns null when there is no data, while getFullList returns an empty list. Both throw if
	 * the stored data is not an ArrayList.
	 */
	ArrayList<ListItem> getList(int listid) throws IllegalArgumentException;
	ArrayList<ListItem> getFullList(int listid);	
	public String getItemStringByID(int listid, int id);
	public String getItemStringByID(int listid, int id, String defaultString);
	ObjectRepository getRepository();
	void setRepository(ObjectRepository repository);
}
