/*
 * One constant naming the intent action of the model-service broadcast.
 */
package com.valravia.jinyou.common;

public class ReceiverActionConstant {
    ///  广播action
    public static final String MODEL_RECEIVER_ACTION = "com.dralania.student.modelService";
}
