/*
 * Gson data class. allow is false when the server leaves it out, and only the name can be changed
 * afterwards.
 */
package com.ixtavan.rock.http.pojo;

/**
 * One feature toggle: its name and whether it is on for this user and device.
 */
public class Toggle {
    private String toggleName;
    private boolean allow;

    public String getToggleName() {
        return toggleName;
    }

    public void setToggleName(String toggleName) {
        this.toggleName = toggleName;
    }

    public boolean isAllow() {
        return allow;
    }
}
