/*
 * Uploads one local image as a multipart form to a fixed endpoint. The server's reply, or the
 * error message, goes to the listener on the main thread. OkHttp runs the call on its own thread,
 * so each callback reposts its result through a Handler on the main looper.
 */
package com.ixsario.oe.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 上传图片，结果在主线程交给监听
 */
public class OkHttpUtils {
    private static final String UPLOAD_URL = "https://app.example/api/home/upload/image";
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read when a result arrives, not when the upload starts, so it must be set by then.
     */
    private OKHttpGetListener listener;

    public void setOnOKHttpGetListener(OKHttpGetListener listener) {
        this.listener = listener;
    }

    public void uploadImg(String path) {
        File file = new File(path);
        // Sends a single part named "file", labelled image/jpeg whatever the file's extension,
        // with the file name taken from the path.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        client.newCall(new Request.Builder().url(UPLOAD_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.error(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread. Any HTTP status, error statuses
                // included, goes to success with the body text.
                final String data = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.success(data);
                    }
                });
            }
        });
    }

    public interface OKHttpGetListener {
        void error(String msg);

        void success(String data);
    }
}
