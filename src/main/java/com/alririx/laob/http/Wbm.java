/*
 * Declares the server API as a Retrofit interface. Each method is a POST to a path relative to the
 * Retrofit base URL, sending a RequestBody that the caller has already encoded, since a raw
 * RequestBody skips Retrofit's converters. Every reply comes back as an RxJava 1 Observable of the
 * app's Result wrapper. With Retrofit's RxJava adapter, nothing is sent until subscription, and a
 * non-2xx HTTP status reaches onError instead of a Result. Some paths are bound by more than one
 * method, each with its own payload type.
 */
package com.alririx.laob.http;

import com.alririx.laob.base.Result;
import com.alririx.laob.beans.BusinessareaBean;
import com.alririx.laob.beans.ChainBean;
import com.alririx.laob.beans.ChainSettingBean;
import com.alririx.laob.beans.CityTempBean;
import com.alririx.laob.beans.ComplaintBean;
import com.alririx.laob.beans.ComplaintDetailBean;
import com.alririx.laob.beans.DayTempBean;
import com.alririx.laob.beans.DepositRecordBean;
import com.alririx.laob.beans.DinnerTableBean;
import com.alririx.laob.beans.ImageBean;
import com.alririx.laob.beans.JobBean;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.MenuBean;
import com.alririx.laob.beans.OrderBean;
import com.alririx.laob.beans.ProductFigureFlowTemp;
import com.alririx.laob.beans.ProductInfoBean;
import com.alririx.laob.beans.ProductTypeBean;
import com.alririx.laob.beans.QueryDetailBean;
import com.alririx.laob.beans.RewardAccountBean;
import com.alririx.laob.beans.RoomBean;
import com.alririx.laob.beans.ShopInfoBean;
import com.alririx.laob.beans.ShopTypeBean;
import com.alririx.laob.beans.SpecDetailBean;
import com.alririx.laob.beans.ToDayBean;
import com.alririx.laob.beans.ToDayTempBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface Wbm {

    /**
     * The body's encoding and fields come from the caller; this method only fixes the path and
     * parses the reply into a LoginBean inside Result.
     */
    @POST("shop/login.do")
    Observable<Result<LoginBean>> toLogin(@Body RequestBody beanBody);

    @POST("sms/sendSMSCode.do")
    Observable<Result<String>> getSmsCode(@Body RequestBody beanBody);

    /**
     * chain/listShop.do is also bound by getListShop, so one server response is parsed here into
     * ChainBean items and there into ToDayBean items.
     */
    @POST("chain/listShop.do")
    Observable<Result<List<ChainBean>>> chainListShop(@Body RequestBody beanBody);

    @POST("order/selectOrderByDay.do")
    Observable<Result<ToDayTempBean>> selectOrderByDay(@Body RequestBody beanBody);

    /**
     * Second binding of chain/listShop.do; callers choose it when they want each shop read as a
     * ToDayBean.
     */
    @POST("chain/listShop.do")
    Observable<Result<List<ToDayBean>>> getListShop(@Body RequestBody beanBody);

    @POST("order/selectBSOrderDetail.do")
    Observable<Result<QueryDetailBean>> selectBSOrderDetail(@Body RequestBody beanBody);
    // 接单

    @POST("order/accept.do")
    Observable<Result<Object>> orderAccept(@Body RequestBody beanBody);

    @POST("shop/orderMsgOpt.do")
    Observable<Result<String>> orderMsgOpt(@Body RequestBody beanBody);

    @POST("shop/fastPayMsgOpt.do")
    Observable<Result<String>> fastPayMsgOpt(@Body RequestBody beanBody);

    @POST("order/arrivalShop.do")
    Observable<Result<Object>> arrivalShop(@Body RequestBody beanBody);

    @POST("order/completeProduct.do")
    Observable<Result<Object>> completeProduct(@Body RequestBody beanBody);

    @POST("order/setProductState.do")
    Observable<Result<Object>> setProductState(@Body RequestBody beanBody);

    @POST("order/shopBackProduct.do")
    Observable<Result<Object>> shopBackProduct(@Body RequestBody beanBody);

    /**
     * Returns the shop's orders as a list; filtering and paging, if any, depend on what the caller
     * puts into the body.
     */
    @POST("order/selectShopOrderList.do")
    Observable<Result<List<OrderBean>>> selectShopOrderList(@Body RequestBody beanBody);

    /**
     * Day, month and year statistics all parse into DayTempBean, so code reading them can handle
     * the three periods with the same fields.
     */
    @POST("order/statisticsByDay.do")
    Observable<Result<DayTempBean>> statisticsByDay(@Body RequestBody beanBody);

    @POST("order/statisticsByMonth.do")
    Observable<Result<DayTempBean>> statisticsByMonth(@Body RequestBody beanBody);

    @POST("order/statisticsByYear.do")
    Observable<Result<DayTempBean>> statisticsByYear(@Body RequestBody beanBody);

    @POST("order/complete.do")
    Observable<Result<Object>> completeOrder(@Body RequestBody beanBody);

    @POST("product/get.do")
    Observable<Result<ProductInfoBean>> getProduct(@Body RequestBody beanBody);

    @POST("shop/get.do")
    Observable<Result<ShopInfoBean>> getShopInfo(@Body RequestBody beanBody);

    /**
     * Unlike most list calls here, the method name starts with a capital letter; it still returns
     * a list of ShopTypeBean.
     */
    @POST("shop/type/list.do")
    Observable<Result<List<ShopTypeBean>>> ShopTypeList(@Body RequestBody beanBody);

    /**
     * Employee delete replies with a String, while update and add reply with Object, so callers
     * read different payload types for the same resource.
     */
    @POST("employee/delete.do")
    Observable<Result<String>> deleteEmployee(@Body RequestBody beanBody);

    @POST("employee/update.do")
    Observable<Result<Object>> updateEmployee(@Body RequestBody beanBody);

    @POST("employee/add.do")
    Observable<Result<Object>> addEmployee(@Body RequestBody beanBody);

    /**
     * Job list is the only typed read for jobs; job update and delete return String and job add
     * returns Object.
     */
    @POST("employee/job/list.do")
    Observable<Result<List<JobBean>>> getJobList(@Body RequestBody beanBody);

    @POST("employee/job/update.do")
    Observable<Result<String>> updateJob(@Body RequestBody beanBody);

    @POST("employee/job/add.do")
    Observable<Result<Object>> getAddJob(@Body RequestBody beanBody);

    @POST("employee/job/delete.do")
    Observable<Result<String>> deleteJob(@Body RequestBody beanBody);

    @POST("order/shopBack.do")
    Observable<Result<Object>> shopBack(@Body RequestBody beanBody);

    @POST("order/refund.do")
    Observable<Result<Object>> orderRefund(@Body RequestBody beanBody);

    /**
     * The dinnertable/type/ paths manage table types: add returns the new DinnerTableBean, while
     * update and delete return only a String.
     */
    @POST("dinnertable/type/update.do")
    Observable<Result<String>> updateDinnertable(@Body RequestBody beanBody);

    @POST("dinnertable/type/delete.do")
    Observable<Result<String>> deleteDinnertable(@Body RequestBody beanBody);

    @POST("dinnertable/type/add.do")
    Observable<Result<DinnerTableBean>> addDinnertable(@Body RequestBody beanBody);

    @POST("dinnertable/type/list.do")
    Observable<Result<List<DinnerTableBean>>> dinnertableList(@Body RequestBody beanBody);

    /**
     * Every other method takes a body; this one has no parameter, so Retrofit sends the POST with
     * an empty body.
     */
    @POST("cityarea/list.do")
    Observable<Result<CityTempBean>> cityList();

    @POST("shop/businessarea/list.do")
    Observable<Result<List<BusinessareaBean>>> businessareaList(@Body RequestBody beanBody);

    /**
     * deleteTabBox, updateRoom and addRoom use the dinnertable/ paths without type/, apart from
     * the table-type calls above; only addRoom returns a bean.
     */
    @POST("dinnertable/delete.do")
    Observable<Result<String>> deleteTabBox(@Body RequestBody beanBody);

    @POST("shop/update.do")
    Observable<Result<Object>> updateShopInfo(@Body RequestBody beanBody);

    @POST("dinnertable/update.do")
    Observable<Result<String>> updateRoom(@Body RequestBody beanBody);

    @POST("dinnertable/add.do")
    Observable<Result<RoomBean>> addRoom(@Body RequestBody beanBody);

    /**
     * Both get and update return a RewardAccountBean, while bind returns only a String.
     */
    @POST("rewardaccount/get.do")
    Observable<Result<RewardAccountBean>> rewardaccountGet(@Body RequestBody beanBody);

    @POST("rewardaccount/update.do")
    Observable<Result<RewardAccountBean>> rewardaccountUpdate(@Body RequestBody beanBody);

    @POST("rewardaccount/bind.do")
    Observable<Result<String>> rewardaccountBind(@Body RequestBody beanBody);

    /**
     * Spec add returns the SpecDetailBean, whereas spec update and delete return only a String.
     */
    @POST("product/spec/list.do")
    Observable<Result<List<SpecDetailBean>>> specList(@Body RequestBody beanBody);

    @POST("product/spec/add.do")
    Observable<Result<SpecDetailBean>> specAdd(@Body RequestBody beanBody);

    @POST("img/upload.do")
    Observable<Result<ImageBean>> uploadShopImage(@Body RequestBody beanBody);

    @POST("img/delete.do")
    Observable<Result<Object>> deleteImage(@Body RequestBody beanBody);

    @POST("product/spec/update.do")
    Observable<Result<String>> specUpdate(@Body RequestBody beanBody);

    @POST("product/spec/delete.do")
    Observable<Result<String>> specDelete(@Body RequestBody beanBody);

    /**
     * The three password calls differ in reply type: update and set-refund return String, reset
     * returns Object.
     */
    @POST("shop/updateLoginPwd.do")
    Observable<Result<String>> updateLoginPwd(@Body RequestBody beanBody);

    @POST("shop/resetLoginPwd.do")
    Observable<Result<Object>> resetLoginPwd(@Body RequestBody beanBody);

    @POST("shop/setRefundPwd.do")
    Observable<Result<String>> setRefundPwd(@Body RequestBody beanBody);

    @POST("shop/servicetime/saveOrUpdate.do")
    Observable<Result<Object>> saveOrUpdate(@Body RequestBody beanBody);

    /**
     * List and detail reads return typed beans, while complaintHandle below returns Object.
     */
    @POST("complaint/selectShopComplaint.do")
    Observable<Result<List<ComplaintBean>>> selectShopComplaint(@Body RequestBody beanBody);

    @POST("complaint/get.do")
    Observable<Result<ComplaintDetailBean>> complaintGet(@Body RequestBody beanBody);

    @POST("complaint/handle.do")
    Observable<Result<Object>> complaintHandle(@Body RequestBody beanBody);

    @POST("product/add.do")                              // 添加商品
    Observable<Result<ProductInfoBean>> addProduct(@Body RequestBody beanBody);

    /**
     * The product add above returns the ProductInfoBean, update returns String and delete returns
     * Object.
     */
    @POST("product/delete.do")
    Observable<Result<Object>> deleteProduct(@Body RequestBody beanBody);

    @POST("product/type/add.do")                         // 新建商品分类
    Observable<Result<ProductTypeBean>> addProductType(@Body RequestBody beanBody);

    /**
     * Type list returns ProductTypeBean items; update and delete of a type return only String.
     */
    @POST("product/type/list.do")
    Observable<Result<List<ProductTypeBean>>> productTypeList(@Body RequestBody beanBody);

    @POST("product/type/update.do")
    Observable<Result<String>> updateProductType(@Body RequestBody beanBody);

    @POST("product/type/delete.do")
    Observable<Result<String>> deleteProductType(@Body RequestBody beanBody);

    @POST("product/update.do")
    Observable<Result<String>> updateProduct(@Body RequestBody beanBody);

    /**
     * The body chooses what the server returns; the figure-flow data arrives as one
     * ProductFigureFlowTemp rather than a list.
     */
    @POST("shop/queryProductFigureFlow.do")
    Observable<Result<ProductFigureFlowTemp>> queryProductFigureFlow(@Body RequestBody beanBody);

    @POST("product/type/add.do")         /*  产品分类添加   */
    Observable<Result<String>> specProductType(@Body RequestBody beanBody);

    /**
     * Withdrawal history is a list of DepositRecordBean; applying returns only a String.
     */
    @POST("shop/withdraw/list.do")
    Observable<Result<List<DepositRecordBean>>> withdrawList(@Body RequestBody beanBody);

    @POST("shop/withdraw/apply.do")
    Observable<Result<String>> withdrawApply(@Body RequestBody beanBody);

    /**
     * uploadLogo uses a shop/ path apart from img/upload.do and returns a String instead of an
     * ImageBean.
     */
    @POST("shop/uploadLogo.do")
    Observable<Result<String>> uploadLogo(@Body RequestBody beanBody);

    @POST("shop/menu/list.do")
    Observable<Result<List<MenuBean>>> getMenuList(@Body RequestBody beanBody);

    /**
     * chainGet returns a ChainSettingBean, while addChain and chainCancel reply with only a
     * String.
     */
    @POST("chain/get.do")
    Observable<Result<ChainSettingBean>> chainGet(@Body RequestBody beanBody);

    @POST("chain/add.do")
    Observable<Result<String>> addChain(@Body RequestBody beanBody);

    @POST("chain/cancel.do")
    Observable<Result<String>> chainCancel(@Body RequestBody beanBody);
}
