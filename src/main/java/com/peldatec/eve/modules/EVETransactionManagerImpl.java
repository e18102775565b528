package com.peldatec.eve.modules;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.InvalidTypeException;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.event.MessageBroadcaster;
import com.peldatec.eve.event.TriggerConst;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.RecordChanges;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.FBDataAutoMethods;
import com.dortevia.fbdata.FBDataValidation;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.exception.ExceptionMainUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.TypedQuery;

import org.hibernate.ejb.QueryImpl;

/**
 * Manage the changes within an EVE database transaction. This involves the
 * DBManager and (optionally) the JPA EntityManager for Hibernate
 * integration.<br/>
 * <br/>
 * Finds all changes within the transaction, and then batches up the 'updates'
 * to the corresponding tableID trigger, and by the entire transaction to
 * 'commit'<br/>
 * <br/>
 * Handles opening a connection, committing, rollback and disconnect.<br/>
 */
public class EVETransactionManagerImpl implements EVETransactionManager {

	/** The emf. */
	protected EntityManagerFactory emf;

	/** The d b manager. */
	protected DBManager dbManager = null;

	/** The change list. */
	private List<RecordChanges> changeList = new ArrayList<RecordChanges>();

	/** The trigger list. */
	private List<TriggerHolder> triggerList = new ArrayList<TriggerHolder>();

	/** The em. */
	private EntityManager em;

	/** The message broadcaster. */
	private MessageBroadcaster messageBroadcaster;

	/** The user id. */
	private int userID;

	/**
	 * Leaves dbManager and emf unset, so subclasses must supply them before use.
	 */
	protected EVETransactionManagerImpl() {

	}

	/**
	 * Instantiates a new eVE transaction manager.
	 * 
	 * @param dbm
	 *            the dbm
	 * @param emf
	 *            the emf
	 */
	public EVETransactionManagerImpl(DBManager dbm, EntityManagerFactory emf) {
		this.dbManager = dbm;
		this.emf = emf;
		// Eagerly opens an EntityManager and hands it to the DBManager; with a null emf em stays
		// null and JPA calls fail later.
		this.getEntityManager(); // must have an entity manager
	}

	/**
	 * Gets the entity manager.
	 * 
	 * @return the entity manager
	 */
	@Override
	public EntityManager getEntityManager() {
		// A closed EntityManager is replaced, and the DBManager is re-pointed to the new one so
		// both share it.
		if ((em == null || !em.isOpen()) && (emf != null)) {
			em = emf.createEntityManager();
			dbManager.setEntityManager(em);
		}
		return em;
	}

	@Override
	public <T extends FBData> T persist(T data) {
		// Must precede merge so the JPA transaction is active before any write.
		startTransaction();
		// handle autoMergeDates and lastChangedUserID
		attemptAutoMethods(data);
		// allows for non-managed objects, i.e. objects provided by
		// MappedSuperclass
		T merged = em.merge(data);
		// persist the object
		em.persist(merged);
		// Flush forces the insert now so a generated id exists to copy back onto the unmanaged
		// argument.
		em.flush(); //force the insert, and get the Id
		data.setId(merged.getId());
		
		return merged;
	}

	@Override
	public <T extends FBData & FBDataValidation> T persist(T data,
			CodeObjectConst objectConst) {
		return persist(data, objectConst, "");
	}

	@Override
	public <T extends FBData & FBDataValidation> T persist(T data,
			CodeObjectConst objectConst, String descriptor) {
		if (data == null)
			throw new ExceptionMainFree(objectConst, CodeErrorConst.DB_SAVE);

		data.validate();
		try {
			// A PersistenceException is handed to parseDBException, which is expected to throw;
			// the null return is only reached if it does not.
			data = persist(data);
		} catch (PersistenceException pe) {

			pe.printStackTrace();
			RepositoryUtil.parseDBException(pe, objectConst, descriptor);// throws
			// ExceptionMain
			return null;
		}
		return data;
	}

	@Override
	public <T extends FBData> void remove(T data) {
		startTransaction();
		// allows for non-managed objects, i.e. objects provided by
		// MappedSuperclass
		data = em.merge(data);
		// now remove the object
		em.remove(data);
		// Flush surfaces constraint errors here, inside remove, rather than at commit.
		em.flush();
	}

	@Override
	public <T extends FBData> void remove(T data, CodeObjectConst objectConst) {
		if (data == null)
			throw new ExceptionMainFree(objectConst, CodeErrorConst.DB_DELETE);

		try {
			remove(data);
		} catch (PersistenceException pe) {

			pe.printStackTrace();
			throw new ExceptionMainFree(objectConst, CodeErrorConst.DB_DELETE,
					pe, data.getId());
		}
	}

	/**
	 * Performs the commit for this record.
	 * 
	 * @param record
	 *            The record to save/update
	 * 
	 * @exception SQLException
	 *                Thrown if there was a database error
	 */
	@Override
	public void save(BaseRecord record) throws SQLException {
		if (record == null)
			return;

		// Auto set the dateLastModified
		try {
			// Reflection is used since BaseRecord may lack this setter; any lookup or call failure
			// leaves the date unchanged.
			Method m = record.getClass().getMethod("setDateLastModified",
					Date.class);

			if (m != null) {
				m.invoke(record, Calendar.getInstance().getTime());
			}
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}

		// Try to commit the record
		if (!record.isConnected()) {
			// Assume a new record is being created
			System.out
					.println("*** record is NOT connected, perform a manager.connectRecord(record) ***");
		}
		// A record that is not connected is still committed; the message above is only a warning.
		RecordChanges changes = record.commit();

		if (changes != null) { // Null if no changes actually happened
			changeList.add(changes);
		}
	}//save

	/**
	 * Removes this record from the database (no undo available).
	 * 
	 * @param record
	 *            The record to commit the changes of to the database.
	 * 
	 * @exception SQLException
	 *                Thrown if there was a problem
	 */
	@Override
	public void delete(BaseRecord record) throws SQLException {
		if (record == null)
			return;
		
		if (!record.isConnected()) {
			System.out
					.println("*** record is NOT connected, perform a manager.connectRecord(record) ***");
		}
		RecordChanges changes = record.delete();

		if (changes != null) { // Null if no changes actually happened
			changeList.add(changes);
		}//if
	}//delete

	/**
	 * Save.
	 * 
	 * @param record
	 *            the record
	 * @param objectType
	 *            the object type
	 */
	@Override
	public void save(BaseRecord record, CodeObjectConst objectType) {
		try {
			save(record);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExceptionMainFree(objectType, CodeErrorConst.DB_SAVE, e);
		}

	}//save

	/**
	 * Delete.
	 * 
	 * @param record
	 *            the record
	 * @param objectType
	 *            the object type
	 */
	@Override
	public void delete(BaseRecord record, CodeObjectConst objectType) {
		try {
			delete(record);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExceptionMainFree(objectType, CodeErrorConst.DB_DELETE, e);
		}

	}//delete

	@Override
	public <T> List<T> getResultList(TypedQuery<T> query,
			CodeObjectConst objectType) {
		// Clearing detaches all managed entities so results reflect the database, but unflushed
		// changes in the context are discarded.
		em.clear();
		// Only works with Hibernate's QueryImpl; any other TypedQuery fails this cast with
		// ClassCastException.
		QueryImpl queryImpl = (QueryImpl) query;
		ExceptionMainUtil.logJPQL(queryImpl.getHibernateQuery().getQueryString());
		try {
			return query.getResultList();
		} catch (NoResultException nre) {
			return null;
		} catch (PersistenceException e) {

			e.printStackTrace();
			throw new ExceptionMainFree(objectType,
					CodeErrorConst.DB_RETRIEVE, e);

		}
	}

	@Override
	public <T> T getSingleResult(TypedQuery<T> query,
			CodeObjectConst objectType) {
		em.clear();
		QueryImpl queryImpl = (QueryImpl) query;
		ExceptionMainUtil.logJPQL(queryImpl.getHibernateQuery().getQueryString());
		
		try {
			return query.getSingleResult();
		} catch (NoResultException nre) {
			return null;
		} catch (PersistenceException e) {

			e.printStackTrace();
			throw new ExceptionMainFree(objectType,
					CodeErrorConst.DB_RETRIEVE, e);

		}
	}

	/**
	 * Commit the changes to the database. You ought to call this to save the
	 * changes you made. This handles the rollback.
	 * 
	 * @return The return code of the transaction. NoError = all was good, an
	 *         errorCode = an error happened
	 */
	@Override
	public int commit() {
		RecordChanges changes;

		try {

			// Actually perform the commit, then fire the triggers so we know if
			// we need to roll back
			getDBManager().commit();
			int rVal = 0;

			// Changes are taken one at a time from the front, so changes queued by triggers during
			// firing are also processed.
			while (changeList.size() > 0) {
				// Iterate through all the changes and fire them...
				changes = changeList.remove(0);
				rVal = fireRecordChanged(changes);

				if (rVal == 0) {
					getDBManager().commit();// Again try to commit, as
											// subsequent changes also need to be
											// saved.
					firePostCommitTriggers();// Fire post-commit triggers here!
				} else {
					// A trigger cancelled, so we want to roll back!
					rollback(); // everything was a no-op from here
				}
			}
			// all is well-- clear the changeList, triggerList and continue
			this.triggerList.clear();
			this.changeList.clear();
			// Returns the last trigger result, which is non-zero only if the final processed
			// change was cancelled.
			return rVal; // We're committed alright!
		} catch (Throwable e) {
			// Catches both exceptions and errors...
			// there was an exception, so we want to roll back!
			e.printStackTrace();
			rollback();
			throw new ExceptionMainFree(CodeObjectConst.UNKNOWN,
					CodeErrorConst.DB_SAVE, e);
		}
	}

	/**
	 * Roll back the transaction and reset all information stored in the
	 * handler.
	 */
	@Override
	public void rollback() {
		// Dump the trigger and changeList, since everything
		// had better get rolled back
		triggerList.clear();
		changeList.clear();

		try {
			// Lists are cleared first so rolled-back changes are never fired even if the database
			// rollback fails.
			getDBManager().rollback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the d b manager.
	 * 
	 * @return The db manager used to store this object
	 */
	@Override
	public final DBManager getDBManager() {
		return dbManager;
	}

	/**
	 * Gets the broadcaster.
	 * 
	 * @return the broadcaster
	 */
	@Override
	public final MessageBroadcaster getBroadcaster() {
		return messageBroadcaster;
	}

	/**
	 * Close this transaction manager, closing the entity manager and the
	 * dbManager connection as well.
	 */
	@Override
	public void close() {
		if (em != null)
			em.close();
		if (dbManager != null)
			dbManager.close();
	}//close

	/**
	 * Sets the message broadcaster.
	 * 
	 * @param handler
	 *            the new message broadcaster
	 */
	@Override
	public void setMessageBroadcaster(MessageBroadcaster handler) {
		messageBroadcaster = handler;
	}

	/**
	 * Sets the user id.
	 * 
	 * @param userID
	 *            the new user id
	 */
	@Override
	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * Gets the user id.
	 * 
	 * @return the user id
	 */
	@Override
	public int getUserID() {
		return this.userID;
	}

	/**
	 * Checks for access.
	 * 
	 * @param userID
	 *            the user id
	 * @param rightName
	 *            the right name
	 * @return true, if successful
	 */
	@Override
	public boolean hasAccess(int userID, String rightName) {
		// Administrators are allowed no matter what
		if (userID == 1)
			return true;

		// Escape the right name so it can't break out of the string literal
		String safeRightName = rightName == null ? null : rightName.replace(
				"\\", "\\\\").replace("'", "''");
		String sql = "SELECT * FROM userAccess INNER JOIN userGroupRel "
				+ "ON userAccess.groupID = userGroupRel.groupID "
				+ "WHERE userGroupRel.userID = " + userID
				+ " AND userAccess.moduleName = '" + safeRightName + "'";
		ResultSet rs = null;

		try {
			// Use DBManager to perform the selection
			rs = dbManager.select(sql);
			// Access is granted when at least one matching row exists; SQL errors deny access.
			return rs.next();
		} catch (SQLException e) {
			return false;
		} finally {
			// Cleanup time!
			try {
				if (rs != null && !rs.isClosed())
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compare to.
	 * 
	 * @param o
	 *            the o
	 * @return always -1
	 */
	@Override
	public int compareTo(Object o) {
		// Never reports equality, so sorted collections treat every manager as distinct.
		return -1;
	}

	/**
	 * Fires the trigger of the changed record's table ID, then, unless that
	 * one cancelled, the general record changed trigger.
	 * 
	 * @param changes
	 *            The changes that actually occurred
	 * @return NoError if all went as well as can be expected, some other
	 *         non-NoError numeric code if there was some error
	 * 
	 * @exception InvalidTypeException
	 *                Thrown if there was a problem with a type and one of the
	 *                objects within the changes, and therefore it cannot be
	 *                added to the event
	 */
	private int fireRecordChanged(RecordChanges changes)
			throws InvalidTypeException {
		// Fires the recordChanged event for the given handler, for both the
		// general trigger and the changes.getTableID
		EventLocation src = new EventLocation("", TriggerConst.MODULE_TRIGGERS,
				TriggerConst.HANDLER_RECORD_CHANGED);
		EVEvent event = new EVEventImpl(src, null, MesgConst.MSG_TRIGGER,
				MesgConst.NORMAL);

		// The table ID doubles as a trigger ID, so hooks can listen to one table's changes.
		event.add(TriggerConst.KEY_TABLE_ID, changes.getTableID());
		event.add(TriggerConst.KEY_RECORD_ID, changes.getRecordID());

		boolean isNew = changes.isNew();
		boolean deleted = changes.isDeleted();

		if (!deleted)
			event.add(TriggerConst.KEY_NEW_VALUES, changes.getNewValues());
		if (!isNew)
			event.add(TriggerConst.KEY_OLD_VALUES, changes.getOldValues());
		if (!isNew && !deleted)
			event.add(TriggerConst.KEY_CHANGES, changes.getChanges());
		event.add(TriggerConst.KEY_IS_RECORD_DELETED, changes.isDeleted());
		event.add(TriggerConst.KEY_IS_RECORD_NEW, changes.isNew());

		// The table-specific trigger runs first; a non-zero result skips the general
		// record-changed trigger.
		int result = getBroadcaster().fireTrigger(changes.getTableID(), event);

		if (result != 0) {
			return result;
		} else {
			return getBroadcaster().fireTrigger(
					TriggerConst.TRIGGER_RECORD_CHANGED, event);
		}
	}// fireRecordChanged



	/**
	 * Fire post commit triggers.
	 */
	private void firePostCommitTriggers() {
		for (TriggerHolder triggerHolder : triggerList) {
			getBroadcaster().fireTriggerAsync(triggerHolder.getTriggerID(),
					triggerHolder.getEvent());
		}
	}

	/**
	 * starts the transaction only when there's a change.
	 */
	private void startTransaction() {
		try {
			getDBManager().startTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExceptionMainFree(CodeObjectConst.DATABASE,
					CodeErrorConst.DB_CONNECTION, e);
		}

		// A replaced EntityManager always gets a new transaction; an open one only when none is
		// active, so nested calls share one transaction.
		if (em == null || !em.isOpen()) {
			em = this.getEntityManager();
			em.getTransaction().begin();
		} else if (!em.getTransaction().isActive()){
			em.getTransaction().begin();
		}
	}

	/**
	 * Attempt auto methods.
	 * 
	 * @param <T>
	 *            the generic type
	 * @param data
	 *            the data
	 */
	private <T extends FBData> void attemptAutoMethods(T data) {

		if (data instanceof FBDataAutoMethods) {
			FBDataAutoMethods newData = (FBDataAutoMethods) data;
			// -1 marks a record that hasn't been saved yet
			if (data.getId() == -1) {
				newData.setDateCreated(new Date());
			}
			newData.setDateLastModified(new Date());
			newData.setLastChangedUserID(getUserID());
		}
	}

	/**
	 * The Class TriggerHolder.
	 */
	private class TriggerHolder {
		/** The trigger id. */
		private int triggerID;

		/** The event. */
		private EVEvent event;

		/**
		 * Instantiates a new trigger holder.
		 * 
		 * @param triggerID
		 *            the trigger id
		 * @param event
		 *            the event
		 */
		public TriggerHolder(int triggerID, EVEvent event) {
			this.triggerID = triggerID;
			this.event = event;
		}

		/**
		 * Gets the trigger id.
		 * 
		 * @return the trigger id
		 */
		public int getTriggerID() {
			return this.triggerID;
		}

		/**
		 * Gets the event.
		 * 
		 * @return the event
		 */
		public EVEvent getEvent() {
			return this.event;
		}

	}//TriggerHolder

}//EVETransactionManagerImpl
