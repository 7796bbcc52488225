/*
 * Base for activities: when the context is attached it pins the font scale at 1.0, it forwards
 * pause and resume to the IronSource SDK, and it logs stop, pause and resume under the concrete
 * subclass's simple name.
 */
package app.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public abstract class BaseActivity extends HiltActivity {

    private final String tag = getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context newBase) {
        // A null base is passed to super unchanged; otherwise text sizes ignore the user's
        // font-size setting because fontScale is forced to 1.0.
        if (newBase != null) {
            Configuration overrideConfig = newBase.getResources().getConfiguration();
            overrideConfig.fontScale = 1.0f;
            newBase = newBase.createConfigurationContext(overrideConfig);
        }

        super.attachBaseContext(newBase);
    }

    /**
     * The activities on this base have no @Inject fields, so there is nothing to fill.
     */
    @Override
    protected void inject() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told about the pause after the platform's own pause work.
        IronSource.onPause(this);
        Log.d(tag, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        Log.d(tag, "onResume");
    }
}
