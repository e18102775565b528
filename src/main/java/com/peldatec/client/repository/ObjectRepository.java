/*
 * Maps object IDs to ObjectSource entries and keeps their data current through an
 * UpdateRequestManager. handleEvent accepts events for module "objectRepository". A
 * "repositoryUpdate" handler re-requests every source with the event's record ID. A "loadObject"
 * handler stores the delivered data in the source named by objectID, which notifies that source's
 * listeners. Callers either read data synchronously through getData, which blocks on a request
 * when nothing is stored, or add a listener, which triggers an asynchronous request.
 */
package com.peldatec.client.repository;

import com.peldatec.common.MethodConst;
import com.peldatec.common.log.EVLogger;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.modules.RepositoryUtil;

import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class ObjectRepository extends RepositoryUtil
{
	public static final int WAIT_LENGTH = 1000;
	
	/**
	 * Keyed by object ID, so registering the same ID again replaces the earlier source along with
	 * its listeners.
	 */
	private HashMap<Object, ObjectSource> sources = new HashMap<>();
	private UpdateRequestManager manager = null;
	private EVLogger logger = EVLogger.getLogger(getClass().getName());
	
	public ObjectRepository(UpdateRequestManager manager)
	{
		super();
		setManager(manager);
	}
	
	public boolean handleEvent(EVEvent eve_in)
	{
		String destMod = eve_in.getDestination().getModule();
		if(destMod == null)
		{
			return false;
		}
		if(!destMod.equals("objectRepository"))
		{
			return false;
		}

		String handler = eve_in.getDestination().getHandler();
		if(handler.equals("repositoryUpdate"))
		{
			// Several sources can share one record ID, and each of them is re-requested.
			int recordID = eve_in.getInt("recordID");
			
			for(Map.Entry<Object, ObjectSource> entry: this.sources.entrySet()) 
			{
				ObjectSource source = entry.getValue();
				if(source.getRecordID() == recordID)
				{
					requestUpdate(source);
				}
			}
		}
		else if(handler.equals("loadObject"))
		{
			Object data = eve_in.get("repositoryData");
			Integer id = eve_in.getIntValue("objectID");
			if (id != null)
			{
				ObjectSource source = this.sources.get(id);
				// Null data is ignored, so a loadObject event never clears stored data.
				if(source != null && data != null)
				{
					source.setData(data);
				}
			}
		}
		
		return true;
	}
	
	public void registerSource(ObjectSource source)
	{
		sources.put(source.getObjectID(),source);
	}
	
	public final void registerSource(int objectID, int recordID, String module, String handler) {
		registerSource(new ObjectSource(objectID, recordID, module, handler));
	}

	public final void registerSource(int objectID, int recordID, MethodConst method) {
		registerSource(objectID, recordID, method.getModuleName(), method.getMethodName());
	}
	
	public ObjectSource getSource(int objectID)
	{
		return sources.get(objectID);
	}
	
	public void addChangeListener(int objectID, DataChangeListener listener)
	{
		ObjectSource source = sources.get(objectID);
		if (source == null)
		{
			this.logger.warning("Tried to add a listener for an unknown source.  Call registerSource() first.  objectID: "+objectID + " listener: " + listener);
			return;
		}
		source.addChangeListener(listener);
		// With no data yet, a request is sent and the listener is notified later, when loadObject
		// delivers. With data present, the listener is notified immediately so it can fill itself
		// from what is stored.
		if(source.getData() == null)
		{
			requestUpdate(source);
		}
		else
		{
			listener.dataChanged();
		}
	}
	
	public void removeChangeListener(int objectID, DataChangeListener listener)
	{
		ObjectSource source = sources.get(objectID);
		if(source == null)
		{
			return;
		}
		source.removeChangeListener(listener);
	}
	
	public Object getData(int objectID) throws IllegalArgumentException
	{
		ObjectSource source = sources.get(objectID);
		if (source == null)	return null;
		
		Object o = source.getData();
		if (o == null)
		{
			// Blocks in the manager; the result can still be null after it returns.
			requestAndWait(source);
			o = source.getData();
		}
		return o;
		
	}

	/**
	 * Return the data represented by the objectID as a decoded obect.
	 * If the stored data is already decoded, that object's instances is
	 * returned.  Otherwise, the d ata is decoded, stored for future calls
	 * to this method, and then returned.
	 *
	 * @param objectID The objectID the source was registered with.
	 * @return An instance of the java Object.	 
	 */
	public Object getDecodedData(int objectID) throws IllegalArgumentException, IOException {
		ObjectSource source = sources.get(objectID);
		if (source == null)	return null;

		Object o = source.getData();
		if (o == null) {
			requestAndWait(source);
			o = source.getData();
		}
		// The decoded object is written back so later calls skip decoding; setData also notifies
		// listeners.
		if (o instanceof byte[]) {
			o = EVEventImpl.getEncoder().decodeObject((byte[])o);
			source.setData(o);
		}
		return o;
	}
	
	private void requestAndWait(ObjectSource source)
	{
		manager.sendAndWaitRequest(source);
	}
	
	private void requestUpdate(ObjectSource source)
	{
		long thisTime = System.currentTimeMillis();
		long lastTime = source.getTimeOfLastRequest();
		// The request is skipped when the stored request time is under WAIT_LENGTH old. For
		// example, a request at 5000 ms and now at 5600 ms is skipped, while now at 6000 ms it is
		// sent. setData resets the time to NOT_WAITING, so arriving data lifts the throttle.
		if ((lastTime != ObjectSource.NOT_WAITING) &&
				((thisTime - lastTime) < WAIT_LENGTH))
		{
			return;
		}
		manager.sendRequest(source);
	}

	public UpdateRequestManager getManager() 
	{
		return manager;
	}

	public void setManager(UpdateRequestManager manager) 
	{
		this.manager = manager;
	}

	public void refreshAll()
	{
		for(Map.Entry<Object, ObjectSource> objectObjectSourceEntry: this.sources.entrySet()) 
		{
			ObjectSource source = objectObjectSourceEntry.getValue();
			requestUpdate(source);
		}
	}
	
	public void purgeAll()
	{
		for(Map.Entry<Object, ObjectSource> objectObjectSourceEntry: this.sources.entrySet()) 
		{
			ObjectSource source = objectObjectSourceEntry.getValue();
			// Clearing the data notifies each source's listeners. Later getData calls then request
			// the data again.
			source.setData(null);
		}
	}
	
	public void printStats(PrintStream ps) {
		int sourceCount = 0;
		int listenerCount = 0;
		for(Map.Entry<Object, ObjectSource> objectObjectSourceEntry: this.sources.entrySet()) 
		{
			sourceCount++;
			ObjectSource source = objectObjectSourceEntry.getValue();
			// The count includes dead listeners that no notification pass has removed yet.
			listenerCount += source.getListenerCount();
		}
		ps.println("### ObjectRepository contains "+sourceCount+" sources and "+listenerCount+" listeners. ###");
	}
}
