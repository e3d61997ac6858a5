// Stand-in for the Android support library's RecyclerView (no registry here serves that library).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling list that creates and binds one holder per adapter item and shows their views one
 * after another. Touch events go to the item touch listeners first.
 */
public class RecyclerView extends ScrollView {
    public static final int NO_POSITION = -1;

    private final LinearLayout mList;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<OnItemTouchListener> mTouchListeners = new ArrayList<>();
    private Adapter mAdapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        addView(mList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        adapter.mRecyclerView = this;
        mHolders.clear();
        mList.removeAllViews();
        adapter.notifyDataSetChanged();
    }

    public void setLayoutManager(LayoutManager layout) {
        // Any layout manager but a LinearLayoutManager throws ClassCastException here, and only
        // its orientation is used; RecyclerView takes any.
        mList.setOrientation(((LinearLayoutManager) layout).mOrientation);
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Rows never change the list's own size here, so there is nothing to skip. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.add(listener);
    }

    /** The row view under a point given in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        float listX = x + getScrollX() - mList.getLeft();
        float listY = y + getScrollY() - mList.getTop();
        for (int i = mList.getChildCount() - 1; i >= 0; i--) {
            View child = mList.getChildAt(i);
            if (listX >= child.getLeft() && listX < child.getRight()
                    && listY >= child.getTop() && listY < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder.mPosition;
            }
        }
        return NO_POSITION;
    }

    /**
     * The first listener whose onInterceptTouchEvent returns true also gets onTouchEvent for that
     * same event, and listeners are asked afresh on every event; RecyclerView instead keeps the
     * intercepting listener for the rest of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (OnItemTouchListener listener : mTouchListeners) {
            if (listener.onInterceptTouchEvent(this, event)) {
                listener.onTouchEvent(this, event);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** Re-binds every row, creating or dropping holders to match the adapter's count. */
    void rebind() {
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            mList.removeViewAt(mHolders.size() - 1);
            mHolders.remove(mHolders.size() - 1);
        }
        // A holder is created for every item, none recycled, and binding runs at once rather than
        // on the next layout as in RecyclerView.
        for (int i = 0; i < count; i++) {
            if (i == mHolders.size()) {
                ViewHolder holder = mAdapter.onCreateViewHolder(mList, 0);
                mHolders.add(holder);
                mList.addView(holder.itemView);
            }
            rebind(i);
        }
    }

    void rebind(int position) {
        ViewHolder holder = mHolders.get(position);
        holder.mPosition = position;
        mAdapter.onBindViewHolder(holder, position);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.rebind();
            }
        }

        public final void notifyItemChanged(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.rebind(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
