// Stand-in for the material dialogs library 0.9.x (com.afollestad.materialdialogs): which button was pressed.
package com.afollestad.materialdialogs;

/**
 * Unlike the library, there is no NEUTRAL value.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
