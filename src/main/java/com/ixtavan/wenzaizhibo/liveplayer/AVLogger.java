package com.ixtavan.wenzaizhibo.liveplayer;

/**
 * The engine's logger: the same logger as the older player SDK's, whose switch and calls it takes.
 */
public class AVLogger extends com.baijiahulian.avsdk.liveplayer.AVLogger {
}
