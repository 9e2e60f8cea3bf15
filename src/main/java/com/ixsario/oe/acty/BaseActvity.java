/*
 * Base for the classroom screens. Each instance registers with the shared TICManager as an
 * IM-status listener for its whole lifetime and gets a UI-thread log helper, while the protected
 * user, room and view fields are left for subclasses to set.
 */
package com.ixsario.oe.acty;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsario.oe.http.HttpClientPost;
import com.ixsario.oe.tencent.core.TICManager;
import com.ixsario.oe.utils.ToastUtil;

/**
 * 课堂页面的基类：TIC 管理器、用户与房间信息、日志输出
 */
public class BaseActvity extends AppCompatActivity implements TICManager.TICIMStatusListener {
    protected TICManager mTicManager;
    protected String mUserID;
    protected String mUserSig;
    protected int mRoomId;
    protected TextView tvLog;
    protected HttpClientPost clientPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTicManager = TICManager.getInstance();
        // The manager is a process-wide singleton, so the matching removal in onDestroy keeps it
        // from holding and calling a destroyed activity.
        mTicManager.addIMStatusListener(this);
    }

    @Override
    protected void onDestroy() {
        mTicManager.removeIMStatusListener(this);
        super.onDestroy();
    }

    /**
     * 在日志框追加一行 html 文本
     */
    protected void postToast(String msg) {
        postToast(msg, false);
    }

    /**
     * 在日志框追加一行 html 文本，toast 为 true 时同时弹出提示
     */
    protected void postToast(final String msg, final boolean toast) {
        // The work is posted to the UI thread because callers may be on SDK or network threads,
        // and tvLog must already be assigned by the subclass.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // msg is parsed as HTML, so characters such as < and & in plain text are read as
                // markup.
                tvLog.append(Html.fromHtml(msg));
                tvLog.append("\n");
                if (toast) {
                    Toast.makeText(BaseActvity.this, Html.fromHtml(msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onTICForceOffline() {
        ToastUtil.showShortToast(this, "您的帐号已在其他设备登录");
    }
}
