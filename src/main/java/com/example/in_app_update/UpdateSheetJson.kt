/*
 * Holds a fixed JSON update notice whose keys match the fields of AppUpdateData.
 */
package com.example.in_app_update

class UpdateSheetJson {
    companion object {
        /**
         * Exposed to Java as a mutable static field. The raw string is not trimmed, so it keeps
         * its leading whitespace, which JSON ignores.
         */
        @JvmField
        var updateSheetJsonText = """
             {
    "app_version": "500",
    "app_version_name": "1.0.500",
    "main_heading": "User satisfaction is through the roof. The latest version is a hit !",
    "sub_heading": "Update the enjoy the new version.",
    "sub_head1": "Optimized interaction.",
    "sub_head2": "Improved app performance.",
    "sub_head3": "Fixed minor bugs.",
    "sub_head4": "Better user experience"
   }
      """
    }
}
