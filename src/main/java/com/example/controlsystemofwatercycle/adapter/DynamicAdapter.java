/*
 * Renders one row per DynamicBean with its creation date and hour, employee name, location name,
 * status, radius, workup and workdown counts and education text, plus four buttons. Rows use a
 * view holder kept in the row tag. Each button's own tag holds the row position, and its click
 * listener reads that tag to find the bean, so listeners attached once keep working when the row
 * is recycled for another position. The two attendance buttons and the education button open
 * detail screens with the bean id. The unbind button runs a confirm dialog, a background HTTP call
 * and a result dialog, and then hides itself.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.activity.AttendanceListActivity;
import com.example.controlsystemofwatercycle.activity.ClassEducDetailActivity;
import com.example.controlsystemofwatercycle.bean.DynamicBean;
import com.example.controlsystemofwatercycle.bean.DynamicViewholder;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.json.bean.StateInfo;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;
import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class DynamicAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Context for starting the detail activities and for the dialogs, loading indicator and toasts
     * of the unbind flow.
     */
    Activity activity;
    /**
     * Indexed by the position stored in each button tag; the unbind confirm callback looks that
     * position up again when pressed, so changing the list while the dialog is open changes which
     * bean it acts on.
     */
    public ArrayList<DynamicBean> dynamicItems = new ArrayList<DynamicBean>();

    public double longitude;// 经度
    public double latitude;// 纬度

    public String keyword = "";

    public DynamicAdapter(Activity activity) {// 构造函数
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.dynamicItems.size();
    }

    @Override
    public final Object getItem(int pos) {
        // Returns null for every position; rows are read from dynamicItems directly.
        return null;
    }

    @Override
    public final long getItemId(int pos) {
        // Constant id 0, so positions alone identify rows.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DynamicViewholder viewholder;
        // Only a newly inflated row gets its views looked up and its four click listeners
        // attached; a recycled row takes both from the holder in its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listview_dynamic_item,
                    null);
            viewholder = new DynamicViewholder();

            viewholder.tv_dynamic_time = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_time);

            viewholder.tv_dynamic_location_desc = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_item_one_2);

            viewholder.tv_dynamic_name = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_name);

            viewholder.tv_dynamic_time_h = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_time_h);

            viewholder.tv_dynamic_state = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_state);

            viewholder.tv_dynamic_reduis = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_reduis);

            viewholder.btn_dynamic_unbundling = (Button) convertView
                    .findViewById(R.id.btn_dynamic_unbundling);

            viewholder.tv_dynamic_workup = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_workup);

            viewholder.btn_dynamic_workup_detail = (Button) convertView
                    .findViewById(R.id.btn_dynamic_workup_detail);

            viewholder.tv_dynamic_deuc = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_deuc);

            viewholder.btn_dynamic_educ_detail = (Button) convertView
                    .findViewById(R.id.btn_dynamic_educ_detail);

            viewholder.tv_dynamic_workdown = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_workdown);

            viewholder.btn_dynamic_workdown_detail = (Button) convertView
                    .findViewById(R.id.btn_dynamic_workdown_detail);

            convertView.setTag(viewholder);
            // The tag carries the position this row currently shows; the else branch rewrites it
            // on reuse, and the listener's local position variable shadows the getView parameter
            // and is read from this tag.
            viewholder.btn_dynamic_workup_detail.setTag(position);
            viewholder.btn_dynamic_workup_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the tag rather than captured, because this listener stays attached
                    // after the row is recycled to another position.
                    int position = (int) v.getTag();
                    DynamicBean dynamicBean = DynamicAdapter.this.dynamicItems.get(position);
                    Intent attIntent = new Intent(activity, AttendanceListActivity.class);
                    // Type 0 marks the workup list; the workdown button below opens the same
                    // AttendanceListActivity with type 1.
                    attIntent.putExtra("type", 0);
                    attIntent.putExtra("id", dynamicBean.getId());
                    activity.startActivity(attIntent);
                }
            });

            viewholder.btn_dynamic_workdown_detail.setTag(position);
            viewholder.btn_dynamic_workdown_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    DynamicBean dynamicBean = DynamicAdapter.this.dynamicItems.get(position);
                    Intent attIntent = new Intent(activity, AttendanceListActivity.class);
                    attIntent.putExtra("type", 1);
                    attIntent.putExtra("id", dynamicBean.getId());
                    activity.startActivity(attIntent);
                }
            });

            viewholder.btn_dynamic_educ_detail.setTag(position);
            viewholder.btn_dynamic_educ_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    DynamicBean dynamicBean = DynamicAdapter.this.dynamicItems.get(position);
                    // Needs only the bean id; the button is disabled further down when education
                    // is "0".
                    Intent attIntent = new Intent(activity, ClassEducDetailActivity.class);
                    attIntent.putExtra("id", dynamicBean.getId());
                    activity.startActivity(attIntent);
                }
            });

            viewholder.btn_dynamic_unbundling.setTag(position);
            viewholder.btn_dynamic_unbundling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Final so the confirm callback, which runs later, can read the position
                        // taken at click time.
                        final int position = (int) v.getTag();
                        DialogUtils
                                .DialogBuilder builder = new DialogUtils
                                .DialogBuilder(DynamicAdapter.this.activity)
                                .setMessage("现在解绑摄像头？");
                        // No cancel listener is set here; the unbind request starts only from this
                        // confirm callback.
                        builder.confirmListener = new DialogUtils
                                .DialogBuilder.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                // The bean is fetched when confirm is pressed, using the position
                                // read at click time.
                                final DynamicBean bean = DynamicAdapter.this.dynamicItems.get(position);
                                final String id = bean.getId();
                                if (bean != null) {
                                    // The loading indicator stays up until the result callback
                                    // dismisses it on the main thread.
                                    UiUtils.showLoading(DynamicAdapter.this.activity, "解绑中");
                                    // The request runs on the io scheduler, and the result is
                                    // delivered on the main thread, where the views and dialogs
                                    // can be touched.
                                    Observable.create(new ObservableOnSubscribe<StateInfo>() {

                                        @Override
                                        public void subscribe(ObservableEmitter<StateInfo> observableEmitter) {
                                            // Starts as a fresh StateInfo so an exception in the
                                            // request or parse is logged and the default object is
                                            // emitted instead of an error.
                                            StateInfo info = new StateInfo();
                                            try {
                                                String json = HttpRequester.request(
                                                        Constants.getServerUrl() + "/mbph/y/workPoints/cameraUnbind/" + id);
                                                info = JsonParser.parseStateInfo(json);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                            observableEmitter.onNext(info);
                                            observableEmitter.onComplete();
                                        }
                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StateInfo>() {
                                        @SuppressLint("SetTextI18n")
                                        @Override
                                        public void accept(final StateInfo code) {
                                            // All UI work is skipped if the activity finished
                                            // while the request ran, since dialogs and toasts need
                                            // a live activity.
                                            if (DynamicAdapter.this.activity != null && !DynamicAdapter.this.activity.isFinishing()) {
                                                UiUtils.dismissLoading(DynamicAdapter.this.activity);
                                                // Code 2000 takes the success path with a result
                                                // dialog; any other code shows the server's code
                                                // message as a toast.
                                                if (code != null && code.getInfo().getCode() == 2000) {
                                                    DialogUtils.DialogBuilder builder =
                                                            new DialogUtils.DialogBuilder(
                                                                    DynamicAdapter.this.activity)
                                                                    .setMessage("解绑成功");
                                                    builder.confirmListener = new DialogUtils.DialogBuilder.ButtonClickListener() {
                                                        @Override
                                                        public void onClick() {
                                                            // Clearing the flag and refreshing hides the unbind
                                                            // button on redraw; both dialog buttons do the same,
                                                            // so either way of closing it updates the row.
                                                            bean.setUnbindCamera(false);
                                                            DynamicAdapter.this.notifyDataSetChanged();
                                                        }
                                                    };
                                                    builder.cancelListener = new DialogUtils.DialogBuilder.ButtonClickListener() {
                                                        @Override
                                                        public void onClick() {
                                                            bean.setUnbindCamera(false);
                                                            DynamicAdapter.this.notifyDataSetChanged();
                                                        }
                                                    };
                                                    builder.show();
                                                } else {
                                                    UiUtils.showToast(DynamicAdapter.this.activity, code.getInfo().getCodeMessage() + "");
                                                }

                                            }
                                        }
                                    });
                                }

                            }
                        };
                        builder.show();
                    } catch (Exception ex) {
                        // A failure while building or showing the confirm dialog is only logged,
                        // and the click does nothing more.
                        ex.printStackTrace();
                    }

                }
            });

        } else {
            // Recycled row: the holder is reused and all four buttons are retagged with the new
            // position so their existing listeners act on the right bean.
            viewholder = (DynamicViewholder) convertView.getTag();
            viewholder.btn_dynamic_workup_detail.setTag(position);
            viewholder.btn_dynamic_workdown_detail.setTag(position);
            viewholder.btn_dynamic_educ_detail.setTag(position);
            viewholder.btn_dynamic_unbundling.setTag(position);
        }
        try {
            // Worked example for a "yyyy-MM-dd HH:mm:ss" string: the first colon is at 13 and the
            // last at 16, so the date view gets substring(0, 10) = "yyyy-MM-dd" and the hour view
            // gets substring(11, 16) = "HH:mm". If no colon lies past index 3, neither view is
            // set; a null time throws and is caught below.
            String createTime = this.dynamicItems.get(position).getCreateTime();
            int firstIndex = createTime.indexOf(":");
            int lastIndex = createTime.lastIndexOf(":");
            if (firstIndex - 3 > 0) {
                viewholder.tv_dynamic_time.setText(createTime.substring(0,
                        firstIndex - 3));
                viewholder.tv_dynamic_time_h.setText(createTime.substring(
                        firstIndex - 2, lastIndex));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The name is set only when an employee object exists; otherwise the view keeps its
        // current text.
        if (this.dynamicItems.get(position).getEmployeeBO() != null) {
            viewholder.tv_dynamic_name.setText(
                    this.dynamicItems.get(position).getEmployeeBO().getName());
        }
        viewholder.tv_dynamic_location_desc
                .setText(this.dynamicItems.get(position).getName());
        viewholder.tv_dynamic_state.setText(
                this.dynamicItems.get(position).getStatueStr());
        // The radius here and the workup and workdown counts below treat null, empty and the
        // literal string "null" alike, showing 0 with the unit.
        if (this.dynamicItems.get(position).getRadius() != null &&
                !this.dynamicItems.get(position).getRadius().equals("") &&
                !this.dynamicItems.get(position).getRadius().equals("null")) {
            viewholder.tv_dynamic_reduis.setText(
                    this.dynamicItems.get(position).getRadius() + " m");
        } else {
            viewholder.tv_dynamic_reduis.setText("0 m");
        }

        if (this.dynamicItems.get(position).getSbPunchCount() != null &&
                !this.dynamicItems.get(position).getSbPunchCount().equals("") &&
                !this.dynamicItems.get(position).getSbPunchCount().equals("null")) {
            viewholder.tv_dynamic_workup.setText(
                    this.dynamicItems.get(position).getSbPunchCount() + " 人");
        } else {
            viewholder.tv_dynamic_workup.setText("0 人");
        }
        viewholder.tv_dynamic_deuc.setText(
                this.dynamicItems.get(position).getEducationStr());

        if (this.dynamicItems.get(position).getXbPunchCount() != null &&
                !this.dynamicItems.get(position).getXbPunchCount().equals("") &&
                !this.dynamicItems.get(position).getXbPunchCount().equals("null")) {
            viewholder.tv_dynamic_workdown.setText(
                    this.dynamicItems.get(position).getXbPunchCount() + " 人");
        } else {
            viewholder.tv_dynamic_workdown.setText("0 人");
        }
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
        if (this.dynamicItems.get(position).isUnbindCamera()) {
            viewholder.btn_dynamic_unbundling.setVisibility(View.VISIBLE);
        } else {
            viewholder.btn_dynamic_unbundling.setVisibility(View.INVISIBLE);
        }
        // Education "0" disables the detail button and "1" enables it; any other value leaves the
        // enabled state as the recycled row had it.
        if (this.dynamicItems.get(position).getEducation().equals("0")) {
            viewholder.btn_dynamic_educ_detail.setEnabled(false);
        } else if (this.dynamicItems.get(position).getEducation().equals("1")) {
            viewholder.btn_dynamic_educ_detail.setEnabled(true);
        }
        return convertView;
    }

}
