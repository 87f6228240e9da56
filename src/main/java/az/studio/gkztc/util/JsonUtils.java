/*
 * Jackson 1.x helpers that turn JSON from bytes, strings or streams into objects through one
 * shared ObjectMapper. Each public method catches parsing and I/O failures and returns null
 * instead of throwing. The Class-based byte and stream overloads funnel into parse, which first
 * reads the whole stream into a string, and getList wraps an array result in a List.
 */
package az.studio.gkztc.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Json的工具类
 */
public class JsonUtils {

    /**
     * Unknown JSON fields are ignored rather than failing the mapping, so responses may carry
     * extra properties.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 从字节数组中加载数据
     * @param src
     * @param valueTypeRef
     */
    public static <T> T toBean(byte[] src, TypeReference valueTypeRef) {
        T t = null;
		try {
			t = MAPPER.readValue(src, valueTypeRef);
		} catch (org.codehaus.jackson.JsonParseException e) {
			e.printStackTrace();
		} catch (org.codehaus.jackson.map.JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return t;
    }

    /**
     * 从json串中转换成对象
     * @param jsonStr
     * @param valueTypeRef
     */
    public static <T> T toBean(String jsonStr, TypeReference valueTypeRef) {
        T t = null;
		try {
			t = MAPPER.readValue(jsonStr, valueTypeRef);
		} catch (org.codehaus.jackson.JsonParseException e) {
			e.printStackTrace();
		} catch (org.codehaus.jackson.map.JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return t;
    }

    /**
     * 转化为泛型
     * @param type
     * @param is
     */
    public static <T> T toBean(Class<T> type, InputStream is) {
    	T t = null;
		try {
			t = JsonUtils.parse(is, type, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return t;
    }
    
    /**
     * parse from inputStream
     *
     * @param inputStream
     * @param type
     * @param instance
     * @param <T>
     * @throws IOException
     */
    private static <T> T parse(InputStream inputStream, Class<T> type, T instance) throws IOException {
        // Only one target is used: type wins when both are given, and with both null the result is
        // null. The instance path fills an existing object in place.
        InputStreamReader reader = null;
        T value = null;

        try {
            reader = new InputStreamReader(inputStream);
            String content = IOUtils.toString(reader);

            if (type != null) {
                value = MAPPER.readValue(content, type);
            } else if (instance != null) {
                value = MAPPER.readerForUpdating(instance).<T>readValue(content);
            }
        }catch(SSLHandshakeException ssl) {
            throw new SSLHandshakeException("You can disable certificate checking by setting ignoreCertificateErrors on GitlabHTTPRequestor");
        } finally {
            // Closing the reader also closes the wrapped stream, and this runs on every path.
            IOUtils.closeQuietly(reader);
        }
       

        return value;
    }

 	public static <T> T toBean(Class<T> type, byte[] bytes) {
 		// Null bytes return null without touching the mapper.
 		return (bytes == null ? null : toBean(type,
 				new ByteArrayInputStream(bytes)));
 	}

 	public static <T> List<T> getList(Class<T[]> type, byte[] bytes) {
 		List<T> results = null;
 		if (bytes == null) {
 			return results;
 		}
 		results = new ArrayList<T>();
 		try {
 			// If parsing fails, toBean yields null, Arrays.asList then throws, and the catch turns
 			// the result into null. An empty JSON array gives an empty list.
 			T[] objects = toBean(type, bytes);
 			results.addAll(Arrays.asList(objects));
 		} catch (Exception e) {
 			results = null;
 		}
 		return results;
 	}
}
