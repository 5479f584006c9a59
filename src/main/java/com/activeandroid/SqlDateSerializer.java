package com.activeandroid;

import java.sql.Date;

/**
 * Maps java.sql.Date fields to a LONG column holding epoch milliseconds.
 */
final class SqlDateSerializer extends TypeSerializer {
	
	@Override
	public Class<?> getDeserializedType() {
		return java.sql.Date.class;
	}
	
	@Override
	public SerializedType getSerializedType() {
		return SerializedType.LONG;
	}
	
	@Override
	public Object serialize(Object data) {
		// Stores the date as epoch milliseconds in a LONG column; null stays null rather than
		// becoming zero.
		return data == null ? null : ((java.sql.Date)data).getTime();
	}
	
	@Override
	public java.sql.Date deserialize(Object data) {
		// Expects the stored value as a Long; null maps back to null.
		return data == null ? null : new java.sql.Date((Long)data);
	}

}
