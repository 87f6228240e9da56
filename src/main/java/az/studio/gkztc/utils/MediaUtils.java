/*
 * Maps a file extension, in any letter case, to a content type; a null or unknown extension gives
 * null.
 */
package az.studio.gkztc.utils;

public class MediaUtils {

	/** "photo" for picture file extensions, else null. */
	public static String getContentType(String fileExtension) {
		String ext = fileExtension == null ? "" : fileExtension.toLowerCase();
		if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp")) {
			return "photo";
		}
		return null;
	}
}
