/*
 * Singleton implementation of TICManager over Tencent IM, TRTC and the TEdu whiteboard. init
 * registers this object with IM for messages and forced logout, and relays TRTC user events to the
 * event listeners. login stores the user ID and signature that joinClassroom later uses to enter
 * the TRTC room. A classroom is an IM group named by the class id in decimal, so create, join,
 * quit, destroy and group sends all address the same id. classroomOption holds the shared in-class
 * state: it is set after a successful group join, cleared at quit, and checked by group sends and
 * by the destroy notice.
 */
package com.ixsario.oe.tencent.core.impl;

import android.content.Context;

import com.ixsario.oe.tencent.core.TICClassroomOption;
import com.ixsario.oe.tencent.core.TICManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TICManagerImpl extends TICManager implements TIMMessageListener, TIMUserStatusListener {
    /**
     * Passed as the module argument of onError so callers can tell IM failures from this class's
     * own parameter and state checks.
     */
    private static final String MODULE_IMSDK = "IMSdk";
    private static final String MODULE_TIC_SDK = "TICSdk";
    /**
     * Created lazily by sharedInstance and never replaced.
     */
    private static TICManagerImpl instance;

    /**
     * Copy-on-write lists let SDK callbacks iterate while screens add or remove listeners. A
     * listener may even remove itself during dispatch without a ConcurrentModificationException.
     * Adding the same listener twice makes it get called twice, and each remove drops one
     * occurrence.
     */
    private final List<TICMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TICEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<TICIMStatusListener> statusListeners = new CopyOnWriteArrayList<>();

    private int appId;
    /**
     * Set only by a successful login and never cleared, not even by logout. joinClassroom passes
     * these values to TRTC.
     */
    private String userId;
    private String userSig;
    private TEduBoardController board;
    private TRTCCloud trtcCloud;
    /**
     * Non-null exactly from a successful join until the next quitClassroom.
     */
    private TICClassroomOption classroomOption;

    /**
     * synchronized so that two threads calling it first still share one instance.
     */
    public static synchronized TICManager sharedInstance() {
        if (instance == null) {
            instance = new TICManagerImpl();
        }
        return instance;
    }

    @Override
    public int init(Context context, int appId) {
        this.appId = appId;
        TIMManager.getInstance().addMessageListener(this);
        TIMManager.getInstance().setUserStatusListener(this);
        // Uses the application context, so the long-lived board and TRTC objects do not hold an
        // activity.
        board = new TEduBoardController(context.getApplicationContext());
        trtcCloud = TRTCCloud.sharedInstance(context.getApplicationContext());
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onRemoteUserEnterRoom(String userId) {
                // Each TRTC event is relayed to every event listener. Join and leave wrap the
                // single user id in a one-element list, and the leave reason is dropped.
                for (TICEventListener listener : eventListeners) {
                    listener.onTICMemberJoin(Collections.singletonList(userId));
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                for (TICEventListener listener : eventListeners) {
                    listener.onTICMemberQuit(Collections.singletonList(userId));
                }
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                for (TICEventListener listener : eventListeners) {
                    listener.onTICUserVideoAvailable(userId, available);
                }
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                for (TICEventListener listener : eventListeners) {
                    listener.onTICUserSubStreamAvailable(userId, available);
                }
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                for (TICEventListener listener : eventListeners) {
                    listener.onTICUserAudioAvailable(userId, available);
                }
            }
        });
        return 0;
    }

    @Override
    public void login(final String userId, final String userSig, final TICCallback callback) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failed login leaves any earlier identity in place.
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess() {
                // Stored before the caller hears of success, so a join started from onSuccess
                // already sees them; the callback data is the user id.
                TICManagerImpl.this.userId = userId;
                TICManagerImpl.this.userSig = userSig;
                callback.onSuccess(userId);
            }
        });
    }

    @Override
    public void logout(final TICCallback callback) {
        // Success data is null.
        TIMManager.getInstance().logout(imCallback(callback, null));
    }

    @Override
    public void createClassroom(int classId, TICCallback callback) {
        // The group id is the class id in decimal, so 1234 becomes "1234". Success data is
        // whatever value IM returns for the new group.
        TIMGroupManager.getInstance().createGroup(String.valueOf(classId), imValueCallback(callback));
    }

    @Override
    public void destroyClassroom(int classId, TICCallback callback) {
        // Success data is the class id itself, boxed.
        TIMGroupManager.getInstance().deleteGroup(String.valueOf(classId), imCallback(callback, classId));
    }

    @Override
    public void joinClassroom(final TICClassroomOption option, final TICCallback callback) {
        // A null option, or a class id of zero or less, fails at once with a TIC-module error
        // before any IM call.
        if (option == null || option.classId <= 0) {
            callback.onError(MODULE_TIC_SDK, Error.ERR_INVALID_PARAMS, Error.ERR_MSG_INVALID_PARAMS);
            return;
        }
        TIMGroupManager.getInstance().applyJoinGroup(String.valueOf(option.classId), "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess() {
                // The order matters. The in-class state is set first so group sends work from
                // onSuccess, and the board callback is added before board.init so it sees the init
                // events. TRTC then enters a video-call room whose id equals the class id, using
                // the stored appId, userId and userSig.
                classroomOption = option;
                board.addCallback(option.boardCallback);
                board.init(option.classId, option.boardInitPara);
                trtcCloud.enterRoom(new TRTCCloudDef.TRTCParams(appId, userId, userSig, option.classId),
                        TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
                // Success is reported right after enterRoom is called, with the class id as data.
                callback.onSuccess(option.classId);
            }
        });
    }

    @Override
    public void quitClassroom(boolean clearBoard, TICCallback callback) {
        if (classroomOption == null) {
            // When not in a classroom, the error is reported without touching any SDK.
            callback.onError(MODULE_TIC_SDK, Error.ERR_NOT_IN_CLASS, Error.ERR_MSG_NOT_IN_CLASS);
            return;
        }
        TICClassroomOption option = classroomOption;
        // Cleared before teardown, so from this point group sends fail and destroy notices stop
        // matching this class, even if the IM quit later fails.
        classroomOption = null;
        if (clearBoard) {
            board.reset();
        }
        board.removeCallback(option.boardCallback);
        trtcCloud.exitRoom();
        // The callback reports only the IM group quit; the board and TRTC teardown above has
        // already happened whatever the outcome.
        TIMGroupManager.getInstance().quitGroup(String.valueOf(option.classId), imCallback(callback, option.classId));
    }

    @Override
    public TEduBoardController getBoardController() {
        return board;
    }

    @Override
    public TRTCCloud getTRTCClound() {
        return trtcCloud;
    }

    @Override
    public void addIMMessageListener(TICMessageListener listener) {
        messageListeners.add(listener);
    }

    @Override
    public void removeIMMessageListener(TICMessageListener listener) {
        messageListeners.remove(listener);
    }

    @Override
    public void addEventListener(TICEventListener listener) {
        eventListeners.add(listener);
    }

    @Override
    public void removeEventListener(TICEventListener listener) {
        eventListeners.remove(listener);
    }

    @Override
    public void addIMStatusListener(TICIMStatusListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public void removeIMStatusListener(TICIMStatusListener listener) {
        statusListeners.remove(listener);
    }

    @Override
    public void sendGroupTextMessage(String text, TICCallback callback) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        sendGroupMessage(elem, callback);
    }

    @Override
    public void sendGroupCustomMessage(byte[] data, TICCallback callback) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        sendGroupMessage(elem, callback);
    }

    @Override
    public void sendCustomMessage(String userId, byte[] data, TICCallback callback) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        sendMessage(TIMConversationType.C2C, userId, elem, callback);
    }

    private void sendGroupMessage(TIMElem elem, TICCallback callback) {
        // Group messages go to the joined class's group, and outside a class they fail with a
        // TIC-module error.
        if (classroomOption == null) {
            callback.onError(MODULE_TIC_SDK, Error.ERR_NOT_IN_CLASS, Error.ERR_MSG_NOT_IN_CLASS);
            return;
        }
        sendMessage(TIMConversationType.Group, String.valueOf(classroomOption.classId), elem, callback);
    }

    private void sendMessage(TIMConversationType type, String peer, TIMElem elem, TICCallback callback) {
        // Each message carries exactly one element, and success data is the value IM returns for
        // the send.
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().getConversation(type, peer).sendMessage(message, imValueCallback(callback));
    }

    /**
     * Adapts IM's no-value callback and reports the given fixed data on success.
     */
    private static TIMCallBack imCallback(final TICCallback callback, final Object data) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(data);
            }
        };
    }

    /**
     * Adapts IM's value callback and passes its value straight through; T is fixed by the IM call
     * it is handed to.
     */
    private static <T> TIMValueCallBack<T> imValueCallback(final TICCallback callback) {
        return new TIMValueCallBack<T>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess(T data) {
                callback.onSuccess(data);
            }
        };
    }

    /**
     * 收到 IM 消息：逐个元素通知文本/自定义消息（所在课堂的解散通知告知事件监听），再把整条消息交给监听
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            // Decided once per message, so every element in it is routed the same way, as group or
            // as one-to-one.
            boolean isGroup = message.getConversation().getType() == TIMConversationType.Group;
            String from = message.getSender();
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                // Only a group-deleted system notice for the currently joined class raises
                // onTICClassroomDestroy. Notices for other groups, and any notice while not in a
                // class, are ignored; classroomOption is not cleared here.
                if (elem instanceof TIMGroupSystemElem && classroomOption != null
                        && ((TIMGroupSystemElem) elem).getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
                        && String.valueOf(classroomOption.classId).equals(((TIMGroupSystemElem) elem).getGroupId())) {
                    for (TICEventListener listener : eventListeners) {
                        listener.onTICClassroomDestroy();
                    }
                }
                // Text and custom elements go to the group or one-to-one variant, and other
                // element types reach listeners only through onTICRecvMessage below. For a group
                // message with one text element "hi", each message listener gets
                // onTICRecvGroupTextMessage(sender, "hi") and then onTICRecvMessage. A message
                // with two such elements gives two per-element calls before that final call.
                for (TICMessageListener listener : messageListeners) {
                    if (elem instanceof TIMTextElem) {
                        String text = ((TIMTextElem) elem).getText();
                        if (isGroup) {
                            listener.onTICRecvGroupTextMessage(from, text);
                        } else {
                            listener.onTICRecvTextMessage(from, text);
                        }
                    } else if (elem instanceof TIMCustomElem) {
                        byte[] data = ((TIMCustomElem) elem).getData();
                        if (isGroup) {
                            listener.onTICRecvGroupCustomMessage(from, data);
                        } else {
                            listener.onTICRecvCustomMessage(from, data);
                        }
                    }
                }
            }
            for (TICMessageListener listener : messageListeners) {
                listener.onTICRecvMessage(message);
            }
        }
        return false;
    }

    @Override
    public void onForceOffline() {
        // Every registered status listener is told, including each live BaseActvity. The classroom
        // and login state here stay unchanged.
        for (TICIMStatusListener listener : statusListeners) {
            listener.onTICForceOffline();
        }
    }
}
