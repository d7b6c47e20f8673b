/*
 * Wraps a list of OfflineBean entries so it can be serialized as one object.
 */
package com.hk.zenvenix.offline.bean;

import java.io.Serializable;
import java.util.List;

public class OfflineBeanList implements Serializable {

    public List<OfflineBean> list;
}
