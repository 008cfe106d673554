package com.alririx.laob.presenter;

import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.ChainBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.http.Wbm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Presenter for chain-shop listings. It also builds the year, month and day strings used for
 * date-range choices.
 */
public class ChainPresenter extends BasePresenter {
    /**
     * Code "0" counts as success and hands back the data. Any other code passes the server's desc
     * to onFail. Transport failures pass their message through unchanged.
     */
    public void chainListShop(  RequestBean requestBean, final RequestListener<List<ChainBean>> listener) {
        addSubscription(wbm.create(Wbm.class).chainListShop(
                getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<List<ChainBean>>>() {
            @Override
            public void onSuccess(Result<List<ChainBean>> result) {

                if (IConstans.Http.SUCCESS.equals(result.getCode())) {
                    listener.onSuccess(result.getData());
                } else
                    listener.onFail(result.getDesc());

            }
            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }
    /**
     * Returns 11 "yyyy" strings, newest first: the current year and then the 10 years before it.
     * For a current year Y the list runs Y, Y-1, ..., Y-10.
     */
    public ArrayList<String> getYear() {
        ArrayList<String> list = new ArrayList<>();
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat defaulFormat = new SimpleDateFormat("yyyy");
        int i = cd.get(Calendar.YEAR);
        // The calendar is moved one year ahead because the loop subtracts a year before each
        // format. That makes the current year the first entry.
        cd.set(Calendar.YEAR, cd.get(Calendar.YEAR) + 1);
        // The loop runs from i+1 down to i-9, which is 11 passes.
        for (int j = i + 1; j > i - 10; j--) {
            cd.set(Calendar.YEAR, cd.get(Calendar.YEAR) - 1);
            list.add(defaulFormat.format(cd.getTime()));
        }
        return list;
    }

    /**
     * Returns "yyyy-MM" strings, newest first, from the current month back to January. In March
     * the list holds March, February and January.
     */
    public ArrayList<String> getMonth() {
        ArrayList<String> list = new ArrayList<>();
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat defaulFormat = new SimpleDateFormat("yyyy-MM");
        int i = cd.get(Calendar.MONTH);
        // This is stepped ahead one month because the loop subtracts before formatting. In
        // December the lenient calendar rolls into the next year and back again. On the 1st, so
        // that a 31st never rolls over into the month after.
        cd.set(Calendar.DAY_OF_MONTH, 1);
        cd.set(Calendar.MONTH, cd.get(Calendar.MONTH) + 1);
        for (int j = i; j >= 0; j--) {
            cd.set(Calendar.MONTH, cd.get(Calendar.MONTH) - 1);
            list.add(defaulFormat.format(cd.getTime()));
        }
        return list;
    }

    /**
     * 获取日
     */
    public ArrayList<String> getDay() {
        ArrayList<String> list = new ArrayList<>();
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat defaulFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Stepped ahead one day like getMonth, so the list runs from today back to the 1st: on
        // the 3rd it holds the 3rd, the 2nd and the 1st.
        int i = cd.get(Calendar.DAY_OF_MONTH);
        cd.set(Calendar.DAY_OF_MONTH, cd.get(Calendar.DAY_OF_MONTH) + 1);
        for (int j = i; j > 0; j--) {
            cd.set(Calendar.DAY_OF_MONTH, cd.get(Calendar.DAY_OF_MONTH) - 1);
            list.add(defaulFormat.format(cd.getTime()));
        }
        return list;
    }
}
