/*
 * Confirm button of the delete-record dialog. It removes the record at the activity's
 * selectedIndex, rewrites the gamescore file from the remaining records, and refreshes the list.
 * It reaches the activity through RecordLongClickListener, which must set selectedIndex before the
 * dialog opens.
 */
package bralelia.mainactivity.zhujue;

import android.content.Context;
import android.content.DialogInterface;

import java.io.FileOutputStream;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    
    final RecordLongClickListener longClickListener;
    
    ConfirmDeleteListener(RecordLongClickListener listener) {
        longClickListener = listener;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        Object removed = longClickListener.listener.activity.records.remove(longClickListener.listener.activity.selectedIndex);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < longClickListener.listener.activity.records.size(); i++){
        	// Records are joined with no separator, so any delimiter between them in the file must
        	// come from each record's toString().
        	buffer.append(longClickListener.listener.activity.records.get(i).toString());
        }
        String str = buffer.toString();
        // MODE_PRIVATE truncates the file. An empty list leaves an empty file.
        try (FileOutputStream out = 
                                  longClickListener.listener.activity.openFileOutput("gamescore", Context.MODE_PRIVATE)) {
            out.write(str.getBytes());
        } catch (Exception e){
        	e.printStackTrace();
        	// The record goes back in the list, as the delete did not reach the file.
        	longClickListener.listener.activity.records.add(longClickListener.listener.activity.selectedIndex, removed);
        }
        // This runs after both success and a failed write, so the list view matches the list in
        // either case.
        longClickListener.listener.activity.adapter.notifyDataSetChanged();
    }
}
