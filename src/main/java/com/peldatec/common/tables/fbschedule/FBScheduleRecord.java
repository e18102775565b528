/*
 * Holds the fourteen columns of a scheduled task and exchanges them with the base record as a
 * positional array. getValues packs the fields in a fixed order and setValues unpacks the same
 * indexes, so the two methods must change together. Missing values become type defaults through
 * RecordValues rather than failing.
 */
package com.peldatec.common.tables.fbschedule;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;

/**
 * A row of the FBSchedule table: a scheduled task (name, action, directory, how often and on
 * which week days it runs).
 * Column order: name, description, activeFlag, actionTypeID, directory, interval, scheduleTypeID,
 * sunday to saturday.
 */
public class FBScheduleRecord extends BaseRecord {

	private String name;
	private String description;
	private boolean activeFlag;
	private int actionTypeID;
	private String directory;
	private int interval;
	private int scheduleTypeID;
	private boolean sunday;
	private boolean monday;
	private boolean tuesday;
	private boolean wednesday;
	private boolean thursday;
	private boolean friday;
	private boolean saturday;

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setActiveFlag(boolean activeFlag) {
		this.activeFlag = activeFlag;
	}

	public void setActionTypeID(int actionTypeID) {
		this.actionTypeID = actionTypeID;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setScheduleTypeID(int scheduleTypeID) {
		this.scheduleTypeID = scheduleTypeID;
	}

	public void setSunday(boolean sunday) {
		this.sunday = sunday;
	}

	public void setMonday(boolean monday) {
		this.monday = monday;
	}

	public void setTuesday(boolean tuesday) {
		this.tuesday = tuesday;
	}

	public void setWednesday(boolean wednesday) {
		this.wednesday = wednesday;
	}

	public void setThursday(boolean thursday) {
		this.thursday = thursday;
	}

	public void setFriday(boolean friday) {
		this.friday = friday;
	}

	public void setSaturday(boolean saturday) {
		this.saturday = saturday;
	}

	@Override
	public Object[] getValues() {
		// The int and boolean fields are boxed into the array, and positions 7 to 13 hold the week
		// days starting with Sunday, so the array always has 14 entries.
		return new Object[] { name, description, activeFlag, actionTypeID, directory, interval, scheduleTypeID, sunday, monday, tuesday, wednesday, thursday, friday, saturday };
	}

	@Override
	protected void setValues(Object[] values) {
		// Each index here must match the position used in getValues; an array shorter than 14
		// throws ArrayIndexOutOfBoundsException at the first missing index.
		name = RecordValues.safeString(values[0]);
		description = RecordValues.safeString(values[1]);
		// A null flag reads as false, so an unset activeFlag or week day means off.
		activeFlag = RecordValues.safeBoolean(values[2]);
		actionTypeID = RecordValues.safeInt(values[3]);
		directory = RecordValues.safeString(values[4]);
		// A null interval becomes 0, so values[5] == null leaves interval at 0; a non-null value
		// must be a Number or the cast in safeInt throws ClassCastException.
		interval = RecordValues.safeInt(values[5]);
		scheduleTypeID = RecordValues.safeInt(values[6]);
		sunday = RecordValues.safeBoolean(values[7]);
		monday = RecordValues.safeBoolean(values[8]);
		tuesday = RecordValues.safeBoolean(values[9]);
		wednesday = RecordValues.safeBoolean(values[10]);
		thursday = RecordValues.safeBoolean(values[11]);
		friday = RecordValues.safeBoolean(values[12]);
		saturday = RecordValues.safeBoolean(values[13]);
	}
}
