/*
 * Walks the app's chain of screens under Robolectric. Each step builds an activity from an intent,
 * lets the main looper run, prints its visible texts, saves a PNG of its decor view and follows
 * the next explicit intent that activity started. Returning-user settings are written before the
 * first activity is built.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher would: LaunchActivity first, then every activity the app starts
 * by itself, each left to settle. Writes target/screens/<Activity>.png and prints the texts each
 * screen shows. Kept out of the test run; the README's start command runs it. With
 * -Dapp.returning=true it starts as for a user who has finished the guide and chosen the theme
 * -Dapp.theme (0, 1 or 2).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case, and
        // Integer.getInteger gives 0 when app.theme is missing or not a number.
        if (Boolean.getBoolean("app.returning")) {
            settings.Prefs.put(RuntimeEnvironment.getApplication(), "is_guide", false);
            app.equalizer.ui2.ThemeManager.getInstance().setCurrentIndex(RuntimeEnvironment.getApplication(),
                    Integer.getInteger("app.theme", 0));
        }
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "com.fenvaro.equalizer17.activity.LaunchActivity");
        // Eight screens at most, so activities that keep starting each other cannot loop forever.
        for (int i = 0; i < 8 && next != null; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Runs posts delayed by up to two seconds, such as a splash timer, before the screen
            // is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            String name = type.getSimpleName();
            System.out.println("== " + name);
            printTexts(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the view must already be laid out;
            // the display here is 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // An activity reached twice overwrites its own file.
            File out = new File("target/screens/" + name + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("   screen: " + out.getAbsolutePath());
            // Takes the oldest unread intent this activity started, or null; any later explicit
            // intents it started are never followed.
            next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component names no class to build, so it is only reported.
            while (next != null && next.getComponent() == null) {
                System.out.println("   hands to the system: " + next.getAction());
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE hides its whole subtree, and empty
     * texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
