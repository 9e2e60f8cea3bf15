/*
 * Shows titles in a horizontally scrolling strip, each as wide as its text plus 20 px of padding
 * per side, with one shared underline width. A HorizontalScrollView holds a single child, so the
 * titles go into an inner horizontal LinearLayout. A tap only notifies the listener; the caller
 * must call setCurrentTitle to move the underline. Selecting a title scrolls the strip fully to
 * one end, chosen by which half of the list the title is in.
 */
package com.example.weight.movetitlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.example.weight.R;

import java.util.ArrayList;
import java.util.List;

public class TitleLayout extends HorizontalScrollView {
    /**
     * Index in this list is the position passed to the listener and to setCurrentTitle.
     */
    private List<TitleView> titleViews = new ArrayList<>();
    private float lineWidth;
    LinearLayout linearLayout;
    private Context context;
    private int offset = 0;

    private int checkedTextColor;
    private int lineColor;
    private float lineHeight;
    private float lineWidthAlw;
    private int noCheckedTextColor;
    private float textSize;
    private int currentTitlePosition;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MoveTitleBarView);
        checkedTextColor = attributes.getColor(R.styleable.MoveTitleBarView_checkedTextColor, Color.RED);
        lineColor = attributes.getColor(R.styleable.MoveTitleBarView_lineColor, Color.RED);
        lineHeight = attributes.getDimension(R.styleable.MoveTitleBarView_lineHeight, 5);
        // Same attributes as MoveTitleBarView, but the default underline margin here is 2 px
        // rather than 5 px.
        lineWidthAlw = attributes.getDimension(R.styleable.MoveTitleBarView_lineWidthAlw, 2);
        noCheckedTextColor = attributes.getColor(R.styleable.MoveTitleBarView_noCheckedTextColor, Color.BLACK);
        textSize = attributes.getDimension(R.styleable.MoveTitleBarView_textSize, 15);
        attributes.recycle();
        // The single child of the scroll view; it grows with the titles, so the strip can scroll
        // once they exceed the screen.
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(linearLayout, layoutParams);
    }

    /**
     * 向TitleBar里添加标题
     *
     * @param list 标题集合
     */
    public void addTitles(String[] list) {
        getLineWidth(list);
        setTitles(list);
    }

    private void setTitles(String[] list) {
        for (int i = 0; i < list.length; i++) {
            TitleView titleView = new TitleView(getContext(), noCheckedTextColor, checkedTextColor,
                    textSize, lineWidth, lineHeight, lineColor, list[i]);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Padding is in raw pixels and widens the cell but not the underline, whose width
            // comes from getLineWidth.
            titleView.setPadding(20, 0, 20, 0);
            linearLayout.addView(titleView, layoutParams);
            titleViews.add(titleView);
            final int j = i;
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoveTitleBarClick(j);
                    }
                }
            });
            // Runs after each add, so the stored position must already be within titleViews at
            // that point.
            setCurrentTitle(currentTitlePosition);
        }
    }

    //获取线宽
    private void getLineWidth(String[] list) {

        // Same rule as MoveTitleBarView: widest measured title plus twice lineWidthAlw, shared by
        // every cell.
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


    public void setCurrentTitle(int position) {
        if (titleViews.size() == 0) {
            return;
        }
        titleViews.get(position).setChecked(true);
        if (position != currentTitlePosition) {
            titleViews.get(currentTitlePosition).setChecked(false);
        }
        currentTitlePosition = position;
        // Scrolls to an end instead of to the title itself. With 6 titles, position 3 gives 3 >= 3
        // and scrolls fully right, while position 2 scrolls fully left.
        if (position >= titleViews.size() / 2) {
            fullScroll(View.FOCUS_RIGHT);
        } else {
            fullScroll(View.FOCUS_LEFT);
        }
    }

    private OnMoveTitleBarClickListener listener;

    public void setListener(OnMoveTitleBarClickListener listener) {
        this.listener = listener;
    }

    public interface OnMoveTitleBarClickListener {
        void onMoveTitleBarClick(int position);
    }
}
