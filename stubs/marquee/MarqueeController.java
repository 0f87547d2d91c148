/* Stand-in for the maker's edge-lighting library: applies the user's marquee settings and the
 * current MarqueeConfig to the views; the sweep turns while music plays. */
package marquee;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvaro.marquee.MarqueeSmallCircleView;
import com.fenvaro.marquee.MarqueeSweepGradientView;

public class MarqueeController {
    public static final String PREFS = "marquee";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_WIDTH = "width";

    private static MarqueeSweepGradientView sweepView;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, true);
    }

    /** Border width in dp, 1..12. */
    public static int getWidth(Context context) {
        return prefs(context).getInt(KEY_WIDTH, 4);
    }

    public static void refreshSweep(Context context, MarqueeSweepGradientView view, boolean playing) {
        if (view == null) {
            return;
        }
        sweepView = view;
        MarqueeConfig config = MarqueeConfig.current();
        view.apply(config, isEnabled(context) && config.sweepEnabled, getWidth(context));
        view.setRunning(playing);
    }

    public static void refreshCircle(Context context, MarqueeSmallCircleView view) {
        if (view != null) {
            MarqueeConfig config = MarqueeConfig.current();
            view.apply(config, isEnabled(context) && config.circleEnabled);
        }
    }

    public static void setPlaying(Context context, MarqueeSweepGradientView view, boolean playing) {
        if (view != null) {
            view.setRunning(playing);
        }
    }

    public static void release() {
        if (sweepView != null) {
            sweepView.setRunning(false);
            sweepView = null;
        }
    }
}
