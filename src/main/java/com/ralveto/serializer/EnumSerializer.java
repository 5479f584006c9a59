/*
 * Maps enum constants of one class to their names and back, for a string-typed database column.
 * serialize stores name(), so renaming a constant leaves stored rows unreadable.
 */
package com.ralveto.serializer;

import com.activeandroid.TypeSerializer;

public class EnumSerializer<T extends Enum<T>>
{
    /**
     * The enum class that deserialize looks names up in.
     */
    private Class<T> clazz;

    public EnumSerializer(Class<T> clazz)
    {
        this.clazz = clazz;
    }

    public Class<T> getDeserializedType()
    {
        return this.clazz;
    }

    /**
     * Always STRING, because values are stored as constant names.
     */
    public TypeSerializer.SerializedType getSerializedType()
    {
        return TypeSerializer.SerializedType.STRING;
    }

    public String serialize(Object data)
    {
        return data == null ? null : ((Enum<?>)data).name();
    }

    public T deserialize(Object data)
    {
        // Enum.valueOf throws IllegalArgumentException when the stored text matches no constant of
        // clazz.
        return data == null ? null : Enum.valueOf(clazz, data.toString());
    }
}
