/*
 * A vertical LinearLayout that owns four TXCloudVideoView slots, each 90dp high. Slot 0 is visible
 * from the start and takes the id given to setUserId. Slots 1 to 3 stay gone until onMemberEnter
 * gives a user id to the first free one, and onMemberLeave clears the id and hides the slot again.
 * A slot is free exactly when its user id is null, so the id also marks whether the slot is
 * assigned.
 */
package com.ixsario.oe.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.weight.utils.AppUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频画面：第 0 个给自己，其余按进房顺序分给其他成员，满了不再分配
 */
public class TICVideoRootView extends LinearLayout {
    private static final int MAX_VIEWS = 4;
    private final List<TXCloudVideoView> videoViews = new ArrayList<>();

    public TICVideoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < MAX_VIEWS; i++) {
            TXCloudVideoView view = new TXCloudVideoView(context);
            view.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 90)));
            videoViews.add(view);
        }
    }

    public void setUserId(String userId) {
        videoViews.get(0).setUserId(userId);
    }

    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        return videoViews.get(index);
    }

    public TXCloudVideoView getCloudVideoViewByUseId(String userId) {
        for (TXCloudVideoView view : videoViews) {
            // userId is the receiver, so a null argument throws, while slots with null ids simply
            // don't match.
            if (userId.equals(view.getUserId())) {
                return view;
            }
        }
        return null;
    }

    /**
     * 成员进入：已有画面则返回它，否则分一个空闲画面，没有空闲时返回 null
     */
    public TXCloudVideoView onMemberEnter(String userId) {
        TXCloudVideoView view = getCloudVideoViewByUseId(userId);
        // Once slots 1 to 3 hold other ids, a new member finds no null slot and gets null back.
        for (int i = 1; view == null && i < MAX_VIEWS; i++) {
            if (videoViews.get(i).getUserId() == null) {
                view = videoViews.get(i);
                view.setUserId(userId);
            }
        }
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        return view;
    }

    public void onMemberLeave(String userId) {
        TXCloudVideoView view = getCloudVideoViewByUseId(userId);
        if (view != null) {
            view.setUserId(null);
            view.setVisibility(GONE);
        }
    }
}
