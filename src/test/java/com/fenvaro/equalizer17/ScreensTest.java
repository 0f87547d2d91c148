/*
 * Robolectric tests that drive the app's screens as a user would: where the launch screen routes,
 * paging through the guide, confirming a theme, and the main screen's drawer and each of its menu
 * rows. Routing depends on state stored in Prefs and in the ThemeManager singleton, so each test
 * writes that state before it builds an activity. The Effects helper settle() is called after
 * actions whose results show up later, before anything is checked. Started screens are read from
 * Robolectric's record of started intents instead of being opened for real.
 */
package com.fenvaro.equalizer17;

import static com.fenvaro.equalizer17.Effects.controller;
import static com.fenvaro.equalizer17.Effects.settle;
import static com.fenvaro.equalizer17.Effects.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.equalizer17.activity.GuideActivity;
import com.fenvaro.equalizer17.activity.LaunchActivity;
import com.fenvaro.equalizer17.activity.MainActivity;
import com.fenvaro.equalizer17.activity.MyMarqueeActivity;
import com.fenvaro.equalizer17.activity.ThemeActivity;
import com.fenvaro.equalizer17.view.ThemeView;
import com.google.android.material.navigation.NavigationView;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.equalizer.ui2.AppSettings;
import app.equalizer.ui2.ThemeManager;
import settings.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The Robolectric application, used both to read and write Prefs and to resolve strings and
     * colours for comparisons.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the oldest intent the shadow recorded from this activity and returns its target class
     * name; each call consumes one recorded start, so two calls in a row report two different
     * starts.
     */
    private String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Builds a fresh LaunchActivity through its whole start-up lifecycle with setup(), lets
     * pending work run, and reports which screen it chose to open.
     */
    private String launch() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle();
        return nextScreen(launch);
    }

    @Test
    public void launchGoesToTheGuideThenTheThemePickerThenTheMainScreen() {
        // With nothing stored yet, the first launch goes to the guide.
        assertEquals(GuideActivity.class.getName(), launch());
        // Marking the guide as seen moves routing on to the theme picker; this works only because
        // the previous launch did not store a theme.
        Prefs.put(app, "is_guide", false);
        assertEquals(ThemeActivity.class.getName(), launch());
        // Once a theme index is stored, launch skips both earlier screens and opens the main
        // screen.
        ThemeManager.getInstance().setCurrentIndex(app, 0);
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void finishingTheGuideStoresIt() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView next = guide.findViewById(R.id.tvNext);
        // Three taps on "next" move through the guide pages; after that the same button shows the
        // finish label and the next tap ends the guide.
        for (int page = 0; page < 3; page++) {
            next.performClick();
            settle();
        }
        assertEquals(app.getString(R.string.guideFinish), next.getText().toString());
        next.performClick();
        // The default passed to Prefs.get is true, so this passes only if the finishing tap really
        // wrote false under is_guide.
        assertFalse((Boolean) Prefs.get(app, "is_guide", true));
        assertEquals(ThemeActivity.class.getName(), nextScreen(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backOnTheGuideGoesToThePreviousPageOrLeavesFromTheFirst() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager2 pages = guide.findViewById(R.id.viewPager);
        guide.findViewById(R.id.tvNext).performClick();
        settle();
        // One tap on "next" moves the pager from page 0 to page 1.
        assertEquals(1, pages.getCurrentItem());
        // Back on a later page steps the pager back one page and keeps the activity open.
        guide.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(0, pages.getCurrentItem());
        assertFalse(guide.isFinishing());
        // Back on the first page closes the guide, and it also stores the guide as seen, just as
        // finishing it does.
        guide.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(guide.isFinishing());
        assertFalse((Boolean) Prefs.get(app, "is_guide", true));
    }

    @Test
    public void confirmedThemeIsStoredAndShown() {
        ThemeActivity picker = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ((ViewPager2) picker.findViewById(R.id.themePager)).setCurrentItem(2, false);
        // Apply does not store the theme straight away; it opens a confirmation dialog, and only
        // the dialog's positive button commits the choice.
        picker.findViewById(R.id.applyButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The page shown when Apply was tapped, index 2, becomes the stored theme, and the picker
        // then moves on to the main screen.
        assertEquals(2, ThemeManager.getInstance().getCurrentIndex());
        assertEquals(MainActivity.class.getName(), nextScreen(picker));

        // A newly built main screen colours its title with the yellow theme's primary text colour,
        // which shows that the stored index is read by later screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int title = ((TextView) main.findViewById(R.id.titleText)).getCurrentTextColor();
        assertEquals(ContextCompat.getColor(app, R.color.primary_text_yellow), title);
    }

    @Test
    public void selectedThemeShowsItsMarkOverItsPreviewAndRedrawsOnNewImages() {
        // Index 1 is stored before the picker is built, so the page at adapter position 1 should
        // come up already marked as selected.
        ThemeManager.getInstance().setCurrentIndex(app, 1);
        ThemeActivity picker = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        settle();
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, which gives
        // access to the view bound at a given adapter position.
        RecyclerView pages = (RecyclerView) ((ViewPager2) picker.findViewById(R.id.themePager)).getChildAt(0);
        ThemeView page = (ThemeView) pages.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(page.isSelected());
        // Drawing into an offscreen bitmap lets Robolectric's shadow canvas record a text
        // description of each draw call, including the drawable resource names.
        Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
        page.draw(canvas);
        String drawn = shadowOf(canvas).getDescription();
        assertTrue(drawn, drawn.contains("theme_preview_light"));
        // The selection mark appears later in the description than the preview, so it is drawn
        // after the preview and ends up on top of it.
        assertTrue(drawn, drawn.indexOf("theme_selected_mark") > drawn.indexOf("theme_preview_light"));

        // The invalidation flag is cleared first so that the next check sees only the invalidation
        // caused by setResIds.
        shadowOf(page).clearWasInvalidated();
        page.setResIds(R.drawable.theme_preview_yellow, R.drawable.theme_selected_mark);
        assertTrue(shadowOf(page).wasInvalidated());
    }

    /** The drawer slides as frames are drawn; nothing draws here, so each frame is asked for. */
    private static void animate(DrawerLayout drawer) {
        // Sixty frames of 16 ms move main-looper time forward by 960 ms in total; computeScroll
        // after each frame moves the drawer along by the time that has passed.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensFromTheMenuButtonAndBackClosesIt() {
        ThemeManager.getInstance().setCurrentIndex(app, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.menuButton).performClick();
        animate(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back while the drawer is open closes the drawer rather than the activity.
        main.onBackPressed();
        animate(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void drawerRowsDoTheirJobs() {
        ThemeManager.getInstance().setCurrentIndex(app, 0);
        // The service is running before the main screen is built, so the service row acts on a
        // live controller.
        startService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        NavigationView navigation = main.findViewById(R.id.navigationView);

        // The vibration row is expected to flip the current flag, both on its checkbox and in
        // storage; the default passed to Prefs.get is the old value, so the check fails if nothing
        // was written.
        boolean vibration = AppSettings.getInstance().vibrationEnabled;
        navigation.getMenu().performIdentifierAction(R.id.menuVibration, 0);
        CheckBox box = navigation.getMenu().findItem(R.id.menuVibration).getActionView().findViewById(R.id.checkBox);
        assertNotEquals(vibration, box.isChecked());
        assertEquals(!vibration, Prefs.get(app, "enable_vibration", vibration));

        navigation.getMenu().performIdentifierAction(R.id.menuShare, 0);
        // Share starts a chooser, and the actual ACTION_SEND intent, carrying the share message as
        // its text, is found inside the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.shareMessage), send.getStringExtra(Intent.EXTRA_TEXT));

        // The service row switches the running controller from five bands to ten and leaves the
        // equalizer enabled.
        assertEquals(5, ((int[]) Effects.effect("bandLevels")).length);
        navigation.getMenu().performIdentifierAction(R.id.menuService, 0);
        settle();
        assertEquals(10, ((int[]) Effects.effect("bandLevels")).length);
        assertTrue(controller().isEqualizerEnabled());
    }

    @Test
    public void drawerRowsOpenThePolicyFeedbackStoreAndEdgeLightSettings() {
        ThemeManager.getInstance().setCurrentIndex(app, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = main.findViewById(R.id.navigationView);

        navigation.getMenu().performIdentifierAction(R.id.menuPrivacy, 0);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.menuFeedback, 0);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.menuRate, 0);
        // The rate row opens a market URI built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        navigation.getMenu().performIdentifierAction(R.id.menuMarquee, 0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMarqueeActivity.class.getName(), settings.getComponent().getClassName());
        // The marquee settings screen is built from the intent the drawer sent, so it gets the
        // same extras.
        MyMarqueeActivity marquee = Robolectric.buildActivity(MyMarqueeActivity.class, settings).setup().get();
        // The form is the first child of the content view; every Switch directly inside it is
        // tapped once, and nested children are not reached.
        ViewGroup form = (ViewGroup) ((ViewGroup) marquee.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof Switch) {
                form.getChildAt(i).performClick();
            }
        }
        marquee.onBackPressed();
        assertTrue(marquee.isFinishing());
        // The drawer's request is answered with RESULT_OK and no data, after which the main
        // screen's marquee view is INVISIBLE.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.marqueeView).getVisibility());
    }
}
