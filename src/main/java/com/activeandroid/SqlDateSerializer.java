/*
 * Converts java.sql.Date values to and from their millisecond timestamp, stored as a LONG column,
 * with null passing through unchanged in both directions.
 */
package com.activeandroid;

import java.sql.Date;

final class SqlDateSerializer extends TypeSerializer {
	
	@Override
	public Class<?> getDeserializedType() {
		return Date.class;
	}
	
	@Override
	public SerializedType getSerializedType() {
		return SerializedType.LONG;
	}
	
	@Override
	public Object serialize(Object data) {
		return data == null ? null : ((Date)data).getTime();
	}
	
	@Override
	public Date deserialize(Object data) {
		return data == null ? null : new Date((Long)data);
	}

}
