/*
 * Abstract facade over the classroom SDKs, reached through getInstance(), which returns the one
 * TICManagerImpl. Calls go in order: init once, then login, then create or join a classroom. Group
 * messages and quitClassroom need a joined classroom. Results return through TICCallback; room and
 * member events come through TICEventListener, incoming messages through TICMessageListener and
 * forced logout through TICIMStatusListener.
 */
package com.ixsario.oe.tencent.core;

import android.content.Context;

import com.ixsario.oe.tencent.core.impl.TICManagerImpl;
import com.tencent.imsdk.TIMMessage;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;

import java.util.List;

/**
 * 互动课堂：IM + 实时音视频 + 白板
 */
public abstract class TICManager {

    public static TICManager getInstance() {
        return TICManagerImpl.sharedInstance();
    }

    /**
     * The implementation always returns 0.
     */
    public abstract int init(Context context, int appId);

    public abstract void login(String userId, String userSig, TICCallback callback);

    public abstract void logout(TICCallback callback);

    public abstract void createClassroom(int classId, TICCallback callback);

    public abstract void destroyClassroom(int classId, TICCallback callback);

    public abstract void joinClassroom(TICClassroomOption option, TICCallback callback);

    /**
     * When clearBoard is true, the whiteboard content is also reset before leaving.
     */
    public abstract void quitClassroom(boolean clearBoard, TICCallback callback);

    public abstract TEduBoardController getBoardController();

    public abstract TRTCCloud getTRTCClound();

    public abstract void addIMMessageListener(TICMessageListener listener);

    public abstract void removeIMMessageListener(TICMessageListener listener);

    public abstract void addEventListener(TICEventListener listener);

    public abstract void removeEventListener(TICEventListener listener);

    public abstract void addIMStatusListener(TICIMStatusListener listener);

    public abstract void removeIMStatusListener(TICIMStatusListener listener);

    public abstract void sendGroupTextMessage(String text, TICCallback callback);

    public abstract void sendGroupCustomMessage(byte[] data, TICCallback callback);

    /**
     * Sends to one user rather than to the joined classroom, so it works without a classroom.
     */
    public abstract void sendCustomMessage(String userId, byte[] data, TICCallback callback);

    /**
     * module names the layer that failed, which the implementation sets to "IMSdk" or "TICSdk".
     * errCode and errMsg come from that layer.
     */
    public interface TICCallback<T> {
        void onSuccess(T data);

        void onError(String module, int errCode, String errMsg);
    }

    public interface TICMessageListener {
        void onTICRecvTextMessage(String fromUserId, String text);

        void onTICRecvCustomMessage(String fromUserId, byte[] data);

        void onTICRecvGroupTextMessage(String fromUserId, String text);

        void onTICRecvGroupCustomMessage(String fromUserId, byte[] data);

        void onTICRecvMessage(TIMMessage message);
    }

    public interface TICEventListener {
        void onTICUserVideoAvailable(String userId, boolean available);

        void onTICUserSubStreamAvailable(String userId, boolean available);

        void onTICUserAudioAvailable(String userId, boolean available);

        /**
         * The implementation delivers one user per call, as a one-element list.
         */
        void onTICMemberJoin(List<String> userList);

        void onTICMemberQuit(List<String> userList);

        void onTICVideoDisconnect(int errCode, String errMsg);

        void onTICClassroomDestroy();

        void onTICSendOfflineRecordInfo(int code, String desc);
    }

    public interface TICIMStatusListener {
        void onTICForceOffline();
    }
}
