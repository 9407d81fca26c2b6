package com.app.android.tuzlanskiba.utilities;

import java.util.ArrayList;

/**
 * A drawer group's name and the labels of its children.
 */
public class MyMap {
    private String key;
    /**
     * The list is kept and returned as given, not copied, so changes made by its owner show
     * through getValue.
     */
    private ArrayList<String> value;

    public MyMap(String key, ArrayList<String> value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public ArrayList<String> getValue() {
        return value;
    }
}
