/*
 * Shows the answers of one discussion from a JSONArray, one forum_answer_row per element, with the
 * answer text and its like and dislike counts. Taps on the like, dislike and block views go to one
 * onClick per holder. That method forwards the holder's current adapter position to the
 * ClickListener given to the constructor. Each holder takes a weak reference to that listener when
 * it is created. The constructor's colour code replaces the default stored in colorCode.
 */
package com.jallavex.agog.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavex.agog.R;
import com.jallavex.agog.custom.ClickListener;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumAnswerAdapter extends RecyclerView.Adapter<ForumAnswerAdapter.MyViewHolder>  {

    private Context context;
    private JSONArray answerList;
    /**
     * Package-private field that each MyViewHolder reads in its constructor, so it has to be set
     * before any holder exists; the adapter's constructor does that.
     */
    ClickListener listener;
    private String colorCode="#90ee90";


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTitle, mLike, mDisLike;
        public CardView mCardView;
        public LinearLayout mLL_Like, mLL_DisLike;
        public TextView mView;
        ImageView btn_block;
        /**
         * A weak reference to the listener, taken once per holder; the adapter's own listener
         * field still holds it strongly while the adapter lives.
         */
        private WeakReference<ClickListener> listenerRef;
        public MyViewHolder(View view) {
            super(view);

            // As an inner class the holder reads the enclosing adapter's listener at construction,
            // so reassigning the field later does not reach holders already built.
            listenerRef = new WeakReference<>(listener);
            mTitle = view.findViewById(R.id.txt_title);
            mLike = view.findViewById(R.id.txt_like);
            mDisLike = view.findViewById(R.id.txt_dislike);
            btn_block=view.findViewById(R.id.btn_block);
            mLL_Like=view.findViewById(R.id.ll_like);
            mLL_DisLike=view.findViewById(R.id.ll_dislike);
            mView=view.findViewById(R.id.bg_stript);
            // The row and three child views share this one handler; onClick tells them apart only
            // by comparing view ids.
            itemView.setOnClickListener(this);
            mLL_Like.setOnClickListener(this);
            mLL_DisLike.setOnClickListener(this);
            btn_block.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reports the row's position in the adapter at click time, which
            // can differ from the position it was bound at, and is -1 (NO_POSITION) while a layout
            // update is pending.
            if (v.getId() == mLL_Like.getId()) {
                listenerRef.get().onLikeClicked(getAdapterPosition());
            } else if (v.getId() == mLL_DisLike.getId()) {
                listenerRef.get().onDisLikeClicked(getAdapterPosition());
            } else if (v.getId() == btn_block.getId()) {
                listenerRef.get().onReportClicked(getAdapterPosition());
            }

        }
    }

    /**
     * The JSONArray is kept by reference, so changes to it show up only after the caller notifies
     * the adapter.
     */
    public ForumAnswerAdapter(Context context, JSONArray answerList,ClickListener listener,String clrCode) {
        this.context=context;
        this.answerList = answerList;
        this.listener = listener;
        this.colorCode=clrCode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forum_answer_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // optString turns a missing key into an empty string and a number into its text, so likes
        // of 5 shows "5". If an element is not a JSON object, getJSONObject throws; the exception
        // is printed and the row keeps its old content.
        try {
            JSONObject obj = answerList.getJSONObject(position);
            holder.mTitle.setText(obj.optString("answer"));
            holder.mLike.setText(obj.optString("likes"));
            holder.mDisLike.setText(obj.optString("dislikes"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // One row per array element; an empty array shows nothing.
        return answerList.length();
    }


}
