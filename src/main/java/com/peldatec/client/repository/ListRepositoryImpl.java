package com.peldatec.client.repository;

import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * The ListRepositoryImpl is an adaptor class that connects components to the
 * raw data in an ObjectRepository.
 * 
 * <p>You instantiate it by passing in your ObjectRepository reference to the
 * constructor. Using the objectID references configured on your repository,
 * you'll pass in the same IDs to the other methods in this adaptor to get
 * at the list data.</p>
 * 
 * <p>You can call one of two methods to get data: getList() returns null
 * when no data is available, getFullList() returns an empty list then.</p>
 *
 * <p>Registering a list does not immediately request an update -- instead,
 * a request for an update is sent out when you add a change listener.</p>
 * 
 * @see ObjectRepository
 * @see #registerList
 * @see #addChangeListener
 * @see #getList
 * @see #getFullList
 * @see #getItemStringByID
 */
public class ListRepositoryImpl implements ListRepository {
	
	/** The ObjectRepository that this adaptor is configured for. */
	ObjectRepository repository = null;
	
	/**
	 * Configure this adaptor to keep lists in sync with an ObjectRepository.
	 * 
	 * @param repos The ObjectRepository reference.
	 */
	public ListRepositoryImpl(ObjectRepository repos) {
		super();
		setRepository(repos);
	}

	public void registerList(int listid, int recordid, String module, String handler, boolean get) {
		// Replaces any source already registered under listid, along with its listeners.
		repository.registerSource(new ListSource(listid, recordid, module, handler, get));
	}
	
	public void addChangeListener(int listid, DataChangeListener listener) {
		repository.addChangeListener(listid, listener);
	}
	
	public void removeChangeListener(int listid, DataChangeListener listener) {
		repository.removeChangeListener(listid, listener);
	}
	
	/**
	 * Return an Arraylist of ListItems by configured list ID. Throws an
	 * exception if the stored data is not an ArrayList.
	 * 
	 * @param id The list ID configured on the repository.
	 * @return An ArrayList of list items, or null if there is no data.
	 */
	public ArrayList<ListItem> getList(int id) throws IllegalArgumentException {
		// repository.getData blocks on a server request while the source holds no data. An
		// unregistered ID yields null.
		Object o = repository.getData(id);
		if (o == null) return null;
		if (!(o instanceof ArrayList))
			throw new IllegalArgumentException("Invalid List ID");
		// Elements are not checked here. A list holding other types fails only when an item is
		// read as a ListItem.
		return (ArrayList<ListItem>) o;
	}
	
	/**
	 * Return an ArrayList of ListItems by configured list ID as a full list.
	 * 
	 * @param id The list ID configured on the repository.
	 * @return An ArrayList of ListItem items.
	 */
	public ArrayList<ListItem> getFullList(int id) {
		Object o = repository.getData(id);
		// Never returns null, so callers such as LookupComboListener can iterate without a check.
		if (o == null) return new ArrayList<ListItem>();
		if (!(o instanceof ArrayList))
			throw new IllegalArgumentException("Invalid List ID");
		return (ArrayList<ListItem>) o;
	}
	
	public String getItemStringByID(int listid, int id) {
		return getItemStringByID(listid, id, "");
	}

	/**
	 * Return the value of the list item with the given ID.
	 * 
	 * @param listid The list ID configured on the repository.
	 * @param id The ID to search for in the list.
	 * @param defaultString The value returned when no item is found.
	 * @return The String value of the item.	 
	 */
	public String getItemStringByID(int listid, int id, String defaultString) {
		ArrayList<ListItem> list = getFullList(listid);
		String str = "";
		boolean ok = false;
		if (list != null) {
			// Stops at the first match and skips null entries. A matching item whose value is null
			// throws here.
			for(int i = 0; (i<list.size())&&(!ok); i++) {
			    ListItem li = list.get(i);
			    if ((li!=null)&&(li.getID() == id)) {
			        str = li.getValue().toString();
			        ok = true;
			    }
			}
		}
	    if (ok) return str;
	    return defaultString;
	}
	
	public ObjectRepository getRepository() {
		return repository;
	}
	
	public void setRepository(ObjectRepository repos) {
		repository = repos;
	}
	
}
