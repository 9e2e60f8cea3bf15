/*
 * Runs a live question-and-answer session between a teacher and a student, with a shared
 * whiteboard, audio and video, and text chat. onCreate reads the order, role and room data from
 * the launching intent, starts local capture, joins the classroom through the TIC manager, and
 * registers the activity as message and event listener. The role field (0 teacher, 1 student)
 * decides who may draw on and sync the board and who sees the student details panel. A chat line
 * is first posted over HTTP with tag 2 and is broadcast as a group message only after the server
 * answers with code 1; closure and score requests (tags 0 and 1) end with leaving the classroom.
 * Group system elements carry JSON commands that open the evaluation dialog, quit the class or
 * open a shutdown screen, and onDestroy stops capture and detaches the board view and listeners.
 */
package com.ixsario.oe.acty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixsario.oe.R;
import com.ixsario.oe.http.HttpClientPost;
import com.ixsario.oe.tencent.core.TICClassroomOption;
import com.ixsario.oe.tencent.core.TICManager;
import com.ixsario.oe.utils.ToastUtil;
import com.ixsario.oe.weight.AlertDialog;
import com.ixsario.oe.weight.EvaluateAlertDialog;
import com.ixsario.oe.weight.TICMenuDialog;
import com.ixsario.oe.weight.TICVideoRootView;
import com.example.weight.utils.AppUtils;
import com.example.weight.utils.StringUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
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

/**
 * 在线答疑
 */
public class OnlineActy extends BaseActvity implements TICManager.TICMessageListener, TICManager.TICEventListener,
        HttpClientPost.HttpUtilCallback, EvaluateAlertDialog.EvaluateListener{
    private static final String TAG = "OnlineActy";
    private static final int CROP_CHOOSE = 10;
    /**
     * Holds the whiteboard's render view; addBoardView looks the container up again before adding
     * the view, and removeBoardView detaches the view from it.
     */
    @BindView(R.id.board_view_container)
    FrameLayout mBoardContainer;

    /**
     * Video slots are keyed by user ID: the local user's slot uses the bare ID, a remote main
     * stream uses the ID plus "0" and a remote sub-stream uses the ID plus "2".
     */
    @BindView(R.id.trtc_root_view)
    TICVideoRootView mTrtcRootView; // 音视频通话视图
    @BindView(R.id.msgAction)
    ImageView msgAction;
    @BindView(R.id.topTitle)
    RelativeLayout topTitle;

    @BindView(R.id.nameTitle)
    TextView nameTitle;
    @BindView(R.id.topView)
    View topView;
    @BindView(R.id.bottomView)
    LinearLayout bottomView;
    @BindView(R.id.etMsg)
    EditText etMsg;

    /**
     * Sent as order_id by closure, score and sendMsg.
     */
    private String orderId;
    /**
     * Starts from the intent extra but is overwritten by setStudentDetails from the JSON extra;
     * teachers send chat to this ID.
     */
    private String sId;
    /**
     * Chat recipient for students and the rated user in score.
     */
    private String teacherId;
    /**
     * Background image applied after history sync, and only when the role is teacher.
     */
    private String bgimg;

    @BindView(R.id.btn_right)
    ImageView btn_right;

    @BindView(R.id.userDetails)
    RelativeLayout userDetails;
    @BindView(R.id.headImg)
    ImageView headImg;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.buyNum)
    TextView buyNum;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.chronometer)
    Chronometer chronometer;

    /**
     * Read by addBoardView, onConfigurationChanged, the mic toggle, sendMsg and systemElem; the
     * loop in onTICRecvMessage declares a local of the same name.
     */
    private int type = 0; // 0老师，1学生

    TICMenuDialog moreDlg;
    MySettingCallback mySettingCallback;


    /**
     * Taken from the TIC manager in onCreate before joinClass; its render view only exists once
     * the board reports onTEBInit.
     */
    TEduBoardController mBoard;
    MyBoardCallback mBoardCallback;

    /**
     * Mirror the current menu choices; the front-camera flag is read again each time
     * startLocalVideo starts a preview.
     */
    boolean mEnableAudio = true;
    boolean mEnableCamera = true;
    boolean mEnableFrontCamera = true;
    boolean mEnableAudioRouteSpeaker = true;

    TRTCCloud mTrtcCloud; //腾讯视频云
    /**
     * Updated by the board callbacks; mHistroyDataSyncCompleted turns true once history sync
     * finishes.
     */
    boolean mCanRedo = false;
    boolean mCanUndo = false;
    boolean mHistroyDataSyncCompleted = false;

    /**
     * Tracks whether the student details panel is open, so btn_right can toggle it and a tap on
     * the panel can close it.
     */
    private boolean isVisibility = false;
    private String strMsg = "";

    /**
     * Student microphone state; it starts true to match the audio capture that initTrtc turns on.
     */
    private boolean isVoice = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: permissions are requested, initView creates the HTTP client and
        // chat view, initTrtc starts local capture, joinClass hands the board callback to the
        // manager, and the listeners and student details follow. Any exception inside the try
        // skips every later step.
        super.onCreate(savedInstanceState);

        // Keeps the screen on for the whole session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.acty_online);
        ButterKnife.bind(this);

        try{
            // A missing role extra defaults to 0, the teacher role.
            type = getIntent().getIntExtra("type",0);
            orderId = getIntent().getStringExtra("orderId");
            teacherId = getIntent().getStringExtra("teacherId");
            sId = getIntent().getStringExtra("sId");
            bgimg = getIntent().getStringExtra("bgimg");

            mUserID = getIntent().getStringExtra("USER_ID");
            mUserSig = getIntent().getStringExtra("USER_SIG");
            String roomId = getIntent().getStringExtra("USER_ROOM");

            // An empty room string gives room 0; "1234" parses to 1234, while non-numeric text
            // throws and skips the rest of the setup.
            mRoomId = StringUtils.isEmpty(roomId) ? 0 : Integer.parseInt(roomId);

            // The request is asynchronous; setup carries on without waiting for the user's answer.
            checkCameraAndMicPermission();

            // 初始化小白板页面
            mBoard = mTicManager.getBoardController();
            initView();
            //初始化音视频的
            initTrtc();
            // The board callback and init parameters go into the classroom option inside
            // joinClass, and onTEBInit later attaches the board view.
            joinClass();

            // Registered after joining and removed again in onDestroy.
            mTicManager.addIMMessageListener(this);
            mTicManager.addEventListener(this);

            //获取用户信息
            setStudentDetails(getIntent().getStringExtra("json"));
        }catch (Exception e){

        }

    }

    private void initView(){
        // keyboardEnable lets the bar library shift the layout when the soft keyboard opens,
        // keeping the input field visible.
        ImmersionBar.with(this).keyboardEnable(true).init();

        tvLog = findViewById(R.id.chatView);
        // Makes the chat log scroll inside its own bounds as lines are added.
        tvLog.setMovementMethod(ScrollingMovementMethod.getInstance());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // Gives the spacer view the status bar's height so the title sits below the status bar.
        layoutParams.height = AppUtils.getStatusBarHeight(this);

        // This activity is both context and callback, so every request's result arrives in
        // successCallback or errorCallback with its tag.
        clientPost = new HttpClientPost(this,this);
        etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key arrives as IME_NULL; the text is sent and the soft keyboard
                // hidden. Returning false leaves the event to default handling as well.
                if(actionId == EditorInfo.IME_NULL){
                    String msg = etMsg.getText().toString();
                    sendMsg(msg);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    private void setStudentDetails(String json){
        // Parses the student JSON passed by the launcher; a missing key or unparsable text throws
        // and leaves the panel as it is.
        try {
            JSONObject jsonObject = new JSONObject(json);

            sId = jsonObject.getString("sId");
            // Students only get the button hidden; the profile fields and the chronometer are set
            // up for teachers alone.
            if(type != 0){
                btn_right.setVisibility(View.GONE);
                return;
            }

            btn_right.setVisibility(View.VISIBLE);
            // The avatar is cropped to a circle and falls back to the default head image if
            // loading fails.
            Glide.with(this).load(jsonObject.getString("sImageurl"))
                    .apply(new RequestOptions().error(R.mipmap.default_head).circleCrop()).into(headImg);
            nickName.setText(jsonObject.getString("sName"));
            buyNum.setText("购买数量：" + jsonObject.getString("count"));
            time.setText("已问答时间：");
            // The chronometer base marks the start of the answered time, and closure later
            // measures time_length from this same base.
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
        }catch (Exception e){

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the role's draw and sync settings and the button visibility after a
        // configuration change such as the fullscreen orientation switch.
        super.onConfigurationChanged(newConfig);
        if(type == 0){
            mBoard.setDrawEnable(true);
            btn_right.setVisibility(View.VISIBLE);
            mBoard.setDataSyncEnable(true);
        }else{
            mBoard.setDrawEnable(false);
            btn_right.setVisibility(View.GONE);
            mBoard.setDataSyncEnable(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown stops local capture, detaches the board view and listeners, releases the
        // immersion bar and stops the chronometer; an exception at any step skips the steps after
        // it.
        super.onDestroy();

        try{
            unInitTrtc();
            //离开白板页
            removeBoardView();
            mTicManager.removeIMMessageListener(this);
            mTicManager.removeEventListener(this);

            ImmersionBar.with(this).destroy();
            chronometer.stop();
        }catch (Exception e){

        }

    }

    @Override
    public void onTICVideoDisconnect(int i, String s) {

    }

    //region TEduBoard

    //将白板添加到Activity上
    void addBoardView() {

        // Runs from onTEBInit, because the board's render view only exists after initialization;
        // the view fills the container.
        mBoardContainer = findViewById(R.id.board_view_container);
        View boardRenderView = mBoard.getBoardRenderView();

        FrameLayout.LayoutParams layoutParams  = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mBoardContainer.addView(boardRenderView,layoutParams);

        //开启同步绘制和禁用绘制
        if(type == 0){
            // Only the teacher draws and syncs strokes to the room; a student sees the board
            // read-only and has no details button.
            mBoard.setDrawEnable(true);
            btn_right.setVisibility(View.VISIBLE);
            mBoard.setDataSyncEnable(true);
        }else{
            mBoard.setDrawEnable(false);
            btn_right.setVisibility(View.GONE);
            mBoard.setDataSyncEnable(false);
        }

        postToast("正在使用白板：" + TEduBoardController.getVersion(), true);
    }

    //将白板从Activity上移除
    private void removeBoardView() {
        // Guards cover onDestroy running before the board controller, its render view or the
        // container exist.
        if (mBoard != null) {
            View boardRenderView = mBoard.getBoardRenderView();
            if (mBoardContainer != null && boardRenderView != null) {
                mBoardContainer.removeView(boardRenderView);
            }
        }
    }

    //同步数据
    private void onTEBHistroyDataSyncCompleted() {
        // Runs from the board callback once the room's history is restored.
        mHistroyDataSyncCompleted = true;
        postToast("历史数据同步完成", false);

        // For the teacher with a background URL, sync is turned on again before the image is set.
        if(!StringUtils.isEmpty(bgimg) && type == 0){
            mBoard.setDataSyncEnable(true);
            mBoard.setBackgroundImage(bgimg,1);
        }
    }

    // 监听白板事件回调
    private class MyBoardCallback implements TEduBoardController.TEduBoardCallback {

        /**
         * Holds the activity weakly, so the callback does not keep it alive; each handler does
         * nothing once the reference is cleared.
         */
        WeakReference<OnlineActy> mActivityRef;
        MyBoardCallback(OnlineActy activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTEBInit() {
            // Attaches the render view now that the board has finished initializing.
            OnlineActy activity = mActivityRef.get();
            if (activity != null) {
                activity.addBoardView();
            }
        }

        @Override
        public void onTEBHistroyDataSyncCompleted() {
            OnlineActy activity = mActivityRef.get();
            if (activity != null) {
                activity.onTEBHistroyDataSyncCompleted();
            }
        }

        @Override
        public void onTEBUndoStatusChanged(boolean undoable) {
            // Records whether undo is available; redo is tracked the same way below.
            OnlineActy activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanUndo = undoable;
            }
        }

        @Override
        public void onTEBRedoStatusChanged(boolean redoable) {
            OnlineActy activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanRedo = redoable;
            }
        }

        @Override
        public void onTEBAddBoard(List<String> newBoardList, String fromBoardId) {
            // Only logs; the other board events below are ignored apart from the upload and H5
            // background logging.
            TXLog.i(TAG, "onTEBAddBoard:" + fromBoardId);
        }

        @Override
        public void onTEBDeleteBoard(List<String> newBoardList, String fromBoardId) {
        }

        @Override
        public void onTEBGotoBoard(String boardId, String fromBoardId) {
        }


        @Override
        public void onTEBAddFile(String addFileId) {
        }

        @Override
        public void onTEBDeleteFile(String delFileId) {
        }

        @Override
        public void onTEBGotoStep(int curStep, int stepCount) {
        }

        @Override
        public void onTEBSetBackgroundImage(String bgUrl) {
        }

        @Override
        public void onTEBSwitchFile(String toFileId) {
        }

        @Override
        public void onTEBFileUploadStatus(String fileId, int fileType, int status, String fileMsg) {
            TXLog.i(TAG, "onTEBFileUploadStatus:" + fileId + " status:" + status);
        }

        @Override
        public void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent) {
            TXLog.i(TAG, "onTEBFileUploadProgress:" + path + " percent:" + percent);
        }

        @Override
        public void onTEBWarning(int i, String s) {
        }

        @Override
        public void onTEBError(int i, String s) {
        }

        @Override
        public void onTEBAddTranscodeFile(String newFileId) {

        }

        @Override
        public void onTEBAddH5PPTFile(String fileId) {

        }

        @Override
        public void onTEBSyncData(String data) {

        }

        @Override
        public void onTEBBackgroundH5StatusChanged(String bgUrl, String fileId, int status) {
            TXLog.i(TAG, "onTEBBackgroundH5StatusChanged:" + bgUrl + " url:" + bgUrl + " status:" + status);
        }

        @Override
        public void onTEBImageStatusChanged(String fileId, String imageUrl, int imageStatus) {

        }
    }

    /**
     * Relays menu choices to the board controller and the TRTC instance; the audio, camera and
     * speaker flags are stored first so they reflect the latest choice.
     */
    class MySettingCallback implements TICMenuDialog.IMoreListener {

        @Override
        public void onEnableAudio(boolean enable) {
            mEnableAudio = enable;
            enableAudioCapture(mEnableAudio);
        }

        /* 切换音频输出通道*/
        @Override
        public void onSwitchAudioRoute(boolean enableSpeaker) {
            mEnableAudioRouteSpeaker = enableSpeaker;
            // The speaker flag picks speaker output; false routes audio to the earpiece.
            mTrtcCloud.setAudioRoute(mEnableAudioRouteSpeaker ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }

        /* 设置是否显示摄像头画面 */
        @Override
        public void onEnableCamera(boolean enable) {
            mEnableCamera = enable;
            startLocalVideo(mEnableCamera);
        }

        /* 切换前后摄像头 */
        @Override
        public void onSwitchCamera(boolean frontCamera) {
            mEnableFrontCamera = frontCamera;
            // switchCamera takes no argument; the stored flag is only read by the next
            // startLocalVideo.
            mTrtcCloud.switchCamera();
        }

        @Override
        public void onSetDrawEnable(boolean enable) {
            mBoard.setDrawEnable(enable);
        }

        @Override
        public void onSyncDrawEnable(boolean enable) {
            mBoard.setDataSyncEnable(enable);
        }

        @Override
        public void onAddFile(String filePath) {

        }

        @Override
        public void onAddH5File(String filePath) {

        }

        @Override
        public void onDeleteFile(String fileId) {
            mBoard.deleteFile(fileId);
        }

        @Override
        public void onGotoFile(String fileId) {
            mBoard.switchFile(fileId);
        }

        @Override
        public void onSetToolType(int type) {
            mBoard.setToolType(type);
        }

        @Override
        public void onBrushThin(int thin) {
            mBoard.setBrushThin(thin);
        }

        @Override
        public void onSetTextSize(int textSize) {
            mBoard.setTextSize(textSize);
        }

        @Override
        public void onSetBrushColor(int color) {
            TEduBoardController.TEduBoardColor brushColor = new TEduBoardController.TEduBoardColor(color);
            mBoard.setBrushColor(brushColor);
        }

        @Override
        public void onSetTextColor(int color) {
            TEduBoardController.TEduBoardColor textColor = new TEduBoardController.TEduBoardColor(color);
            mBoard.setTextColor(textColor);
        }

        @Override
        public void onSetTextStyle(int textStyle) {
            mBoard.setTextStyle(textStyle);
        }

        @Override
        public void onSetBackgroundColore(int color) {
            TEduBoardController.TEduBoardColor bgColor = new TEduBoardController.TEduBoardColor(color);
            mBoard.setBackgroundColor(bgColor);
        }

        @Override
        public void onSetBackgroundImage(String filePath) {
            // An empty path is ignored.
            if (!TextUtils.isEmpty(filePath)) {
                mBoard.setBackgroundImage(filePath,0);
            }
        }

        @Override
        public void onSetBackgroundH5(String url) {
            if (!TextUtils.isEmpty(url)) {
                mBoard.setBackgroundH5(url);
            }
        }

        @Override
        public void onUndo() {
            mBoard.undo();
        }

        @Override
        public void onRedo() {
            mBoard.redo();
        }

        @Override
        public void onClear() {
            mBoard.clear(true);
        }

        @Override
        public void onReset() {
            mBoard.reset();
        }

        @Override
        public void onAddBoard(String userData) {
            mBoard.addBoard(userData);
        }

        @Override
        public void onDeleteBoard(String boardId) {
            mBoard.deleteBoard(boardId);
        }

        @Override
        public void onGotoBoard(String boardId) {
            mBoard.gotoBoard(boardId);
        }

        @Override
        public void onPrevStep() {
            mBoard.prevStep();
        }

        @Override
        public void onNextStep() {
            mBoard.nextStep();
        }

        @Override
        public void onPrevBoard() {
            mBoard.prevBoard();
        }

        @Override
        public void onNextBoard() {
            mBoard.nextBoard();
        }

        @Override
        public void onScale(int scale) {
            mBoard.setBoardScale(scale);
        }

        @Override
        public void onSetFitMode(int mode) {
            mBoard.setBoardContentFitMode(mode);
        }

        @Override
        public void onSetRatio(String ratio) {

        }
    }

    //endregion

    public void onViewClicked(View view) {
        // Dispatches taps by view ID.
        switch (view.getId()) {
            case R.id.fullAction:
                // Toggles fullscreen: landscape hides the title bars, chat log and input row, and
                // portrait shows them again.
                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    topTitle.setVisibility(View.VISIBLE);
                    nameTitle.setVisibility(View.VISIBLE);
                    tvLog.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    topTitle.setVisibility(View.GONE);
                    nameTitle.setVisibility(View.GONE);
                    tvLog.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                }
                break;
            // Asks for confirmation in a dialog 75% as wide as the first value from getScreenHW;
            // confirming sends closure type 1 and cancel does nothing.
            case R.id.endAction:
                //结束问答
                AlertDialog alertDialog = new AlertDialog(this).builder().setMsg("\n是否要结束问答?\n");
                alertDialog.setLayoutParams(new FrameLayout.LayoutParams((int)(0.75 * AppUtils.getScreenHW(this)[0]),
                        FrameLayout.LayoutParams.WRAP_CONTENT)).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closure(orderId,1);
                    }
                }).show();
                break;
            // Same confirmation, but confirming sends closure type 2.
            case R.id.unsolvedAction:
                AlertDialog alertDialog2 = new AlertDialog(this).builder().setMsg("\n是否要结束问答?\n");
                alertDialog2.setLayoutParams(new FrameLayout.LayoutParams((int)(0.75 * AppUtils.getScreenHW(this)[0]),
                        FrameLayout.LayoutParams.WRAP_CONTENT)).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closure(orderId,2);
                    }
                }).show();
                break;
            case R.id.msgAction:
                // Only students can mute; each tap flips the flag, swaps the icon and starts or
                // stops audio capture.
                if(type == 0){
                    return;
                }
                isVoice = !isVoice;
                msgAction.setImageResource(isVoice ? R.mipmap.img_voice_1 : R.mipmap.img_voice_3 );
                enableAudioCapture(isVoice);
                break;
            case R.id.btn_back:
                // quitClass finishes the activity whether leaving succeeds or fails.
                quitClass();
                break;
            case R.id.sendMsg:
                String msg = etMsg.getText().toString();
                sendMsg(msg);
                break;
            case R.id.btn_right:
                // The flag flips on each tap, so the panel opens and closes alternately.
                isVisibility = !isVisibility;
                userDetails.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                break;
            case R.id.userDetails:
                userDetails.setVisibility(View.GONE);
                isVisibility = false;
                break;
        }
    }

    //进入教室
    private void joinClass() {
        // Builds the board callback and init parameters, which must be in the classroom option
        // before joinClassroom is called.
        mBoardCallback = new MyBoardCallback(this);

        TEduBoardController.TEduBoardInitParam param = new TEduBoardController.TEduBoardInitParam();
        // 画笔颜色，0,255,0,255 表示绿色
        param.brushColor = new TEduBoardController.TEduBoardColor(0, 255, 0, 255);
        // 笔迹平滑级别
        param.smoothLevel = 0f;

        // 课堂参数
        TICClassroomOption classroomOption = new TICClassroomOption();
        classroomOption.classId = mRoomId;                //课堂ID
        classroomOption.boardCallback = mBoardCallback; //设置白板事件回调，要在加入教室前
        classroomOption.boardInitPara = param;          //设置白板初始化结构体参数，要在加入教室前

        // The result is only reported through postToast; the activity stays open even if joining
        // fails.
        mTicManager.joinClassroom(classroomOption, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                postToast("进入课堂成功:" + mRoomId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Any other error code is reported with its code and message as a generic join
                // failure.
                if (errCode == 10015) {
                    //课堂不存在
                    postToast("课堂不存在:" + mRoomId + " err:" + errCode + " msg:" + errMsg);
                }else {
                    postToast("进入课堂失败:" + mRoomId + " err:" + errCode + " msg:" + errMsg);
                }
            }
        });
    }

    private void quitClass() {
        // Both outcomes finish the activity, so the user always leaves the screen.
        mTicManager.quitClassroom(false, new TICManager.TICCallback() {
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

    private void initTrtc() {
        // Without a TRTC instance no video view is prepared and no capture starts.
        mTrtcCloud = mTicManager.getTRTCClound();
        if (mTrtcCloud == null) return;

        mTrtcRootView = findViewById(R.id.trtc_root_view);
        mTrtcRootView.setUserId(mUserID);
        // Slot 0 is tagged with the local ID before startLocalVideo runs, because that method
        // looks the view up by this ID.
        mTrtcRootView.getCloudVideoViewByIndex(0).setUserId(mUserID);

        /* 开启本地视频采集和渲染*/
        startLocalVideo(true);
        enableAudioCapture(true);

    }

    private void unInitTrtc() {
        if (mTrtcCloud == null) return;
        /*结束本地camera采集和渲染*/
        mTrtcCloud.stopLocalPreview();
        enableAudioCapture(false);
    }

    /* 启动本地视频采集和渲染*/
    private void startLocalVideo(boolean enable) {
        // Looks up the local slot by user ID; the view stays visible even when the preview is
        // stopped.
        if (mTrtcCloud == null) return;
        TXCloudVideoView videoView = mTrtcRootView.getCloudVideoViewByUseId(mUserID);
        videoView.setUserId(mUserID);
        videoView.setVisibility(View.VISIBLE);
        if (enable) {
            // Uses the stored front-camera flag, so a menu switch is kept across restarts.
            mTrtcCloud.startLocalPreview(mEnableFrontCamera, videoView);
        } else {
            mTrtcCloud.stopLocalPreview();
        }
    }

    /* 开启本地音频采集和上行*/
    private void enableAudioCapture(boolean enable) {
        // No-op when TRTC was never obtained.
        if (mTrtcCloud != null) {
            if (enable) {
                mTrtcCloud.startLocalAudio();
            } else {
                mTrtcCloud.stopLocalAudio();
            }
        }
    }

    protected void checkCameraAndMicPermission() {
        // Below Android 6.0 permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        List<String> permissionList = new ArrayList<>();
        if (!checkPermissionAudioRecorder())
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        if (!checkPermissionCamera())
            permissionList.add(Manifest.permission.CAMERA);
        if (!checkPermissionStorage())
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only missing permissions are requested, all in one call with request code 1; if none are
        // missing, no dialog appears.
        if (permissionList.size() < 1) return;
        String[] permissions = permissionList.toArray(new String[0]);
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    private boolean checkPermissionAudioRecorder() {
        // Each check is true only when the permission is already granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionCamera() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionStorage() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onTICRecvTextMessage(String senderId, String text) {
        // strMsg keeps the last received text or custom payload; onTICRecvMessage shows it only
        // for elements that carry no text of their own.
        this.strMsg = text;
    }

    @Override
    public void onTICRecvCustomMessage(String senderId, byte[] message) {
        // Decodes the payload with the platform default charset, which is UTF-8 on Android.
        strMsg = new String(message);
    }

    @Override
    public void onTICRecvGroupTextMessage(String senderId, String text) {
        this.strMsg = text;
    }

    @Override
    public void onTICRecvGroupCustomMessage(String senderId, byte[] message) {
        strMsg = new String(message);
    }

    @Override
    public void onTICRecvMessage(TIMMessage timMessage) {
        // Null or empty messages are dropped; otherwise the class of the first element picks the
        // path and the other kinds are ignored.
        if(null == timMessage || timMessage.getElementCount() == 0){
            return;
        }

        if(timMessage.getElement(0) instanceof TIMTextElem){

            String id = timMessage.getSender();
            // Messages from the "administrator" sender are not shown; the empty check keeps a null
            // sender from reaching equals.
            if(!StringUtils.isEmpty(timMessage.getSender()) && id.equals("administrator"))
                return;

            // The sender's profile is fetched asynchronously; the lines are posted only in
            // onSuccess, so a failed lookup drops the message silently.
            timMessage.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                @Override
                public void onSuccess(TIMUserProfile timUserProfile) {
                    // Text and custom elements show their own content; other kinds show strMsg,
                    // the text stored by the most recent onTICRecv*Message callback.
                    // Inside this loop the local type shadows the role field.
                    for(int i=0; i<timMessage.getElementCount(); i++){
                        TIMElem elem = timMessage.getElement(i);
                        TIMElemType type = elem.getType();
                        switch (type){
                            case Text:
                                // A text element "hi" from nickname "T1" is posted as "T1：hi" in
                                // orange, with both parts HTML-escaped.
                                postToast("<font color='#FFB208'>" + htmlText(timUserProfile.getNickName()) + "：" + htmlText(((TIMTextElem) elem).getText()) + "</font>" );

                                break;
                            case Custom:
                                postToast("<font color='#FFB208'>" + htmlText(timUserProfile.getNickName()) + "：" + htmlText(new String(((TIMCustomElem) elem).getData())) + "</font>" );

                                break;
                            case GroupTips:
                                postToast("<font color='#FFB208'>" + htmlText(timUserProfile.getNickName()) + "：" + htmlText(strMsg) + "</font>" );
                                break;
                            default:
                                postToast("<font color='#FFB208'>" + htmlText(timUserProfile.getNickName()) + "：" + htmlText(strMsg) + "</font>" );
                                break;
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });

        }else if(timMessage.getElement(0) instanceof TIMGroupSystemElem){
            // The user data is decoded with the default charset and handled as a JSON command.
            byte[] bytes = ((TIMGroupSystemElem)timMessage.getElement(0)).getUserData();
            String content = new String(bytes);

            systemElem(content);
        }

    }

    /**
     * A null string becomes "" and any other string is HTML-escaped, e.g. "a<b" becomes "a&lt;b",
     * so it can be embedded in the font-tag markup.
     */
    private static String htmlText(String text){
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    private void systemElem(String content){
        // Reads the command from the "type" key; a missing key or bad JSON throws and the command
        // is ignored.
        try {
            JSONObject jsonObject = new JSONObject(content);
            if(jsonObject.getString("type").equals("teacher_closure")){
                // Only students are asked to rate when the teacher closes the session; the dialog
                // can't be cancelled, and its result comes back through evaluateAction.
                if(type == 1){
                    //老师端结束问答
                    new EvaluateAlertDialog(this, this).builder().setCancelable(false).show();
                }
                return;
            }

            if(jsonObject.getString("type").equals("unsolved")){
                // An "unsolved" command makes a student leave; teachers ignore it.
                if(type == 1) {
                    quitClass();
                }
                return;
            }

            if(jsonObject.getString("type").equals("admin_stop_live") ||
                    jsonObject.getString("type").equals("admin_stop_one")){

                // Both stop commands reach every role: the shutdown screen gets the text, coupon
                // flag and coupon ID, and the class is left.
                Intent intent = new Intent(OnlineActy.this, ShutDownActy.class);
                intent.putExtra("text",jsonObject.getString("text"));
                intent.putExtra("is_use_coupon",jsonObject.getInt("is_use_coupon"));
                intent.putExtra("coupon_id",jsonObject.getString("coupon_id"));
                startActivity(intent);
                quitClass();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        Log.i(TAG, "onTICUserVideoAvailable:" + userId + "|" + available);
        // A user "u7" gets slot "u70", rendered in fit mode; when the stream goes away it is
        // stopped and the slot freed.
        if (available) {
            TXCloudVideoView videoView = mTrtcRootView.onMemberEnter(userId + "0");
            if (videoView != null) {
                mTrtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                mTrtcCloud.startRemoteView(userId, videoView);
                videoView.setUserId(userId + "0");
            }
        } else {
            mTrtcCloud.stopRemoteView(userId);
            mTrtcRootView.onMemberLeave(userId + "0");
        }
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
        if (available) {
            // Sub-streams use the "2" suffix, so "u7" maps to slot "u72".
            TXCloudVideoView videoView = mTrtcRootView.onMemberEnter(userId+"2");
            if (videoView != null) {
                videoView.setUserId(userId+"2");
                mTrtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                mTrtcCloud.startRemoteSubStreamView(userId, videoView);
            }
        } else {
            mTrtcCloud.stopRemoteSubStreamView(userId);
            mTrtcRootView.onMemberLeave(userId+"2");
        }
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        // Makes the main slot of an audio-only user visible; nothing happens when audio goes away.
        if (available) {
            TXCloudVideoView videoView = mTrtcRootView.onMemberEnter(userId + "0");
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTICMemberJoin(List<String> userList) {
        for (String userId : userList) {
            // The local user is skipped, since its own slot was prepared by initTrtc.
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
            // The local user's slot uses its bare ID; others map to "0" for the main stream and
            // "2" for the sub-stream, and both slots are released.
            String userid = userId.equals(mUserID) ? mUserID : userId + "0";
            mTrtcCloud.stopRemoteView(userid);
            mTrtcRootView.onMemberLeave(userid);

            userid = userId.equals(mUserID) ? mUserID : userId + "2";
            mTrtcCloud.stopRemoteSubStreamView(userid);
            mTrtcRootView.onMemberLeave(userid);
        }
    }

    private void sendGroupMessage(final String msg) {
        // Called only after the server accepted the chat line; on success the line is echoed as
        // "[我]" and the input is cleared, and on failure the input keeps its text.
        mTicManager.sendGroupTextMessage(msg, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                postToast("<font color='#FFB208'>[我]:</font>" + htmlText(msg));
                etMsg.setText("");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                postToast("sendGroupMessage##onError##" + errMsg);
            }
        });
    }

    @Override
    public void onTICForceOffline() {
        // After the base handling, leaves the TRTC room and the classroom; only a successful quit
        // opens the login screen and finishes.
        super.onTICForceOffline();
        // 退出TRTC房间
        if (mTrtcCloud != null) {
            mTrtcCloud.exitRoom();
        }
        // 退出课堂后回到登录页
        mTicManager.quitClassroom(false, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {

                Intent intent = new Intent(OnlineActy.this, LoginActy.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String module, int errId, String errMsg) {

            }
        });

    }

    @Override
    public void onTICClassroomDestroy() {
        postToast("课堂已销毁");
    }

    @Override
    public void onTICSendOfflineRecordInfo(int code, String desc) {
        postToast("同步录制信息失败,code:" + code);
    }

    @Override
    public void evaluateAction(String content, String score) {
        // The score is parsed and turned back into text, so "05" becomes "5"; non-numeric text
        // throws here before score is called.
        score("" + Integer.parseInt(score),content,"" + mRoomId,teacherId,orderId);
    }

    /**
     * 结束问答，type：1 结束问答，2 未解决
     */
    private void closure(String orderId,int type){
        // Posts with tag 0; a successful reply leads successCallback to quit the class.
        try{
            RequestParams params = new RequestParams("https://service.example/api/home/online/closure");
            params.addHeader("XX-token", StringUtils.getToken(this));
            // Elapsed milliseconds since the chronometer base: a base of 1,000,000 and a current
            // time of 1,600,000 send "600000".
            params.addBodyParameter("time_length",(SystemClock.elapsedRealtime() - chronometer.getBase()) + "");
            params.addBodyParameter("order_id",orderId);
            params.addBodyParameter("type",type + "");
            clientPost.post(0, params);
        }catch (Exception e){

        }
    }

    private void score(String score,String content,String tag,String toId,String orderId){
        // Posts with tag 1; empty or null content is sent as an empty string.
        try{
            RequestParams params = new RequestParams("https://service.example/api/home/online/subScore");
            params.addHeader("XX-token", StringUtils.getToken(this));
            params.addBodyParameter("score",score);
            params.addBodyParameter("content",StringUtils.isEmpty(content) ? "" : content);
            params.addBodyParameter("to_user_id",toId);
            params.addBodyParameter("order_id",orderId);
            clientPost.post(1, params);
        }catch (Exception e){

        }
    }

    /** 发送消息
     */
    private void sendMsg(String content){
        try{
            // Empty text is rejected with a toast and nothing is sent.
            if(TextUtils.isEmpty(content)){
                ToastUtil.showShortToast(this,"发送内容不能为空");
                return;
            }

            RequestParams params = new RequestParams("https://service.example/api/home/im/sendMsg");
            params.addHeader("XX-token", StringUtils.getToken(this));
            params.addBodyParameter("msg_type","2");
            params.addBodyParameter("order_id",orderId);
            params.addBodyParameter("tag",mRoomId + "");

            // Teachers address the student, students address the teacher.
            if(type == 0){
                //发给学生
                params.addBodyParameter("to_user_id",sId);
            }else {
                //发给老师
                params.addBodyParameter("to_user_id",teacherId);
            }

            // The body content is JSON, so "hello" is sent as {"type":"text","content":"hello"}.
            JSONObject contentJson = new JSONObject();
            contentJson.put("type","text");
            contentJson.put("content",content);

            params.addBodyParameter("content",contentJson.toString());

            // Tag 2 marks a chat send; the group broadcast only happens in successCallback.
            clientPost.post(2, params);
        }catch (Exception e){
            ToastUtil.showShortToast(this,"消息发送失败");
        }
    }

    @Override
    public void successCallback(int tag, String result) {
        // Any reply code other than 1 shows the server message and stops. Tag 2 broadcasts the
        // content the server returns, and tags 0 and 1 leave the class; unparsable replies are
        // ignored.
        try{

            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.getInt("code") != 1){
                ToastUtil.showShortToast(this,jsonObject.getString("msg"));
                return;
            }

            if(tag == 2){
                jsonObject = jsonObject.getJSONObject("data");
                String msg = jsonObject.getString("content");
                sendGroupMessage(msg);
            }else {
                quitClass();
            }

        }catch (Exception e){

        }
    }

    @Override
    public void errorCallback(int tag, String result) {
        // Chat errors only show the message; closure and score errors also leave the class.
        if(tag == 2){
            ToastUtil.showShortToast(this,result);
        }else {
            ToastUtil.showShortToast(this,result);
            quitClass();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press leaves the class through quitClass, which finishes the activity
        // from its callback; the event is consumed so default back handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            quitClass();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
