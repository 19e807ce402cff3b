package com.braravo.bestbios.helper;

/**
 * One drawer row: an icon resource and its name.
 */
public class DataModel {
    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
