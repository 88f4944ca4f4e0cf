/*
 * Builds a two-button dialog from a layout resource. The builder stores optional listeners for the
 * logout and exit buttons, and create() inflates the layout, wires both buttons and returns the
 * dialog without showing it. A click calls that button's listener, if one was set, with the dialog
 * and a button code, then dismisses the dialog. Without a listener, the click only dismisses it.
 */
package com.velrivo.servicecenter.consumer.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velrivo.servicecenter.consumer.R;

public class CustomLogoutDialog extends Dialog {

	public CustomLogoutDialog(Context context) {
		super(context);
	}

	public CustomLogoutDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * Package-private and null until set; create() reads it once, so setting it after create()
		 * does not change a dialog already built.
		 */
		OnClickListener logoutButtonClickListener;
		OnClickListener exitButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setLogoutButton(OnClickListener listener) {
			this.logoutButtonClickListener = listener;
			return this;
		}

		public Builder setExitButton(OnClickListener listener) {
			this.exitButtonClickListener = listener;
			return this;
		}

		public CustomLogoutDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog must exist before the buttons are wired, because each click handler
			// closes over it to pass it to the listener and dismiss it.
			final CustomLogoutDialog dialog = new CustomLogoutDialog(context,
					R.style.dialog_test);
			View layout = inflater.inflate(
					R.layout.dialog_custom_layout_logout, null);
			
			Button logoutButton = (Button) layout
					.findViewById(R.id.logoutButton);
			Button exitButton = (Button) layout.findViewById(R.id.exitButton);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the logout button
			if (logoutButtonClickListener != null) {
				logoutButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// BUTTON_POSITIVE here and BUTTON_NEGATIVE for the exit button let one
						// shared listener tell the two buttons apart; dismissal happens after the
						// listener returns.
						logoutButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
						dialog.dismiss();
					}
				});
			} else {
				logoutButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			// set the exit button
			if (exitButtonClickListener != null) {
				exitButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						exitButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
						dialog.dismiss();
					}
				});
			} else {
				exitButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
