/*
 * Getters for an entity number and type, partner id, sign and an encrypted flag.
 */
package com.hk.zenvenix.common.interfaces;

public interface IMultipleCellDownloadParam {
    String getEntityNumber();

    String getEntityType();

    String getPartnerId();

    String getSign();

    boolean isEncrypted();
}
