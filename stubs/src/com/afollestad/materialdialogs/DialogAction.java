/* Stand-in for DialogAction of material-dialogs 0.9.x (com.afollestad): the button a callback is for. */
package com.afollestad.materialdialogs;

public enum DialogAction {
	POSITIVE, NEUTRAL, NEGATIVE
}
