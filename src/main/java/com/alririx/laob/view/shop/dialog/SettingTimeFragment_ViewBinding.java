/*
 * Binds SettingTimeFragment's three views from its inflated layout and clears them on unbind. It
 * serves as the Unbinder that the fragment releases in onDestroyView.
 */
package com.alririx.laob.view.shop.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

import org.feezu.liuli.timeselector.view.PickerView;

public class SettingTimeFragment_ViewBinding<T extends SettingTimeFragment> implements Unbinder {

	protected T target;

	@UiThread
	public SettingTimeFragment_ViewBinding(T target, View source) {
		this.target=target;
		// findRequiredViewAsType throws an error naming the field if the id is missing from the
		// layout or the view has a different type.
		target.startTime=Utils.findRequiredViewAsType(source,R.id.start_time,"field 'startTime'", PickerView.class);
		target.endTime=Utils.findRequiredViewAsType(source,R.id.end_time,"field 'endTime'", PickerView.class);
		target.okBtn=Utils.findRequiredViewAsType(source,R.id.ok_btn,"field 'okBtn'", Button.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target=this.target;
		// Calling unbind a second time throws, because the first call sets target to null at its
		// end.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");

		target.startTime=null;
		target.endTime=null;
		target.okBtn=null;

		this.target=null;
	}
}
