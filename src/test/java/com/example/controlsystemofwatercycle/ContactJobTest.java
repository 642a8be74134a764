/*
 * Drives the contacts tab of the home screen under Robolectric. It logs in, waits for the four
 * contacts to load, and searches by name. It then taps the single hit, catches the VIEW intent
 * carrying its number, and checks that an emptied search lists all four again. Each wait idles the
 * main looper until the background result has landed.
 */
package com.example.controlsystemofwatercycle;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.activity.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactJobTest extends JobTestBase {

    /**
     * The contacts tab lists the employees, searches by name (an emptied search lists all
     * again) and dials a tapped row.
     */
    @Test
    public void contactsListSearchAndCall() throws Exception {
        // The dial step expects a started VIEW intent, so the call permission is granted before
        // any screen can ask for it.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        IndexActivity index = login("zhangsan", "123456").get();
        click(index, R.id.footer_btn_contact);
        final ListView list = (ListView) index.findViewById(R.id.listview_contact);
        // The list fills from a background request, so asserting at once could see an empty
        // adapter.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("张三 13800000001", row(list, 0));

        EditText search = (EditText) index.findViewById(R.id.ed_search);
        search.setText("王");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("王芳 13800000003", row(list, 0));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final Intent[] dial = new Intent[1];
        // nextStarted hands out started intents one at a time; any that are not VIEW are dropped
        // and polling continues until the dial intent turns up.
        waitUntil(() -> {
            Intent next = nextStarted();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                dial[0] = next;
            }
            return dial[0] != null;
        });
        assertEquals("tel:13800000003", dial[0].getData().toString());

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getCount() == 4);
    }

    /**
     * Builds a fresh row from the adapter instead of reading laid-out children, so it works
     * whether or not the list has drawn, and returns "name phone".
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_phonenum)).getText();
    }
}
