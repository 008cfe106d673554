/*
 * Wires CityActivity's three view fields from a root view and clears them again. The constructor
 * looks each one up by id with findRequiredViewAsType, which fails when the id is absent or the
 * view has another type; unbind nulls the fields and may run only once.
 */
package com.alririx.laob.view.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;
import com.alririx.laob.widget.LetterListView;

public class CityActivity_ViewBinding<T extends CityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cityContainer = Utils.findRequiredViewAsType(source, R.id.city_container, "field 'cityContainer'", ListView.class);
    target.letterContainer = Utils.findRequiredViewAsType(source, R.id.letter_container, "field 'letterContainer'", LetterListView.class);
    target.cityContainerChild = Utils.findRequiredViewAsType(source, R.id.city_container_child, "field 'cityContainerChild'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cityContainer = null;
    target.letterContainer = null;
    target.cityContainerChild = null;

    this.target = null;
  }
}
