package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.bean.ClassEducDetail;

import io.reactivex.functions.Consumer;

/**
 * Hands the loaded detail to the view, unless it has been detached. This is either the parsed
 * detail or the empty default from ClassEducDetailTask.
 */
public final class ClassEducDetailConsumer implements Consumer<ClassEducDetail> {
    final ClassEducPresenter presenter;

    public ClassEducDetailConsumer(ClassEducPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(ClassEducDetail detail) {
        if (this.presenter.view != null) {
            this.presenter.view.showDetail(detail);
        }
    }
}
