/*
 * Stand-in for MaterialDialog of material-dialogs 0.9.x (com.afollestad), whose served release is
 * built on the support library, which cannot be linked with androidx here. A platform AlertDialog
 * with the Builder members the app calls: title, content, the three buttons and their callbacks,
 * cancelable, build and show.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialog extends AlertDialog {

	public interface SingleButtonCallback {
		void onClick(MaterialDialog dialog, DialogAction which);
	}

	protected MaterialDialog(Builder builder) {
		super(builder.context);
		if (builder.title != null) {
			setTitle(builder.title);
		}
		if (builder.content != null) {
			setMessage(builder.content);
		}
		addButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, builder.onPositive, DialogAction.POSITIVE);
		addButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, builder.onNegative, DialogAction.NEGATIVE);
		addButton(DialogInterface.BUTTON_NEUTRAL, builder.neutralText, null, DialogAction.NEUTRAL);
		setCancelable(builder.cancelable);
	}

	private void addButton(int which, CharSequence text, SingleButtonCallback callback, DialogAction action) {
		if (text != null) {
			setButton(which, text, (dialog, w) -> {
				if (callback != null) {
					callback.onClick(this, action);
				}
			});
		}
	}

	public static class Builder {
		protected final Context context;
		protected CharSequence title;
		protected CharSequence content;
		protected CharSequence positiveText;
		protected CharSequence negativeText;
		protected CharSequence neutralText;
		protected SingleButtonCallback onPositive;
		protected SingleButtonCallback onNegative;
		protected boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder title(int titleRes) {
			title = context.getText(titleRes);
			return this;
		}

		public Builder content(int contentRes) {
			content = context.getText(contentRes);
			return this;
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder positiveText(int positiveRes) {
			positiveText = context.getText(positiveRes);
			return this;
		}

		public Builder negativeText(int negativeRes) {
			negativeText = context.getText(negativeRes);
			return this;
		}

		public Builder neutralText(int neutralRes) {
			neutralText = context.getText(neutralRes);
			return this;
		}

		public Builder onPositive(SingleButtonCallback callback) {
			onPositive = callback;
			return this;
		}

		public Builder onNegative(SingleButtonCallback callback) {
			onNegative = callback;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public MaterialDialog build() {
			return new MaterialDialog(this);
		}

		public MaterialDialog show() {
			MaterialDialog dialog = build();
			dialog.show();
			return dialog;
		}
	}
}
