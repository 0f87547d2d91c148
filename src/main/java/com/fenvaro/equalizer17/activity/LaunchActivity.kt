/*
 * Picks the first screen after launch for BaseLaunchActivity: the guide while its flag is unset or
 * true, otherwise the main or theme screen depending on the theme index.
 */
package com.fenvaro.equalizer17.activity

import android.os.Bundle
import launch.BaseLaunchActivity
import net.fenvaro.android.xmlparser.PrivacyActivity
import settings.Prefs
import app.equalizer.ui2.ThemeManager

class LaunchActivity : BaseLaunchActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getNextActivity(): Class<*> {
        // Defaults to true, so a first launch shows the guide until GuideActivity writes false.
        val showGuide = Prefs.get(this, "is_guide", true) as Boolean
        if (showGuide) {
            return GuideActivity::class.java
        }
        return if (ThemeManager.getInstance().getCurrentIndex() >= 0) MainActivity::class.java else ThemeActivity::class.java
    }

    override fun openPrivacyPolicy() {
        PrivacyActivity.start(this, "https://privacy.example/policy")
    }

}
