// Stand-in for the Tingyun APM agent (com.networkbench.agent.impl.NBSAppAgent), which Maven Central
// does not serve. Performance monitoring is a remote service and is not rebuilt: nothing is recorded.
package com.networkbench.agent.impl;

public class NBSAppAgent {

    public static NBSAppAgent setLicenseKey(String key) {
        return new NBSAppAgent();
    }

    public void start(android.content.Context context) {
    }

    public static void setUserIdentifier(String userId) {
    }

    public static void leaveBreadcrumb(String breadcrumb) {
    }
}
