package com.baijiahulian.common.networkv2.dns;

import okhttp3.Dns;

/**
 * The name lookup that a BJNetworkClient resolves hosts with (BJNetworkClient.Builder.setDns).
 */
public interface BJDns extends Dns {
}
