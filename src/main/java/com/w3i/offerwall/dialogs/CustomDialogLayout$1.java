/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.w3i.offerwall.dialogs;

class CustomDialogLayout$1
{
}
