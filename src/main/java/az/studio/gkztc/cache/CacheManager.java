/*
 * Stores Serializable objects in app-private files with Java serialization, reads them back, and
 * decides whether a cached file is stale by the age of its last-modified time. readObject first
 * checks that the file exists through isExistDataCache, so a missing file or null context gives
 * null without opening anything. On an InvalidClassException it deletes the file, so later reads
 * return null early instead of failing again. Staleness is judged against a 5-minute limit when
 * TDevice.getNetworkType() returns 1 and a 1-hour limit for any other value.
 */
package az.studio.gkztc.cache;

import android.content.Context;

import az.studio.gkztc.util.TDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManager {

    /**
     * 300000 ms, the freshness limit used when the network type is 1.
     */
    private static long wifi_cache_time = 5*60*1000;
    /**
     * 3600000 ms, the freshness limit for every other network type.
     */
    private static long other_cache_time = 60*60*1000;

    /**
     * 保存对象
     *
     * @param ser
     * @param file
     * @return 只有是Serializable或继承实现Serializable 接口的对象才可以
     */
    public static boolean saveObject(Context context,Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean isWriteSuccess = false;
        try {
            // MODE_PRIVATE replaces any existing file of the same name instead of appending.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // Set only after the flush succeeds, so any exception above leaves the result false.
            isWriteSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Close failures are swallowed, including when a stream was never opened because
                // an earlier step threw, so the result reflects only the write.
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return isWriteSuccess;
    }

    /**
     * 读取对象
     *
     * @param file
     * @return
     */


    public static Serializable readObject(Context context,String file){
        // A missing file, or a null context, returns null here before any stream is opened.
        if (!isExistDataCache(context, file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        }catch(FileNotFoundException e){
        } catch(Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if(e instanceof InvalidClassException){
                File data = context.getFileStreamPath(file);
                data.delete();
            }
        }finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        // Reached after any failure, including a file that vanished after the existence check.
        return null;
    }
    public static boolean isExistDataCache(Context context,String cachefile)
    {
        boolean exist = false;
        if(context==null) return  false;
        File data = context.getFileStreamPath(cachefile);
        if(data.exists())
            exist = true;
        return exist;
    }


    /**
     * 判断缓存数据是否失效
     *
     * @param cachefile
     * @return
     */

    public static boolean isCacheDataFailure(Context context,String cachefile) {
        //返回true代表缓存已失效，需要重新读取新的数据
        boolean failure = true;
        File data = context.getFileStreamPath(cachefile);
        //文件存在且存在的时间不超过缓存时间，则可以读取缓存，不用拉取新数据
        if (data.exists()) {
            // Age in ms; for example, a file written 10 minutes ago gives 600000, which is stale
            // on network type 1 (over 300000) but fresh otherwise (under 3600000).
            long time = System.currentTimeMillis() - data.lastModified();//时间差

            if(TDevice.getNetworkType()==1){//wifi时候缓存5min
                if (time > wifi_cache_time)
                    failure = true;
                else
                    failure = false;
            }else{//其他网络缓存1h
                if(time > other_cache_time)
                    failure = true;
                else
                    failure = false;
            }
        }
        // A missing file leaves failure true, so it counts as stale.
        return failure;
    }

}
