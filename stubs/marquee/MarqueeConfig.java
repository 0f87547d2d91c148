/* Stand-in for the maker's edge-lighting library: the look of the edge light. build() makes the
 * config the one the marquee views use. */
package marquee;

import android.graphics.Color;

public class MarqueeConfig {
    private static MarqueeConfig current = new MarqueeConfig();

    public int backgroundDrawable;
    public int iconDrawable;
    public int mainColor = Color.CYAN;
    public int accentColor = Color.GREEN;
    public int highlightColor = Color.CYAN;
    public boolean sweepEnabled = true;
    public boolean circleEnabled = true;
    public boolean gradientEnabled = true;
    public int[] gradientColors = {Color.CYAN, Color.GREEN, Color.YELLOW};

    public static MarqueeConfig current() {
        return current;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final MarqueeConfig config = new MarqueeConfig();

        public Builder setBackgroundDrawable(int res) {
            config.backgroundDrawable = res;
            return this;
        }

        public Builder setIconDrawable(int res) {
            config.iconDrawable = res;
            return this;
        }

        public Builder setMainColor(int color) {
            config.mainColor = color;
            return this;
        }

        public Builder setAccentColor(int color) {
            config.accentColor = color;
            return this;
        }

        public Builder setHighlightColor(int color) {
            config.highlightColor = color;
            return this;
        }

        public Builder setSweepEnabled(boolean enabled) {
            config.sweepEnabled = enabled;
            return this;
        }

        public Builder setCircleEnabled(boolean enabled) {
            config.circleEnabled = enabled;
            return this;
        }

        public Builder setGradientEnabled(boolean enabled) {
            config.gradientEnabled = enabled;
            return this;
        }

        public Builder setStartColor(String color) {
            config.gradientColors[0] = Color.parseColor(color);
            return this;
        }

        public Builder setMiddleColor(String color) {
            config.gradientColors[1] = Color.parseColor(color);
            return this;
        }

        public Builder setEndColor(String color) {
            config.gradientColors[2] = Color.parseColor(color);
            return this;
        }

        public MarqueeConfig build() {
            current = config;
            return config;
        }
    }
}
