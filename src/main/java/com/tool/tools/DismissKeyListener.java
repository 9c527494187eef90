/*
 * Key listener that, on a Back key press, runs the same teardown as DialogCloseListener: it
 * empties and clears GameHelper's shared views, then dismisses the dialog.
 */
package com.tool.tools;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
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

				GameHelper.inflater = null;
				GameHelper.layout = null;
				GameHelper.dialogInflater = null;
				GameHelper.scrollView = null;
				if (dialog != null) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Back is reported as handled on both its down and up events, so the dialog's default Back
		// handling never runs; other keys pass through.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
