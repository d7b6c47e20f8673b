// Stand-in for NetEase's network diagnosis library (com.netease.LDNetDiagnoService.LDNetDiagnoListener),
// which no registry serves. Both calls arrive on the main thread.
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {

    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
