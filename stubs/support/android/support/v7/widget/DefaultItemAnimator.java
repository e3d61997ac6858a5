// Stand-in for the Android support library's DefaultItemAnimator (no registry here serves that library).
package android.support.v7.widget;

/** The list's rows change in place, without animation. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
