/*
 * Holds only the IMoreListener interface, a set of callbacks for classroom settings. These cover
 * audio and camera toggles, drawing and tool options, file and board management, undo and redo,
 * step and board navigation, scale, fit mode and ratio.
 */
package com.ixsario.oe.weight;

/**
 * 课堂设置菜单的回调
 */
public class TICMenuDialog {

    public interface IMoreListener {
        /**
         * Each boolean callback carries the requested new state, such as enable set to true; the
         * switch methods pass which side is chosen, the speaker or the front camera.
         */
        void onEnableAudio(boolean enable);

        void onSwitchAudioRoute(boolean enableSpeaker);

        void onEnableCamera(boolean enable);

        void onSwitchCamera(boolean frontCamera);

        void onSetDrawEnable(boolean enable);

        void onSyncDrawEnable(boolean enable);

        void onAddFile(String filePath);

        void onAddH5File(String filePath);

        void onDeleteFile(String fileId);

        void onGotoFile(String fileId);

        void onSetToolType(int type);

        void onBrushThin(int thin);

        void onSetTextSize(int textSize);

        void onSetBrushColor(int color);

        void onSetTextColor(int color);

        void onSetTextStyle(int textStyle);

        void onSetBackgroundColore(int color);

        void onSetBackgroundImage(String filePath);

        void onSetBackgroundH5(String url);

        void onUndo();

        void onRedo();

        void onClear();

        void onReset();

        void onAddBoard(String userData);

        void onDeleteBoard(String boardId);

        void onGotoBoard(String boardId);

        void onPrevStep();

        void onNextStep();

        void onPrevBoard();

        void onNextBoard();

        void onScale(int scale);

        void onSetFitMode(int mode);

        void onSetRatio(String ratio);
    }
}
