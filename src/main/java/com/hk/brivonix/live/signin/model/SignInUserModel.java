/*
 * One row of AutoScrollAdapter, which renders name as the signed-in text and score as a "+score"
 * label.
 */
package com.hk.brivonix.live.signin.model;

import com.hk.zenvenix.common.list.BaseItem;

public class SignInUserModel extends BaseItem {
    public String name;
    public int score;
}
