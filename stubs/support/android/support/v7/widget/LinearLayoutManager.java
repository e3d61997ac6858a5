// Stand-in for the Android support library's LinearLayoutManager (no registry here serves that library).
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Lays a RecyclerView's rows out one after another in its orientation. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, unlike the library.
        mOrientation = orientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /** Rows are always measured whole: the list takes the height of all of them. */
    public void setAutoMeasureEnabled(boolean enabled) {
    }
}
