/*
 * Shows the outcome of a punch-card scan. On code 2000 it fills an attendance dialog with the
 * person's name, sex and age and offers three buttons. Any other code, or a null result, shows a
 * toast and asks the view to resume scanning with the flag set to true. Each path returns early
 * once the view has detached.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.json.bean.PunchCard;
import com.telbelio.customlibrary.custom.util.UiUtils;

import io.reactivex.functions.Consumer;

public final class PunchCardResultConsumer implements Consumer<PunchCard> {

    final PunchCardPresenter presenter;

    public PunchCardResultConsumer(PunchCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(PunchCard card) {
        if (card != null) {
            if (card.getInfo().getCode() == 2000) {
                // Success:
                if (presenter.view == null) {
                    return;
                }
                UiUtils.dismissLoading(presenter.view.getHostActivity());

                Activity activity = presenter.view.getHostActivity();
                // Inflating with a null root ignores the layout root's own params. The dialog
                // takes the view later through setContentView.
                ViewGroup contentView = (ViewGroup) activity
                        .getLayoutInflater()
                        .inflate(R.layout.dialog_attendance, null);

                TextView name = contentView.findViewById(R.id.tv_dialog_name);
                TextView sex = contentView.findViewById(R.id.tv_dialog_sex);
                TextView age = contentView.findViewById(R.id.tv_dialog_age);

                if (card != null  && card.getInfo() != null){
                    // String concatenation renders a null field as the text "null" instead of
                    // failing.
                    name.setText("" + card.getInfo().getName());
                    sex.setText("" + card.getInfo().getSex());
                    age.setText(card.getInfo().getAge() + "岁");
                }

                // 完成工作
                contentView.findViewById(R.id.dialog_tv_over).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // presenter.dialog is assigned below, before show, so it is set by the
                        // time any button can be clicked.
                        presenter.dialog.dismiss();
                        presenter.view.getHostActivity().finish();
                    }
                });

                // 继续下一条
                contentView.findViewById(R.id.tv_dialog_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.dialog.dismiss();
                        // Resumes scanning with no message and the flag false, whereas both
                        // failure paths pass true.
                        presenter.view.continueScan("", false);
                    }
                });


                // 退出
                contentView.findViewById(R.id.dialog_exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       presenter.view.getHostActivity().finish();
                    }
                });

                // The dialog is kept on the presenter so the button handlers can dismiss it. A
                // later success overwrites this reference.
                presenter.dialog = new Dialog(activity, R.style.dialog_white);
                presenter.dialog.setContentView(contentView);
                presenter.dialog.show();
            } else {
                // Fail:
                if (presenter.view == null) {
                    return;
                }

                UiUtils.dismissLoading(presenter.view.getHostActivity());
                UiUtils.showToast(
                        presenter.view.getHostActivity().getApplication(),
                        card.getInfo().getCodeMessage() + "");

                // The server message is shown as a toast and is also handed to the view as it
                // resumes scanning.
                presenter.view.continueScan(card.getInfo().getCodeMessage() + "", true);
            }
        } else {
            if (presenter.view == null) {
                return;
            }

            // A null result goes down the failure path, but without any server message.
            UiUtils.dismissLoading(presenter.view.getHostActivity());
            UiUtils.showToast(
                    presenter.view.getHostActivity().getApplication(),
                    "");
            presenter.view.continueScan("", true);
        }
    }
}
