/*
 * Operation codes sent alongside an action in broadcasts.
 */
package com.common.lib.common;

/**
 * 通知状态定义，主要用于广播通知
 */
public interface INotifyType {
	/**
	 * The other codes are offsets from this base, so ADD is 0x100001 and IN_PROGRESS is 0x100008.
	 */
	public static final int TYPE_OPERATION_DEFAULT = 0x100000;

	public static final int TYPE_OPERATION_ADD = TYPE_OPERATION_DEFAULT + 1;

	public static final int TYPE_OPERATION_UPDATE = TYPE_OPERATION_DEFAULT + 2;

	public static final int TYPE_OPERATION_DELETE = TYPE_OPERATION_DEFAULT + 3;
	
	public static final int TYPE_OPERATION_SUCCEED = TYPE_OPERATION_DEFAULT + 4;
	
	public static final int TYPE_OPERATION_FAILED = TYPE_OPERATION_DEFAULT + 5;
	
	public static final int TYPE_OPERATION_CREATE = TYPE_OPERATION_DEFAULT + 6;
	
	public static final int TYPE_OPERATION_UPGRADE = TYPE_OPERATION_DEFAULT + 7;
	
	public static final int TYPE_OPERATION_IN_PROGRESS = TYPE_OPERATION_DEFAULT + 8;
}
