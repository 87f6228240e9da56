/*
 * Declares cache operations on channel items: add one item, delete, update and view rows chosen by
 * a where clause with bound arguments, list matching rows as column-to-value maps, and clear the
 * feed table.
 */
package az.studio.gkztc.dao;

import android.content.ContentValues;

import az.studio.gkztc.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	
	public boolean addCache(ChannelItem channelItem);
	
	public boolean deleteCache(String whereStr,String[] selectionArgs);
	
	public boolean updateCache(ContentValues values,String whereStr,String[] selectionArgs);
	
	public Map<String,String> viewCache(String selection,String[] selectionArgs);
	
	public List<Map<String,String>> listCache(String whereStr, String[] whereArgs);
	
	public void clearFeedTable();

}
