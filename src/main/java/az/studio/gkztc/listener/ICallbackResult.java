/*
 * Callback that hands a single untyped result object to OnBackResult.
 */
package az.studio.gkztc.listener;

public interface ICallbackResult {
    void OnBackResult(Object data);
}
