// Stand-in for the Android support library's AppCompatActivity (no registry here serves that library).
package android.support.v7.app;

import android.app.Activity;

/** An Activity; the app's themes are framework themes, so nothing more is needed. */
public class AppCompatActivity extends Activity {
}
