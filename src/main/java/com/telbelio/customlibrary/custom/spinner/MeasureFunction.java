/*
 * Measures each adapter row at its natural size and raises the spinner's maxWidth to the widest,
 * returning true so PopupShower opens the popup.
 */
package com.telbelio.customlibrary.custom.spinner;

import io.reactivex.functions.Function;

import android.util.Log;
import android.view.View;

final class MeasureFunction implements Function<Integer, Boolean> {
    final CustomSpinner spinner;

    MeasureFunction(CustomSpinner customSpinner) {
        this.spinner=customSpinner;
    }

    @Override
    public Boolean apply(Integer count) {
        for(int i=0;i<spinner.itemCount;i++){
            View item=spinner.adapter.getView(i,null,spinner.listView);
            // measure(0,0) passes unspecified specs; e.g. rows of 120, 310 and 90 px raise a 200
            // px maxWidth to 310.
            item.measure(0,0);
            int width=item.getMeasuredWidth();
            spinner.maxWidth=spinner.maxWidth>width?spinner.maxWidth:width;
        }
        Log.d("dev", "计算出来的popwindow宽度是：" + spinner.maxWidth);
        return true;
    }
}
