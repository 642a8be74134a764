/*
 * Lists punch records in a pull-to-refresh list driven by a PunchRecordPresenter, and showAll
 * picks between all records and the user's own. onViewCreated makes the presenter the refresh
 * listener, installs a new adapter, resets the page to 1 and requests the first page. reload
 * repeats that request for a chosen scope, and every resume after the first asks the presenter to
 * refresh. When the login has expired, a dialog leads back to LoginActivity. The root view is
 * retained and reused across view recreation, as in ContactFragment.
 */
package com.example.controlsystemofwatercycle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.activity.LoginActivity;
import com.example.controlsystemofwatercycle.adapter.DynamicAdapter;
import com.example.controlsystemofwatercycle.contract.RefreshListContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.PunchRecordPresenter;
import com.telbelio.customlibrary.custom.refresh.CusRefreshListView;
import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.LogUtils;

public class DynamicFragment extends BaseFragment implements RefreshListContract.RefreshListView {
    private String paramOne;
    private String paramTwo;
    /**
     * Whether all records are listed rather than only the user's: isShowAll reads it and setShowAll
     * writes it. newInstance starts it as false.
     */
    public boolean showAll = false;
    private LabelProvider host;
    private PunchRecordPresenter presenter = null;
    View rootView = null;
    private CusRefreshListView refreshListView = null;
    private boolean firstResume = true;

    public static DynamicFragment newInstance(String param1) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        // param2 is never put, so onCreate reads paramTwo as null.
        args.putBoolean("isAll", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
            showAll = getArguments().getBoolean("isAll");
        }
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new PunchRecordPresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; afterwards it returns the retained rootView, which
        // onDestroyView detached from its old parent.
        if (rootView == null) {//复用会不刷新视图 只复用第一次不
            //Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.fragment_dynamic, container, false);
            return v;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        refreshListView = (CusRefreshListView) rootView.findViewById(R.id.listview_dynamic);
        if (presenter != null) {
            // presenter.view is this fragment, so getRefreshListView returns the list cached just
            // above; that assignment has to happen first.
            presenter.view.getRefreshListView().setOnRefreshListViewListener(presenter);
            presenter.adapter = new DynamicAdapter(presenter.view.getHostActivity());
            presenter.adapter.latitude = 0.0;
            presenter.adapter.longitude = 0.0;
            presenter.adapter.keyword = presenter.view.getKeyword();
            presenter.view.getRefreshListView().setAdapter(presenter.adapter);
            // The page is reset to 1 before loading. The list is then put into its refreshing
            // state, and the first page is requested with the current showAll flag.
            presenter.page = 1;
            presenter.view.getRefreshListView().startRefresh();
            presenter.loadPunchRecords(presenter.view.isShowAll(), presenter.page);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host is set only when the context implements LabelProvider; otherwise it stays null.
        if (context instanceof LabelProvider) {
            host = (LabelProvider) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public CusRefreshListView getRefreshListView() {
        return refreshListView;
    }

    @Override
    public String getKeyword() {
        if (host != null) {
            host.getLabel();
        }
        return "";
    }

    @Override
    public void showLoginExpired(String status) {
        // String.valueOf turns a null status into the text null instead of failing.
        DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(getActivity())
                .setMessage(String.valueOf(status));
        builder.confirmListener = new DialogUtils.DialogBuilder.ButtonClickListener() {
            @Override
            public void onClick() {
                // Confirming opens LoginActivity and finishes the host activity, so Back does not
                // return to the expired screen.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        };
        builder.show();
    }

    @Override
    public boolean isShowAll() {
        return showAll;
    }

    @Override
    public void setShowAll(boolean all) {
        showAll = all;
    }

    /**
     * Example: reload(true) marks the list as showing all records, sets page to 1 and requests
     * page 1 of all records; nothing happens before onCreate has created the presenter.
     */
    public void reload(boolean showAll) {
        if (presenter != null) {
            presenter.view.getRefreshListView().startRefresh();
            // The flag is stored before the request, so isShowAll reports the same value that is
            // passed to loadPunchRecords.
            presenter.view.setShowAll(showAll);
            presenter.page = 1;
            presenter.loadPunchRecords(showAll, presenter.page);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        LogUtils.log("");
        // The first resume is skipped because onViewCreated has just started a load; each later
        // resume, such as returning from another activity, calls presenter.onRefresh.
        if (presenter != null && !firstResume) {
            presenter.onRefresh();
        }
        firstResume = false;
        super.onResume();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        LogUtils.log("-->dynamicFragment_onDestroyView");
        super.onDestroyView();
        // Detached so that the retained rootView can be attached to a new container on the next
        // onCreateView.
        if (null != rootView) {
            LogUtils.log("-->dynamicFragment_remove");
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

}
