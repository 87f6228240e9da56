/*
 * Callback with no arguments, invoked through onTabReselect.
 */
package az.studio.gkztc.listener;

/**
 * 底部导航按钮，重复点击监听
 */
public interface OnTabReselectListener {

    public void onTabReselect();
}
