/*
 * Callback that receives one URL string through showImagePreview.
 */
package az.studio.gkztc.listener;

/*
 * WebView 的图片点击事件
 */
public interface OnWebViewImageListener {

    public void showImagePreview(String bigImageUrl);
}
