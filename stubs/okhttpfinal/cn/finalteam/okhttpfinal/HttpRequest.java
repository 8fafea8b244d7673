// Stand-in for okhttpfinal's HttpRequest (the library is not served): hands the request to OkHttp
// and reports on the main thread: onStart, then onSuccess with the body or onFailure, then onFinish.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {
    /** The error code when no answer came at all. */
    public static final int NO_RESPONSE = -1;
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Only String callbacks are accepted and the params' HttpCycleContext is never read, so
     * requests are not registered under its task key for cancelling, unlike okhttpfinal, which
     * converts bodies to the callback's type and tracks requests by that key.
     */
    public static void post(String url, RequestParams params, final BaseHttpRequestCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, params.json)).build();
        } catch (IllegalArgumentException e) {
            finish(main, callback, false, NO_RESPONSE, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(main, callback, false, NO_RESPONSE, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                finish(main, callback, response.isSuccessful(), response.code(),
                        response.isSuccessful() ? body : response.message());
            }
        });
    }

    private static void finish(Handler main, final BaseHttpRequestCallback<String> callback,
                               final boolean success, final int code, final String text) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(code, text);
                }
                callback.onFinish();
            }
        });
    }
}
