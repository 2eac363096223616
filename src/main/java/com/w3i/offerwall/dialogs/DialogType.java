package com.w3i.offerwall.dialogs;

/**
 * Kind of dialog passed to W3iDialogListener.showDialog. No kind is named by the SDK's code.
 */
public enum DialogType {
}
