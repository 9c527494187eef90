/*
 * Click handler that empties and clears the dialog views GameHelper shares in static fields, then
 * dismisses its own dialog; each step is wrapped so one failure does not stop the rest.
 */
package com.tool.tools;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	private final Dialog dialog;

	DialogCloseListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			if (GameHelper.scrollView != null) {
				GameHelper.scrollView.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (GameHelper.layout != null) {
				GameHelper.layout.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These are cleared only after being emptied, so a later fillDialog finds nothing left to
		// detach.
		GameHelper.inflater = null;
		GameHelper.layout = null;
		GameHelper.dialogInflater = null;
		GameHelper.scrollView = null;

		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
