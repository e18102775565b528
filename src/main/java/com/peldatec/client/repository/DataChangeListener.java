package com.peldatec.client.repository;

/**
 * Told by an ObjectSource when the data it holds has changed. A listener that is no longer
 * alive is dropped from the source's list on the next change.
 */
public interface DataChangeListener
{
	void dataChanged();

	boolean isAlive();
}
