// Stands in for MPAndroidChart's Easing: names of animation curves.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear }
}
