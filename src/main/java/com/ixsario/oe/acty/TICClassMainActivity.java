/*
 * Runs a live-classroom screen for the local user. It reads the user id, signature, room id and a
 * mode flag from the launching intent, then attaches the shared TIC manager's whiteboard and
 * real-time audio/video, joins the classroom, and registers itself for IM messages and classroom
 * events. Remote streams go into the video root view under keys made of the user id plus "0" for
 * the main camera or "2" for the sub stream. Group system messages carry JSON commands that switch
 * the microphone, mute chat, remove the user or end the class. Chat, hand raising and status
 * queries are HTTP posts whose replies come back through successCallback, keyed by request type 0
 * to 3.
 */
package com.ixsario.oe.acty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsario.oe.R;
import com.ixsario.oe.http.HttpClientPost;
import com.ixsario.oe.tencent.core.TICClassroomOption;
import com.ixsario.oe.tencent.core.TICManager;
import com.ixsario.oe.utils.ToastUtil;
import com.ixsario.oe.weight.AlertDialog;
import com.ixsario.oe.weight.TICVideoRootView;
import com.example.weight.utils.AppUtils;
import com.example.weight.utils.StringUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class TICClassMainActivity extends BaseActvity implements View.OnClickListener,
  TICManager.TICMessageListener, TICManager.TICEventListener, HttpClientPost.HttpUtilCallback {
  private static final String TAG = "TICClassMainActivity";
  private static final int CROP_CHOOSE = 10;
  TEduBoardController mBoard;
  TICVideoRootView mTrtcRootView;
  FrameLayout mBoardContainer;
  MyBoardCallback mBoardCallback;
  TRTCCloud mTrtcCloud;
  /**
   * Passed to startLocalPreview to choose which camera the local preview uses.
   */
  boolean mEnableFrontCamera = true;
  /**
   * Kept current by MyBoardCallback.onTEBRedoStatusChanged, and mCanUndo below by
   * onTEBUndoStatusChanged.
   */
  boolean mCanRedo = false;
  boolean mCanUndo = false;
  /**
   * Becomes true once the board reports that its history sync has finished, and is never reset.
   */
  boolean mHistroyDataSyncCompleted = false;
  EditText etMessageInput;
  ImageView isVoice;
  ImageView handsAction;

  /**
   * Holds the text or custom payload from the most recent onTICRecv*Message callback.
   * onTICRecvMessage prints it for elements that carry no text of their own.
   */
  private String strMsg = "";

  /**
   * Mode flag from the intent, 0 when absent. A value of 0 makes the microphone depend on server
   * permission, shows the hand-raise button and sends leaveRoom on destroy. A value of 1 hides
   * that button, and any non-zero value starts with userVoice on.
   */
  private int type;

  /**
   * Flipped by each successful handsUp reply and overwritten by the room status query. It picks
   * both the dialog text and the hand icon.
   */
  private boolean isHandsUp;
  /**
   * The user's own microphone switch, toggled by the isVoice icon.
   */
  private boolean userVoice = false;
  /**
   * Server-side permission to speak, set by connect_mic and cleared by forbid_connect_mic. It only
   * affects audio when type is 0.
   */
  private boolean systemVoice = false;
  /**
   * While true, sendMstAction shows a muted dialog instead of posting. It is set by forbiddenWords
   * and kick_out, cleared by relieveForbiddenWords, and replaced by the status query.
   */
  private boolean isForbiddenWords;
  /**
   * Counts down 5000 ms in 1000 ms ticks and does nothing on each tick. It is started when this
   * user is removed and quits the class on finish. onDestroy cancels it so it cannot fire after
   * the activity is gone.
   */
  private CountDownTimer cdTimer = new CountDownTimer(5000,1000) {
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
      quitClass();
    }
  };



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView adds content, so these calls come
    // first.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    );
    this.getWindow().setFlags(
      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    );
    setContentView(R.layout.test2);

    mUserID = getIntent().getStringExtra("USER_ID");
    mUserSig = getIntent().getStringExtra("USER_SIG");
    type = getIntent().getIntExtra("type",0);
    String roomId = getIntent().getStringExtra("USER_ROOM");
    // A missing or empty room extra becomes room 0. A non-numeric string makes parseInt throw
    // here.
    mRoomId = StringUtils.isEmpty(roomId) ? 0 : Integer.parseInt(roomId);
    //type 不为 0 时默认开启对讲
    userVoice = type != 0;
    //申请权限：录制视频权限、录制音频权限和写外部存储权限
    checkCameraAndMicPermission();

    // The board controller is fetched before the view exists. Its render view is added later, when
    // onTEBInit fires during joinClass.
    mBoard = mTicManager.getBoardController();
    initView();

    // TRTC setup comes before joinClass, so the local view and microphone state are ready before
    // stream callbacks can arrive.
    initTrtc();

    joinClass();

    mTicManager.addIMMessageListener(this);
    mTicManager.addEventListener(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Recomputes the board ratio after a configuration change as the first screen dimension minus
    // 200 dp, then the second. For example, values of 1920, 400 and 1080 give "1520:1080".
    mBoard.setBoardRatio((AppUtils.getScreenHW(this)[0]-AppUtils.dip2px(this,200)) +":"+AppUtils.getScreenHW(this)[1]);
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops a pending removal countdown so quitClass is not called on a destroyed activity.
    cdTimer.cancel();
    //通知服务端离开房间
    if(type == 0){
      leaveRoom();
    }

    this.unInitTrtc();
    this.removeBoardView();
    mTicManager.removeIMMessageListener(this);
    mTicManager.removeEventListener(this);
  }


  /**
   * Wires the mic, hand and send controls. It also starts the room status query, so the hand icon
   * and mute flag reflect the server's state.
   */
  private void initView() {
    isVoice = findViewById(R.id.isVoice);
    handsAction = findViewById(R.id.handsAction);
    handsAction.setOnClickListener(this);
    if (type == 1) {
      handsAction.setVisibility(View.GONE);
    } else {
      handsAction.setVisibility(View.VISIBLE);
    }
    tvLog = findViewById(R.id.tv_log);
    etMessageInput = findViewById(R.id.et_message_input);
    tvLog.setMovementMethod(ScrollingMovementMethod.getInstance());

    findViewById(R.id.btn_send).setOnClickListener(this);
    // Must be created before getRoomUserStatus, which posts through clientPost.
    clientPost = new HttpClientPost(this, this);
    //查询举手
    getRoomUserStatus();
    isVoice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Applies the toggle against the current server permission. When type is 0 and systemVoice
        // is false, audio stays off and the icon stays img_voice_2 whatever the toggle says.
        userVoice = !userVoice;
        enableAudioCapture(systemVoice);
      }
    });
    etMessageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the action id reported for the enter key when the field has no IME action.
        // Returning false lets the default handling continue.
        if (actionId == EditorInfo.IME_NULL){
          sendMstAction();
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return false;
      }
    });


  }



  /**
   * Returns early when the manager has no TRTC instance. Otherwise it binds the first video slot
   * to the local user id without a suffix.
   */
  private void initTrtc() {
    mTrtcCloud = mTicManager.getTRTCClound();
    if (mTrtcCloud == null) {
      return;
    }
    mTrtcRootView = findViewById(R.id.trtc_root_view);
    mTrtcRootView.setUserId(mUserID);
    mTrtcRootView.getCloudVideoViewByIndex(0).setUserId(mUserID);

    // For type 0 this stops audio and shows img_voice_2. For other types the enable argument is
    // ignored, and since userVoice starts true the microphone actually starts here.
    enableAudioCapture(false);
  }

  private void unInitTrtc() {
    if (mTrtcCloud != null) {
      mTrtcCloud.stopLocalPreview();
      mTrtcCloud.stopLocalAudio();
    }
  }

  /**
   * Shows the local user's view and starts or stops the camera preview in it.
   */
  private void startLocalVideo(boolean enable) {
    if (mTrtcCloud != null) {
      TXCloudVideoView videoView = mTrtcRootView.getCloudVideoViewByUseId(mUserID);
      videoView.setUserId(mUserID);
      videoView.setVisibility(View.VISIBLE);
      if (enable) {
        mTrtcCloud.startLocalPreview(mEnableFrontCamera, videoView);
      } else {
        mTrtcCloud.stopLocalPreview();
      }
    }
  }

  /**
   * 根据系统连麦状态和用户开关设置本地音频
   * @param enable 系统是否允许开麦
   */
  private void enableAudioCapture(boolean enable) {
    // When type is 0: both flags on starts audio with img_voice_1, server on but user off stops it
    // with img_voice_3, and server off stops it with img_voice_2. Any other type ignores enable
    // and follows userVoice alone.
    if (mTrtcCloud != null) {
      if(type == 0){
        if(enable && userVoice){
          //系统开启并且用户开启
          isVoice.setImageResource(R.mipmap.img_voice_1);
          mTrtcCloud.startLocalAudio();
        }else if(enable && !userVoice){
          //系统开启但是用户关闭
          isVoice.setImageResource(R.mipmap.img_voice_3);
          mTrtcCloud.stopLocalAudio();
        }else{
          //系统关闭
          isVoice.setImageResource(R.mipmap.img_voice_2);
          mTrtcCloud.stopLocalAudio();
        }
      }else{
        if(userVoice){
          isVoice.setImageResource(R.mipmap.img_voice_1);
          mTrtcCloud.startLocalAudio();
        }else{
          isVoice.setImageResource(R.mipmap.img_voice_3);
          mTrtcCloud.stopLocalAudio();
        }
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////
  //
  //  TRTC 回调
  //
  //////////////////////////////////////////////////////////////////////////
  @Override
  public void onTICUserVideoAvailable(String userID, boolean available) {
    // The main stream is keyed userID + "0". If onMemberEnter returns null, no render view is
    // available and the stream is not started. On unavailable, rendering stops and the slot is
    // released.
    Log.i(TAG, "onTICUserVideoAvailable:" + userID + "|" + available);
    if (available) {
      TXCloudVideoView renderView = mTrtcRootView.onMemberEnter(userID + "0");
      if (renderView != null) {
        mTrtcCloud.setRemoteViewFillMode(userID, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
        mTrtcCloud.startRemoteView(userID, renderView);
        renderView.setUserId(userID + "0");
      }
    } else {
      mTrtcCloud.stopRemoteView(userID);
      mTrtcRootView.onMemberLeave(userID + "0");
    }
  }

  @Override
  public void onTICUserSubStreamAvailable(String userID, boolean available) {
    if (available) {
      // Same flow as the main stream, but keyed userID + "2" and using the sub-stream render
      // calls.
      TXCloudVideoView renderView = mTrtcRootView.onMemberEnter(userID + "2");
      if (renderView != null) {
        renderView.setUserId(userID + "2");
        mTrtcCloud.setRemoteViewFillMode(userID, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
        mTrtcCloud.startRemoteSubStreamView(userID, renderView);
      }
    } else {
      mTrtcCloud.stopRemoteSubStreamView(userID);
      mTrtcRootView.onMemberLeave(userID + "2");
    }
  }

  @Override
  public void onTICUserAudioAvailable(String userID, boolean available) {
    // Only makes an existing or new slot visible; it starts no rendering. The unavailable case is
    // ignored.
    if (available) { // 有人讲话时显示对应视图
      TXCloudVideoView videoView = mTrtcRootView.onMemberEnter(userID + "0");

      if (videoView != null) {
        videoView.setVisibility(View.VISIBLE);
      }
    }
  }


  @Override
  public void onTICMemberJoin(List<String> userList) {
    for (String userId : userList) {
      // Skips the local user, who already holds slot 0 without a suffix. Each other member gets a
      // visible "0" slot and a join toast.
      if (!userId.equals(mUserID)) {
        TXCloudVideoView videoView = mTrtcRootView.onMemberEnter(userId + "0");
        if (videoView != null) {
          videoView.setVisibility(View.VISIBLE);
        }
        postToast(userId + " join.", false);
      }
    }
  }

  @Override
  public void onTICMemberQuit(List<String> userList) {
    for (String userId : userList) {
      // The local id is used bare while others get suffixes, matching how initTrtc bound the local
      // view. For user "abc", the main and sub keys become "abc0" and "abc2".
      String mainUserId = userId.equals(mUserID) ? mUserID : userId + "0";
      mTrtcCloud.stopRemoteView(mainUserId);
      mTrtcRootView.onMemberLeave(mainUserId);

      String subUserId = userId.equals(mUserID) ? mUserID : userId + "2";
      mTrtcCloud.stopRemoteSubStreamView(subUserId);
      mTrtcRootView.onMemberLeave(subUserId);
    }
  }


  //////////////////////////////////////////////////////////////////////////
  //
  //  白板相关逻辑
  //
  //////////////////////////////////////////////////////////////////////////
  void addBoardView() {
    // Runs from onTEBInit. Drawing and data sync are turned off, so the board is shown to this
    // user for viewing only.
    mBoardContainer = findViewById(R.id.board_view_container);
    View boardRenderView = mBoard.getBoardRenderView();

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT
    );
    mBoardContainer.addView(boardRenderView, layoutParams);

    mBoard.setDrawEnable(false);
    mBoard.setDataSyncEnable(false);
    //手动调整白板宽高比
    mBoard.setBoardRatio((AppUtils.getScreenHW(this)[0]-AppUtils.dip2px(this,200)) +":"+AppUtils.getScreenHW(this)[1]);
    postToast("正在使用白板：" + TEduBoardController.getVersion(), true);
  }

  private void removeBoardView() {
    if (mBoard != null) {
      View boardRenderView = mBoard.getBoardRenderView();
      if (mBoardContainer != null && boardRenderView != null) {
        mBoardContainer.removeView(boardRenderView);
      }
    }
  }


  /**
   * Holds the activity through a WeakReference, so the board controller keeping this callback does
   * not keep a finished activity alive. Every forwarding method checks for a cleared reference
   * first.
   */
  private static class MyBoardCallback implements TEduBoardController.TEduBoardCallback {
    WeakReference<TICClassMainActivity> mActivityRef;

    MyBoardCallback(TICClassMainActivity activity) {
      mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onTEBError(int code, String msg) {
    }

    @Override
    public void onTEBWarning(int code, String msg) {

    }

    @Override
    public void onTEBInit() {
      // A null activity means it was already collected, so the board view is not added.
      TICClassMainActivity activity = mActivityRef.get();
      if (activity != null) {
        activity.addBoardView();
      }
    }

    @Override
    public void onTEBHistroyDataSyncCompleted() {
      TICClassMainActivity activity = mActivityRef.get();
      if (activity != null) {
        activity.onTEBHistroyDataSyncCompleted();
      }
    }

    @Override
    public void onTEBAddBoard(List<String> ids, String showBoardId) {
      TXLog.i(TAG, "onTEBAddBoard:" + showBoardId);
    }

    @Override
    public void onTEBDeleteBoard(List<String> ids, String showBoardId) {
    }

    @Override
    public void onTEBGotoBoard(String id, String showBoardId) {
    }

    @Override
    public void onTEBGotoStep(int currentStep, int stepCount) {
    }

    @Override
    public void onTEBImageStatusChanged(String url, String result, int code) {
    }

    @Override
    public void onTEBSetBackgroundImage(String url) {
    }

    @Override
    public void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent) {
      TXLog.i(TAG, "onTEBFileUploadProgress:" + path + " percent:" + percent);
    }

    @Override
    public void onTEBFileUploadStatus(String file, int status, int code, String msg) {
      TXLog.i(TAG, "onTEBFileUploadStatus:" + file + " status:" + status);
    }

    @Override
    public void onTEBSyncData(String data) {

    }

    @Override
    public void onTEBAddFile(String url) {

    }

    @Override
    public void onTEBSwitchFile(String url) {

    }

    @Override
    public void onTEBDeleteFile(String url) {

    }

    @Override
    public void onTEBUndoStatusChanged(boolean canUndo) {
      TICClassMainActivity activity = mActivityRef.get();
      if (activity != null) {
        activity.mCanUndo = canUndo;
      }
    }

    @Override
    public void onTEBRedoStatusChanged(boolean canRedo) {
      TICClassMainActivity activity = mActivityRef.get();
      if (activity != null) {
        activity.mCanRedo = canRedo;
      }
    }

    @Override
    public void onTEBBackgroundH5StatusChanged(String url, String result, int code) {
      TXLog.i(TAG, "onTEBBackgroundH5StatusChanged:" + url + " url:" + url + " status:" + code);
    }

    @Override
    public void onTEBAddTranscodeFile(String url) {
    }

    @Override
    public void onTEBAddH5PPTFile(String url) {
    }
  }

  /**
   * Reached only through MyBoardCallback after the board finishes replaying its history.
   */
  private void onTEBHistroyDataSyncCompleted() {
    mHistroyDataSyncCompleted = true;
    postToast("历史数据同步完成", false);
  }

  /**
   * Muted users get a dialog. Otherwise the text goes to the HTTP send endpoint first, and only
   * reaches the group chat after the server's reply in successCallback case 0.
   */
  private void sendMstAction(){
    if(isForbiddenWords){
        new AlertDialog(this).builder()
          .setCancelable(true)
          .setMsg("\n你已被禁言!\n")
          .setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenHW(this)[1]*0.75),
            FrameLayout.LayoutParams.WRAP_CONTENT))
          .setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
          }).show();
    }else{
      sendMsg(etMessageInput.getText().toString());
    }
  }



  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_send:
        sendMstAction();
        break;
      case R.id.handsAction:
        // Confirming sends 2 when the hand is already raised and 1 when it is not. isHandsUp
        // itself changes only after the server replies, in successCallback case 1.
        new AlertDialog(this).builder()
          .setCancelable(false)
          .setMsg(isHandsUp ? "\n是否取消举手?\n" : "\n是否举手?\n")
          .setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenHW(this)[1]*0.75),
            FrameLayout.LayoutParams.WRAP_CONTENT))
          .setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
          })
          .setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              handsUp(isHandsUp ? 2 : 1);
            }
          }).show();
        break;

    }

  }

  //////////////////////////////////////////////////////////////////////////
  //
  //  功能逻辑
  //
  //////////////////////////////////////////////////////////////////////////
  @Override
  public void onBackPressed() {
    // Back navigation leaves the classroom before finishing instead of just closing the screen.
    quitClass();
  }

  private void joinClass() {
    // The callback is stored in a field and passed through the classroom option. The board created
    // by joinClassroom reports to it.
    mBoardCallback = new MyBoardCallback(this);
    TEduBoardController.TEduBoardInitParam param = new TEduBoardController.TEduBoardInitParam();
    param.brushColor = new TEduBoardController.TEduBoardColor(0, 255, 0, 255);
    param.smoothLevel = 0;

    TICClassroomOption option = new TICClassroomOption();
    // Uses the parsed room id, which is 0 when the intent had none.
    option.classId = mRoomId;
    option.boardCallback = mBoardCallback;
    option.boardInitPara = param;

    mTicManager.joinClassroom(option, new TICManager.TICCallback() {
      @Override
      public void onSuccess(Object data) {
        postToast("进入课堂成功:" + mRoomId);
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        if (errCode == 10015) {
          //10015：课堂不存在
          postToast("课堂不存在:" + mRoomId + " err:" + errCode + " msg:" + errMsg);
        } else {
          postToast("进入课堂失败:" + mRoomId + " err:" + errCode + " msg:" + errMsg);
        }
      }
    });
  }

  private void quitClass() {
    // Finishes the activity on both success and error, so the screen closes even when quitting the
    // classroom fails.
    mTicManager.quitClassroom(false , new TICManager.TICCallback() {
      @Override
      public void onSuccess(Object data) {
        finish();
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        finish();
      }
    });
  }

  public void onQuitClsssroomClick(View view) {
    quitClass();
  }

  //////////////////////////////////////////////////////////////////////////
  //
  //  IM 回调
  //
  //////////////////////////////////////////////////////////////////////////
  @Override
  public void onTICRecvTextMessage(String fromUserId, String text) {
    // Only records the text. Display happens in onTICRecvMessage, which reads strMsg for tips and
    // other element types.
    strMsg = text;
  }

  @Override
  public void onTICRecvCustomMessage(String fromUserId, byte[] data) {
    // Decodes the payload with the platform default charset.
    strMsg = new String(data);
  }

  @Override
  public void onTICRecvGroupTextMessage(String fromUserId, String text) {
    strMsg = text;
  }

  @Override
  public void onTICRecvGroupCustomMessage(String fromUserId, byte[] data) {
    strMsg = new String(data);
  }

  /**
   * Branches on the first element only. Text-first messages are shown after a profile lookup, and
   * system-element-first messages are parsed as JSON commands. Any other first element, an empty
   * message or null is ignored.
   */
  @Override
  public void onTICRecvMessage(TIMMessage timMessage) {
    if (timMessage != null && timMessage.getElementCount() != 0) {
      if (timMessage.getElement(0) instanceof TIMTextElem) {
        String sender = timMessage.getSender();

        // The sender is checked for emptiness before the comparison, so a missing sender is not
        // dropped and continues to display.
        if (!StringUtils.isEmpty(timMessage.getSender()) && sender.equals("administrator")) {
          //屏蔽管理员消息
          return;
        }
        // Messages are printed only when the profile lookup succeeds. A lookup error drops the
        // message silently.
        timMessage.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
          @Override
          public void onError(int i, String s) {

          }

          @Override
          public void onSuccess(TIMUserProfile timUserProfile) {
            // Each element prints the sender's nickname plus its own text; elements with no text of
            // their own show strMsg, the text last stored by the onTICRecv*Message callbacks.
            for (int j = 0; j < timMessage.getElementCount(); j++) {
              TIMElem element = timMessage.getElement(j);
              switch (element.getType()) {
                //文本element
                case Text:
                  // Both nickname and text are escaped, so characters like < or & in user input
                  // cannot change the surrounding font markup.
                  postToast("<font color='#FFB208'>" + htmlText(timUserProfile.getNickName()) +
                    "：" + htmlText(((TIMTextElem) element).getText()) + "</font>");
                  break;
                //自定义消息
                case Custom:
                  postToast("<font color='#FFB208'>" + htmlText(timUserProfile.getNickName()) +
                    "：" + htmlText(new String(((TIMCustomElem) element).getData())) + "</font>");
                  break;
                //tips消息
                case GroupTips:
                  postToast("<font color='#FFB208'>" + htmlText(timUserProfile.getNickName()) +
                    "：" + htmlText(strMsg) + "</font>");
                  break;
                default:
                  postToast("<font color='#FFB208'>" + htmlText(timUserProfile.getNickName()) +
                    "：" + htmlText(strMsg) + "</font>");
                  break;
              }
            }
          }
        });

      } else if (timMessage.getElement(0) instanceof TIMGroupSystemElem) {
        String msgStr = new String(((TIMGroupSystemElem) timMessage.getElement(0)).getUserData());
        systemElem(msgStr);
      }
    }
  }


  /**
   * String.valueOf turns null into "null" before encoding, so a missing nickname prints as that
   * word instead of throwing. For example, "a<b" becomes "a&lt;b".
   */
  private static String htmlText(String text) {
    return TextUtils.htmlEncode(String.valueOf(text));
  }

  /**
   * Dispatches on the JSON "type". Per-user commands act only when "user_token" equals this
   * device's token from StringUtils.getToken. Any JSON error, such as a missing "type" or a
   * non-JSON payload, is caught below and the message is ignored.
   */
  private void systemElem(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      if (jsonObject.getString("type").equals("connect_mic")) {
        //连麦开启对讲
        if (!jsonObject.has("user_token")) {
          return;
        }

        if (jsonObject.getString("user_token").equals(StringUtils.getToken(this))) {
          // systemVoice is stored before audio is applied, so later isVoice toggles use the new
          // permission.
          systemVoice = true;
          enableAudioCapture(true);
        }

      } else if (jsonObject.getString("type").equals("forbid_connect_mic")) {
        //连麦关闭对讲
        if (!jsonObject.has("user_token")) {
          return;
        }

        if (jsonObject.getString("user_token").equals(StringUtils.getToken(this))) {
          systemVoice = false;
          enableAudioCapture(false);
        }
      } else if (jsonObject.getString("type").equals("forbiddenWords")) {
        //禁言开启
        postToast("<font color='#FFB208'>直播消息：</font>" +
          "<font color='#5189F8'>" + htmlText(jsonObject.getString("msg")) + "</font>");
        if (!jsonObject.has("user_token")) {
          return;
        }

        if (jsonObject.getString("user_token").equals(StringUtils.getToken(this))) {
          isForbiddenWords = true;
          new AlertDialog(this).builder()
            .setCancelable(true)
            .setMsg("\n你已被禁言!\n")
            .setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenHW(this)[1]*0.75),
              FrameLayout.LayoutParams.WRAP_CONTENT))
            .setPositiveButton("确定", new View.OnClickListener() {
              @Override
              public void onClick(View v) {

              }
            }).show();
        }
      } else if (jsonObject.getString("type").equals("relieveForbiddenWords")) {
        //禁言关闭
        postToast("<font color='#FFB208'>直播消息：</font>" + "<font color='#5189F8'>" + htmlText(jsonObject.getString("msg")) + "</font>");
        if (!jsonObject.has("user_token")) {
          return;
        }

        if (jsonObject.getString("user_token").equals(StringUtils.getToken(this))) {
          isForbiddenWords = false;
          new AlertDialog(this).builder()
            .setCancelable(true)
            .setMsg("\n你已被解除禁言!\n")
            .setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenHW(this)[1]*0.75),
              FrameLayout.LayoutParams.WRAP_CONTENT))
            .setPositiveButton("确定", new View.OnClickListener() {
              @Override
              public void onClick(View v) {

              }
            }).show();
        }
      } else if (jsonObject.getString("type").equals("kick_out")) {
        //踢人
        if (!jsonObject.has("user_token")) {
          return;
        }

        if (jsonObject.getString("user_token").equals(StringUtils.getToken(this))) {
          //踢出的是你
          isForbiddenWords = true;
          cdTimer.start();
          new AlertDialog(this).builder()
            .setCancelable(true)
            .setMsg("\n你已被移出课堂，5S后返回上一个页面!\n")
            .setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenHW(this)[1]*0.75),
              FrameLayout.LayoutParams.WRAP_CONTENT))
            .setPositiveButton("确定", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                quitClass();
              }
            }).show();
        }
      } else if (jsonObject.getString("type").equals("admin_stop_live")
                   || jsonObject.getString("type").equals("admin_stop_one")){
        // Reads text, is_use_coupon and coupon_id before starting ShutDownActy. If any key is
        // missing, getString or getInt throws and neither the new screen nor the quit happens.
        Intent intent = new Intent(this,ShutDownActy.class);
        intent.putExtra("text",jsonObject.getString("text"));
        intent.putExtra("is_use_coupon",jsonObject.getInt("is_use_coupon"));
        intent.putExtra("coupon_id",jsonObject.getString("coupon_id"));
        startActivity(intent);
        quitClass();
      }
    } catch (Exception e) {

    }

  }

  /**
   * On success it echoes the escaped text as the user's own line and clears the input. On error
   * nothing is shown and the input keeps its text.
   */
  private void sendGroupMessage(String msg) {
    mTicManager.sendGroupTextMessage(msg, new TICManager.TICCallback() {
      @Override
      public void onSuccess(Object data) {
        postToast("<font color='#FFB208'>[我]:</font>" + htmlText(msg));
        etMessageInput.setText("");
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {

      }
    });
  }

  /**
   * Sends raw bytes to the group and echoes them decoded with the default charset. Errors are
   * shown as a toast.
   */
  private void sendGroupMessage(final byte[] msg) {
    mTicManager.sendGroupCustomMessage(msg, new TICManager.TICCallback() {
      @Override
      public void onSuccess(Object data) {
        postToast("[我]说: " + new String(msg));
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        postToast("sendGroupMessage##onError##" + errMsg);
      }
    });

  }

  private void sendCustomMessage(final String usrid, final byte[] msg) {
    mTicManager.sendCustomMessage(usrid, msg, new TICManager.TICCallback() {
      @Override
      public void onSuccess(Object data) {
        postToast("[我]对[" + usrid + "]说: " + msg);
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        postToast("sendCustomMessage##onError##" + errMsg);
      }
    });
  }

  @Override
  public void onTICForceOffline() {
    // Leaves the TRTC room before quitting the classroom. The activity finishes only if the quit
    // succeeds; otherwise it stays open with an error toast.
    super.onTICForceOffline();
    if (mTrtcCloud != null) {
      mTrtcCloud.exitRoom();
    }

    mTicManager.quitClassroom(false, new TICManager.TICCallback() {
      @Override
      public void onSuccess(Object data) {
        postToast("onForceOffline##quitClassroom#onSuccess: " + data);
        finish();
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        postToast("onForceOffline##quitClassroom#onError: errCode = " + errCode + "  description " + errMsg);
      }
    });
  }

  @Override
  public void onTICClassroomDestroy() {
    // Only notifies the user; the screen and media stay as they are.
    postToast("课堂已销毁");
  }

  @Override
  public void onTICSendOfflineRecordInfo(int code, String msg) {
    postToast("同步录制信息失败,code:" + code);
  }

  @Override
  public void onTICVideoDisconnect(int errCode, String errMsg) {

  }

  //Android 6.0以上的权限适配简单示例
  protected void checkCameraAndMicPermission() {
    // Runtime permission requests exist only from API 23 (M); below that, permissions are granted
    // at install time.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }

    List<String> permissions = new ArrayList<>();
    if (!checkPermissionAudioRecorder()) {
      permissions.add(Manifest.permission.RECORD_AUDIO);
    }

    if (!checkPermissionCamera()) {
      permissions.add(Manifest.permission.CAMERA);
    }

    if (!checkPermissionStorage()) {
      permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Nothing is requested when all three permissions are already granted. Request code 1 is the
    // one matched in onRequestPermissionsResult.
    if (permissions.size() < 1) {
      return;
    }

    ActivityCompat.requestPermissions(
      this,
      permissions.toArray(new String[0]),
      1);
  }

  private boolean checkPermissionAudioRecorder() {
    return ContextCompat.checkSelfPermission(this,
      Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

  }

  private boolean checkPermissionCamera() {
    return ContextCompat.checkSelfPermission(this,
      Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
  }

  private boolean checkPermissionStorage() {
    return ContextCompat.checkSelfPermission(this,
      Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    // For each denied permission, a toast appears only when the system says a rationale should be
    // shown. super is called only for request code 1.
    if (requestCode == 1) {
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
            //如果用户之前拒绝过此权限，再提示一次准备授权相关权限
            postToast(permissions[i] + " 权限未申请");
          }
        }
      }
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  //发送消息
  private void sendMsg(String content) {
    // Rejects empty text with a toast. Otherwise it posts the room id as "tag" with msg_type 3 and
    // the message wrapped as JSON, so "hi" becomes {"type":"text","content":"hi"}. The reply
    // arrives as request type 0.
    try {
      if (TextUtils.isEmpty(content)) {
        ToastUtil.showShortToast(TICClassMainActivity.this, "发送内容不能为空");
        return;
      }
      RequestParams params = new RequestParams("https://www.school.example/api/home/im/sendMsg");
      params.addHeader("XX-token", StringUtils.getToken(this));
      params.addBodyParameter("msg_type", "3");//直播
      params.addBodyParameter("tag", mRoomId + "");
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("type", "text");
      jsonObject.put("content", content);// content: 消息内容
      params.addBodyParameter("content", jsonObject.toString());//json("type":"text","content":"文本内容"}
      clientPost.post(0, params);
    } catch (Exception e) {
      ToastUtil.showShortToast(TICClassMainActivity.this, "消息发送失败");
    }
  }

  /**
   * The parameter type hides the field of the same name. Here it is 1 or 2 as chosen in onClick,
   * and the reply arrives as request type 1.
   */
  private void handsUp(int type) {
    try {
      RequestParams params = new RequestParams("https://www.school.example/api/home/live/handsUp");
      params.addHeader("XX-token", StringUtils.getToken(this));
      params.addBodyParameter("room_id", "" + mRoomId);
      params.addBodyParameter("type", "" + type);
      clientPost.post(1, params);
    } catch (Exception e) {

    }
  }


  /**
   * The reply arrives as request type 2 and sets the hand and mute state.
   */
  private void getRoomUserStatus() {
    try {
      RequestParams params = new RequestParams("https://www.school.example/api/home/live/getRoomUserStatus");
      params.addHeader("XX-token", StringUtils.getToken(this));
      params.addBodyParameter("room_id", mRoomId + "");
      clientPost.post(2, params);
    } catch (Exception e) {

    }
  }

  /**
   * Sent only when type is 0, from onDestroy. Its reply, request type 3, only goes through the
   * code check in successCallback.
   */
  private void leaveRoom() {
    try {
      RequestParams params = new RequestParams("https://www.school.example/api/home/live/leaveRoom");
      params.addHeader("XX-token", StringUtils.getToken(this));
      params.addBodyParameter("room_id", mRoomId + "");
      clientPost.post(3, params);
    } catch (Exception e) {

    }
  }

  @Override
  public void successCallback(int requestType, String body) {
    try {
      JSONObject jsonObject = new JSONObject(body);
      // For every request except type 2, a code other than 1 shows the server message and stops.
      // Type 2 is processed whatever its code, so its data fields must be present or the parse
      // exception is swallowed. For example, code 0 on request 1 leaves isHandsUp unchanged.
      if (jsonObject.getInt("code") != 1 && requestType != 2) {
        ToastUtil.showShortToast(TICClassMainActivity.this, jsonObject.getString("msg"));
        return;
      }
      switch (requestType) {
        case 0:
          // Broadcasts the content echoed back by the server rather than the local input text.
          sendGroupMessage(jsonObject.getJSONObject("data").getString("content"));
          break;
        case 1:
          // Toggles the local flag instead of reading the server's state, assuming each success
          // means the requested change happened.
          isHandsUp = !isHandsUp;
          Glide.with(this).load(isHandsUp ? R.mipmap.jushou1 : R.mipmap.jushou).into(handsAction);
          break;
        case 2:
          //   is_handsup  是否举手 1是 其他否

          String is_handup = jsonObject.getJSONObject("data").getString("is_handsup");
          String status = jsonObject.getJSONObject("data").getString("status");

          // Only the string "1" counts as raised; an empty or any other value clears the flag.
          if (!StringUtils.isEmpty(is_handup) && is_handup.equals("1")) {
            //已经举手
            isHandsUp = true;
            Glide.with(this).load(R.mipmap.jushou1).into(handsAction);
          } else {
            isHandsUp = false;
            Glide.with(this).load(R.mipmap.jushou).into(handsAction);
          }

          // A status of "2" means muted, as the comment above says. Any other value unmutes,
          // overriding earlier forbiddenWords messages.
          if (!StringUtils.isEmpty(status) && status.equals("2")) {
            //已经禁言
            isForbiddenWords = true;
          } else {
            isForbiddenWords = false;
          }

          break;
      }
    } catch (Exception e) {

    }
  }

  @Override
  public void errorCallback(int requestType, String body) {
    // Only a failed chat send (request 0) tells the user. Failures of the other requests are
    // silent.
    switch (requestType) {
      case 0:
        ToastUtil.showShortToast(TICClassMainActivity.this, "消息发送失败");
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Handles only the first press of the back key; the repeat-count check keeps a held key from
    // quitting repeatedly. Both this and onBackPressed route to quitClass.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      quitClass();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Results from started activities are ignored here, and super is not called.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }
}
