/*
 * Loads the user's punch-card records page by page into a DynamicAdapter, for all records when the
 * view asks for them, with the adapter assigned by the caller after construction. Refresh resets
 * page to 1 and replaces the items; load-more asks for page + 1 and appends. The page field holds
 * the last page applied and is compared with the requested page to tell the two cases apart.
 * Requests run on the io scheduler and results are applied on the Android main thread.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.adapter.DynamicAdapter;
import com.example.controlsystemofwatercycle.bean.DynamicBean;
import com.example.controlsystemofwatercycle.contract.RefreshListContract;
import com.example.controlsystemofwatercycle.json.bean.DynamicInfo;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;
import com.telbelio.customlibrary.custom.refresh.OnRefreshListViewListener;
import com.telbelio.customlibrary.custom.util.LogUtils;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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

    /**
     * all adds type=all to the query and pageNumber is sent as the page parameter, e.g. page 3
     * with all set yields ?page=3&type=all.
     */
    public void loadPunchRecords(final boolean all, final int pageNumber) {
        Observable.create(new ObservableOnSubscribe<DynamicInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DynamicInfo> emitter) {
                // A detached view ends the task without emitting, so the consumer below, which
                // finishes the loading indicator, does not run.
                if (view == null) {
                    return;
                }

                String address = "";
                if (all) {
                    address = Constants.getServerUrl() + "/mbph/y/workPoints/myPunchCard" + "?page="
                            + pageNumber + "&type=all";
                } else {
                    address = Constants.getServerUrl() + "/mbph/y/workPoints/myPunchCard" + "?page="
                            + pageNumber;
                }

                // Emitted unchanged if the GET or parsing throws.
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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DynamicInfo>() {
                    @Override
                    public void accept(DynamicInfo info) {
                        if (view == null) return;
                        // Remove loading view.
                        if (page == pageNumber)
                            view.getRefreshListView().finishRefresh();
                        else
                            view.getRefreshListView().finishLoadMore();

                        if (info != null) {
                            // Code 2202 is passed to showLoginExpired with its message; the list
                            // and page stay as they were.
                            if (info.getInfo().getCode() == 2202) {
                                view.showLoginExpired(info.getInfo().getCodeMessage());
                            } else {
                                // Every other code is treated as data: on load-more, page advances
                                // to pageNumber even when the item list is null.
                                ArrayList<DynamicBean> dynamicBeans = info.getItem();

                                // Refresh
                                if (page == pageNumber) {
                                    if (dynamicBeans != null) {
                                        adapter.dynamicItems = dynamicBeans;
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Example: page is 1 and load-more asked for 2, so page
                                    // becomes 2 and the new items follow the existing ones.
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
        // Needed because isShowAll is read from the view to choose the query.
        if (view == null) return;

        loadPunchRecords(view.isShowAll(), page + 1);
    }

    @Override
    public void onRefresh() {
        // Reset first so the result matches page and replaces the current items.
        page = 1;
        loadPunchRecords(view.isShowAll(), page);
    }
}
