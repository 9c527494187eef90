/*
 * On a long press of a record row, stores the row position in the activity's selectedIndex and
 * opens the delete dialog. ConfirmDeleteListener later removes the record at that index.
 */
package bralelia.mainactivity.zhujue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RecordLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final RecordsListener listener;
    
    RecordLongClickListener(RecordsListener recordsListener) {
        listener = recordsListener;
    }
    
    public boolean onItemLongClick(AdapterView parent, View view, int position,long id) {
        listener.activity.selectedIndex = position;
        new AlertDialog.Builder(listener.activity).setMessage("\t\t\t\t删除记录")
            .setNegativeButton("取消", new CancelClickListener(this))
            .setPositiveButton("确定", new ConfirmDeleteListener(this)).create().show();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
