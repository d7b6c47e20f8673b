/*
 * Empty base type extended by many models here; it adds no fields or behavior.
 */
package com.zenberix.livecore.models;

public class LPDataModel {

}
