/*
 * Classroom admin screen for a user who is already logged in, where one room-id box drives three
 * buttons. Create and destroy parse the id as an int, call TICManager and log the outcome to
 * tvManagerLog. Join opens TICClassMainActivity with the user ID, the signature and the room id as
 * a string.
 */
package com.ixsario.oe.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixsario.oe.R;
import com.ixsario.oe.tencent.core.TICManager;
import com.example.weight.utils.StringUtils;

/**
 * 课堂管理：创建、加入、销毁课堂
 */
public class TICClassManagerActivity extends BaseActvity {
    TextView tvManagerLog;
    TextView tvClassInfo;
    EditText etRoomid;
    LinearLayout rlClassOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_class_manager);
        // tvClassInfo is used a few lines below, so the binding must have assigned the view fields
        // by this point.
        ButterKnife.bind(this);
        // These are the same extra keys that LoginActy writes.
        mUserID = getIntent().getStringExtra("USER_ID");
        mUserSig = getIntent().getStringExtra("USER_SIG");
        tvClassInfo.setText("当前用户：" + mUserID);
    }

    /**
     * The method is public, returns void and takes one View, which is the form a layout
     * android:onClick handler needs. The empty-id check runs before the switch, so it applies to
     * all three buttons.
     */
    public void onViewClicked(View view) {
        String roomId = etRoomid.getText().toString().trim();
        if (StringUtils.isEmpty(roomId)) {
            log("请输入课堂ID");
            return;
        }
        switch (view.getId()) {
            case R.id.btn_create_classroom:
                mTicManager.createClassroom(Integer.parseInt(roomId), logResult("创建课堂", roomId));
                break;
            case R.id.btn_join_classroom:
                Intent intent = new Intent(this, TICClassMainActivity.class);
                intent.putExtra("USER_ID", mUserID);
                intent.putExtra("USER_SIG", mUserSig);
                intent.putExtra("USER_ROOM", roomId);
                startActivity(intent);
                break;
            case R.id.btn_destroy_classroom:
                mTicManager.destroyClassroom(Integer.parseInt(roomId), logResult("销毁课堂", roomId));
                break;
        }
    }

    /**
     * Builds one callback per request that closes over action and roomId. Creating room 1234 logs
     * "创建课堂成功：1234", or on failure the same prefix with the IM code and message.
     */
    private TICManager.TICCallback logResult(final String action, final String roomId) {
        return new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                log(action + "成功：" + roomId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                log(action + "失败：" + roomId + " err:" + errCode + " msg:" + errMsg);
            }
        };
    }

    private void log(String msg) {
        tvManagerLog.append(msg + "\n");
    }
}
