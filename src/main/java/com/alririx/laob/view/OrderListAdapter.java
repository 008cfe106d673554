/*
 * Binds a list of orders to a two-level expandable list shown by a MainActivity. Each order is a
 * group row, and its children are one header row followed by one row per product. Group rows show
 * a table or sequence label, colour stripes and a relative-time label, and their accept,
 * arrive-at-shop and complete buttons send requests through OrderPresenter. Product rows send
 * complete-product requests and open return or revert dialogs on long press. Successful requests
 * ask the activity to reload its order list, and the login record is re-read from XmlDb on each
 * use.
 */
package com.alririx.laob.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.DinnerTableBean;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.OrderBean;
import com.alririx.laob.beans.ProductsBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.OrderPresenter;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.utils.Utils;
import com.alririx.laob.utils.XmlDb;
import com.alririx.laob.view.order.ShopBackOrderFragment;
import com.alririx.laob.view.shop.TabRoomBeanDialog;
import com.elnora.base.utils.BaseUtils;
import com.elnora.base.widget.AlertDialog;
import com.elnora.base.widget.GlideCircleTransform;

import java.util.Date;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.DateUtil;

/**
 * Child positions are offset by one from the product list: child 0 is the order header and child n
 * shows products.get(n - 1), so an order with 3 products reports 4 children.
 */
public class OrderListAdapter extends BaseExpandableListAdapter {

    /**
     * Held as MainActivity because rows call its progress dialog, getOrderList, checkPerssion,
     * setProductState and fragment manager; the constructor cast throws ClassCastException for any
     * other Context.
     */
    private MainActivity context;
    /**
     * Stored as given rather than copied, so the group and child counts follow whatever the caller
     * puts into this list.
     */
    private List<OrderBean> orderBeanList;
    /**
     * Sends every order and product action from row buttons; each callback toasts the server
     * message on failure.
     */
    private OrderPresenter orderPresenter;
    /**
     * Read from XmlDb under the key login_bean on every call rather than cached, so each click
     * sees whichever login is currently stored.
     */
    private LoginBean getLogin() {
        return (LoginBean) XmlDb.getObject(context,"login_bean");
    }

    public OrderListAdapter(List<OrderBean> orderBeanList, Context context) {
        this.orderBeanList = orderBeanList;
        this.context = (MainActivity) context;
        orderPresenter = new OrderPresenter();
        shopManegerPresenter = new ShopManegerPresenter();
    }

    /**
     * Tables used by the arrive dialog, shared by every group row; null until getDinnertableList
     * first succeeds.
     */
    private List<DinnerTableBean> dinners;

    /**
     * Requests the table list for the current login's shopId and stores it in dinners on success,
     * with a toast when the list comes back empty and a toast of the server message on failure.
     * Nothing opens the dialog afterwards, so the user has to press the arrive button again.
     */
    private void getDinnertableList() {
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getLogin().shopId;
        shopManegerPresenter.dinnertableList(requestBean, new RequestListener<List<DinnerTableBean>>() {
            @Override
            public void onSuccess(List<DinnerTableBean> bean) {
                dinners = bean;
                if (dinners == null || dinners.size() == 0) {
                    BaseUtils.showToastInCenter(context, "请添加桌号包厢");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShortToast(context, msg);
            }
        });
    }

    /**
     * Created in the constructor and used only to load the table list.
     */
    private ShopManegerPresenter shopManegerPresenter;

    @Override
    public int getGroupCount() {
        return orderBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The extra one is the header row at position 0; for example, 2 products give 3 children.
        return orderBeanList.get(groupPosition).products.size() + 1;
    }


    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 is the order header and type 1 a product row; with getChildTypeCount returning 2,
        // recycled views are only handed back for rows of the same type, so the inflated layout
        // always matches the branch that binds it.
        if (childPosition == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public OrderBean getGroup(int groupPosition) {
        return orderBeanList.get(groupPosition);
    }

    /**
     * Indexes products directly, so callers must pass the product index, already shifted down by
     * one from the child position as getChildView does.
     */
    @Override
    public ProductsBean getChild(int groupPosition, int childPosition) {
        return orderBeanList.get(groupPosition).products.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final OrderBean orderBean = orderBeanList.get(groupPosition);
        ViewGroupHolder viewGroupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_group, null);
            viewGroupHolder = new ViewGroupHolder();
            viewGroupHolder.tab_count = ((TextView) convertView.findViewById(R.id.tab_count));
            viewGroupHolder.accept = (TextView) convertView.findViewById(R.id.option);
            viewGroupHolder.arrive_shop = (TextView) convertView.findViewById(R.id.arrive_shop);
            viewGroupHolder.color_layout = ((LinearLayout) convertView.findViewById(R.id.color_layout));
            viewGroupHolder.finish = ((TextView) convertView.findViewById(R.id.finish));
            viewGroupHolder.time = ((TextView) convertView.findViewById(R.id.time));
            viewGroupHolder.des = ((TextView) convertView.findViewById(R.id.des));
            convertView.setTag(viewGroupHolder);
        } else {
            viewGroupHolder = (ViewGroupHolder) convertView.getTag();
        }
        // The holder may come from a recycled row, so the three buttons and the stripe container
        // are reset before this order's state decides what to show again.
        viewGroupHolder.arrive_shop.setVisibility(View.GONE);
        viewGroupHolder.accept.setVisibility(View.GONE);
        viewGroupHolder.finish.setVisibility(View.GONE);
        viewGroupHolder.color_layout.removeAllViews();
        // Builds a short tag: 发票 when invoiceHead is non-empty and 留言 when message is non-empty,
        // joined by a space when both apply (giving 发票 留言); the tag view is hidden when neither
        // applies.
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtils.isEmpty(orderBean.invoiceHead)) {
            stringBuffer.append("发票");
        }
        if (!StringUtils.isEmpty(orderBean.message)) {
            if (stringBuffer.length() != 0) {
                stringBuffer.append(" ");
            }
            stringBuffer.append("留言");
        }
        if (stringBuffer.length() > 0) {
            viewGroupHolder.des.setVisibility(View.VISIBLE);
            viewGroupHolder.des.setText(stringBuffer.toString());
        } else {
            viewGroupHolder.des.setVisibility(View.GONE);
        }
        // Adds one stripe per colour string, each with layout weight 1 so the stripes share the
        // width equally; Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse. The finish button shows only when the order has no colours.
        if (orderBean.colors.size() != 0) {
            for (int i = 0; i < orderBean.colors.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_order_product_color, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                view.setBackgroundColor(Color.parseColor(orderBean.colors.get(i)));
                viewGroupHolder.color_layout.addView(view);
            }
            viewGroupHolder.color_layout.setVisibility(View.VISIBLE);
            viewGroupHolder.finish.setVisibility(View.GONE);
        } else {
            viewGroupHolder.color_layout.setVisibility(View.GONE);
            viewGroupHolder.finish.setVisibility(View.VISIBLE);
        }
        // The accept button is shown for any orderState other than 进行中.
        if(!"进行中".equals(orderBean.orderState)){
            viewGroupHolder.accept.setVisibility(View.VISIBLE);
        }
        // The label and time source depend on consumePattern: 店消 shows the table and counts from
        // createTime, 预约 and 打包 count from arrivalTime, and 外卖 from createTime. In each case a
        // time containing 还有 (still ahead) is red, otherwise white. Any other pattern leaves the
        // recycled label and time text unchanged.
        if ("店消".equals(orderBean.consumePattern)) {
            // With a comma, only the part after the first comma is shown; for example, tableInfo
            // a,b shows b.
            if(orderBean.tableInfo.contains(",")) {
                viewGroupHolder.tab_count.setText(orderBean.tableInfo.split(",")[1]);
            }else {
                viewGroupHolder.tab_count.setText(orderBean.tableInfo);
            }
            String time = getTime(orderBean.createTime);
            viewGroupHolder.time.setText(time);
            if (time.contains("还有")) {
                viewGroupHolder.time.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                viewGroupHolder.time.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if ("预约".equals(orderBean.consumePattern)) {
            // The label is the sequence number with a prefix, so seqNo 12 gives 预12; the arrive
            // button appears only when orderState is 已接单.
            viewGroupHolder.tab_count.setText("预" + orderBean.seqNo);
            if ("已接单".equals(orderBean.orderState)) {
                viewGroupHolder.arrive_shop.setVisibility(View.VISIBLE);
            }
            // Once tableInfo holds a comma the label also names the table; for example, seqNo 12
            // and tableInfo x,T3 give 预12转T3.
            if(orderBean.tableInfo != null && orderBean.tableInfo.contains(",")){
                viewGroupHolder.tab_count.setText("预" + orderBean.seqNo+"转"+orderBean.tableInfo.split(",")[1]);
            }
            String time = getTime(orderBean.arrivalTime);
            viewGroupHolder.time.setText(time);
            if (time.contains("还有")) {
                viewGroupHolder.time.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                viewGroupHolder.time.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if ("打包".equals(orderBean.consumePattern)) {
            viewGroupHolder.tab_count.setText("打" + orderBean.seqNo);
            String time = getTime(orderBean.arrivalTime);
            viewGroupHolder.time.setText(time);
            if (time.contains("还有")) {
                viewGroupHolder.time.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                viewGroupHolder.time.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if ("外卖".equals(orderBean.consumePattern)) {
            viewGroupHolder.tab_count.setText("外" + orderBean.seqNo);
            String time = getTime(orderBean.createTime);
            viewGroupHolder.time.setText(time);
            if (time.contains("还有")) {
                viewGroupHolder.time.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                viewGroupHolder.time.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        // Listeners are reattached on every bind so a recycled row's buttons act on the order it
        // now shows. If no tables are loaded yet, the first press only starts the load and
        // returns.
        viewGroupHolder.arrive_shop.setOnClickListener(v -> {
            if(dinners == null || dinners.size() == 0){
                getDinnertableList();
                return;
            }
            TabRoomBeanDialog tabRoomBeanDialog = new TabRoomBeanDialog(context, dinners);
            tabRoomBeanDialog.show();
            // The chosen table string is sent as tableInfo with the order id. On success only a
            // toast and getOrderList follow; the progress dialog is dismissed here only on
            // failure.
            tabRoomBeanDialog.setOnFinishListerner(value -> {
                tabRoomBeanDialog.dismiss();
                context.showProgressDialog();
                RequestBean requestBean = new RequestBean();
                requestBean.orderId = orderBean.orderId;
                requestBean.tableInfo = value;
                orderPresenter.arrivalShop(requestBean, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        ToastUtils.showShortToast(context, "到店成功");
                        context.getOrderList();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShortToast(context, msg);
                        context.dismissProgressDialog();
                    }
                });
            });
        });
        // Accept sends only the order id and shows no progress dialog; success reloads the list.
        viewGroupHolder.accept.setOnClickListener(v -> {
            RequestBean requestBean = new RequestBean();
            requestBean.orderId = orderBean.orderId;
            orderPresenter.orderAccept(requestBean, new RequestListener<String>() {
                @Override
                public void onSuccess(String bean) {
                    context.getOrderList();
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShortToast(context, msg);
                }
            });
        });
        // Logins whose userType is shop are refused with a toast before any request is made;
        // otherwise the employee name is sent as operators.
        viewGroupHolder.finish.setOnClickListener(v -> {
            LoginBean loginBean = getLogin();
            if ("shop".equals(loginBean.userType)) {
                ToastUtils.showShortToast(context, "只要员工才能操作");
                return;
            }
            context.showProgressDialog();
            RequestBean requestBean = new RequestBean();
            requestBean.orderId = orderBean.orderId;
            requestBean.operators = loginBean.empName;
            orderPresenter.completeOrder(requestBean, new RequestListener<String>() {
                @Override
                public void onSuccess(String bean) {
                    ToastUtils.showShortToast(context, "操作成功");
                    context.getOrderList();
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShortToast(context, msg);
                    context.dismissProgressDialog();
                }
            });
        });

        return convertView;
    }

    /**
     * Cached views of a group row, stored as the row's tag so findViewById runs only when a row is
     * first inflated; accept holds the view with id option.
     */
    static class ViewGroupHolder {
        private TextView accept;
        private TextView arrive_shop;
        private TextView tab_count;
        private LinearLayout color_layout;
        private TextView finish;
        private TextView time;
        private TextView des;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The type comes from the unshifted position before childPosition is reduced to a product
        // index; for the header row the shifted value is -1, and the header branch never uses it.
        int type = getChildType(groupPosition, childPosition);
        childPosition = childPosition - 1;
        ViewHolder viewHolder;
        // Inflates the layout for the row type, then looks up every holder id in it; the header
        // branch and the product branch below each use only their own views.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_head_child, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_child, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.product_name = ((TextView) convertView.findViewById(R.id.product_name));
            viewHolder.user_name = ((TextView) convertView.findViewById(R.id.user_name));
            viewHolder.to_store_time = ((TextView) convertView.findViewById(R.id.to_store_time));
            viewHolder.order_no = ((TextView) convertView.findViewById(R.id.order_no));
            viewHolder.product_line = convertView.findViewById(R.id.product_line);
            viewHolder.to_store_time_layout = convertView.findViewById(R.id.to_store_time_layout);
            viewHolder.user_image_view = (ImageView) convertView.findViewById(R.id.user_image_view);
            viewHolder.option = (TextView) convertView.findViewById(R.id.option);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            viewHolder.spec = (TextView) convertView.findViewById(R.id.spec);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.head = (TextView) convertView.findViewById(R.id.head);
            viewHolder.product_image = (ImageView) convertView.findViewById(R.id.product_image);
            viewHolder.call_image = (ImageView) convertView.findViewById(R.id.call_image);
            viewHolder.user_name_layout = ((RelativeLayout) convertView.findViewById(R.id.user_name_layout));
            viewHolder.head_layout = ((LinearLayout) convertView.findViewById(R.id.head_layout));
            viewHolder.remark_layout = ((LinearLayout) convertView.findViewById(R.id.remark_layout));
            viewHolder.address_layout = ((LinearLayout) convertView.findViewById(R.id.address_layout));
            viewHolder.mobile_layout = ((LinearLayout) convertView.findViewById(R.id.mobile_layout));
            viewHolder.name_layout = ((LinearLayout) convertView.findViewById(R.id.name_layout));
            viewHolder.address = ((TextView) convertView.findViewById(R.id.address));
            viewHolder.mobile = ((TextView) convertView.findViewById(R.id.mobile));
            viewHolder.remark = ((TextView) convertView.findViewById(R.id.remark));
            viewHolder.name = ((TextView) convertView.findViewById(R.id.name));
            viewHolder.status_des = ((TextView) convertView.findViewById(R.id.status_des));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == 0) {
            final OrderBean orderBean = getGroup(groupPosition);
            // Loads the avatar from IMAGE_HOST plus headPortrait and crops it to a circle.
            Glide.with(context).load(IConstans.Http.IMAGE_HOST + orderBean.headPortrait).transform(new GlideCircleTransform(context)).into(viewHolder.user_image_view);
            if ("店消".equals(orderBean.consumePattern) || "预约".equals(orderBean.consumePattern)
                    || "打包".equals(orderBean.consumePattern) || "外卖".equals(orderBean.consumePattern)) {
            }
            // Adds a party-size suffix: peopleNum -1 gives /拼做 and any other value /N位, while 打包
            // orders get none. For example, 4 people show the nickname followed by /4位.
            String value = "";
            if (!"打包".equals(orderBean.consumePattern)) {
                if (orderBean.peopleNum == -1) {
                    value = "/拼做";
                } else {
                    value = "/" + orderBean.peopleNum + "位";
                }
            }
            viewHolder.user_name.setText(orderBean.nickName + value);
            viewHolder.order_no.setText(orderBean.orderNo);
            // The arrival line is arrivalTime, two spaces and BaseUtils.formatDay of it, passed
            // through setProtocolMsg to colour everything after the first 19 characters.
            if (!StringUtils.isEmpty(orderBean.arrivalTime)) {
                viewHolder.to_store_time_layout.setVisibility(View.VISIBLE);
                viewHolder.to_store_time.setText(setProtocolMsg(orderBean.arrivalTime + "  " + BaseUtils.formatDay(orderBean.arrivalTime)));
            }else{
                viewHolder.to_store_time_layout.setVisibility(View.GONE);
            }
            viewHolder.mobile.setOnClickListener(v -> {
                // The call is only placed when checkPerssion reports that CALL_PHONE is already
                // granted.
                if (context.checkPerssion(BaseActivity.CALL_PHONE, Manifest.permission.CALL_PHONE)) {
                    Utils.call(context, orderBean.contactTel);
                }
            });
            // Pressing the name area dials userLoginAccount, whereas tapping the mobile field
            // dials contactTel.
            viewHolder.user_name_layout.setOnClickListener(v -> {
                if (context.checkPerssion(BaseActivity.CALL_PHONE, Manifest.permission.CALL_PHONE)) {
                    Utils.call(context, orderBean.userLoginAccount);
                }
            });
            // Each optional field's row shows only when the trimmed value is non-empty; null
            // counts as empty and whitespace-only text also hides the row. contacts is checked
            // without trimming.
            if (!StringUtils.isEmpty(orderBean.invoiceHead == null ? "" : orderBean.invoiceHead.trim())) {
                viewHolder.head_layout.setVisibility(View.VISIBLE);
                viewHolder.head.setText(orderBean.invoiceHead);
            } else {
                viewHolder.head_layout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(orderBean.message == null ? "" : orderBean.message.trim())) {
                viewHolder.remark_layout.setVisibility(View.VISIBLE);
                viewHolder.remark.setText(orderBean.message);
            } else {
                viewHolder.remark_layout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(orderBean.distAddr == null ? "" : orderBean.distAddr.trim())) {
                viewHolder.address_layout.setVisibility(View.VISIBLE);
                viewHolder.address.setText(orderBean.distAddr);
            } else {
                viewHolder.address_layout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(orderBean.contactTel == null ? "" : orderBean.contactTel.trim())) {
                viewHolder.mobile_layout.setVisibility(View.VISIBLE);
                viewHolder.mobile.setText(orderBean.contactTel);
            } else {
                viewHolder.mobile_layout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(orderBean.contacts)) {
                viewHolder.name_layout.setVisibility(View.VISIBLE);
                viewHolder.name.setText(orderBean.contacts);
            } else {
                viewHolder.name_layout.setVisibility(View.GONE);
            }
        } else {
            // Product rows reset colour, image and status visibility on every bind because the
            // recycled view may have shown a finished or cancelled product.
            final ProductsBean productsBean = getChild(groupPosition, childPosition);
            // The stripe gets the product type colour, but it stays hidden unless opstate is 未完成
            // below.
            viewHolder.product_line.setBackgroundColor(Color.parseColor(productsBean.ptypeColor));
            viewHolder.product_line.setVisibility(View.GONE);
            viewHolder.product_image.setVisibility(View.VISIBLE);
            viewHolder.product_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            viewHolder.count.setTextColor(ContextCompat.getColor(context, R.color.red));
            viewHolder.status_des.setVisibility(View.GONE);
            viewHolder.price.setText("￥：" + productsBean.price);
            viewHolder.count.setText("x" + productsBean.num + "份");
            viewHolder.product_name.setText(productsBean.productName);
            viewHolder.spec.setTextColor(ContextCompat.getColor(context, R.color.red));
            // Only a null specName hides the spec text; an empty string still leaves it visible.
            if (productsBean.specName != null) {
                viewHolder.spec.setVisibility(View.VISIBLE);
                viewHolder.spec.setText(productsBean.specName);
            } else {
                viewHolder.spec.setVisibility(View.GONE);
            }
            Glide.with(context).load(IConstans.Http.IMAGE_HOST + productsBean.productPic).into(viewHolder.product_image);
            // 未完成 products show the complete button. Pressing it sends orderId, opId and the
            // employee's empId; both outcomes dismiss the progress dialog, and success also
            // reloads the list.
            if("未完成".equals(productsBean.opstate)){
                viewHolder.product_line.setVisibility(View.VISIBLE);
                viewHolder.option.setVisibility(View.VISIBLE);
                viewHolder.order_status.setVisibility(View.GONE);
                viewHolder.option.setOnClickListener(v -> {
                    LoginBean  loginBean = getLogin();
                    if ("shop".equals(loginBean.userType)) {
                        ToastUtils.showShortToast(context, "只要员工才能操作");
                        return;
                    }
                    context.showProgressDialog();
                    RequestBean requestBean = new RequestBean();
                    requestBean.orderId = productsBean.orderId;
                    requestBean.opId = productsBean.opId;
                    requestBean.empId = loginBean.empId;
                    orderPresenter.completeProduct(requestBean, new RequestListener<String>() {
                        @Override
                        public void onSuccess(String bean) {
                            ToastUtils.showShortToast(context, "操作成功");
                            context.dismissProgressDialog();
                            context.getOrderList();
                        }

                        @Override
                        public void onFail(String msg) {
                            context.dismissProgressDialog();
                            ToastUtils.showShortToast(context, msg);
                        }
                    });
                });
            }else{
                viewHolder.option.setVisibility(View.GONE);
                viewHolder.order_status.setVisibility(View.VISIBLE);
                if("已完成".equals(productsBean.opstate)) {
                    // completeTime is split on the space and its second part is shown, so a
                    // yyyy-MM-dd HH:mm:ss value shows just HH:mm:ss, with empName on the next line
                    // or nothing when null. The product image is then hidden and the text greyed.
                    viewHolder.order_status.setText((productsBean.completeTime.split(" ")[1])+ "\n" + (productsBean.empName == null ? "" : productsBean.empName));
                    viewHolder.product_image.setVisibility(View.GONE);
                    viewHolder.product_name.setTextColor(ContextCompat.getColor(context, R.color.hui_84));
                    viewHolder.spec.setTextColor(ContextCompat.getColor(context, R.color.hui_84));
                    viewHolder.count.setTextColor(ContextCompat.getColor(context, R.color.hui_84));
                }else if("已取消".equals(productsBean.opstate)){
                    // Cancelled rows show the time and state, put empName and remark into
                    // status_des, and grey out like finished ones. Any other state is shown as its
                    // raw text with normal colours.
                    viewHolder.order_status.setText(productsBean.completeTime.split(" ")[1] + "\n" + productsBean.opstate);
                    viewHolder.status_des.setText((productsBean.empName==null? "":productsBean.empName)+"\n"+productsBean.remark);
                    viewHolder.status_des.setVisibility(View.VISIBLE);
                    viewHolder.product_image.setVisibility(View.GONE);
                    viewHolder.product_name.setTextColor(ContextCompat.getColor(context, R.color.hui_84));
                    viewHolder.spec.setTextColor(ContextCompat.getColor(context, R.color.hui_84));
                    viewHolder.count.setTextColor(ContextCompat.getColor(context, R.color.hui_84));
                }else {
                    viewHolder.order_status.setText(productsBean.opstate);
                }
            }
            // Returns true on every path, so the long press is always consumed. Shop logins are
            // refused; 未完成 asks to confirm a return and opens ShopBackOrderFragment with orderId
            // and opId; 已完成 asks to confirm a revert and calls the activity's setProductState;
            // other states do nothing.
            convertView.setOnLongClickListener(v -> {
                if ("shop".equals(getLogin().userType)) {
                    ToastUtils.showShortToast(context, "只要员工才能操作");
                    return true;
                }
                if ("未完成".equals(productsBean.opstate)) {
                    new AlertDialog(context).builder()
                            .setCancelable(false)
                            .setTitle("温馨提示")
                            .setMsg("确定要退该产品吗?")
                            .setCancelable(true)
                            .setPositiveButton("确定", view -> {
                                ShopBackOrderFragment shopBackOrderFragment = new ShopBackOrderFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("orderId", productsBean.orderId);
                                bundle.putInt("opId", productsBean.opId);
                                shopBackOrderFragment.setArguments(bundle);
                                shopBackOrderFragment.show(context.getSupportFragmentManager(), "ShopBackOrderFragment");
                            }).setNegativeButton("取消", null)
                            .show();
                } else if ("已完成".equals(productsBean.opstate)) {
                    new AlertDialog(context).builder()
                            .setCancelable(false)
                            .setTitle("温馨提示")
                            .setMsg("确定要改为未做吗?")
                            .setCancelable(true)
                            .setPositiveButton("确定", view -> {
                                context.setProductState(productsBean.orderId, productsBean.opId);
                            }, R.color.colorAccent).setNegativeButton("取消", null)
                            .show();
                }
                return true;
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children never register as selected; their actions come only from the listeners attached
        // in getChildView.
        return false;
    }

    /**
     * One holder type serves both child layouts and is stored as the row tag; the header branch
     * and the product branch each read only their own fields.
     */
    static class ViewHolder {

        private TextView user_name;
        private TextView to_store_time;
        private TextView order_no;
        private ImageView user_image_view;
        private ImageView call_image;
        private View product_line;
        private TextView option;
        private TextView count;
        private TextView product_name;
        private TextView spec;
        private TextView order_status;
        private TextView price;
        private ImageView product_image;
        private View to_store_time_layout;
        private TextView head;
        private RelativeLayout user_name_layout;
        private LinearLayout head_layout;
        private LinearLayout remark_layout;
        private TextView address;
        private LinearLayout address_layout;
        private LinearLayout mobile_layout;
        private TextView mobile;
        private TextView remark;
        private LinearLayout name_layout;
        private TextView name;
        private TextView status_des;
    }

    /**
     * Parses time as yyyy-MM-dd HH:mm:ss and passes now minus that instant to formatDuring, so a
     * time still in the future gives a negative span and the 还有 form.
     */
    private String getTime(String time) {
        long date = DateUtil.parse(time, "yyyy-MM-dd HH:mm:ss").getTime();
        long currentDate = new Date().getTime();
        return formatDuring(currentDate - date);
    }


    /**
     * Formats a millisecond span as remaining ("还有") or elapsed ("已过") days, hours and minutes.
     */
    public static String formatDuring(long mss) {
        // For example, mss = -5,400,000 (1.5 hours ahead) gives hours -1 and minutes -30, since
        // Java division truncates toward zero; both are negated below, and with day 0 and hour 1
        // the result is 还有1小时30分钟.
        long tmp = mss;
        long hours = mss / (1000L * 60 * 60);
        long minutes = (mss % (1000L * 60 * 60)) / (1000 * 60);
        // Seconds are dropped, so a span under a minute ahead, such as -30,000, yields 还有0分钟.
        if(mss < 0) {
            minutes *= -1;
            hours *= -1;
        }
        long day = hours / 24L;
        long hour = hours % 24L;
        if (tmp < 0) {

            // Zero days drops the day part, and zero days with zero hours drops the hour part too;
            // a whole number of days with zero hours still prints 0小时.
            if (day == 0 && hour != 0) {
                return "还有" + hour + "小时" + minutes + "分钟";
            } else if (day == 0 && hour == 0) {
                return "还有" + minutes + "分钟";
            } else {
                return "还有" + day + "天" + hour + "小时" + minutes + "分钟";
            }
        } else {
            // For example, mss = 90,000,000 gives hours 25, so day 1, hour 1 and minutes 0, and
            // the result is 已过1天1小时0分钟; mss = 0 also lands here as 已过0分钟.
            if (day == 0 && hour != 0) {
                return "已过" + hour + "小时" + minutes + "分钟";
            } else if (day == 0 && hour == 0) {
                return "已过" + minutes + "分钟";
            } else {
                return "已过" + day + "天" + hour + "小时" + minutes + "分钟";
            }
        }
    }


    /**
     * Colours the text red from index 19 to the end. With a 19-character yyyy-MM-dd HH:mm:ss
     * prefix, this covers the separator and the formatDay text, so value must be at least 19
     * characters long.
     */
    public SpannableString setProtocolMsg(String value) {
        SpannableString smp = new SpannableString(value);
        smp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 19, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return smp;
    }

}
