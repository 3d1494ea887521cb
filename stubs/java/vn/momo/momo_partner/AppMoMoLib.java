// Stand-in for the MoMo partner SDK (vn.momo.momo_partner, not served). MoMo is a billing service:
// this stand-in has no wallet behind it, so every request is answered unpaid. It never hands back a
// payment token (status 0); the answer reaches the calling activity's onActivityResult under
// REQUEST_CODE_MOMO, as the wallet's answer would. A test that needs another answer delivers it
// itself through that activity's onActivityResult.
package vn.momo.momo_partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

public class AppMoMoLib {

    public enum ACTION {
        PAYMENT
    }

    public enum ACTION_TYPE {
        GET_TOKEN
    }

    public enum ENVIRONMENT {
        DEBUG, DEVELOPMENT, PRODUCTION
    }

    private static final String TAG = "AppMoMoLib";
    private static AppMoMoLib instance;

    /** The request code the answer comes back under. */
    public int REQUEST_CODE_MOMO = 1000;

    public static synchronized AppMoMoLib getInstance() {
        if (instance == null) {
            instance = new AppMoMoLib();
        }
        return instance;
    }

    /** No wallet is behind the stand-in: the action, its type and the environment change nothing. */
    public void setAction(ACTION action) {
    }

    public void setActionType(ACTION_TYPE actionType) {
    }

    public void setEnvironment(ENVIRONMENT environment) {
    }

    /**
     * Takes the request and answers it on the main thread: RESULT_OK with status 1 (failed) and a
     * message saying nothing was paid. No token, no amount.
     */
    public void requestMoMoCallBack(final Activity activity, Map<String, Object> request) {
        // The request map is ignored here, whereas the real MoMo SDK builds its wallet call from
        // it.
        final Intent answer = new Intent();
        answer.putExtra("status", 1);
        answer.putExtra("message", "Giao dịch chưa được thanh toán");
        final int requestCode = REQUEST_CODE_MOMO;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // onActivityResult is protected on Activity; the caller's override receives it.
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    // The result is delivered by calling onActivityResult directly, whereas in the
                    // real SDK it arrives only after the MoMo wallet app, opened with
                    // startActivityForResult, returns.
                    onResult.invoke(activity, requestCode, Activity.RESULT_OK, answer);
                } catch (Exception e) {
                    Log.d(TAG, String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
