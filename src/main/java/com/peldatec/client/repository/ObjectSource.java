/*
 * Holds one repository object: its object and record IDs, the server module and handler used for
 * requests, the latest data and the listeners to notify. setData stores the data, clears the
 * pending-request time and notifies listeners in one call, so every data change, including a
 * change to null, reaches listeners. Listener additions, removals and notification passes
 * synchronize on the instance.
 */
package com.peldatec.client.repository;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ObjectSource class used by ObjectRepository.
 */
public class ObjectSource {
	
	public static final int NOT_WAITING = -1;

	private Integer id = 0;
	private String module;
	private String handler;
	/**
	 * NOT_WAITING (-1) means no request is outstanding. Any other value is the time
	 * ObjectRepository compares against WAIT_LENGTH.
	 */
	private long timeOfLastRequest = NOT_WAITING;
	private Object data = null;
	private int recordID = 0;
	private ArrayList<DataChangeListener> notifyList = new ArrayList<>();
	
	public ObjectSource(int objectID, int recordID, String module, String handler)
	{
		super();
		this.id = objectID;
		this.module = module;
		this.handler = handler;
		this.setRecordID(recordID);
	}
	
	public synchronized void addChangeListener(DataChangeListener listener)
	{
		this.notifyList.add(listener);
	}
	
	public synchronized void removeChangeListener(DataChangeListener listener)
	{
		this.notifyList.remove(listener);
	}
	
	public Object getData()
	{
		return data;
	}
	
	public void setData(Object data)
	{
		// Cleared before notifying, so a listener that triggers a new request is not throttled.
		this.timeOfLastRequest = NOT_WAITING;
		this.data = data;
		this.fireDataChanged();
	}
	
	public Integer getObjectID()
	{
		return id;
	}
	
	public String getModule()
	{
		return module;
	}
	
	public String getHandler()
	{
		return handler;
	}

	public long getTimeOfLastRequest() 
	{
		return this.timeOfLastRequest;
	}

	public void setTimeOfLastRequest(long timeOfLastRequest) 
	{
		this.timeOfLastRequest = timeOfLastRequest;
	}

	protected synchronized void fireDataChanged()
	{
		// Listeners reporting not alive are removed during the pass. An exception from one
		// listener is reported and does not end notification for the remaining listeners.
		try {
			Iterator<DataChangeListener> it = notifyList.iterator();
			while (it.hasNext()) {
				DataChangeListener listener = it.next();
				if (listener.isAlive()) {
					try {
						listener.dataChanged();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				} else {
					it.remove();
				}
			}
		} catch (Exception ex) {
			// Errors raised while notifying listeners are ignored.
		}
	}

	public int getRecordID() 
	{
		return recordID;
	}

	public void setRecordID(int recordID) 
	{
		this.recordID = recordID;
	}

	public int getListenerCount() 
	{
		// The count includes listeners that reported not alive but have not yet been removed by a
		// notification pass.
		return this.notifyList.size();
	}
}
