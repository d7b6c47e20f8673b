package com.zenberix.pbvm.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

/**
 * Raw JSON payload; isCache marks it as cached chat data. JsonObject is not Serializable, so data
 * is written as a JSON string and parsed back on read.
 */
public class PBJsonModel extends BaseDataModel implements Serializable {

    public JsonObject data;
    /**
     * 是否为缓存聊天数据
     */
    public boolean isCache;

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
