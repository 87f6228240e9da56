// Stands in for MPAndroidChart's RadarDataSet: a radar series, optionally filled.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends DataSet<Entry> {
    private boolean drawFilled;

    public RadarDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }
}
