/*
 * Plain holder for joinClassroom: classId must be positive, and boardCallback is attached on join
 * and detached on quit.
 */
package com.ixsario.oe.tencent.core;

import com.tencent.teduboard.TEduBoardController;

/**
 * 课堂参数：课堂 ID、白板回调和白板初始化参数
 */
public class TICClassroomOption {
    public int classId;
    public TEduBoardController.TEduBoardCallback boardCallback;
    public TEduBoardController.TEduBoardInitParam boardInitPara;
}
