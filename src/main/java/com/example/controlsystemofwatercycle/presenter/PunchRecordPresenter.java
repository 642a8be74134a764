package com.example.controlsystemofwatercycle.presenter;

import a.a.e_2;
import a.a.f_2;
import a.a.g_2;

import com.example.controlsystemofwatercycle.adapter.DynamicAdapter;
import com.example.controlsystemofwatercycle.bean.DynamicBean;
import com.example.controlsystemofwatercycle.contract.RefreshListContract;
import com.example.controlsystemofwatercycle.json.bean.DynamicInfo;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.JsonParser;
import com.telbelio.customlibrary.custom.refresh.OnRefreshListViewListener;
import com.telbelio.customlibrary.custom.util.LogUtils;

import java.util.ArrayList;

public final class PunchRecordPresenter
        implements RefreshListContract.RefreshListPresenter, OnRefreshListViewListener {

    public int page = 1;
    public RefreshListContract.RefreshListView view = null;
    public DynamicAdapter adapter = null;

    public PunchRecordPresenter(RefreshListContract.RefreshListView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }

    public void loadPunchRecords(final boolean all, final int pageNumber) {
        e_2.a(new g_2<DynamicInfo>() {
            @Override
            public void a(f_2<DynamicInfo> emitter) {
                if (view == null) {
                    return;
                }

                String address = "";
                if (all) {
                    address = "http://192.168.2.214:8080/mbph/y/workPoints/myPunchCard" + "?page="
                            + pageNumber + "&type=all";
                } else {
                    address = "http://192.168.2.214:8080/mbph/y/workPoints/myPunchCard" + "?page="
                            + pageNumber;
                }

                DynamicInfo info = new DynamicInfo();
                try {
                    String json = HttpRequester.get(address);
                    info = JsonParser.parseDynamicInfo(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                emitter.onNext(info);
                emitter.onComplete();
            }
        })
                .b(((a.a.h.a_2) null).b())
                .a(((a.a.a.b.a_2) null).a())
                .a(new a.a.d.g() {
                    @Override
                    public void a(Object o) {
                        DynamicInfo info = (DynamicInfo) o;
                        // Remove loading view.
                        if (page == pageNumber)
                            view.getRefreshListView().stopRefresh();
                        else
                            view.getRefreshListView().stopLoadMore();

                        if (info != null) {
                            if (info.getInfo().getCode() == 2202) {
                                String title = info.getInfo().getCodeMessage();
                                view.setTitle(title);
                            } else {
                                ArrayList<DynamicBean> dynamicBeans = info.getItem();

                                // Refresh
                                if (view == null) return;
                                if (page == pageNumber) {
                                    if (dynamicBeans != null) {
                                        adapter.dynamicItems = dynamicBeans;
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    page = pageNumber;
                                    if (dynamicBeans != null) {
                                        adapter.dynamicItems.addAll(dynamicBeans);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onLoadMore() {
        LogUtils.log("onLoad");
        if (view == null) return;

        loadPunchRecords(view.isLoading(), page + 1);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPunchRecords(view.isLoading(), page);
    }
}
