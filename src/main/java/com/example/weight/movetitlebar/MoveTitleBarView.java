/*
 * Shows a row of titles that share the bar's width equally, with an underline marking the chosen
 * one. addTitles first measures every title to get one underline width, then builds a TitleView
 * per title and keys each by its list index. A tap notifies the listener and then moves the
 * selection. setCurrentTitle changes the selection without calling the listener.
 */
package com.example.weight.movetitlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.weight.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 移动滑块的TitleBar
 */

public class MoveTitleBarView extends LinearLayout {
    /**
     * Keys are list indexes from 0, so a position is valid only if it was an index of the added
     * list.
     */
    private Map<Integer, TitleView> titleViews = new HashMap<>();
    private float lineWidth;

    private int checkedTextColor;
    private int lineColor;
    private float lineHeight;
    private float lineWidthAlw;
    private int noCheckedTextColor;
    private float textSize;
    private int currentTitlePosition;

    public MoveTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MoveTitleBarView);
        checkedTextColor = attributes.getColor(R.styleable.MoveTitleBarView_checkedTextColor, Color.RED);
        lineColor = attributes.getColor(R.styleable.MoveTitleBarView_lineColor, Color.RED);
        // getDimension defaults are raw pixels, not dp: 5 px for the line and its margin, 15 px
        // for the text.
        lineHeight = attributes.getDimension(R.styleable.MoveTitleBarView_lineHeight, 5);
        lineWidthAlw = attributes.getDimension(R.styleable.MoveTitleBarView_lineWidthAlw, 5);
        noCheckedTextColor = attributes.getColor(R.styleable.MoveTitleBarView_noCheckedTextColor, Color.BLACK);
        textSize = attributes.getDimension(R.styleable.MoveTitleBarView_textSize, 15);
        attributes.recycle();
    }

    /**
     * 向TitleBar里添加标题
     *
     * @param list 标题集合
     */
    public void addTitles(List<String> list) {
        getLineWidth(list);
        setTitles(list);
    }

    //获取线宽
    private void getLineWidth(List<String> list) {

        lineWidth = 0;
        Paint paint = null;
        for (String s : list) {
            if (paint == null) {
                paint = new Paint();
            }
            paint.setTextSize(textSize);
            float measureText = paint.measureText(s);
            if (measureText > lineWidth){
                lineWidth = measureText;
            }
        }

        lineWidth += lineWidthAlw * 2;
    }

    //设置titles
    private void setTitles(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            TitleView titleView = new TitleView(getContext(), noCheckedTextColor, checkedTextColor,
                    textSize, lineWidth, lineHeight, lineColor, list.get(i));
            // Width 0 with weight 1 splits the bar's width evenly, whatever each title's length.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT,1f);
            addView(titleView,params);
            final int j = i;
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoveTitleBarClick(j);
                    }
                    // Runs after the listener, so during the callback currentTitlePosition still
                    // holds the previous selection.
                    setCurrentTitle(j);
                }
            });
            titleViews.put(i, titleView);
        }
        // currentTitlePosition starts at 0, so the first title is checked when titles are added.
        setCurrentTitle(currentTitlePosition);
    }

    /**
     * 设置当前的标题
     *
     * @param position 标题的位置
     */
    public void setCurrentTitle(int position) {
        if (titleViews.size() == 0) return;

        // The new title is checked before the old one is unchecked. Choosing the current title
        // again therefore keeps it checked. A position with no key makes get return null and
        // throws.
        titleViews.get(position).setChecked(true);
        if (position != currentTitlePosition) {
            titleViews.get(currentTitlePosition).setChecked(false);
        }
        currentTitlePosition = position;
    }

    private OnMoveTitleBarClickListener listener;

    public void setListener(OnMoveTitleBarClickListener listener) {
        this.listener = listener;
    }

    public interface OnMoveTitleBarClickListener {
        void onMoveTitleBarClick(int position);
    }
}
