/*
 * Logs in as a shop, opens the evaluation screen and checks how many photos are rewarded this week
 * and that its date is this week's Monday. It then taps the first photo in the grid and opens the
 * started detail screen with the captured intent. There it checks the author, product, like count
 * and reward money shown.
 */
package com.alririx.laob.turnover;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.view.order.EvaluateDetailActivity;
import com.alririx.laob.view.order.RewardDetailActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.alririx.laob.turnover.TurnoverTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RewardTest extends AppTest {

    @Test
    public void thisWeeksBestPhotoOfEachProductIsRewarded() {
        logIn("13800000001", "123456");
        EvaluateDetailActivity activity = open(EvaluateDetailActivity.class, null);
        // today's photos: two of 红烧肉 (25 and 12 likes) and one of 清蒸鱼; last week's 炒面 is out
        waitFor(() -> "本期获奖图片：共2张".equals(text(activity.getWindow().getDecorView(), R.id.title)));
        // Walks back one day at a time until Monday, so the expected date is the start of the
        // current week: on a Sunday it steps back six days, on a Monday not at all.
        Calendar monday = Calendar.getInstance();
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_MONTH, -1);
        }
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime()), text(activity.getWindow().getDecorView(), R.id.date));

        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Lays the grid out so the view holder at position 0 exists to be clicked.
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the intent under Robolectric; the detail screen is opened with it
        // by hand on the next line.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RewardDetailActivity detail = open(RewardDetailActivity.class, intent);
        assertEquals("张三", text(detail.getWindow().getDecorView(), R.id.nick_name));
        assertEquals("红烧肉", text(detail.getWindow().getDecorView(), R.id.product_name));
        assertEquals("25", text(detail.getWindow().getDecorView(), R.id.count));
        // the shop's weekly reward (payFigureMoney 2)
        assertEquals("2.0元", text(detail.getWindow().getDecorView(), R.id.mpney));
    }
}
