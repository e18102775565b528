package com.peldatec.common.tables;

import java.util.Date;

import com.peldatec.util.Money;

/**
 * Reads the column values of a record core: a missing value (null) gives the type's empty value.
 */
public final class RecordValues {

	private RecordValues() {
	}

	public static int safeInt(Object value) {
		return value == null ? 0 : ((Number) value).intValue();
	}

	public static boolean safeBoolean(Object value) {
		return value != null && (Boolean) value;
	}

	public static String safeString(Object value) {
		return value == null ? null : value.toString();
	}

	public static Date safeDate(Object value) {
		return (Date) value;
	}

	public static Money safeMoney(Object value) {
		return (Money) value;
	}
}
