/*
 * Cancel button of the delete-record dialog: it does nothing, so the dialog closes and every
 * record stays.
 */
package bralelia.mainactivity.zhujue;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    
    final RecordLongClickListener longClickListener;
    
    CancelClickListener(RecordLongClickListener listener) {
        longClickListener = listener;
    }
    
    public void onClick(DialogInterface dialog, int which) {}
}
