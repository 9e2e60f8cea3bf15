/*
 * Stand-in for TEduBoardController (the whiteboard renderer and its sync cloud): a plain
 * stand-in. Its render view is a plain View; after init it reports onTEBInit, then
 * onTEBHistroyDataSyncCompleted, to its callbacks on the main thread. Drawing, files and boards
 * are not rendered here, so those calls do nothing.
 */
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TEduBoardController {
    private final List<TEduBoardCallback> callbacks = new CopyOnWriteArrayList<>();
    private final View renderView;

    public TEduBoardController(Context context) {
        renderView = new View(context);
    }

    /**
     * The SDK returns its real version string; this stub returns a fixed one.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public void addCallback(TEduBoardCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * This stub reports onTEBInit and then history sync to every callback on the next main-loop
     * turn, without connecting to the room. Callbacks added before the posted run executes still
     * receive both events.
     */
    public void init(int roomId, TEduBoardInitParam initParam) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (TEduBoardCallback callback : callbacks) {
                    callback.onTEBInit();
                }
                for (TEduBoardCallback callback : callbacks) {
                    callback.onTEBHistroyDataSyncCompleted();
                }
            }
        });
    }

    public View getBoardRenderView() {
        return renderView;
    }

    public void setBackgroundColor(TEduBoardColor color) {
        renderView.setBackgroundColor(Color.argb(color.a, color.r, color.g, color.b));
    }

    /**
     * This and the drawing, file and board calls below do nothing in this stub, so no onTEB events
     * such as undo status, add board or goto step ever fire, unlike in the SDK.
     */
    public void setDrawEnable(boolean enable) {
    }

    public void setDataSyncEnable(boolean enable) {
    }

    public void setBoardRatio(String ratio) {
    }

    public void setBackgroundImage(String url, int mode) {
    }

    public void setBackgroundH5(String url) {
    }

    public void deleteFile(String fileId) {
    }

    public void switchFile(String fileId) {
    }

    public void setToolType(int type) {
    }

    public void setBrushThin(int thin) {
    }

    public void setBrushColor(TEduBoardColor color) {
    }

    public void setTextSize(int size) {
    }

    public void setTextColor(TEduBoardColor color) {
    }

    public void setTextStyle(int style) {
    }

    public void undo() {
    }

    public void redo() {
    }

    public void clear(boolean clearBackground) {
    }

    public void reset() {
    }

    public String addBoard(String url) {
        // This stub returns an empty string, whereas the SDK returns the id of the new board.
        return "";
    }

    public void deleteBoard(String boardId) {
    }

    public void gotoBoard(String boardId) {
    }

    public void prevStep() {
    }

    public void nextStep() {
    }

    public void prevBoard() {
    }

    public void nextBoard() {
    }

    public void setBoardScale(int scale) {
    }

    public void setBoardContentFitMode(int mode) {
    }

    public static class TEduBoardColor {
        public int r;
        public int g;
        public int b;
        public int a;

        public TEduBoardColor(int r, int g, int b, int a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }

        public TEduBoardColor(int color) {
            this(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
        }
    }

    public static class TEduBoardInitParam {
        public TEduBoardColor brushColor;
        public float smoothLevel;
    }

    public interface TEduBoardCallback {
        void onTEBError(int code, String msg);

        void onTEBWarning(int code, String msg);

        void onTEBInit();

        void onTEBHistroyDataSyncCompleted();

        void onTEBSyncData(String data);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBSetBackgroundImage(String url);

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBAddBoard(List<String> boardList, String fileId);

        void onTEBDeleteBoard(List<String> boardList, String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBAddTranscodeFile(String fileId);

        void onTEBAddH5PPTFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBSwitchFile(String fileId);

        void onTEBAddFile(String fileId);

        void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileUploadStatus(String path, int status, int errorCode, String errorMsg);
    }
}
