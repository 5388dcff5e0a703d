/*
 * Kryo collection serializer whose create step ignores the recorded type and builds an empty
 * ArrayList, which Kryo then fills with the elements.
 */
package com.garronex.infra.paperdb.serializer;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.serializers.CollectionSerializer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * collection类型序列化
 */
public class NoArgCollectionSerializer extends CollectionSerializer {

    @Override
    protected Collection create(Kryo kryo, Input input, Class<Collection> type) {
        // Every deserialized collection comes back as an ArrayList, whatever its written type was.
        return new ArrayList<>();
    }
}
