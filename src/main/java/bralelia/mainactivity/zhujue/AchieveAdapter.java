package bralelia.mainactivity.zhujue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bralelia.mainactivity.R;

/**
 * One row per entry in UserAchieve.achieveNames. Each row has an icon that shows whether that
 * achievement is unlocked.
 */
public class AchieveAdapter extends BaseAdapter {
    
    private Context context;
	
    final UserAchieve achieve;
    
    public AchieveAdapter(UserAchieve a,Context paramContext) {
    	achieve = a;
        context = paramContext;
    }
    
    /**
     * achievements must be at least as long as achieveNames, or getView goes out of bounds.
     */
    public int getCount() {
        return UserAchieve.achieveNames.length;
    }
    
    public Object getItem(int paramInt) {
        return Integer.valueOf(paramInt);
    }
    
    public long getItemId(int paramInt) {
        return paramInt;
    }
    
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView = 
        LayoutInflater.from(context).inflate(R.layout.achieve_list_item, null);
        ImageView localImageView = (ImageView)localView.findViewById(R.id.achieve_item_image);
        TextView localTextView = (TextView)localView.findViewById(R.id.achieve_item_text);
        // Only state 1 shows the achieved icon. Any other value shows the locked one.
        if (UserAchieve.achievements[paramInt] == 1) {
            // If a bitmap is null, the image keeps whatever the layout gives it.
            if (achieve.achievedBitmap != null) {
                localImageView.setImageBitmap(achieve.achievedBitmap);
            }
        } else{
        	if (achieve.lockedBitmap != null) {
                localImageView.setImageBitmap(achieve.lockedBitmap);
            }
        }
        localTextView.setText(UserAchieve.achieveNames[paramInt]);
        return localView;
    }
}
