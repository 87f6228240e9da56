/*
 * Holds one page's title, tag, page class and arguments; clss must name a Fragment class, since
 * the adapter creates it by name.
 */
package az.studio.gkztc.adapter;

import android.os.Bundle;

/**
 * 一个标签页：标题、标记、页面的Fragment类和它的参数
 */
public class ViewPageInfo {
    public String title;
    public String tag;
    public Class<?> clss;
    public Bundle args;

    public ViewPageInfo() {
    }

    public ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }
}
