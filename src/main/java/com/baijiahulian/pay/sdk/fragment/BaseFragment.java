/*
 * Abstract Fragment base that adds the IGetTagListener contract.
 */
package com.baijiahulian.pay.sdk.fragment;

import androidx.fragment.app.Fragment;

import com.baijiahulian.pay.sdk.listener.IGetTagListener;

public abstract class BaseFragment extends Fragment implements IGetTagListener {

}
