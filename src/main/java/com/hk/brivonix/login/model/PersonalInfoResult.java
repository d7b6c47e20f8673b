/*
 * Wraps the student detail in item, which holds only the phone number and its region flag.
 */
package com.hk.brivonix.login.model;

import java.io.Serializable;

/**
 * Answer of the student detail call; the screens read the bound phone from item.
 */
public class PersonalInfoResult extends BaseModel {

    public PersonalInfo item;

    /**
     * Serializable, like its outer model.
     */
    public static class PersonalInfo implements Serializable {
        public String mobile;
        /** True for a number outside the +86 region. */
        public boolean isInternalMobile;
    }
}
