package com.example.controlsystemofwatercycle.presenter;

import a.a.e_2;
import a.a.f_2;
import a.a.g_2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.contract.StatsContract;
import com.example.controlsystemofwatercycle.json.bean.PunchCard;
import com.example.controlsystemofwatercycle.http.CookieHttpClient;
import com.example.controlsystemofwatercycle.storage.LoginPrefs;
import com.example.controlsystemofwatercycle.util.JsonParser;
import com.telbelio.customlibrary.custom.util.UiUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PunchCardPresenter implements StatsContract.StatsPresenter {

    public StatsContract.StatsView view;

    // Dependent class.
    LoginPrefs model = null;
    Dialog dialog = null;

    public PunchCardPresenter(StatsContract.StatsView view) {
        this.view = view;
        this.model = new LoginPrefs(view.getHostActivity());
    }

    @Override
    public void detach() {
        view = null;
    }

    public void endPunchCard(final String qrCode) {
        UiUtils.showLoading(view.getHostActivity(), "提交中...");
        final double longitude = view.getValueA();
        final double latitude = view.getValueB();

        e_2.a(
                new g_2<PunchCard>() {
                    @Override
                    public void a(f_2<PunchCard> emitter) {
                        if (view == null) {
                            return;
                        }
                        // End action require longitude and latitude information.

                        OkHttpClient client = CookieHttpClient.getClient();

                        FormBody body = new FormBody
                                .Builder()
                                .add("qrCodeInfo", qrCode + "")
                                .add("workEndLongitude", longitude + "")
                                .add("workEndLatitude", latitude + "")
                                .build();

                        Request request = new Request
                                .Builder()
                                .url("http://192.168.2.214:8080/mbph/y/punchCard/end")
                                .post(body)
                                .build();

                        Call call = client.newCall(request);
                        PunchCard card = new PunchCard();
                        try {
                            String json = call.execute().body().string();
                            card = JsonParser.parsePunchCard(json);
                        } catch (IOException e) {
                            card.getInfo().setCodeMessage("" + e.getMessage());
                            e.printStackTrace();
                        }

                        emitter.onNext(card);
                        emitter.onComplete();
                    }
                })
                .b(((a.a.h.a_2) null).b())
                .a(((a.a.a.b.a_2) null).a())
                .a(new a.a.d.g() {
                    @Override
                    public void a(Object o) {
                        PunchCard card = (PunchCard) o;

                        if (card != null) {
                            if (card.getInfo().getCode() == 2000) {
                                // Success:
                                if (view == null) {
                                    return;
                                }
                                UiUtils.dismissLoading(view.getHostActivity());

                                Activity activity = view.getHostActivity();
                                ViewGroup contentView = (ViewGroup) activity
                                        .getLayoutInflater()
                                        .inflate(R.layout.dialog_attendance, null);

                                TextView name = contentView.findViewById(R.id.tv_dialog_name);
                                TextView sex = contentView.findViewById(R.id.tv_dialog_sex);
                                TextView age = contentView.findViewById(R.id.tv_dialog_age);

                                if (card != null  && card.getInfo() != null){
                                    name.setText("" + card.getInfo().getName());
                                    sex.setText("" + card.getInfo().getSex());
                                    age.setText(card.getInfo().getAge() + "岁");
                                }

                                // 完成工作
                                contentView.findViewById(R.id.dialog_tv_over).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        dialog.dismiss();
                                        view.getHostActivity().finish();
                                    }
                                });

                                // 继续下一条
                                contentView.findViewById(R.id.tv_dialog_next).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        dialog.dismiss();
                                        view.setStatus("", false);
                                    }
                                });


                                // 退出
                                contentView.findViewById(R.id.dialog_exit).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                       view.getHostActivity().finish();
                                    }
                                });

                                dialog = new Dialog(activity, R.style.dialog_white);
                                dialog.setContentView(contentView);
                                dialog.show();
                            } else {
                                // Fail:
                                if (view == null) {
                                    return;
                                }

                                UiUtils.dismissLoading(view.getHostActivity());
                                UiUtils.showToast(
                                        view.getHostActivity().getApplication(),
                                        card.getInfo().getCodeMessage() + "");

                                view.setStatus(card.getInfo().getCodeMessage() + "", true);
                            }
                        } else {
                            if (view == null) {
                                return;
                            }

                            UiUtils.dismissLoading(view.getHostActivity());
                            UiUtils.showToast(
                                    view.getHostActivity().getApplication(),
                                    "" + "");
                            view.setStatus("" + "", true);
                        }
                    }
                });
    }
}
