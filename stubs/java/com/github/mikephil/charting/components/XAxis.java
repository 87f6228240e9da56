// Stands in for MPAndroidChart's XAxis: where the x labels go and their colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private int textColor = Color.BLACK;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
