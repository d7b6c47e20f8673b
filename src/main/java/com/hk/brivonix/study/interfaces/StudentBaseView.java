/*
 * Empty marker interface; it declares no methods, so implementing it adds no obligations.
 */
package com.hk.brivonix.study.interfaces;

public interface StudentBaseView {
}
