/*
 * Hand-written view binding for the guide layout. inflate builds the view tree with no parent and
 * looks up each child once by id, storing the results in final fields. An id absent from the
 * layout leaves its field null. Because the root has no parent at inflation, its own layout
 * attributes are ignored, and the caller must attach getRoot() somewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.equalizer17.R;

/**
 * The views of the guide layout, as view binding names them.
 */
public final class GuideBinding {
    private final View root;
    public final View layoutContent;
    public final ViewPager2 viewPager;
    public final TextView tvNext;
    public final TextView tvTitle;
    public final FrameLayout flBigBanner;
    public final LinearLayout llIndicator;

    private GuideBinding(View root) {
        this.root = root;
        layoutContent = root.findViewById(R.id.layoutContent);
        viewPager = root.findViewById(R.id.viewPager);
        tvNext = root.findViewById(R.id.tvNext);
        tvTitle = root.findViewById(R.id.tvTitle);
        flBigBanner = root.findViewById(R.id.flBigBanner);
        llIndicator = root.findViewById(R.id.llIndicator);
    }

    public static GuideBinding inflate(LayoutInflater inflater) {
        return new GuideBinding(inflater.inflate(R.layout.guide, null, false));
    }

    public View getRoot() {
        return root;
    }
}
