// Stand-in for androidx.appcompat (not served here): an Activity, which is all the app uses of it.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
