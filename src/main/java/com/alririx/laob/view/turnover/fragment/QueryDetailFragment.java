/*
 * Shows the detail of one business order. It reads the order id from the arguments and asks the
 * presenter for the order. On success it builds a list of the order's products, with a header
 * (order number, times, customer, address, refund button) and a footer (amounts, discount, cancel
 * or refund note). A refund dialog opened from the header posts a bus event after a successful
 * refund, and the subscription started in initData answers it by fetching and rebuilding
 * everything. onDestroyView ends that subscription.
 */
package com.alririx.laob.view.turnover.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.base.mvp.MvpFagment;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.ProductsBean;
import com.alririx.laob.beans.QueryDetailBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.bus.QueryDetailBus;
import com.alririx.laob.presenter.TurnoverQueryPresenter;
import com.alririx.laob.utils.RxBus;
import com.elnora.base.widget.GlideCircleTransform;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import android.support.v4.content.ContextCompat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QueryDetailFragment extends MvpFagment<TurnoverQueryPresenter> {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * These header and footer views are not bound by ButterKnife; they are looked up anew from the
     * inflated header and footer on each successful fetch, so they are null until the first
     * response arrives.
     */
    TextView orderNo;
    TextView createTime;
    TextView toStoreTime;
    TextView goBack;
    TextView name;
    TextView address;
    ImageView image;
    LinearLayout store_layout;
    LinearLayout address_layout;
    Unbinder unbinder;
    /**
     * Latest response, kept so the refund button's click can pass the order's total money to the
     * refund dialog.
     */
    QueryDetailBean queryDetailBean;
    /**
     * Filled from the "orderId" argument; Bundle.getInt gives 0 when the key is absent.
     */
    Integer orderId;
    TextView money;
    LinearLayout dis_count_layout;
    TextView commission;
    TextView dis_count;
    TextView pay_money;
    LinearLayout commission_layout;
    @Override
    protected TurnoverQueryPresenter createPresenter() {
        return new TurnoverQueryPresenter();
    }

    @Override
    protected void initData() {
       // The id must be read before getData puts it into the request, and the bus subscription is
       // set up afterwards so a later refund event triggers a refetch.
       orderId = getArguments().getInt("orderId");
       getData();
       initBus();
       mActivity.setTitle("营业详情");
    }

    private void getData() {
        RequestBean requestBean = new RequestBean();
        requestBean.orderId=orderId;
        // The progress dialog is closed in both onSuccess and onFail.
        showProgressDialog();
        mvpPresenter.selectBSOrderDetail(requestBean, new RequestListener<QueryDetailBean>() {
            @Override
            public void onSuccess(QueryDetailBean bean) {
                queryDetailBean=bean;
                // A new adapter is built for every response, so a refetch replaces the whole list
                // rather than updating rows in place.
                CommonAdapter<ProductsBean> commonAdapter=new CommonAdapter<ProductsBean>(mActivity,R.layout.item_order_child,bean.products) {
                    @Override
                    protected void convert(ViewHolder holder, ProductsBean productsBean, int position) {
                        Glide.with(mActivity).load(IConstans.Http.IMAGE_HOST + productsBean.productPic).into((ImageView) holder.getView(R.id.product_image));
                        holder.setText(R.id.product_name,productsBean.productName);
                        holder.setText(R.id.price,"￥："+productsBean.price);
                        holder.setText(R.id.count,"x"+productsBean.num+"份");
                        holder.setText(R.id.order_status,productsBean.opstate+"\n"+productsBean.empName);
                        TextView status_des=holder.getView(R.id.status_des);
                        // Rows are recycled, so each bind first restores the defaults: description
                        // hidden and status text in grey. Only the cancelled branch below
                        // overrides them.
                        status_des.setVisibility(View.GONE);//先隐藏
                        holder.setTextColor(R.id.order_status, ContextCompat.getColor(mActivity,R.color.hui_84));
                        // A cancelled product shows the description block and a red status label.
                        // The block holds the operator line only when an employee name is present,
                        // then the reason and the completion time. A completed product shows its
                        // state and employee name; any other state shows the state alone,
                        // replacing the default text set above.
                        if("已取消".equals(productsBean.opstate)) {
                            status_des.setVisibility(View.VISIBLE);
                            StringBuffer buffer = new StringBuffer();
                            if(!StringUtils.isEmpty(productsBean.empName)){
                                buffer.append("操作人：" + productsBean.empName + "\n");
                            }
                            buffer.append("原因：" + productsBean.remark + "\n");//取消的原因
                            buffer.append(productsBean.completeTime);
                            status_des.setText(buffer.toString());
                            holder.setText(R.id.order_status,"退单");
                            holder.setTextColor(R.id.order_status, ContextCompat.getColor(mActivity,R.color.red));
                        }else if("已完成".equals(productsBean.opstate)){
                            holder.setText(R.id.order_status,productsBean.opstate+"\n"+productsBean.empName);
                        }else{
                            holder.setText(R.id.order_status,productsBean.opstate);
                        }
                    }
                };
                recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
                HeaderAndFooterWrapper headerAndFooterWrapper=new HeaderAndFooterWrapper(commonAdapter);
                //生成头布局
                View header=LayoutInflater.from(mActivity).inflate(R.layout.header_query_detail,null);
                orderNo = (TextView) header.findViewById(R.id.order_no);
                createTime = (TextView) header.findViewById(R.id.create_time);
                toStoreTime = (TextView) header.findViewById(R.id.to_store_time);
                goBack = (TextView) header.findViewById(R.id.go_back);
                name = (TextView) header.findViewById(R.id.name);
                address = (TextView) header.findViewById(R.id.address);
                image = (ImageView) header.findViewById(R.id.image);
                store_layout = (LinearLayout) header.findViewById(R.id.store_layout);
                address_layout = (LinearLayout) header.findViewById(R.id.address_layout);
                headerAndFooterWrapper.addHeaderView(header);
                // Opens the refund dialog with this order's id and total money; the dialog posts a
                // bus event on success, and that event makes this fragment refetch.
                goBack.setOnClickListener(v->{
                    //退款
                    RefundFragmengt refundFragmengt=new RefundFragmengt();
                    Bundle bundle=new Bundle();
                    bundle.putInt("orderId",orderId);
                    bundle.putDouble("orderMoney",queryDetailBean.money);
                    refundFragmengt.setArguments(bundle);
                    refundFragmengt.show(getFragmentManager(),"RefundFragmengt");
                });
                Glide.with(mActivity).load(IConstans.Http.IMAGE_HOST + bean.headPortrait).transform(new GlideCircleTransform(mActivity)).into(image);
                // Suffix appended to the nickname. It stays empty for the packed consumption
                // pattern; otherwise a peopleNum of -1 picks the first suffix and any other value
                // the second.
                String tagName="";
                if(!"打包".equals(bean.consumePattern)){
                    if(bean.peopleNum==-1){
                        tagName="/拼做";
                    }else{
                        tagName="/位";
                    }
                }
                //说明已经退款了
                if(bean.refundMoney!=0){
                    goBack.setVisibility(View.INVISIBLE);
                }else{
                    goBack.setVisibility(View.VISIBLE);
                }

                // Footer holding the amounts and a note text view; the note keeps its layout state
                // unless one of the branches below fills it.
                View flooerView=LayoutInflater.from(mActivity).inflate(R.layout.flooer_text_view,null);
                TextView textView= (TextView) flooerView.findViewById(R.id.text_view);
                money = (TextView) flooerView.findViewById(R.id.money);
                dis_count_layout = (LinearLayout) flooerView.findViewById(R.id.dis_count_layout);
                commission = (TextView) flooerView.findViewById(R.id.commission);
                dis_count = (TextView) flooerView.findViewById(R.id.dis_count);
                pay_money = (TextView) flooerView.findViewById(R.id.pay_money);
                commission_layout = (LinearLayout) flooerView.findViewById(R.id.commission_layout);
                money.setText("￥："+bean.money);
                commission.setText("￥："+bean.platformComis);
                dis_count.setText(bean.discount+"折");
                pay_money.setText("￥"+bean.actualMoney);
                // With the check further down, the discount decides which rows show. 9.5 hides the
                // discount row and keeps commission, 8 keeps the discount row and hides
                // commission, and exactly 9 keeps both.
                if(bean.discount>9){
                    dis_count_layout.setVisibility(View.GONE);
                }

                headerAndFooterWrapper.addFootView(flooerView);

                // A cancelled order shows who cancelled it, when and why. Only a non-cancelled
                // order with a non-zero refund amount gets the refund note, so cancellation takes
                // precedence.
                if("已取消".equals(bean.orderState)){
                    textView.setVisibility(View.VISIBLE);
                    StringBuffer stringBuffer=new StringBuffer();
                    stringBuffer.append(bean.cancelUserType+"退单"+"\n");
                    stringBuffer.append("退单时间："+bean.completeTime+"\n");
                    stringBuffer.append("原因："+bean.orderMark);
                    textView.setText(stringBuffer.toString());
                }else  if(bean.refundMoney!=0){
                    textView.setVisibility(View.VISIBLE);
                    StringBuffer stringBuffer=new StringBuffer();
                    stringBuffer.append("退款金额："+bean.refundMoney+"\n");
                    stringBuffer.append("操作人："+bean.refundPerson+"\n");
                    stringBuffer.append("处理时间："+bean.refundTime+"\n");
                    stringBuffer.append("原因："+bean.refundDesc);
                    textView.setText(stringBuffer.toString());
                }


                if(bean.discount<9){
                    commission_layout.setVisibility(View.GONE);
                }
                // The adapter is set once the header and footer are added; the header fields
                // filled after this still show because their views were already found.
                recyclerview.setAdapter(headerAndFooterWrapper);
                // The address row is made visible only when a distribution address exists, while
                // the arrival row is hidden when there is no arrival time.
                if(!StringUtils.isEmpty(bean.distAddr)){
                    address_layout.setVisibility(View.VISIBLE);
                    address.setText(bean.distAddr);
                }
                if(!StringUtils.isEmpty(bean.arrivalTime)){
                    toStoreTime.setText(bean.arrivalTime);
                }else{
                    store_layout.setVisibility(View.GONE);
                }
                createTime.setText(bean.createTime);
                name.setText(bean.nickName + tagName);
                orderNo.setText(bean.orderNo);
                // Dismissed last, once every view is filled.
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setRootView() {
        return R.layout.fragment_query_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (subscription != null)
            subscription.unsubscribe();
    }

    private Subscription subscription;

    /**
     * Each QueryDetailBus event triggers a full refetch; RefundFragmengt posts one after a
     * successful refund.
     */
    private void initBus() {
        // 订阅
        subscription = RxBus.getDefault().toObservable(QueryDetailBus.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(queryDetailBus -> {
                    getData();
                });

    }
}
