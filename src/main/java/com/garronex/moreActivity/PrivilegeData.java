package com.garronex.moreActivity;

/**
 * One VIP privilege row: icon, title and detail text.
 */
public class PrivilegeData {
    private int icon_id;
    private String tile;
    private String detail;

    public PrivilegeData(int icon_id, String tile, String detail) {
        this.icon_id = icon_id;
        this.tile = tile;
        this.detail = detail;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public String getTile() {
        return tile;
    }

    public String getDetail() {
        return detail;
    }
}
