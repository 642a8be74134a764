/*
 * Salary feedback screen with two swipeable pages: one for the signed-in user's own feedback and
 * one for feedback about another worker. onCreate does most of the presenter's setup itself. It
 * computes the tab cursor geometry, fills the presenter's page list and adapter, and looks up the
 * form widgets on both pages into presenter fields. It then starts a FeedbackTypeTask whose
 * results reach a FeedbackTypeConsumer on the main thread. The two CheckedTextView tabs switch
 * pages through presenter.showPage, and onActivityResult copies a person chosen in PerListActivity
 * onto the second page.
 */
package com.example.controlsystemofwatercycle.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.FeedBackPagerAdapter;
import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.contract.HomeContract;
import com.example.controlsystemofwatercycle.custom.widget.FeedbackViewPager;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.ComFeedBackPresenter;
import com.example.controlsystemofwatercycle.presenter.FeedbackTypeConsumer;
import com.example.controlsystemofwatercycle.presenter.FeedbackTypeTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：反馈
 */

public class ComFeedBackActivity extends BaseActivity implements View.OnClickListener, HomeContract.HomeView {
    /**
     * onCreate replaces this with the "user" Intent extra, which is null when absent. The own page
     * reads name, age and id card from it through getLoginUser.
     */
    private User user = new User();
    private ImageView cursorImage = null;
    private FeedbackViewPager viewPager = null;
    private View itemOneView = null;
    private View itemTwoView = null;
    private CheckedTextView checkedOne = null;
    private CheckedTextView checkedTwo = null;
    private ComFeedBackPresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_feed_back);
        user = (User) getIntent().getSerializableExtra("user");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("薪资反馈");

        TextView rightText = (TextView) findViewById(R.id.toolbar_right);
        rightText.setText("反馈记录");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComFeedBackActivity.this,FeedbackRecodeActivity.class);
                // Request code 20002 has no branch of its own in onActivityResult, so its result
                // only reaches super.
                startActivityForResult(intent,20002);
            }
        });
        cursorImage = (ImageView) findViewById(R.id.img_cursor);
        viewPager = (FeedbackViewPager) findViewById(R.id.viewpager_feed);
        itemOneView = getLayoutInflater().inflate(R.layout.feedback_item_one, null);
        // Both pages are inflated without a parent and are attached only by the ViewPager adapter,
        // which is why their widgets are looked up through getOwnPage and getOtherPage, not
        // through the activity.
        itemTwoView = getLayoutInflater().inflate(R.layout.feedback_item_two, null);
        checkedOne = (CheckedTextView) findViewById(R.id.cheked_one);
        checkedTwo = (CheckedTextView) findViewById(R.id.cheked_two);
        checkedOne.setOnClickListener(this);
        checkedTwo.setOnClickListener(this);

        // 根据屏幕宽度和页数计算游标偏移量
        presenter.cursorWidth = BitmapFactory.decodeResource(presenter.view.getHostActivity().getResources(), R.mipmap.a).getWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        presenter.view.getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Centres the cursor in one tab's slot. With a 1080-pixel screen, pageCount 2 and a
        // 100-pixel bitmap, the offset is (540 - 100) / 2 = 220.
        presenter.cursorOffset = (metrics.widthPixels / presenter.pageCount - presenter.cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(presenter.cursorOffset, 0.0F);
        presenter.view.getCursorImage().setImageMatrix(matrix);
        // One step is offset + bitmap + offset, which is a full slot. In the example, 220 * 2 +
        // 100 = 540, so moving by pageStep per page keeps the cursor centred under the next tab.
        presenter.pageStep = presenter.cursorOffset * 2 + presenter.cursorWidth;

        // 初始化要滑动的页面数据
        if (presenter.view != null) {
            // The order matters: the own page is index 0 and the other page is index 1, matching
            // showPage(0) and showPage(1) in onClick.
            presenter.pageViews.add(presenter.view.getOwnPage());
            presenter.pageViews.add(presenter.view.getOtherPage());
            presenter.pagerAdapter = new FeedBackPagerAdapter();
            if (presenter.pageViews != null) {
                presenter.pagerAdapter.views = presenter.pageViews;
            }
            presenter.view.getViewPager().setAdapter(presenter.pagerAdapter);
            // The presenter is also the page-change listener, so swipes reach it as well as tab
            // clicks.
            presenter.view.getViewPager().setOnPageChangeListener(presenter);
            presenter.nameView = (TextView) presenter.view.getOwnPage().findViewById(R.id.tv_name);
            presenter.ageView = (TextView) presenter.view.getOwnPage().findViewById(R.id.tv_age);
            presenter.idCardView = (TextView) presenter.view.getOwnPage().findViewById(R.id.tv_idcard);
            presenter.radioGroup = (RadioGroup) presenter.view.getOwnPage().findViewById(R.id.radiogroup);
            presenter.trueRadioButton = (RadioButton) presenter.view.getOwnPage().findViewById(R.id.radioButton_true);
            presenter.falseRadioButton = (RadioButton) presenter.view.getOwnPage().findViewById(R.id.radioButton_false);
            presenter.moneyEdit = (EditText) presenter.view.getOwnPage().findViewById(R.id.ed_money);
            presenter.commitButton = (Button) presenter.view.getOwnPage().findViewById(R.id.btn_commit);
            presenter.descEdit = (EditText) presenter.view.getOwnPage().findViewById(R.id.ed_desc);
            presenter.stateSpinner = (Spinner) presenter.view.getOwnPage().findViewById(R.id.spinner_state);
            presenter.nameView.setText(presenter.view.getLoginUser().getName());
            // Age gets the year suffix only when present. A null, an empty string or the text
            // "null" leaves the age view as laid out.
            if (presenter.view.getLoginUser().getAge() != null && !presenter.view.getLoginUser().getAge().equals("null") && !presenter.view.getLoginUser().getAge().equals("")) {
                presenter.ageView.setText(presenter.view.getLoginUser().getAge() + " 岁");
            }
            presenter.idCardView.setText(presenter.view.getLoginUser().getIdCard());
            // Both commit buttons and the other person's name view send their clicks to the
            // presenter's onClick.
            presenter.commitButton.setOnClickListener(presenter);
            presenter.himNameView = (TextView) presenter.view.getOtherPage().findViewById(R.id.tv_him_name);
            presenter.himAgeView = (TextView) presenter.view.getOtherPage().findViewById(R.id.tv_him_age);
            presenter.himIdCardView = (TextView) presenter.view.getOtherPage().findViewById(R.id.tv_him_idcard);
            presenter.himRadioGroup = (RadioGroup) presenter.view.getOtherPage().findViewById(R.id.him_radiogroup);
            presenter.himTrueRadioButton = (RadioButton) presenter.view.getOtherPage().findViewById(R.id.him_radioButton_true);
            presenter.himFalseRadioButton = (RadioButton) presenter.view.getOtherPage().findViewById(R.id.him_radioButton_false);
            presenter.himMoneyEdit = (EditText) presenter.view.getOtherPage().findViewById(R.id.ed_him_money);
            presenter.himCommitButton = (Button) presenter.view.getOtherPage().findViewById(R.id.btn_him_commit);
            presenter.himNameView.setOnClickListener(presenter);
            presenter.himCommitButton.setOnClickListener(presenter);
            // Feedback types are fetched off the main thread. The consumer runs on the main thread
            // after every widget above has been stored in the presenter.
            Observable.create(new FeedbackTypeTask(presenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FeedbackTypeConsumer(presenter));
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        // Returns the same presenter on repeated calls instead of building a new one.
        if (presenter == null) {
            presenter = new ComFeedBackPresenter(this);
        }
        return presenter;
    }

    @Override
    public final FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public final ImageView getCursorImage() {
        return cursorImage;
    }

    @Override
    public final View getOwnPage() {
        return itemOneView;
    }

    @Override
    public final View getOtherPage() {
        return itemTwoView;
    }

    @Override
    public final ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public final void pickOtherPerson() {
        Intent intent = new Intent(ComFeedBackActivity.this, PerListActivity.class);
        startActivityForResult(intent, 20001);
    }

    @Override
    public final User getLoginUser() {
        return user;
    }

    @Override
    public void onClick(View v) {
        // Each tab checks itself, unchecks the other and shows its own page index, so at most one
        // tab is checked at a time.
        switch (v.getId()) {
            case R.id.cheked_one:
                checkedOne.setChecked(true);
                checkedTwo.setChecked(false);
                presenter.showPage(0);
                break;

            case R.id.cheked_two:
                checkedOne.setChecked(false);
                checkedTwo.setChecked(true);
                presenter.showPage(1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the person-picker result is handled. resultCode is not checked, so any returned
        // Intent with a "user" extra fills the other page. A result with no data or no user
        // changes nothing.
        if (requestCode == 20001) {
            if (presenter!=null&&data!=null){
                User user = (User) data.getSerializableExtra("user");
                if (user != null) {
                    presenter.himNameView.setText(user.getName());
                    presenter.himAgeView.setText(user.getAge());
                    presenter.himIdCardView.setText(user.getIdCard());
                }
            }
        }
        // super runs for every request code, including 20001 and 20002.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
