/* Stand-in for the maker's gift screen: there is no gift service, so it says there is none. */
package net.fenvaro.android.xmlparser.gift;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class GiftWithGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("No gifts right now");
        setContentView(text);
    }
}
