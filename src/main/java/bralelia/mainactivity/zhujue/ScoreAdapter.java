package bralelia.mainactivity.zhujue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ninarush.model.PlayerScore;
import bralelia.mainactivity.R;

/**
 * Shows player name and score for each PlayerScore in the list it is given.
 */
class ScoreAdapter extends BaseAdapter {
    
    private Context context;
    
    /**
     * The list is held by reference, not copied. Callers must call notifyDataSetChanged() after
     * they change it.
     */
    private ArrayList scores;
    
    public ScoreAdapter(Context paramContext, ArrayList paramArrayList) {
        context = paramContext;
        scores = paramArrayList;
    }
    
    @Override
    public int getCount() {
        return scores.size();
    }
    
    @Override
    public Object getItem(int paramInt) {
        return scores.get(paramInt);
    }
    
    @Override
    public long getItemId(int paramInt) {
        // The id is just the position, so ids shift when an earlier row is removed.
        return paramInt;
    }
    
    @Override
    public View getView(int paramInt, View paramView, 
                        ViewGroup paramViewGroup) {
        // A fresh row is inflated on every call and convertView is not reused.
        View localView = 
        LayoutInflater.from(context).inflate(R.layout.score_record, null);
        TextView localTextView1 = (TextView)localView.findViewById(R.id.player_score_name);
        TextView localTextView2 = 
                    (TextView)localView.findViewById(R.id.player_score_score);
        localTextView1.setText("姓名：   "+((PlayerScore)scores.get(paramInt)).getName());
        localTextView2.setText("成绩：   "+((PlayerScore)scores.get(paramInt)).getScore());
        return localView;
    }
}
