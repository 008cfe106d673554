/*
 * Shows two scrolling pickers and reports the chosen pair through OnFinishListener when OK is
 * pressed. The first picker lists hours "00" to "23" and the second lists minutes "00" to "59".
 * The current choices live in seletHour and seletMimute. They start at each list's first entry and
 * are updated by the pickers' select callbacks. The listener is optional, and OK always closes the
 * dialog.
 */
package com.alririx.laob.view.shop.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alririx.laob.R;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.view.PickerView;

public class SettingTimeFragment extends DialogFragment {

    @BindView(R.id.start_time)
    PickerView startTime;
    @BindView(R.id.end_time)
    PickerView endTime;
    @BindView(R.id.ok_btn)
    Button okBtn;
    Unbinder unbinder;
    private List<String> hours;
    private List<String> mimutes;
    private String seletHour;
    private String seletMimute;

    /**
     * Must be set before OK is pressed for the selection to be delivered. With no listener, OK
     * only closes the dialog.
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    private OnFinishListener onFinishListener;

    /**
     * Receives the two zero-padded strings as shown in the pickers, for example "07" and "30".
     */
    public interface OnFinishListener {
        void finish(String hour, String mimute);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_time, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hours = gethour();
        // These defaults match setSelected(0) below, so pressing OK without scrolling gives "00"
        // and "00".
        seletHour = hours.get(0);
        mimutes = getMinute();
        seletMimute = mimutes.get(0);
        // The startTime picker holds hours and the endTime picker holds minutes, whatever their
        // names say.
        startTime.setData(hours);
        startTime.setSelected(0);
        startTime.setOnSelectListener(s -> {
            seletHour = s;
        });

        endTime.setData(mimutes);
        endTime.setSelected(0);
        endTime.setOnSelectListener(s -> {
            seletMimute = s;
        });

        okBtn.setOnClickListener(v -> {
            if(onFinishListener != null){
                onFinishListener.finish(seletHour,seletMimute);
            }
            dismiss();
        });
    }

    private List<String> gethour() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Pads single digits to two characters: i=7 gives "07", while i=12 gives "12".
            strings.add(i < 10 ? "0" + i : i + "");
        }
        return strings;
    }

    /**
     * Same two-digit padding as the hours, over 60 entries, so the list runs from "00" to "59".
     */
    private List<String> getMinute() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            strings.add(i < 10 ? "0" + i : i + "");
        }
        return strings;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
