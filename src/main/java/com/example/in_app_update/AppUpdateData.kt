/*
 * Holds an update notice. Every field is nullable and has a default, so it can be built without
 * arguments.
 */
package com.example.in_app_update

import androidx.annotation.Keep

@Keep
data class AppUpdateData(
    var app_version: Long?=0,
    var app_version_name: String?="",
    var main_heading: String?="",
    var sub_heading: String?="",
    var sub_head1:String?="",
    var sub_head2:String?="",
    var sub_head3:String?="",
    var sub_head4:String?=""


    )
