/*
 * Gson maps the "version" key to a float, which keeps 0.1 when the key is absent.
 */
package com.brabelor.navratri;

import com.google.gson.annotations.SerializedName;

public class version_Entity {
    @SerializedName("version")
    float version=0.1f;
    Boolean isNewVersion;
}
