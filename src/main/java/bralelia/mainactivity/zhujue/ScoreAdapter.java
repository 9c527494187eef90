/*
 * Feeds a list view from a list of PlayerScore objects, one row per entry in list order. Each row
 * uses the score_record layout and shows the name and score after fixed labels. The adapter holds
 * the list reference it was given, so changes to that list show after notifyDataSetChanged.
 */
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

class ScoreAdapter extends BaseAdapter {
    
    private Context context;
    
    /**
     * Every element must be a PlayerScore, because getView casts each one it shows.
     */
    private ArrayList scores;
    
    public ScoreAdapter(Context ctx, ArrayList list) {
        context = ctx;
        scores = list;
    }
    
    @Override
    public int getCount() {
        return scores.size();
    }
    
    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, 
                        ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        View view = 
        LayoutInflater.from(context).inflate(R.layout.score_record, null);
        TextView nameText = (TextView)view.findViewById(R.id.player_score_name);
        TextView scoreText = 
                    (TextView)view.findViewById(R.id.player_score_score);
        nameText.setText("姓名：   "+((PlayerScore)scores.get(position)).getName());
        scoreText.setText("成绩：   "+((PlayerScore)scores.get(position)).getScore());
        return view;
    }
}
