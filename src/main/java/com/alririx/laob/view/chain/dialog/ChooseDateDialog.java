/*
 * Shows a full-width picker dialog at the bottom of the screen, filled with strings passed in the
 * fragment arguments. On confirm it posts the picked string on RxBus, along with the caller's type
 * tag. Views are bound in onCreateDialog, wired in onActivityCreated and unbound in onDestroyView,
 * so the listeners can only be attached once the dialog view exists.
 */
package com.alririx.laob.view.chain.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alririx.laob.R;
import com.alririx.laob.beans.bus.ChainDateBus;
import com.alririx.laob.utils.RxBus;

import java.util.ArrayList;

import org.feezu.liuli.timeselector.Utils.ScreenUtil;
import org.feezu.liuli.timeselector.view.PickerView;

public class ChooseDateDialog extends DialogFragment {
    private String type;
    private ArrayList<String> values;
    private String selectValue;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Translucent_NoTitle);
        // The layout is inflated here for the AlertDialog rather than in onCreateView, so
        // ButterKnife binds it here and keeps the unbinder for onDestroyView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_chain_date, null);
        unbinder = ButterKnife.bind(this, view);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Clearing the decor padding, setting the width to the screen width and using BOTTOM
        // gravity make the dialog span the bottom edge of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ScreenUtil.getInstance(getActivity()).getScreenWidth();
        window.setAttributes(wlp);
        return dialog;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold a non-empty ArrayList under "values", because an empty list
        // makes values.get(0) below throw.
        values = (ArrayList<String>) getArguments().getSerializable("values");
        type = getArguments().getString("type");

        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectValue = text;
            }

        });
        pickerView.setData(values);
        // Index 0 is preselected and copied into selectValue, so confirming without scrolling
        // posts the first entry; for values ["A","B"] it posts "A".
        selectValue = values.get(0);
        pickerView.setSelected(0);
        //确定按钮
        okTbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChainDateBus chainDateBus = new ChainDateBus();
                // type is passed through unchanged so that subscribers can tell which picker
                // produced the value.
                chainDateBus.type = type;
                chainDateBus.value = selectValue;
                RxBus.getDefault().post(chainDateBus);
                dismiss();
            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.ok_tbn)
    TextView okTbn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.picker_view)
    PickerView pickerView;

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateDialog, so it relies on that method having run
        // first.
        unbinder.unbind();
    }
}
