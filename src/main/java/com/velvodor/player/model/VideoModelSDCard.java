/*
 * Serializable holder for a file path and a path index, with Gson names for both fields and no
 * accessors.
 */
package com.velvodor.player.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoModelSDCard implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("file_path")
    private String file_path;

    @SerializedName("path_index")
    private int pathIndex;

}
