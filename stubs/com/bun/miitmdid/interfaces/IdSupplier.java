// Stand-in for the MSA OAID SDK (com.bun.miitmdid.interfaces.IdSupplier), a vendor AAR that Maven
// Central does not serve.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
