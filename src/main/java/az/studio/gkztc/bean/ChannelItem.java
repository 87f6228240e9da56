package az.studio.gkztc.bean;

/**
 * A cached channel; only the parameter type of ChannelDaoInface.addCache.
 */
public class ChannelItem {
}
