// Stands in for MPAndroidChart's ChartData: x labels plus data sets; settings pass to every set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<T> dataSets = new ArrayList<>();

    public ChartData(List<String> xVals, T dataSet) {
        this.xVals = xVals;
        dataSets.add(dataSet);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
            }
        }
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
            }
        }
        return max == -Float.MAX_VALUE ? 0 : max;
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : dataSets) {
            set.setHighlightEnabled(enabled);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setDrawValues(boolean draw) {
        for (T set : dataSets) {
            set.setDrawValues(draw);
        }
    }
}
