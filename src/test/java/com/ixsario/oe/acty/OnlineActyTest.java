/*
 * Exercises OnlineActy, the one-to-one Q&A screen. open logs in with a token, calls onlineAnswer
 * on WebActy's bridge with a room, type and order, starts the activity requested and waits for the
 * history-sync log line. With type 0 the screen shows the student's details and lets the user end
 * the question or mark it unsolved; with type 1 it addresses the teacher and asks for a rating on
 * closure. sent renders the requests server.ApiServer recorded for a token, and chat and commands
 * arrive through receive and system.
 */
package com.ixsario.oe.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.ixsario.oe.R;
import com.ixsario.oe.tencent.core.TICManager;
import com.tencent.imsdk.TIMUserStatusListener;

import org.junit.Test;

import java.util.List;

/** The one-to-one online Q&A, opened from the page's onlineAnswer. */
public class OnlineActyTest extends AppTest {

    private OnlineActy open(String token, int room, int type) throws Exception {
        login(token, "u-" + token);
        WebActy web = web();
        bridge(web).onlineAnswer("{\"classId\":\"" + room + "\",\"type\":" + type + ",\"orderId\":\"O" + room
                + "\",\"sId\":\"s1\",\"teacherId\":\"t1\",\"sName\":\"小明\",\"sImageurl\":\"https://app.example/static/ad.png\",\"count\":\"3\"}");
        OnlineActy online = startNext(OnlineActy.class);
        // Waits on the log text rather than a fixed time, because the join completes on other
        // threads.
        until(() -> online.tvLog.getText().toString().contains("历史数据同步完成"));
        return online;
    }

    private static String sent(String token) {
        // records maps each token to its requests; a token with no requests gives an empty string,
        // so contains checks simply fail.
        List<String> records = server.ApiServer.records.get(token);
        return records == null ? "" : records.toString();
    }

    @Test
    public void theTeacherSeesTheStudentChatsToThemAndEndsTheQuestion() throws Exception {
        OnlineActy online = open("t20", 2001, 0);
        assertTrue(online.tvLog.getText().toString().contains("进入课堂成功:2001"));
        assertEquals(View.VISIBLE, online.btn_right.getVisibility());
        assertEquals("小明", online.nickName.getText().toString());
        assertEquals("购买数量：3", online.buyNum.getText().toString());

        online.btn_right.performClick();
        assertEquals(View.VISIBLE, online.userDetails.getVisibility());
        online.userDetails.performClick();
        assertEquals(View.GONE, online.userDetails.getVisibility());

        online.etMsg.setText("这道题这样做");
        online.findViewById(R.id.sendMsg).performClick();
        until(() -> online.tvLog.getText().toString().contains("[我]:这道题这样做"));
        // The type 0 side addresses the sId from the page data.
        assertTrue(sent("t20").contains("to_user_id=s1"));
        receive(2001, "s1", text("甲"), text("乙"));
        // Both text elements of one message are logged, each prefixed with its sender.
        assertTrue(online.tvLog.getText().toString().contains("s1：甲"));
        assertTrue(online.tvLog.getText().toString().contains("s1：乙"));

        online.findViewById(R.id.endAction).performClick();
        confirm();
        until(online::isFinishing);
        // The regex accepts type=1 only as a whole field after { or a space, so values such as
        // type=10 or subtype=1 do not match.
        assertTrue(sent("t20").matches(".*[{ ]type=1[,}].*") && sent("t20").contains("order_id=O2001"));
    }

    @Test
    public void theStudentRatesWhenTheTeacherClosesAndLeavesWhenUnsolved() throws Exception {
        OnlineActy online = open("t21", 2002, 1);
        assertEquals(View.GONE, online.btn_right.getVisibility());
        online.etMsg.setText("老师好");
        online.findViewById(R.id.sendMsg).performClick();
        until(() -> sent("t21").contains("老师好"));
        assertTrue(sent("t21").contains("to_user_id=t1"));

        system(2002, "{\"type\":\"teacher_closure\"}");
        // The closure notice opens a rating dialog; submitting it unchanged sends score=5.
        dialog().findViewById(R.id.btn_submit).performClick();
        until(online::isFinishing);
        assertTrue(sent("t21").contains("score=5"));
        // Ends this screen so the next open works with the only live OnlineActy.
        end(online);

        OnlineActy again = open("t21", 2003, 1);
        system(2003, "{\"type\":\"unsolved\"}");
        // No wait is needed: receive runs the handler synchronously, and on the type 1 side an
        // unsolved notice finishes the screen at once.
        assertTrue(again.isFinishing());
    }

    @Test
    public void unsolvedByTheTeacherAdminStopAndForcedOffline() throws Exception {
        OnlineActy online = open("t22", 2004, 0);
        system(2004, "{\"type\":\"unsolved\"}");
        // On the type 0 side an unsolved notice alone does not leave; the screen's own unsolved
        // action does, after it sends type=2.
        assertFalse(online.isFinishing());
        online.findViewById(R.id.unsolvedAction).performClick();
        confirm();
        until(online::isFinishing);
        assertTrue(sent("t22").matches(".*[{ ]type=2[,}].*"));
        end(online);

        online = open("t22", 2005, 0);
        system(2005, "{\"type\":\"admin_stop_one\",\"text\":\"已停止\",\"is_use_coupon\":0,\"coupon_id\":\"\"}");
        // admin_stop_one opens ShutDownActy and finishes this screen.
        assertEquals(ShutDownActy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(online.isFinishing());
        end(online);

        online = open("t22", 2006, 0);
        ((TIMUserStatusListener) TICManager.getInstance()).onForceOffline();
        assertEquals(LoginActy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(online.isFinishing());
    }

    @Test
    public void fullScreenAndTheStudentsMic() throws Exception {
        OnlineActy online = open("t23", 2007, 1);
        online.findViewById(R.id.fullAction).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, online.getRequestedOrientation());
        assertEquals(View.GONE, online.bottomView.getVisibility());
        online.findViewById(R.id.fullAction).performClick();
        assertEquals(View.VISIBLE, online.topTitle.getVisibility());

        online.msgAction.performClick();
        // Each click toggles the mic icon, which is compared by pixel colour: first the user-off
        // colour, then on again.
        assertEquals(TICClassMainActivityTest.MIC_OFF_BY_USER, TICClassMainActivityTest.color(online.msgAction));
        online.msgAction.performClick();
        assertEquals(TICClassMainActivityTest.MIC_ON, TICClassMainActivityTest.color(online.msgAction));
    }

    @Test
    public void aFailedChatOnlyWarnsButAFailedClosureStillLeaves() throws Exception {
        OnlineActy online = open("t24", 2008, 0);
        // A reply with code 0 shows its msg as a toast and leaves the screen open.
        online.successCallback(0, "{\"code\":0,\"msg\":\"订单不存在\"}");
        assertEquals("订单不存在", toast());
        // A failed request with code 2 keeps the screen open, while the same failure with code 0
        // finishes it.
        online.errorCallback(2, "网络请求失败");
        assertFalse(online.isFinishing());
        online.errorCallback(0, "网络请求失败");
        assertTrue(online.isFinishing());
    }
}
