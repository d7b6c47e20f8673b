// Stand-in for the MSA OAID SDK (com.bun.miitmdid.interfaces.IIdentifierListener), a vendor AAR that
// Maven Central does not serve.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
