/*
 * Robolectric tests of the widget library: title bars, a counted loading dialog, an action-sheet
 * AlertView and StringUtils.isEmpty. Each test runs against a freshly set-up plain Activity and
 * records listener callbacks in the clicks list. That list starts empty in every test because
 * JUnit creates a new instance for each test method.
 */
package com.example.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.weight.alertview.AlertView;
import com.example.weight.loadimage.LoadingDialog;
import com.example.weight.movetitlebar.MoveTitleBarView;
import com.example.weight.movetitlebar.TitleLayout;
import com.example.weight.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The widget library. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<Integer> clicks = new ArrayList<>();

    /**
     * Reads the text colour of the first child of the i-th title container, which is where these
     * tests expect each title's TextView.
     */
    private static int color(ViewGroup titles, int i) {
        return ((TextView) ((ViewGroup) titles.getChildAt(i)).getChildAt(0)).getCurrentTextColor();
    }

    @Test
    public void moveTitleBarSelectsTheClickedTitleAndTellsTheListener() {
        MoveTitleBarView bar = new MoveTitleBarView(activity, null);
        bar.addTitles(Arrays.asList("全部", "直播", "录播"));
        assertEquals(3, bar.getChildCount());
        // The first title starts selected, shown in red.
        assertEquals(Color.RED, color(bar, 0));
        bar.getChildAt(2).performClick();
        assertEquals(Color.RED, color(bar, 2));

        // The click on title 2 above came before any listener was set, so clicks holds only the
        // later click.
        bar.setListener(clicks::add);
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicks);
        assertEquals(Color.RED, color(bar, 1));
        assertEquals(Color.BLACK, color(bar, 2));
        bar.setCurrentTitle(1);
        assertEquals(Color.RED, color(bar, 1));
    }

    @Test
    public void titleLayoutReportsClicksAndScrollsToTheSideOfTheSelection() {
        TitleLayout layout = new TitleLayout(activity, null);
        // With smooth scrolling off, setCurrentTitle changes scrollX at once and the asserts can
        // read it.
        layout.setSmoothScrollingEnabled(false);
        layout.addTitles(new String[]{"语文", "数学", "英语", "物理", "化学", "生物"});
        ViewGroup row = (ViewGroup) layout.getChildAt(0);
        layout.setListener(clicks::add);
        row.getChildAt(4).performClick();
        assertEquals(Arrays.asList(4), clicks);
        // Clicking reports the index but leaves the red highlight on title 0.
        assertEquals(Color.RED, color(row, 0));

        // A fixed 200x60 measure and layout gives the row a real viewport, so scrolling can take
        // effect.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 60);
        layout.setCurrentTitle(3);
        assertEquals(Color.RED, color(row, 3));
        assertEquals(Color.BLACK, color(row, 0));
        assertTrue(layout.getScrollX() > 0);
        // Moving back to title 2 returns the scroll to 0.
        layout.setCurrentTitle(2);
        assertEquals(0, layout.getScrollX());
    }

    @Test
    public void loadingDialogClosesWhenEveryShowIsDismissedOrAllAtOnce() {
        LoadingDialog dialog = LoadingDialog.createDialog(activity);
        // Two shows need two dismisses, since after one the dialog still shows; allDismiss closes
        // it whatever the count.
        dialog.show();
        dialog.show();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.show();
        dialog.allDismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void actionSheetReportsTheItemOrMinusOneForCancel() {
        new AlertView(null, null, "取消", null, new String[]{"相册", "拍照"}, activity, AlertView.Style.ActionSheet,
                (o, position) -> clicks.add(position)).show();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.loAlertButtons);
        // Item 1 is the second entry; the click closes the sheet and reports 1, while the cancel
        // view reports -1.
        items.getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        new AlertView(null, null, "取消", null, new String[]{"相册"}, activity, AlertView.Style.ActionSheet,
                (o, position) -> clicks.add(position)).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertCancel).performClick();
        assertEquals(Arrays.asList(1, -1), clicks);
    }

    @Test
    public void emptyMeansNullBlankOrTheWordNull() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty("  "));
        assertTrue(StringUtils.isEmpty("Null"));
        // The word null counts as empty in any letter case, but only as the whole string, so
        // nullable is not empty.
        assertFalse(StringUtils.isEmpty("nullable"));
    }
}
