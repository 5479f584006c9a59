/*
 * Adapts Interval to ActiveAndroid's TypeSerializer so Interval fields are saved as their constant
 * names. Each override passes straight through to one shared EnumSerializer, so null stays null in
 * both directions.
 */
package com.ralveto.serializer;

import com.activeandroid.TypeSerializer;
import com.ralveto.type.Interval;

public class IntervalSerializer extends TypeSerializer
{
    /**
     * Holds the enum logic, since EnumSerializer does not itself extend TypeSerializer.
     */
    private EnumSerializer<Interval> serializer = new EnumSerializer<Interval>(Interval.class);

    @Override
    public Class<?> getDeserializedType()
    {
        return serializer.getDeserializedType();
    }

    @Override
    public SerializedType getSerializedType()
    {
        return serializer.getSerializedType();
    }

    @Override
    public Object serialize(Object data)
    {
        return serializer.serialize(data);
    }

    @Override
    public Object deserialize(Object data)
    {
        return serializer.deserialize(data);
    }
}
