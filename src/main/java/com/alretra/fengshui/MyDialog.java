/*
 * Builds a themed dialog from a fixed layout with a title, a message and two buttons. The Builder
 * collects texts and click listeners through chained setters. create then inflates the layout,
 * fills it in and wires each button so that a click calls its listener with the dialog and the
 * matching DialogInterface button constant. Nothing is shown here: the caller shows the returned
 * dialog.
 */
package com.alretra.fengshui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The setters only store values and touch no views before create, so they may be called in any
	 * order and repeated, with the last call winning.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_layout, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * Both buttons always get their text and a click handler. The handler does not dismiss the
		 * dialog, which is left to the listener through the dialog it receives.
		 */
		private void bindButton(final MyDialog dialog, Button button,
				String text, final DialogInterface.OnClickListener listener,
				final int which) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}

}
