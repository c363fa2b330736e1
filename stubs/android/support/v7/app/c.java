// Stand-in for the support library's AppCompatActivity (obfuscated name c): a plain platform
// Activity, so subclasses get the platform lifecycle (onCreate, onResume, ..., onBackPressed) and
// need no AppCompat theme.
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}
