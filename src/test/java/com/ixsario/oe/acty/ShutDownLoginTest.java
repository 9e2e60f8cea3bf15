/*
 * Tests ShutDownActy, started with notice HTML, a coupon flag and a coupon id, and LoginActy,
 * which leads to TICClassManagerActivity. The notice tests check that opening it makes a live
 * WebActy reload its data, and that the give button appears only for flag 1 and posts the coupon
 * under the saved token. They also check that an empty token is refused. The login test checks the
 * id and signature filled in from preferences, then creates, joins and destroys a classroom by id.
 */
package com.ixsario.oe.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.weight.utils.StringUtils;
import com.ixsario.oe.R;

import org.junit.Test;

/** The notice when a class is stopped, and the TIC login and classroom manager. */
public class ShutDownLoginTest extends AppTest {

    private ShutDownActy shutDown(int useCoupon) {
        return start(ShutDownActy.class, new Intent(app, ShutDownActy.class).putExtra("text", "<p>课堂已结束</p>")
                .putExtra("is_use_coupon", useCoupon).putExtra("coupon_id", "C9"));
    }

    @Test
    public void theNoticeGivesTheCouponOnlyWhenOfferedAndTellsThePage() throws Exception {
        WebActy web = web();
        StringUtils.saveToken(app, "t30");
        ShutDownActy notice = shutDown(1);
        // Starting the notice alone makes WebActy load getAppResetData; no click is involved.
        assertEquals("javascript:getAppResetData()", page(web));
        assertEquals(View.VISIBLE, notice.btnGive.getVisibility());
        notice.btnGive.performClick();
        // toast() is null until the test's first toast, so this waits for the coupon reply.
        until(() -> toast() != null);
        assertEquals("赠送成功", toast());
        assertTrue(server.ApiServer.records.get("t30").toString().contains("code=C9"));

        // With an empty token the next click ends in 请先登录 instead of a coupon request.
        StringUtils.saveToken(app, "");
        notice.btnGive.performClick();
        until(() -> !"赠送成功".equals(toast()));
        assertEquals("请先登录", toast());

        ShutDownActy plain = shutDown(0);
        assertEquals(View.GONE, plain.btnGive.getVisibility());
        plain.findViewById(R.id.btn_back).performClick();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void ticLoginOpensTheManagerWhichCreatesJoinsAndDestroysClassrooms() {
        LoginActy login = start(LoginActy.class, new Intent(app, LoginActy.class));
        login.findViewById(R.id.btn_login).performClick();
        // With nothing saved the fields are empty, so login refuses with a toast.
        assertEquals("请输入用户ID和UserSig", toast());

        login("t31", "u31");
        // A new LoginActy is needed because its fields are filled from preferences when the screen
        // is created.
        login = start(LoginActy.class, new Intent(app, LoginActy.class));
        assertEquals("u31", ((EditText) login.findViewById(R.id.et_userId)).getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        TICClassManagerActivity manager = startNext(TICClassManagerActivity.class);
        assertEquals("sig-u31", manager.getIntent().getStringExtra("USER_SIG"));

        manager.findViewById(R.id.btn_create_classroom).performClick();
        // An empty room id is only logged, and no classroom is created.
        assertTrue(manager.tvManagerLog.getText().toString().contains("请输入课堂ID"));
        manager.etRoomid.setText("3001");
        // Calling onViewClicked directly sidesteps Butter Knife's click debouncing, which would
        // ignore another performClick before the looper idles.
        manager.onViewClicked(manager.findViewById(R.id.btn_create_classroom));
        assertTrue(manager.tvManagerLog.getText().toString().contains("创建课堂成功：3001"));
        manager.onViewClicked(manager.findViewById(R.id.btn_join_classroom));
        Intent join = shadowOf(app).getNextStartedActivity();
        assertEquals(TICClassMainActivity.class.getName(), join.getComponent().getClassName());
        // The room id reaches the classroom as the USER_ROOM string extra.
        assertEquals("3001", join.getStringExtra("USER_ROOM"));
        manager.onViewClicked(manager.findViewById(R.id.btn_destroy_classroom));
        assertTrue(manager.tvManagerLog.getText().toString().contains("销毁课堂成功：3001"));
    }
}
