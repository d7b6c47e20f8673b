/*
 * Wraps the profile in item; the address reuses AreaModel.Area for province, city and district, so
 * the area picker's items can be stored as they are.
 */
package com.hk.brivonix.bizbase.ui.index.model;

import java.io.Serializable;

/**
 * The student's profile as the personal info page shows and edits it.
 */
public class PersonalInfoResult implements Serializable {
    public PersonalInfo item;

    public static class PersonalInfo implements Serializable {
        public String avatarUrl;
        public String nickname;
        public String realname;
        public String number;
        /**
         * 0 is female, 1 is male; any other value is unset.
         */
        public int sex;
        /**
         * birthday is kept as a string; nothing here parses it.
         */
        public String birthday;
        /**
         * Any of the three levels may be null when the user has not chosen it.
         */
        public Address area;
        public String addressListScheme;
    }

    public static class Address implements Serializable {
        public AreaModel.Area province;
        public AreaModel.Area city;
        public AreaModel.Area district;
    }
}
