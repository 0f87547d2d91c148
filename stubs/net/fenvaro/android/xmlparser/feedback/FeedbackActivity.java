/* Stand-in for the maker's feedback screen: a form whose text goes to an e-mail app. */
package net.fenvaro.android.xmlparser.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class FeedbackActivity extends AppCompatActivity {
    private static final String EXTRA_NIGHT_MODE = "night_mode";

    public static void launch(Activity activity, int nightMode) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class).putExtra(EXTRA_NIGHT_MODE, nightMode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getDelegate().setLocalNightMode(getIntent().getIntExtra(EXTRA_NIGHT_MODE, getDelegate().getLocalNightMode()));
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(this);
        text.setHint("Your feedback");
        text.setMinLines(5);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getApplicationInfo().loadLabel(getPackageManager()))
                    .putExtra(Intent.EXTRA_TEXT, text.getText().toString());
            try {
                startActivity(mail);
                finish();
            } catch (ActivityNotFoundException e) {
                text.setError("No e-mail app");
            }
        });
        form.addView(text);
        form.addView(send);
        setContentView(form);
    }
}
