package app.equalizer.model;

/**
 * A stored equalizer preset: its database id, name, band levels in dB and icon type (an index
 * into EqualizerBands.presetIcons()).
 */
public class EqPreset {
    private int id;
    private String name;
    private int[] bandLevels;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getBandLevels() {
        return bandLevels;
    }

    public void setBandLevels(int[] bandLevels) {
        this.bandLevels = bandLevels;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
