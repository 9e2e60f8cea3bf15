/*
 * Covers the live classroom screen TICClassMainActivity. join logs in, calls joinClassroom on
 * WebActy's bridge with a room and type, starts the activity requested and waits for the
 * history-sync log line. Type 0 shows the hand-raise button and starts with the mic held off; type
 * 1 hides the button and starts with the mic and TRTCCloud's local audio on. Chat, hand raising
 * and leaving are checked against server.ApiServer state. Teacher commands arrive as group system
 * messages naming a type and a user_token, and the screen acts only on its own token.
 */
package com.ixsario.oe.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.oe.R;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;

import java.time.Duration;

/** The live classroom, joined from the page's joinClassroom. */
public class TICClassMainActivityTest extends AppTest {
    /**
     * The three mic states the screen draws, compared by the colour of one pixel.
     */
    static final int MIC_ON = Color.rgb(46, 160, 67);
    static final int MIC_OFF_BY_SYSTEM = Color.rgb(120, 120, 120);
    static final int MIC_OFF_BY_USER = Color.rgb(211, 47, 47);

    private TICClassMainActivity join(String token, int room, int type) throws Exception {
        login(token, "u-" + token);
        WebActy web = web();
        bridge(web).joinClassroom("{\"classId\":\"" + room + "\",\"type\":" + type + "}");
        TICClassMainActivity cls = startNext(TICClassMainActivity.class);
        until(() -> log(cls).contains("历史数据同步完成"));
        return cls;
    }

    static String log(TICClassMainActivity cls) {
        return cls.tvLog.getText().toString();
    }

    /**
     * Casts to BitmapDrawable, so an icon of another drawable type fails here with a
     * ClassCastException.
     */
    static int color(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static void say(TICClassMainActivity cls, String text) {
        cls.etMessageInput.setText(text);
        cls.findViewById(R.id.btn_send).performClick();
    }

    /**
     * msg equals the type, so a logged command shows its own type, for example
     * 直播消息：forbiddenWords.
     */
    private static String cmd(String type, String token) {
        return "{\"type\":\"" + type + "\",\"msg\":\"" + type + "\",\"user_token\":\"" + token + "\"}";
    }

    @Test
    public void joinsChatsThroughTheServerRaisesTheHandAndLeaves() throws Exception {
        TICClassMainActivity cls = join("t10", 1001, 0);
        assertTrue(log(cls).contains("进入课堂成功:1001"));
        // Joining adds exactly one board view to the container.
        assertEquals(1, ((android.view.ViewGroup) cls.findViewById(R.id.board_view_container)).getChildCount());
        assertEquals(View.VISIBLE, cls.handsAction.getVisibility());

        say(cls, "老师好");
        until(() -> log(cls).contains("[我]:老师好"));
        assertTrue(log(cls).contains("[我]:老师好"));
        // Sending clears the input box.
        assertEquals("", cls.etMessageInput.getText().toString());

        cls.handsAction.performClick();
        assertEquals("\n是否举手?\n", ((TextView) dialog().findViewById(R.id.txt_msg)).getText().toString());
        confirm();
        // handsUp is keyed by token@room, here t10@1001; leaving removes the key instead of
        // setting it false.
        until(() -> Boolean.TRUE.equals(server.ApiServer.handsUp.get("t10@1001")));
        assertEquals(Boolean.TRUE, server.ApiServer.handsUp.get("t10@1001"));

        // The quit handler takes a null view here; the hand entry is checked only after the screen
        // is destroyed.
        cls.onQuitClsssroomClick(null);
        assertTrue(cls.isFinishing());
        end(cls);
        until(() -> !server.ApiServer.handsUp.containsKey("t10@1001"));
        assertFalse(server.ApiServer.handsUp.containsKey("t10@1001"));
    }

    @Test
    public void incomingTextIsShownExceptTheAdministratorsAndEmptyChatIsRefused() throws Exception {
        TICClassMainActivity cls = join("t11", 1002, 0);
        TIMTextElem text = new TIMTextElem();
        text.setText("大家好");
        receive(1002, "u2", text);
        assertTrue(log(cls).contains("u2：大家好"));
        text.setText("系统消息");
        // Text from administrator is not logged, even when it is plain text.
        receive(1002, "administrator", text);
        assertFalse(log(cls).contains("系统消息"));
        receive(1002, "u3", text("甲"), text("乙"));
        assertTrue(log(cls).contains("u3：甲") && log(cls).contains("u3：乙"));

        say(cls, "");
        assertEquals("发送内容不能为空", toast());
    }

    @Test
    public void onlyTheDestroyNoticeOfItsOwnClassroomIsLogged() throws Exception {
        TICClassMainActivity cls = join("t16", 1007, 0);
        for (int room : new int[] {1008, 1007}) {
            TIMGroupSystemElem notice = new TIMGroupSystemElem();
            notice.setSubtype(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE);
            notice.setGroupId("" + room);
            receive(room, "administrator", notice);
            // Counts occurrences with split and limit -1: a log holding the phrase once splits
            // into two parts, giving 1, while the notice for room 1008 must leave the count at 0.
            assertEquals(room == 1007 ? 1 : 0, log(cls).split("课堂已销毁", -1).length - 1);
        }
    }

    @Test
    public void theMicFollowsTheUserAndTheTeachersCommandsForThisTokenOnly() throws Exception {
        TICClassMainActivity cls = join("t12", 1003, 0);
        // The mic starts off by the system, and a click cannot turn it on until connect_mic
        // arrives for this token.
        assertEquals(MIC_OFF_BY_SYSTEM, color(cls.isVoice));
        cls.isVoice.performClick();
        assertEquals(MIC_OFF_BY_SYSTEM, color(cls.isVoice));
        // A command for another token changes nothing.
        system(1003, cmd("connect_mic", "other"));
        assertEquals(MIC_OFF_BY_SYSTEM, color(cls.isVoice));
        system(1003, cmd("connect_mic", "t12"));
        assertEquals(MIC_ON, color(cls.isVoice));
        cls.isVoice.performClick();
        // Once connected, the user can mute, shown in the user-off colour; forbid_connect_mic then
        // returns the icon to the system-off colour.
        assertEquals(MIC_OFF_BY_USER, color(cls.isVoice));
        system(1003, cmd("forbid_connect_mic", "t12"));
        assertEquals(MIC_OFF_BY_SYSTEM, color(cls.isVoice));
        cls.onQuitClsssroomClick(null);
        end(cls);

        TICClassMainActivity teacherLed = join("t13", 1004, 1);
        assertEquals(View.GONE, teacherLed.handsAction.getVisibility());
        assertEquals(MIC_ON, color(teacherLed.isVoice));
        // Local audio is on while the type 1 classroom runs, and off once it is destroyed.
        assertTrue(TRTCCloud.sharedInstance(app).localAudio);
        end(teacherLed);
        assertFalse(TRTCCloud.sharedInstance(app).localAudio);
    }

    @Test
    public void muteRelieveKickAndAdminStop() throws Exception {
        TICClassMainActivity cls = join("t14", 1005, 0);
        system(1005, cmd("forbiddenWords", "other"));
        // A mute for another token is only logged as a live message, and no dialog opens.
        assertTrue(log(cls).contains("直播消息：forbiddenWords"));
        assertNull(dialog());
        system(1005, cmd("forbiddenWords", "t14"));
        assertEquals("\n你已被禁言!\n", ((TextView) dialog().findViewById(R.id.txt_msg)).getText().toString());
        say(cls, "还能说话吗");
        // While muted, sending shows the mute dialog again instead of sending.
        assertEquals("\n你已被禁言!\n", ((TextView) dialog().findViewById(R.id.txt_msg)).getText().toString());
        system(1005, cmd("relieveForbiddenWords", "t14"));
        say(cls, "能了");
        until(() -> log(cls).contains("[我]:能了"));
        assertTrue(log(cls).contains("[我]:能了"));

        system(1005, cmd("kick_out", "t14"));
        assertFalse(cls.isFinishing());
        // kick_out finishes the screen only after a delay of at most five seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(cls.isFinishing());
        end(cls);

        TICClassMainActivity again = join("t14", 1005, 0);
        // admin_stop_live passes its coupon id to ShutDownActy and finishes the classroom.
        system(1005, "{\"type\":\"admin_stop_live\",\"text\":\"<p>直播已结束</p>\",\"is_use_coupon\":1,\"coupon_id\":\"C1\"}");
        Intent shutDown = shadowOf(app).getNextStartedActivity();
        assertEquals(ShutDownActy.class.getName(), shutDown.getComponent().getClassName());
        assertEquals("C1", shutDown.getStringExtra("coupon_id"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void serverRepliesAreHandledByRequestType() throws Exception {
        TICClassMainActivity cls = join("t15", 1006, 0);
        // With request code 1, a code 0 reply toasts its msg; the request code 2 reply below
        // leaves the hand raised and the user muted, as the two dialogs that follow show.
        cls.successCallback(1, "{\"code\":0,\"msg\":\"操作太频繁\"}");
        assertEquals("操作太频繁", toast());
        cls.successCallback(2, "{\"code\":0,\"msg\":\"\",\"data\":{\"is_handsup\":\"1\",\"status\":\"2\"}}");
        cls.handsAction.performClick();
        assertEquals("\n是否取消举手?\n", ((TextView) dialog().findViewById(R.id.txt_msg)).getText().toString());
        say(cls, "被禁言了吗");
        assertEquals("\n你已被禁言!\n", ((TextView) dialog().findViewById(R.id.txt_msg)).getText().toString());
        // A failed request with code 0 toasts 消息发送失败.
        cls.errorCallback(0, "");
        assertEquals("消息发送失败", toast());
    }
}
