/*
 * Serializable wrapper around a single ShowadsInfo splash record, null until set.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;

/**
 * 闪屏页bean
 */
public class SplashBean implements Serializable {

    private ShowadsInfo showads;

    public void setShowads(ShowadsInfo showads) {
        this.showads = showads;
    }

    public ShowadsInfo getShowads() {
        return showads;
    }

}
