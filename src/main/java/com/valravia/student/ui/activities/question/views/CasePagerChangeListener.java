/*
 * Single-method callback interface that hands an integer index to whatever implements it.
 */
package com.valravia.student.ui.activities.question.views;

public interface CasePagerChangeListener {

	public void setCaseIndex(int index);
}
