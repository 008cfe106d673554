/*
 * Robolectric tests for the complaint screens. ComplaintActivity shows unhandled and handled
 * complaints in two tabbed lists, ComplaintDetailActivity shows one complaint with its pictures
 * and records how it was handled, and BigImageActivity shows the pictures full size. Handling a
 * complaint makes both lists reload, and a handled complaint opens read-only. The second test
 * checks paging: a refresh goes back to the first page of ten, while a failed refresh still lets
 * load-more fetch the next page.
 */
package com.alririx.laob.turnover;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.beans.ComplaintBean;
import com.alririx.laob.beans.ImageBean;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.view.complaint.ComplaintActivity;
import com.alririx.laob.view.complaint.ComplaintDetailActivity;
import com.alririx.laob.view.image.BigImageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.alririx.laob.turnover.TurnoverTest.loadMore;
import static com.alririx.laob.turnover.TurnoverTest.pull;
import static com.alririx.laob.turnover.TurnoverTest.rows;
import static com.alririx.laob.turnover.TurnoverTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintTest extends AppTest {

    /**
     * Picks the tab whose fragment carries the matching state argument and throws AssertionError
     * naming the state if none does; the fragments need their views, so call this only once the
     * activity is started.
     */
    private static RecyclerView tab(ComplaintActivity activity, String state) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (state.equals(f.getArguments().getString("state"))) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError(state);
    }

    private static String daysAgo(int days, String time) {
        // Dates are counted back from the current clock, so the expected titles follow whatever
        // day the test runs on.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        // For example, daysAgo(1, "13:00:00") gives 投诉日期： followed by yesterday's date and
        // 13:00:00.
        return "投诉日期：" + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time;
    }

    @Test
    public void aComplaintIsReadWithItsPicturesAndHandledThenShowsAsHandled() {
        logIn("13800000001", "123456");
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<ComplaintActivity> controller = start(ComplaintActivity.class, null);
        ComplaintActivity activity = controller.get();
        RecyclerView open = tab(activity, "未处理");
        RecyclerView handled = tab(activity, "已处理");
        List<String> unhandled = Arrays.asList(daysAgo(1, "13:00:00"));
        waitFor(() -> rows(open, R.id.title).equals(unhandled));
        waitFor(() -> rows(handled, R.id.title).equals(Arrays.asList(daysAgo(34, "09:00:00"), daysAgo(69, "09:00:00"))));

        // Position 0 is the list's refresh row, so position 1 is the first complaint.
        open.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("complaintId", 0));
        ComplaintDetailActivity detail = open(ComplaintDetailActivity.class, intent);
        waitFor(() -> "红烧肉太咸了".equals(text(detail.getWindow().getDecorView(), R.id.comlaint_des)));
        assertEquals("希望退一半的钱", text(detail.getWindow().getDecorView(), R.id.opinion));
        RecyclerView pictures = detail.findViewById(R.id.recyclerview);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The pictures must be laid out before findViewHolderForAdapterPosition can return a
        // holder.
        layout(pictures);
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<ImageBean> images = (List<ImageBean>) big.getSerializableExtra("images");
        assertEquals("img/complaint.png", images.get(1).img);
        BigImageActivity viewer = open(BigImageActivity.class, big);
        assertEquals("1/2", text(viewer.getWindow().getDecorView(), R.id.count_title));

        // the handler is prefilled with the account
        assertEquals("13800000001", ((EditText) detail.findViewById(R.id.option_people)).getText().toString());
        ((EditText) detail.findViewById(R.id.option_idea)).setText("已致歉，退还一半餐费");
        // ok_btn saves the opinion and the handler and finishes the detail screen.
        detail.findViewById(R.id.ok_btn).performClick();
        waitFor(detail::isFinishing);
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        JsonObject complaint = server.find("complaints", "complaintId", 1);
        assertEquals("已处理", complaint.get("state").getAsString());
        assertEquals("已致歉，退还一半餐费", complaint.get("processOpinion").getAsString());
        assertEquals("13800000001", complaint.get("operators").getAsString());

        // both tabs reload: none left to handle, three handled, the newest first
        waitFor(() -> rows(open, R.id.title).isEmpty() && rows(handled, R.id.title).size() == 3);
        assertEquals(daysAgo(1, "13:00:00"), rows(handled, R.id.title).get(0));
        // Position 1 is now the newest handled complaint, which is the one just handled.
        handled.findViewHolderForAdapterPosition(1).itemView.performClick();
        ComplaintDetailActivity done = open(ComplaintDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        waitFor(() -> "13800000001".equals(((EditText) done.findViewById(R.id.option_people)).getText().toString()));
        assertEquals("已致歉，退还一半餐费", ((EditText) done.findViewById(R.id.option_idea)).getText().toString());
        // A handled complaint shows its record with the ok button hidden.
        assertTrue(done.findViewById(R.id.ok_btn).getVisibility() != android.view.View.VISIBLE);
        controller.pause().stop().destroy();
        // one handled after the list has closed reloads nothing into it: no spinner is shown
        int dialogs = ShadowDialog.getShownDialogs().size();
        RxBus.getDefault().post(new ComplaintBean());
        // Idling the main looper runs whatever the post scheduled before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aRefreshShowsTheFirstPageAgainAndAFailedOneKeepsTheNextPage() throws Exception {
        logIn("13800000001", "123456");
        // twelve more to handle, so that they run past a page of ten
        for (int i = 0; i < 12; i++) {
            // Copies complaint 1, which is unhandled, under ids 100 to 111, giving 13 unhandled
            // complaints.
            JsonObject copy = server.find("complaints", "complaintId", 1).deepCopy();
            copy.addProperty("complaintId", 100 + i);
            server.table("complaints").add(copy);
        }
        RecyclerView open = tab(open(ComplaintActivity.class, null), "未处理");
        // the list's refresh row and load-more row, and the rows between them
        waitFor(() -> open.getAdapter().getItemCount() == 2 + 10);
        loadMore(open);
        // Load-more appends the second page: 10 + 3 rows.
        waitFor(() -> open.getAdapter().getItemCount() == 2 + 13);
        pull(open);
        // A pull refresh replaces the list with the first page only.
        waitFor(() -> open.getAdapter().getItemCount() == 2 + 10);
        try (AutoCloseable refused = refusing("complaint/selectShopComplaint.do")) {
            // Resetting the toasts keeps an earlier toast from satisfying the wait below.
            ShadowToast.reset();
            pull(open);
            waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
        }
        loadMore(open);
        // Load-more still fetches the three from the second page, so the failed refresh left the
        // next page as it was.
        waitFor(() -> open.getAdapter().getItemCount() == 2 + 13);
    }
}
