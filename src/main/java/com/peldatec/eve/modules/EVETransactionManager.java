/*
 * Contract for one database unit of work over two persistence paths: FBData entities through JPA
 * (persist, remove, typed queries) and BaseRecord rows through DBManager (save, delete). Commit
 * fires triggers for the collected record changes through the MessageBroadcaster and rolls back if
 * one cancels.
 */
package com.peldatec.eve.modules;

import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.event.MessageBroadcaster;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.DBManager;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.FBDataValidation;
import com.dortevia.util.exception.CodeObjectConst;

import java.sql.SQLException;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public interface EVETransactionManager extends MesgConst, Comparable {
	public EntityManager getEntityManager();

	public <T extends FBData> T persist(T data);

	public <T extends FBData & FBDataValidation> T persist(T data,
			CodeObjectConst objectConst);

	public <T extends FBData & FBDataValidation> T persist(T data,
			CodeObjectConst objectConst, String descriptor);

	public <T extends FBData> void remove(T data);

	public <T extends FBData> void remove(T data, CodeObjectConst objectConst);

	/**
	 * This only collects the row's changes for commit, and no trigger fires here.
	 */
	public void save(BaseRecord record) throws SQLException;

	public void save(BaseRecord record, CodeObjectConst objectType);

	public void delete(BaseRecord record) throws SQLException;

	public void delete(BaseRecord record, CodeObjectConst objectType);

	public <T> List<T> getResultList(TypedQuery<T> query,
			CodeObjectConst objectType);

	public <T> T getSingleResult(TypedQuery<T> query, CodeObjectConst objectType);

	/**
	 * Returns 0 when every hook returned 0; otherwise it returns the first nonzero hook code, and
	 * the work is rolled back.
	 */
	public int commit();

	public void rollback();

	public void close();

	public DBManager getDBManager();

	public MessageBroadcaster getBroadcaster();

	/**
	 * Set this before committing saved records, since commit fires their triggers through this
	 * broadcaster.
	 */
	public void setMessageBroadcaster(MessageBroadcaster handler);

	public void setUserID(int userID);

	public int getUserID();

	public boolean hasAccess(int userID, String rightName);
}// interface EVETransactionManager
