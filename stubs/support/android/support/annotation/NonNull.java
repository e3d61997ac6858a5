// Stand-in for the Android support library's annotation (no registry here serves that library).
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a parameter, field or return value that is never null. */
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
