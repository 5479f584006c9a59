/*
 * Converts java.util.Date to and from its epoch millisecond count, stored as a LONG. A stored long
 * is rebuilt into a Date, and null maps to null both ways.
 */
package com.activeandroid;

import java.util.Date;

final class UtilDateSerializer extends TypeSerializer {
	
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
