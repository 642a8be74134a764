/*
 * Drives a two-page salary feedback screen. It moves a tab indicator as the ViewPager changes
 * page, and on a commit tap it gathers one form's on-screen values into a map and asks for
 * confirmation. The widget fields are public and start null, so they are assigned from outside
 * before use. FeedbackTypeConsumer fills typeAdapter, which feeds stateSpinner. detach clears
 * view, which the result consumers check before touching the UI.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.DictAdapter;
import com.example.controlsystemofwatercycle.adapter.FeedBackPagerAdapter;
import com.example.controlsystemofwatercycle.bean.DictBean;
import com.example.controlsystemofwatercycle.contract.HomeContract.HomePresenter;
import com.example.controlsystemofwatercycle.contract.HomeContract.HomeView;
import com.telbelio.customlibrary.custom.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 薪资反馈
 */

public class ComFeedBackPresenter implements HomePresenter,
        ViewPager.OnPageChangeListener, View.OnClickListener{
    /**
     * Set to null by detach. After that the result consumers skip their UI work.
     */
    public HomeView view = null;
    public ArrayList<View> pageViews = new ArrayList<View>();
    public FeedBackPagerAdapter pagerAdapter = null;

    /**
     * First-form widgets. Only stateSpinner and descEdit are read here, when btn_commit is tapped.
     */
    public TextView nameView = null;
    public TextView ageView = null;
    public TextView idCardView = null;
    public RadioGroup radioGroup = null;
    public RadioButton trueRadioButton = null;
    public RadioButton falseRadioButton = null;
    public EditText moneyEdit = null;
    public Button commitButton = null;
    public EditText descEdit = null;
    public Spinner stateSpinner = null;

    /**
     * Second-form widgets. The name, age, id card, money and true-button widgets are read when
     * btn_him_commit is tapped.
     */
    public TextView himNameView = null;
    public TextView himIdCardView = null;
    public TextView himAgeView = null;
    public RadioGroup himRadioGroup = null;
    public RadioButton himTrueRadioButton = null;
    public RadioButton himFalseRadioButton = null;
    public EditText himMoneyEdit = null;
    public Button himCommitButton = null;

    /**
     * Tab indicator metrics set by the activity: cursorOffset is applied through the image matrix,
     * and page N sits pageStep * N pixels from the image's own position, which is what
     * TranslateAnimation takes.
     */
    public int cursorOffset = 0;
    public int pageStep = 0;
    //当前页卡编号
    private int currentPage = 0;
    public int pageCount = 2;
    public int cursorWidth;

    /**
     * Created by FeedbackTypeConsumer on the first result with code 2000, then reused for later
     * results.
     */
    DictAdapter typeAdapter = null;


    public ComFeedBackPresenter(HomeView view){
        this.view = view;
    }


    /**
     * 显示页卡
     *
     * @param pageIndex
     *            页卡索引
     */
    public final void showPage(int pageIndex) {
        // Moves the pager only. The indicator animation is driven from onPageSelected.
        view.getViewPager().setCurrentItem(pageIndex);
    }

    @Override
    public final void detach() {
        this.view = null;
    }


    /**
     * Slides the indicator from the old page's offset to the new one in 300 ms. Example: going
     * from 0 to 1 with pageStep 120 moves it from x 0 to x 120. Selecting
     * page 2 or above changes neither the indicator nor currentPage.
     */
    @Override
    public void onPageSelected(int position) {
        Animation animation = null;
        switch(position) {
            case 0:
                switch(currentPage) {
                    case 1:
                        // Back from page 1 to page 0, x runs from pageStep to 0. For example, with
                        // pageStep 120 it runs from 120 to 0.
                        animation = new TranslateAnimation(pageStep, 0, 0, 0);
                        break;
                    case 2:
                        animation = new TranslateAnimation(pageStep * 2, 0, 0, 0);
                        break;
                }
                // Records the new page so that the next selection knows which offset to animate
                // from.
                currentPage = position;
                // setFillAfter keeps the indicator at the end offset after the 300 ms run instead
                // of snapping back to its start.
                animation.setFillAfter(true);
                animation.setDuration(300);
                view.getCursorImage().startAnimation(animation);
                break;
            case 1:
                switch(currentPage) {
                    case 0:
                        animation = new TranslateAnimation(0, pageStep, 0, 0);
                        break;
                    case 2:
                        animation = new TranslateAnimation(pageStep * 2, pageStep, 0, 0);
                        break;
                }
                currentPage = position;
                animation.setFillAfter(true);
                animation.setDuration(300);
                view.getCursorImage().startAnimation(animation);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // The parameter shadows the field named view, so the presenter's view is reached as
        // this.view in the cases below.
        switch (view.getId()){
            // Tapping the name text opens the person picker.
            case R.id.tv_him_name://刷新 请求最新数据
                // A detached presenter ignores the tap.
                if (this.view!=null){
                    this.view.pickOtherPerson();
                }
                break;
            case R.id.btn_commit://提交数据
                final HashMap<String,String> map = new HashMap<String,String>();
                // The selected item is cast to DictBean. With nothing selected, type is left out
                // of the map and only message is sent.
                DictBean type = (DictBean) stateSpinner.getSelectedItem();
                if (type!=null) map.put("type",type.getValue());
                map.put("message",descEdit.getText().toString());
                // Nothing is sent until the user confirms. The confirm listener
                // FeedbackSubmitListener then posts this map.
                DialogUtils.DialogBuilder dialogBuilder = new DialogUtils.DialogBuilder(this.view.getHostActivity())
                        .setMessage("确认提交");
                dialogBuilder.confirmListener = new FeedbackSubmitListener(this, map);
                dialogBuilder.alwaysShowButtons = true;
                dialogBuilder.show();
                break;


            // Second form. Its confirm listener OtherFeedbackSubmitListener receives himMap.
            case R.id.btn_him_commit://提交数据
                // Values are copied as strings at tap time, so edits made while the dialog is open
                // do not reach himMap.
                String himName = himNameView.getText().toString();
                String himAge = himAgeView.getText().toString();
                String himIdCard = himIdCardView.getText().toString();
                Editable himMoney = himMoneyEdit.getText();
                final HashMap<String,String> himMap = new HashMap<String,String>();
                himMap.put("userName",himName);
                himMap.put("age",himAge);
                himMap.put("idCard",himIdCard);
                // If the true button is checked, ifYesOrNo is the string true. Otherwise it is
                // false, and that includes the case where neither button is checked.
                himMap.put("ifYesOrNo",String.valueOf(himTrueRadioButton.isChecked()));
                himMap.put("money",himMoney.toString());
                DialogUtils.DialogBuilder himDialogBuilder = new DialogUtils.DialogBuilder(this.view
                        .getHostActivity());
                himDialogBuilder.alwaysShowButtons = true;
                DialogUtils.DialogBuilder himConfirmBuilder = himDialogBuilder.setMessage("确认提交");
                himConfirmBuilder.confirmListener = new OtherFeedbackSubmitListener(this, himMap);
                himConfirmBuilder.show();
                break;
        }
    }

    /**
     * Scroll callbacks do nothing, because the indicator moves only when a page is selected.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

}
