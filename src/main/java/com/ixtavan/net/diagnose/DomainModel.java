/*
 * Plain pair of a domain name or IP address and a display alias, set directly or through the
 * two-argument constructor.
 */
package com.ixtavan.net.diagnose;

public class DomainModel {
    /**
     * 域名或者ip
     */
    public String domain;
    /**
     * 别名
     */
    public String alias;

    public DomainModel() {
    }

    public DomainModel(String domain, String alias) {
        this.domain = domain;
        this.alias = alias;
    }
}
