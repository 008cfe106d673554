/*
 * Sends staff and job requests for the staff-management screen and turns each server reply into a
 * listener callback. Every method follows one pattern: it builds a body from the RequestBean with
 * the inherited getRequestBody, gets the matching call from wbm.create(Wbm.class), and registers
 * it through addSubscription wrapped in a SubscriberCallBack. A reply that passes isSuccess goes
 * to listener.onSuccess. A reply that fails the check sends its desc to listener.onFail. An error
 * reported through onFailure sends only its message to onFail and drops the code.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.JobBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.http.Wbm;

import java.util.List;

/**
 * 员工管理
 */

public class StaffManagerPresenter extends BasePresenter {

    /**
     * Fetches the job list; on success the listener receives the List<JobBean> taken from the
     * reply's getData.
     */
    public void getJobList(final RequestBean requestBean, final RequestListener<List<JobBean>> listener) {
        addSubscription(wbm.create(Wbm.class).getJobList(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<List<JobBean>>>() {
            @Override
            public void onSuccess(Result<List<JobBean>> employeeJobBeanResult) {
                // A rejected reply still arrives through the ApiCallback's onSuccess, so the
                // isSuccess check is what turns it into a failure, and the server's desc becomes
                // the reason shown to the listener.
                if (isSuccess(employeeJobBeanResult)) {
                    listener.onSuccess(employeeJobBeanResult.getData());
                } else {
                    listener.onFail(employeeJobBeanResult.getDesc());
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                // Errors reported by SubscriberCallBack arrive here; the numeric code is not
                // forwarded, so the listener cannot tell them apart from a server rejection.
                listener.onFail(msg);
            }
        }));
    }

    /**
     * Adds a job; the reply is typed Result<Object> and its data is never read, so the listener
     * gets an empty string on success rather than any server data.
     */
    public void getAddJob(final RequestBean requestBean, final RequestListener<String> listener) {
        addSubscription(wbm.create(Wbm.class).getAddJob(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> employeeJobBeanResult) {
                if (isSuccess(employeeJobBeanResult)) {
                    listener.onSuccess("");
                } else {
                    listener.onFail(employeeJobBeanResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /**
     * Deletes a job via the deleteJob call; unlike getAddJob it forwards the String data from the
     * reply to the listener.
     */
    public void delteJob(final RequestBean requestBean, final RequestListener<String> listener) {
        addSubscription(wbm.create(Wbm.class).deleteJob(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> employeeJobBeanResult) {
                if (isSuccess(employeeJobBeanResult)) {
                    listener.onSuccess(employeeJobBeanResult.getData());
                } else {
                    listener.onFail(employeeJobBeanResult.getDesc());
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /**
     * Adds an employee; like getAddJob it discards the reply data and reports success with an
     * empty string.
     */
    public void addEmployee(final RequestBean requestBean, final RequestListener<String> listener) {
        addSubscription(wbm.create(Wbm.class).addEmployee(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> employeeJobBeanResult) {
                if (isSuccess(employeeJobBeanResult)) {
                    listener.onSuccess("");
                } else {
                    listener.onFail(employeeJobBeanResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /**
     * Deletes an employee and passes the reply's String data through to onSuccess unchanged.
     */
    public void deleteEmployee(final RequestBean requestBean, final RequestListener<String> listener) {
        addSubscription(wbm.create(Wbm.class).deleteEmployee(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> employeeJobBeanResult) {
                if (isSuccess(employeeJobBeanResult)) {
                    listener.onSuccess(employeeJobBeanResult.getData());
                } else {
                    listener.onFail(employeeJobBeanResult.getDesc());
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /**
     * Updates an employee; success is signalled with an empty string because the Result<Object>
     * payload is not read.
     */
    public void updateEmployee(final RequestBean requestBean, final RequestListener<String> listener) {
        addSubscription(wbm.create(Wbm.class).updateEmployee(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> employeeJobBeanResult) {
                if (isSuccess(employeeJobBeanResult)) {
                    listener.onSuccess("");
                } else {
                    listener.onFail(employeeJobBeanResult.getDesc());
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /**
     * Updates a job and hands the String data from the reply to the listener.
     */
    public void updateJob(final RequestBean requestBean, final RequestListener<String> listener) {
        addSubscription(wbm.create(Wbm.class).updateJob(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> employeeJobBeanResult) {
                if (isSuccess(employeeJobBeanResult)) {
                    listener.onSuccess(employeeJobBeanResult.getData());
                } else {
                    listener.onFail(employeeJobBeanResult.getDesc());
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }
}
