// Stand-in for the Android support library's ContextCompat (no registry here serves that library).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    /** The colour of a resource, in the context's theme. */
    public static int getColor(Context context, int id) {
        // Unlike the library, which falls back to the resources below API 23, this always calls
        // Context.getColor.
        return context.getColor(id);
    }
}
