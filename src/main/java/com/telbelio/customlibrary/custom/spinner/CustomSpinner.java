/*
 * Turns a text view into a drop-down picker: a tap opens a popup list of adapter-supplied rows,
 * and the chosen row's text is written into the view. onClick checks the adapter's count against
 * the last count seen. If it changed, MeasureFunction measures every row on an io thread to grow
 * the shared maxWidth, and PopupShower then calls showPopup on the main thread; otherwise
 * showPopup runs at once. setAdapter must come first, because clicks are ignored until both the
 * adapter and the list view exist.
 */
package com.telbelio.customlibrary.custom.spinner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telbelio.customlibrary.custom.util.UiUtils;

public class CustomSpinner extends AppCompatTextView implements View.OnClickListener {
    /**
     * Package-private so MeasureFunction can read the list view and adapter directly.
     */
    ListView listView=null;
    private ItemSelectListener listener=null;
    TextSpinnerAdapter adapter=null;
    private PopupWindow popupWindow=null;
    /**
     * Widest width seen so far, in pixels; every assignment takes a maximum, so it only grows and
     * the popup never narrows after a smaller adapter is set.
     */
    int maxWidth=0;
    /**
     * Item count at the last measurement; it starts at 0 and empty adapters are ignored, so the
     * first click with items always measures.
     */
    int itemCount=0;
    public CustomSpinner(Context context) {
        super(context);
        // Each constructor registers the view as its own click listener, so any tap lands in
        // onClick.
        setOnClickListener(this);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setAdapter(final TextSpinnerAdapter spinnerAdapter) {
        this.adapter=spinnerAdapter;
        // The list view and its click listener are created once. Later calls only swap the list's
        // adapter; the listener reads text from the adapter set last.
        if(listView==null) {
            listView=new ListView(getContext());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dropping the reference after dismissing makes the next showPopup build a new
                    // popup.
                    if(popupWindow!=null)
                    {
                        Log.d("dev","popwindow的宽度："+popupWindow.getWidth());
                        popupWindow.dismiss();
                        popupWindow=null;
                    }
                    if(getContext() instanceof Activity) {
                        UiUtils.setWindowAlpha((Activity) getContext(), 1.0f);
                    }
                    // position indexes the list's adapter, which setAdapter always keeps equal to
                    // the adapter field.
                    setText(adapter.getItemText(position));
                    if(listener!=null) {
                        listener.onItemSelected(position);
                    }
                }
            });
        }
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(spinnerAdapter);

    }

    final void showPopup()
    {
        // A popup is built only when none exists, at first show or after a selection or dismissal
        // cleared it; its content is the shared listView.
        if(popupWindow==null) {
            popupWindow = new PopupWindow();
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves every touch to the popup's normal handling.
                    return false;

                }

            });
            // A background plus focus lets an outside touch dismiss the popup, which runs the
            // listener below.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setContentView(listView);
            popupWindow.setTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    try {
                        if (popupWindow != null) {
                            Log.d("dev", "popwindow的宽度：" + popupWindow.getWidth());
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        if (getContext() instanceof Activity) {
                            UiUtils.setWindowAlpha((Activity) getContext(), 1.0f);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        // Example: a 200 px view and a widest row of 260 px give maxWidth 260, and the view is
        // widened to match; rows of 150 px would leave 200.
        int textViewWidth=getWidth();
        maxWidth=textViewWidth>maxWidth?textViewWidth:maxWidth;
        setWidth(maxWidth);
        popupWindow.setWidth(maxWidth);    //要为popWindow设置宽度，否则默认是和anchor的宽度一样。为了自适应listitem的宽度，必须设置
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(this);
        if(getContext() instanceof Activity) {
            // Host window alpha is set to 0.5f while the popup shows; the selection and dismiss
            // paths pass 1.0f back.
            UiUtils.setWindowAlpha((Activity) getContext(), 0.5f);
        }
    }
    public void setOnItemClickListener(ItemSelectListener listener)
    {
        this.listener=listener;
    }
    @Override
    public void onClick(View v) {
        // Nothing happens before setAdapter or while the adapter has no items.
        if(adapter==null||listView==null||adapter.getCount()==0)return;
        if(itemCount!=adapter.getCount()) {
            itemCount=adapter.getCount();
            // Observable.just emits the new count once; rows are measured on an io thread, and the
            // popup opens when the result reaches the main thread.
            Observable.just(itemCount).subscribeOn(Schedulers.io()).map(new MeasureFunction(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PopupShower(this));
        }
        else {
            showPopup();
        }
    }

    public interface ItemSelectListener
    {
        void onItemSelected(int position);
    }
}
