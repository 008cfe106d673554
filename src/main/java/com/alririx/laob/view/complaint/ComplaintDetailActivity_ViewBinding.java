/*
 * Assigns ComplaintDetailActivity's annotated view fields from views found by ID under a source
 * view, and sets them back to null on unbind. Each lookup uses findRequiredViewAsType, which fails
 * with the quoted field name when a view is missing or has another type.
 */
package com.alririx.laob.view.complaint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class ComplaintDetailActivity_ViewBinding<T extends ComplaintDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ComplaintDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.comlaintDes = Utils.findRequiredViewAsType(source, R.id.comlaint_des, "field 'comlaintDes'", TextView.class);
    target.opinion = Utils.findRequiredViewAsType(source, R.id.opinion, "field 'opinion'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.optionIdea = Utils.findRequiredViewAsType(source, R.id.option_idea, "field 'optionIdea'", EditText.class);
    target.optionPeople = Utils.findRequiredViewAsType(source, R.id.option_people, "field 'optionPeople'", EditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.comlaintDes = null;
    target.opinion = null;
    target.recyclerview = null;
    target.optionIdea = null;
    target.optionPeople = null;
    target.okBtn = null;

    // Dropping the reference releases the activity and marks this binding as cleared.
    this.target = null;
  }
}
