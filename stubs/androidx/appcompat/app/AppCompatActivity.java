// Stand-in for androidx.appcompat's AppCompatActivity, which cannot be had here: a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
