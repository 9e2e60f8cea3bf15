/*
 * Login screen that prefills the user ID and signature from shared preferences, requires both to
 * be non-empty after trimming, and logs in through TICManager. On success it opens
 * TICClassManagerActivity with the two values as the USER_ID and USER_SIG extras, the keys that
 * activity reads back. On failure it shows the IM error code and message.
 */
package com.ixsario.oe.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixsario.oe.R;
import com.ixsario.oe.tencent.core.TICManager;
import com.ixsario.oe.utils.ToastUtil;
import com.example.weight.utils.StringUtils;

/**
 * 互动课堂登录
 */
public class LoginActy extends BaseActvity {
    private EditText etUserId;
    private EditText etUserSig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_login);
        etUserId = findViewById(R.id.et_userId);
        etUserSig = findViewById(R.id.et_userSig);
        // Reads the keys "mUserID" and "mUserSig"; nothing in this class writes them.
        etUserId.setText(StringUtils.getStringSharedPreferences(this, "mUserID"));
        etUserSig.setText(StringUtils.getStringSharedPreferences(this, "mUserSig"));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Stored in the base-class fields so the success callback can put them in the intent.
        // Input made only of whitespace becomes empty and is rejected.
        mUserID = etUserId.getText().toString().trim();
        mUserSig = etUserSig.getText().toString().trim();
        if (StringUtils.isEmpty(mUserID) || StringUtils.isEmpty(mUserSig)) {
            ToastUtil.showShortToast(this, "请输入用户ID和UserSig");
            return;
        }
        // TICManagerImpl.login keeps these values only if the IM login succeeds.
        mTicManager.login(mUserID, mUserSig, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(LoginActy.this, TICClassManagerActivity.class);
                intent.putExtra("USER_ID", mUserID);
                intent.putExtra("USER_SIG", mUserSig);
                startActivity(intent);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.showShortToast(LoginActy.this, "登录失败, err:" + errCode + " msg: " + errMsg);
            }
        });
    }
}
