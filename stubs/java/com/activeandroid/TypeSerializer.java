// Stand-in for the missing part of the ActiveAndroid ORM, written for this project from its callers.
package com.activeandroid;

/**
 * Converts a field type that has no column type of its own to and from a value that is stored in a
 * column. Application.getParserForType picks the serializer by getDeserializedType().
 */
public abstract class TypeSerializer {

	/** The type of the entity field this serializer handles. */
	public abstract Class<?> getDeserializedType();

	/** The kind of value stored in the column. */
	public abstract SerializedType getSerializedType();

	/** Field value to column value. */
	public abstract Object serialize(Object data);

	/** Column value (read as getSerializedType().getType()) to field value. */
	public abstract Object deserialize(Object data);

	public enum SerializedType {
		LONG(Long.class), STRING(String.class);

		private final Class<?> type;

		private SerializedType(Class<?> type) {
			this.type = type;
		}

		/** The Java class the column value is read as from a cursor. */
		public Class<?> getType() {
			return type;
		}
	}
}
