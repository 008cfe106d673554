/*
 * Lets the logged-in employee bind or edit a reward account. The fields are filled from the stored
 * login and from a server lookup, one picture can be picked and encoded, and the confirm button
 * checks the five inputs and then sends either a bind or an update through SettingPresenter. The
 * reward field decides which request is sent: it stays null until getHistoryPeople returns an
 * existing record. paths feeds the horizontal picture list, while imageBeens holds the encoded
 * pictures sent with a request. initData creates the adapter and the picture presenter that
 * initListener then wires up.
 */
package com.alririx.laob.view.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.RequestNoValueListener;
import com.alririx.laob.beans.ImageBean;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.RewardAccountBean;
import com.alririx.laob.presenter.CameraPresenter;
import com.alririx.laob.presenter.SettingPresenter;
import com.alririx.laob.utils.Utils;
import com.alririx.laob.utils.XmlDb;
import com.elnora.base.widget.AlertDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BindingRewardActivity extends MvpActivity<SettingPresenter> {
    @BindView(R.id.sign)
    EditText sign;
    @BindView(R.id.upload_btn)
    TextView uploadBtn;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.employee_no)
    EditText employeeNo;
    @BindView(R.id.pass)
    EditText pass;
    @BindView(R.id.user_no)
    EditText userNo;
    @BindView(R.id.introduce)
    EditText introduce;
    /**
     * Picture sources shown by the adapter: a local file path after a pick, or server picture
     * addresses after the lookup. The adapter holds this same list, so it is changed in place and
     * never reassigned.
     */
    List<String> paths = new ArrayList<>();
    private CameraPresenter cameraPresenter;
    /**
     * Encoded pictures sent as images in bind and update requests. After a pick it holds exactly
     * one entry built from the picked file, and it is emptied on delete.
     */
    List<ImageBean> imageBeens = new ArrayList<>();
    CommonAdapter<String> adapter;
    /**
     * Existing binding returned by the server, or null when none was found or the lookup failed.
     * When it is set, the confirm button sends an update and this record supplies bindId.
     */
    RewardAccountBean reward;

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_binding_reward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the @BindView fields from the layout here, and until then they are
        // null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Created here because initListener registers its finish listener and so needs it to exist
        // already.
        cameraPresenter = new CameraPresenter(this);
        cameraPresenter.setAspects(new int[]{1, 1});
        // Pictures scroll in a single horizontal row.
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        adapter = new CommonAdapter<String>(mContext, R.layout.item_image, paths) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // Glide loads either a local file path or a remote address, so one binding serves
                // both picture sources.
                Glide.with(mContext).load(s).into((ImageView) holder.getView(R.id.image));
            }
        };
        // The saved login record supplies the employee number shown by default. The cast assumes
        // that what was stored under login_bean is a LoginBean.
        LoginBean loginBean = (LoginBean) XmlDb.getObject(mContext, "login_bean");
        recyclerview.setAdapter(adapter);
        employeeNo.setText(loginBean.loginAccount);
        // The lookup runs after the adapter is attached, because its success path appends to paths
        // and notifies the adapter.
        getHistoryPeople();
    }

    @Override
    protected void initListener() {
        // Only long presses act; a short tap does nothing.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,RecyclerView.ViewHolder holder,int position) {
            }
            @Override
            public boolean onItemLongClick(View view,RecyclerView.ViewHolder holder,int position) {
                new AlertDialog(mContext).builder()
                        .setCancelable(false)
                        .setTitle("温馨提示")
                        .setMsg("确定要删除该图片吗?")
                        .setCancelable(true)
                        .setPositiveButton("确定", v -> {
                            // With no server pictures, deleting only empties the local pick.
                            // Otherwise the first server picture's imgId is deleted remotely, and
                            // the lists are cleared when the server confirms.
                            if (reward == null || reward.images == null || reward.images.size()==0) {
                                paths.clear();
                                imageBeens.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                deleteImage(reward.images.get(0).imgId);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                return true;
            }
        });
        uploadBtn.setOnClickListener(v -> showChooseSheet());
        // Runs when the picked file comes back through onActivityResult. Both lists are cleared
        // first so exactly one picture is kept, then the file is decoded to a Bitmap and its
        // Base64 text goes into imageBeens. For example, picking twice leaves only the second
        // file.
        cameraPresenter.setOnFinishListener(path -> {
            imageBeens.clear();
            paths.clear();
            paths.add(path);
            ImageBean imageBean = new ImageBean();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageBean.img = Utils.getBase64EncodeString(bitmap);
            imageBeens.add(imageBean);
            adapter.notifyDataSetChanged();
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed and checked in screen order, and the first empty one shows
                // its prompt toast and stops. So a form with only the password blank reports just
                // the password.
                String employeeNo_ = employeeNo.getText().toString().trim();
                if (StringUtils.isEmpty(employeeNo_)) {
                    showToast("请输入员工号");
                    return;
                }
                String pass_ = pass.getText().toString().trim();
                if (StringUtils.isEmpty(pass_)) {
                    showToast("请输入密码");
                    return;
                }
                String userNo_ = userNo.getText().toString().trim();
                if (StringUtils.isEmpty(userNo_)) {
                    showToast("请输入前台号");
                    return;
                }
                String sign_ = sign.getText().toString().trim();
                if (StringUtils.isEmpty(sign_)) {
                    showToast("请输入签名");
                    return;
                }
                String introduce_ = introduce.getText().toString().trim();
                if (StringUtils.isEmpty(introduce_)) {
                    showToast("请输入简介");
                    return;
                }
                // reward being set means a binding already exists: update sends its bindId, while
                // save sends the shop id to create a new binding.
                if (reward != null) {
                    update(employeeNo_, pass_, userNo_, sign_, introduce_);
                } else {
                    save(employeeNo_, pass_, userNo_, sign_, introduce_);
                }
            }
        });
    }

    /**
     * 删除图片
     */
    final void deleteImage(Integer imageId) {
        // Every request in this class opens the progress dialog first and both callbacks close it,
        // so a failure never leaves it showing.
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.imgId = imageId;
        mvpPresenter.deleteImage(requestBean, new RequestListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                // Local lists are cleared only after the server confirms the delete; the deleted
                // picture also leaves reward, so a later pick is removed locally.
                reward.images.clear();
                paths.clear();
                imageBeens.clear();
                adapter.notifyDataSetChanged();
                showToast("删除成功");
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    private void update(String employeeNo_, String pass_, String userNo_, String sign_, String introduce_) {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.bindId = reward.bindId;
        requestBean.empAccount = employeeNo_;
        requestBean.empPwd = pass_;
        requestBean.userLoginAccount = userNo_;
        requestBean.signature = sign_;
        requestBean.synopsis = introduce_;
        // Sends the encoded pictures picked in this session; pictures shown from the lookup are
        // held only in paths.
        requestBean.images = imageBeens;
        mvpPresenter.rewardaccountUpdate(requestBean, new RequestNoValueListener() {
            @Override
            public void onSuccess() {
                showToast("修改成功");
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                dismissProgressDialog();
            }
        });
    }

    private void save(String employeeNo_, String pass_, String userNo_, String sign_, String introduce_) {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        // A new binding is keyed by the current shop, unlike update, which is keyed by the
        // existing bindId.
        requestBean.shopId = getShopId();
        requestBean.empAccount = employeeNo_;
        requestBean.empPwd = pass_;
        requestBean.userLoginAccount = userNo_;
        requestBean.signature = sign_;
        requestBean.synopsis = introduce_;
        requestBean.images = imageBeens;
        mvpPresenter.rewardaccountBind(requestBean, new RequestNoValueListener() {
            @Override
            public void onSuccess() {
                showToast("绑定成功");
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 获取已绑定的打赏账号信息
     */
    private void getHistoryPeople() {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        // The lookup uses the logged-in account, the same value initData puts in the employee
        // field.
        requestBean.empAccount = getLoginBean().loginAccount;
        mvpPresenter.rewardaccountGet(requestBean, new RequestListener<RewardAccountBean>() {
            @Override
            public void onSuccess(RewardAccountBean rewardAccountBean) {
                // A null result means no binding exists yet, so reward stays null and the confirm
                // button later saves instead of updating.
                if(rewardAccountBean != null){
                    reward = rewardAccountBean;
                    userNo.setText(rewardAccountBean.userLoginAccount);
                    sign.setText(rewardAccountBean.signature);
                    introduce.setText(rewardAccountBean.synopsis);
                    if(rewardAccountBean.images != null && rewardAccountBean.images.size()!=0){
                        for(int i = 0; i < rewardAccountBean.images.size() ; i++){
                            // Each stored picture name becomes a full address by prefixing a fixed
                            // server base. For example, two stored images add two entries to
                            // paths.
                            paths.add(IConstans.Http.IMAGE_HOST + rewardAccountBean.images.get(i).img);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                dismissProgressDialog();
            }
            @Override
            public void onFail(String msg) {
                showToast(msg);
                dismissProgressDialog();
            }
        });
    }

    private void showChooseSheet() {
        // Picking starts only when checkPerssion reports storage read access; otherwise nothing
        // more happens here.
        if (checkPerssion(FILE_REQUESTCODE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            cameraPresenter.startPhoto(CameraPresenter.PICK_FROM_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed for the picker result to reach cameraPresenter, which then calls
        // the finish listener set in initListener.
        cameraPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
