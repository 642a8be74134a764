/*
 * Shows the personal page: the user name taken from the "name" argument, and an exit entry that
 * finishes the host activity. Like the map tab, it inflates its layout once, keeps it in rootView
 * and returns it on later onCreateView calls, detaching it from its old parent in onDestroyView.
 * It has no presenter.
 */
package com.example.controlsystemofwatercycle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.telbelio.customlibrary.custom.util.LogUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PersonalFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonalFragment extends BaseFragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    //UI对象
    private TextView nameText, msgText, editPwdText, exitText;
    private Callback callback;
    //缓存视图
    private View rootView = null;

    /**
     * Starts as "" and is replaced in onCreate by the "name" argument, which Bundle.getString
     * returns as null when the key is absent.
     */
    private String userName = "";

    public PersonalFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment PersonalFragment.
     */
    public static PersonalFragment newInstance(String param1) {
        PersonalFragment fragment = new PersonalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
            // newInstance stores only param1, so a caller must add "name" to the arguments for a
            // name to appear.
            userName = getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the cached view keeps the bound widgets and the exit listener from the first
        // onViewCreated.
        View view = rootView;
        if (view == null)
            view = inflater.inflate(R.layout.fragment_personal, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        nameText = rootView.findViewById(R.id.tv_per_name);
        msgText = rootView.findViewById(R.id.tv_per_msg);
        editPwdText = rootView.findViewById(R.id.tv_per_editpwd);
        exitText = rootView.findViewById(R.id.tv_per_exit);
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exiting finishes the host activity instead of only leaving this page.
                getActivity().finish();
            }
        });
        nameText.setText(userName);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The callback is cleared when the fragment detaches from its activity.
        callback = null;
    }

    @Override
    public void onDestroyView() {
        LogUtils.log("-->PersonalFragment_onDestroyView");
        super.onDestroyView();
        // The cached view is detached from its parent so it can be added to a new container later.
        if (rootView != null) {
            LogUtils.log("-->PersonalFragment_remove");
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        // Returning null means this page has no presenter.
        return null;
    }

    public interface Callback{
    }
}
