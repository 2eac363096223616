/*
 * Callback that is handed a built dialog and its DialogType and answers with a boolean.
 */
package com.w3i.offerwall.listeners;

import android.app.Dialog;

import com.w3i.offerwall.dialogs.DialogType;

public interface W3iDialogListener {
    
    public boolean showDialog(Dialog dlg, DialogType dialogType);
}
