/*
 * Requests an access token with the client-credentials grant through GkztcApi. On success it
 * parses the bytes into a Token, recomputes its expiry from expires_in, and stores it both in
 * AppContext memory and in preferences. On failure it logs and toasts the error, and after either
 * outcome onFinish sets the shared retcode to 1.
 */
package az.studio.gkztc.util;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.bean.Token;

import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class AccessTokenUtils {
	private static final String TAG = "AccessTokenUtils";
	/**
	 * Starts at 0 and becomes 1 when a request finishes. Nothing here resets it, so a caller
	 * waiting on a later request must set it back to 0 first.
	 */
	private static int retcode = 0;
	
	public static void requestToken() {
		TLog.log(TAG, "requestToken begin");
		GkztcApi.getToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "client_credentials",
				new HttpCallBack() {
					@Override
					public void onSuccess(Map<String, String> headers,
							byte[] bytes) {
						super.onSuccess(headers, bytes);
						TLog.log("AccessToken", "success:" + bytes);
						Token t = JsonUtils.toBean(Token.class, bytes);
						TLog.log("test", bytes.toString());
						TLog.log("t", t.toString());
						t.setExpiresByIn(t.getExpires_in());
						AppContext.getInstance().setToken(t);
						AppContext.putPrefToken(t);
						TLog.log("t_new", t.toString());
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						TLog.log("AccessToken", "errNo" + errorNo + "strMsg"
								+ strMsg);
						AppContext.showToastShort("errNo" + errorNo + "strMsg"
								+ strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						setRetcode(1);
					}
				});
	}
	
	public static int getRetcode() {
		return retcode;
	}
	
	public static void setRetcode(int posRetcode) {
		retcode = posRetcode;
	}
}
