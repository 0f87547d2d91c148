package app.resources;

import com.fenvaro.equalizer17.R;

public abstract class RawIds
{
    public static int silence = R.raw.silence;
}
