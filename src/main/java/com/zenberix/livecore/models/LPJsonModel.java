package com.zenberix.livecore.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

/**
 * Raw JSON payload with a cache flag; serializable for passing between components. JsonObject is
 * not Serializable, so data is written as a JSON string and parsed back on read.
 */
public class LPJsonModel extends LPDataModel implements Serializable {

    public boolean isCache;

    public JsonObject data;

    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("isCache", boolean.class)
    };

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(data == null ? null : data.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        data = json == null ? null : new Gson().fromJson(json, JsonObject.class);
    }

}
