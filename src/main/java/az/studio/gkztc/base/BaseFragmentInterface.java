package az.studio.gkztc.base;

import android.view.View;

/**
 * 基础的接口：规范基类
 */
public interface BaseFragmentInterface {
	/** 初始化View */
	public abstract void initView(View view);

	/** 初始化界面数据 */
	public abstract void initData();
}
