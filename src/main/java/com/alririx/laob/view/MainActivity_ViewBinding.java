/*
 * Butter Knife binding: the constructor finds each view under source by id and assigns it straight
 * to MainActivity's matching field, throwing if a view is absent or of another type. unbind nulls
 * those fields and drops the target, so it can run only once. The fields must not be private for
 * these assignments.
 */
package com.alririx.laob.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

/**
 * Binds MainActivity's drawer, header bar, order list and menu list; every view is required.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message when the view is missing or mistyped.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.personalImage = Utils.findRequiredViewAsType(source, R.id.personal_image, "field 'personalImage'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ExpandableListView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.recyclerviewMenu = Utils.findRequiredViewAsType(source, R.id.recyclerview_menu, "field 'recyclerviewMenu'", RecyclerView.class);
    target.scanImage = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'scanImage'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the views, so the activity does not hold them after unbinding.
    target.drawerLayout = null;
    target.personalImage = null;
    target.listView = null;
    target.shopName = null;
    target.recyclerviewMenu = null;
    target.scanImage = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
