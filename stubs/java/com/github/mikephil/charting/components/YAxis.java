// Stands in for MPAndroidChart's YAxis: whether the axis line is drawn.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
