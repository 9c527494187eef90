/*
 * Fills a list view with one row per achievement name, built from the achieve_list_item layout. A
 * row shows the achieved bitmap when its entry in UserAchieve.achievements is 1 and the locked
 * bitmap otherwise, with the name as its text. Flags and names come from UserAchieve's static
 * arrays, and the two bitmaps come from the instance passed in.
 */
package bralelia.mainactivity.zhujue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bralelia.mainactivity.R;

public class AchieveAdapter extends BaseAdapter {
    
    private Context context;
	
    final UserAchieve achieve;
    
    public AchieveAdapter(UserAchieve a,Context ctx) {
    	achieve = a;
        context = ctx;
    }
    
    /**
     * achievements must be at least as long as achieveNames, or getView goes out of bounds.
     */
    public int getCount() {
        return UserAchieve.achieveNames.length;
    }
    
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call because convertView is not reused.
        View view = 
        LayoutInflater.from(context).inflate(R.layout.achieve_list_item, null);
        ImageView image = (ImageView)view.findViewById(R.id.achieve_item_image);
        TextView text = (TextView)view.findViewById(R.id.achieve_item_text);
        // Any value other than 1, 0 included, picks the locked image. A null bitmap leaves the
        // image the layout set.
        if (UserAchieve.achievements[position] == 1) {
            if (achieve.achievedBitmap != null) {
                image.setImageBitmap(achieve.achievedBitmap);
            }
        } else{
        	if (achieve.lockedBitmap != null) {
                image.setImageBitmap(achieve.lockedBitmap);
            }
        }
        text.setText(UserAchieve.achieveNames[position]);
        return view;
    }
}
