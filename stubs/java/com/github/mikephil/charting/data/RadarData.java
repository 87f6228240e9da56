// Stands in for MPAndroidChart's RadarData: x labels and the radar series.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {
    public RadarData(List<String> xVals, RadarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
