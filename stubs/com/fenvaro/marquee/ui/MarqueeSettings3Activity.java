/* Stand-in for the maker's edge-lighting settings screen: the edge light on or off and its width,
 * stored where MarqueeController reads them, over a framed preview. */
package com.fenvaro.marquee.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.marquee.MarqueeBorderView;
import com.fenvaro.marquee.MarqueeSmallCircleView;

import marquee.MarqueeController;

public class MarqueeSettings3Activity extends AppCompatActivity {
    protected Switch enabledSwitch;
    protected SeekBar widthBar;
    private MarqueeSmallCircleView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        preview = new MarqueeSmallCircleView(this, null);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(preview);
        frame.addView(new MarqueeBorderView(this, null));
        root.addView(frame, new LinearLayout.LayoutParams(pad * 4, pad * 4));

        enabledSwitch = new Switch(this);
        enabledSwitch.setText("Edge lighting");
        enabledSwitch.setChecked(MarqueeController.isEnabled(this));
        enabledSwitch.setOnCheckedChangeListener((v, checked) -> save(MarqueeController.KEY_ENABLED, checked, 0));
        root.addView(enabledSwitch);

        TextView widthLabel = new TextView(this);
        widthLabel.setText("Width");
        root.addView(widthLabel);
        widthBar = new SeekBar(this);
        widthBar.setMax(11);
        widthBar.setProgress(MarqueeController.getWidth(this) - 1);
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                save(MarqueeController.KEY_WIDTH, false, progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(widthBar);
        setContentView(root);
        MarqueeController.refreshCircle(this, preview);
    }

    private void save(String key, boolean flag, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(MarqueeController.PREFS, Context.MODE_PRIVATE).edit();
        if (MarqueeController.KEY_ENABLED.equals(key)) {
            editor.putBoolean(key, flag);
        } else {
            editor.putInt(key, value);
        }
        editor.apply();
        MarqueeController.refreshCircle(this, preview);
        setResult(RESULT_OK);
    }
}
