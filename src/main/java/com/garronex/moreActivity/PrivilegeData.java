/*
 * Holds one row's values, set once in the constructor; there are no setters, so a built row cannot
 * change and a list of rows can be shared.
 */
package com.garronex.moreActivity;

/**
 * One VIP privilege row: icon, title and detail text.
 */
public class PrivilegeData {
    private int icon_id;
    private String title;
    private String detail;

    public PrivilegeData(int icon_id, String title, String detail) {
        this.icon_id = icon_id;
        this.title = title;
        this.detail = detail;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
