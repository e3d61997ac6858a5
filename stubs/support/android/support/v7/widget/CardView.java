// Stand-in for the Android support library's CardView (no registry here serves that library).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A card: a FrameLayout raised above the list it sits in. */
public class CardView extends FrameLayout {
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Elevation is fixed at 4dp and card attributes in the layout are ignored, unlike the
        // library.
        setElevation(4 * context.getResources().getDisplayMetrics().density);
    }
}
