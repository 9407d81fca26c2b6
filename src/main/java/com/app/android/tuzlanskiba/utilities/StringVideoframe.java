/*
 * toString returns the stored value unchanged, so wrapping null makes toString return null; the
 * value cannot change after construction.
 */
package com.app.android.tuzlanskiba.utilities;

import java.io.Serializable;

// serializable wrapper around a string
public class StringVideoframe implements Serializable {
    private String value;
    public StringVideoframe(String value){
        this.value=value;
    }
    @Override
    public String toString(){
        return value;
    }
}
