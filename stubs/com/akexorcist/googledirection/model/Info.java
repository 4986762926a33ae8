/* Stand-in for GoogleDirectionLibrary 1.x's Info (not served by the registry): a distance (metres) or duration (seconds) with its text. */
package com.akexorcist.googledirection.model;

import com.google.gson.annotations.SerializedName;

public class Info {
    @SerializedName("text")
    private String text;
    @SerializedName("value")
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
