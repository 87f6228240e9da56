package az.studio.gkztc.base;

/**
 * 基础的规范：规范基类
 */
public interface BaseViewInterface {
	/** 初始化View */
	public abstract void initView();

	/** 初始化界面数据 */
	public abstract void initData();
}
