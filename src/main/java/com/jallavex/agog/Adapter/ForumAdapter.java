/*
 * Binds a list of DataHolder entries to rows inflated from forum_row, showing each entry's title
 * and answer text. Each row also has a 12-pixel-wide strip that sits on the right for odd
 * positions and on the left for even ones. The list is kept by reference, not copied, so the row
 * count and contents follow whatever the caller does to that list before it notifies the adapter.
 */
package com.jallavex.agog.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavex.agog.DataHolder;
import com.jallavex.agog.R;

import java.util.ArrayList;
import java.util.List;

public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.MyViewHolder> {

    private Context context;
    private List<DataHolder> forumList = new ArrayList<>();

    /**
     * Looks up the row's views once when the row is inflated, so each later bind only sets text
     * and layout params on the cached references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle, mAnswer;
        public LinearLayout mLL_Title, mLL_Answer, mCardView;
        public TextView mView;

        public MyViewHolder(View view) {
            super(view);

            mTitle = view.findViewById(R.id.txt_title);
            mAnswer = view.findViewById(R.id.txt_answer);
            mLL_Title=view.findViewById(R.id.ll_title);
            mLL_Answer=view.findViewById(R.id.ll_answer);
            mCardView=view.findViewById(R.id.card_view);
            mView=view.findViewById(R.id.bg_stript);
        }
    }

    public ForumAdapter(Context context, List<DataHolder> forumList) {
        this.context=context;
        // The caller's list object is stored as is, so clearing or refilling it from outside
        // changes what this adapter reports and binds.
        this.forumList = forumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forum_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Any exception while binding is printed and skipped, leaving the recycled row with
        // whatever it showed from its previous binding.
        try {
            DataHolder dataHolder = forumList.get(position);
            holder.mTitle.setText(dataHolder.getmTitle());
            holder.mAnswer.setText(dataHolder.getmAnswer());
            // FrameLayout.LayoutParams takes this width in raw pixels, not dp.
            int stripWidth=12;
            // alternate the side of the colour strip per row
            if (position % 2 == 1) {
                // Position 3 gives 3 % 2 == 1, so the strip goes right; positions 0 and 4 go left.
                // Both branches set params because a recycled holder keeps the gravity from the
                // row it last showed.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(stripWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
                holder.mView.setLayoutParams(lp);

            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(stripWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
                holder.mView.setLayoutParams(lp);
            }
        }catch(Exception e){e.printStackTrace();}
    }


    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so an empty list shows no rows.
        return forumList.size();
    }
}
