/*
 * Maps one row of the UserLog table: an event date, a user id and a login flag. Each setter stores
 * its value and passes that column's index to setModified. getColumnNames, getValues and setValues
 * all list the columns in the order of the I_ constants, so a new column must be added to all
 * three and to the index list together. toXML writes the same fields as attributes.
 */
package com.peldatec.common.tables.userlog;

import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

import java.util.Date;

import org.jdom.Element;

public class UserLogBaseRecord extends BaseRecord {

	public static final String TABLE = "UserLog";
    /**
     * Both ids come from String.hashCode, so they stay fixed for a given table name and class
     * name.
     */
    public static final int TABLE_ID = TABLE.hashCode();
    public static final int RECORD_TYPE = UserLogBaseRecord.class.getName().hashCode();

    public static final String FULL_C_ID = TABLE + ".ID";

    public static final String C_EVENT_DATE = "eventDate";
    public static final String FULL_C_EVENT_DATE = TABLE + "." + C_EVENT_DATE;
    public static final int I_EVENT_DATE = 0;

    public static final String C_USER_ID = "userID";
    public static final String FULL_C_USER_ID = TABLE + "." + C_USER_ID;
    public static final int I_USER_ID = 1;
    
    public static final String C_IS_LOGIN = "isLogin";
    public static final String FULL_C_DEFAULT_FLAG = TABLE + "." + C_IS_LOGIN;
    public static final int I_IS_LOGIN = 2;
    
    // Data members

    private Date eventDate;


    private int userID;
    
    private boolean isLogin;

    // Constructors

    public UserLogBaseRecord () {
    }

    public UserLogBaseRecord(RecordCore rc) throws IllegalArgumentException {
        super(rc);
    }

    // Getters / Setters

    public Date getEventDate() {
    	return eventDate;
    }

    public void setEventDate(Date eventDate) {
        // This compares references, not Date.equals, so an equal but distinct Date still counts as
        // a change and is marked modified.
        if (this.eventDate != eventDate) {
        	this.eventDate = eventDate;
        	setModified(I_EVENT_DATE);
        }
    }
    
    public int getUserID() {
    	return userID;
    }

    public void setUserID(int userID) {
        if (this.userID != userID) {
        	this.userID = userID;
            setModified(I_USER_ID);
        }
    }

    public String getTableName() {
        return TABLE;
    }

    public UserLogBaseRecord getData() {
        return (UserLogBaseRecord)getRecordData();
    }
    
    public boolean getIsLogin() {
    	return isLogin;
    }
    
    public boolean isLogin() {
    	return isLogin;
    }
    
    public void setIsLogin(boolean isLogin) {
    	this.isLogin = isLogin;
    	setModified(I_IS_LOGIN);
    }

    
    public String[] getColumnNames() {
        return new String[] {
            C_EVENT_DATE,
            C_USER_ID,
            C_IS_LOGIN
        };
    }

    public void setDefaultValues() {
        eventDate = new Date();
        userID = 1;
            
    }

    /**
     * Positions 0, 1 and 2 match I_EVENT_DATE, I_USER_ID and I_IS_LOGIN; the int and boolean are
     * autoboxed.
     */
    public Object[] getValues() {
        return new Object[] {
            getEventDate(),
            getUserID(),
            getIsLogin()
        };
    }
    
    /**
     * Expects at least three entries in column order, and a shorter array throws
     * ArrayIndexOutOfBoundsException. Going through the setters marks the changed columns
     * modified.
     */
    public void setValues(Object[] values) {
        int i = 0;
        setEventDate(safeDate(values[i++]));
        setUserID(safeInt(values[i++]));
        setIsLogin(safeBoolean(values[i]));
    }
    
    public Element toXML() {
    	Element element = new Element(TABLE);
    	element.setAttribute("ID", Integer.toString(getID()));
    	// A null date is left out of the element; otherwise it is written as epoch milliseconds.
    	if( getEventDate() != null ) {
    		element.setAttribute(C_EVENT_DATE, Long.toString(getEventDate().getTime()));
    	}
    	element.setAttribute(C_USER_ID,Integer.toString(getUserID()));
    	element.setAttribute(C_IS_LOGIN,Boolean.toString(getIsLogin()));
    	return element;
    }
    

}
