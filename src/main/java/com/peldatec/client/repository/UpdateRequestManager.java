package com.peldatec.client.repository;

/**
 * Asks the server for the data of an ObjectSource, either without waiting for the reply or
 * waiting for it.
 */
public interface UpdateRequestManager
{
	void sendRequest(ObjectSource source);

	void sendAndWaitRequest(ObjectSource source);
}
