/*
 * A single title cell: centered text with an underline bar pinned to the bottom center. All sizes
 * and colors are fixed when the cell is built. setChecked switches the text color and shows or
 * hides the bar by its background color.
 */
package com.example.weight.movetitlebar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleView extends RelativeLayout {
    private TextView tv;
    private int noCheckedTextColor;
    private int checkedTextColor;
    private View view;
    private float textSize;
    private float lineWidth;
    private float lineHeight;
    private int lineColor;
    private String text;

    public TitleView(Context context, int noCheckedTextColor, int checkedTextColor, float textSize,
                     float lineWidth, float lineHeight, int lineColor, String text) {
        super(context);
        this.noCheckedTextColor = noCheckedTextColor;
        this.checkedTextColor = checkedTextColor;
        this.textSize = textSize;
        this.lineWidth = lineWidth;
        this.lineHeight = lineHeight;
        this.lineColor = lineColor;
        this.text = text;
        initView();
    }


    private void initView() {
        LayoutParams layoutParams = new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv = new TextView(getContext());
        tv.setTextColor(noCheckedTextColor);
        tv.setText(text);
        // Sets the size on the paint in raw pixels, the same unit the parent used to measure the
        // underline width.
        tv.getPaint().setTextSize(textSize);
        addView(tv, layoutParams);

        view = new View(getContext());
        // The float sizes are truncated to whole pixels, so 70.6 becomes 70.
        LayoutParams viewLayoutParams = new LayoutParams((int) lineWidth, (int) lineHeight);
        viewLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        viewLayoutParams.addRule(CENTER_HORIZONTAL);
        // The bar has no background yet, so it stays invisible until setChecked(true).
        addView(view, viewLayoutParams);

    }

    /**
     * 设置文字和线是否被选中
     * @param isCheck 是否选中
     */
    public void setChecked(boolean isCheck) {
        if (isCheck) {
            tv.setTextColor(checkedTextColor);
            view.setBackgroundColor(lineColor);
        } else {
            tv.setTextColor(noCheckedTextColor);
            // Color 0 is fully transparent, which hides the bar but keeps its space in the layout.
            view.setBackgroundColor(0);
        }
    }

    /**
     * Only the text changes; the underline keeps the width measured for the original titles.
     */
    public void setTitle(String text) {
        tv.setText(text);
    }
}
