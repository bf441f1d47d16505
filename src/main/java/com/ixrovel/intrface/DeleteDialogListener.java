/*
 * Callback for a delete-button click, giving a DialogUtills.DELETE_ENUM value and a position.
 */
package com.ixrovel.intrface;

import com.ixrovel.utils.DialogUtills;

public interface DeleteDialogListener {
    public void onDeleteButtonClick(DialogUtills.DELETE_ENUM deleteEnum, int position);
}
