/*
 * Drives the login screen under Robolectric by typing an account and password, tapping the login
 * button and reading the outcome from the started intent, the latest toast or the recorded
 * crashes. The success case then builds a second LoginActivity to show that the fields are
 * refilled from the earlier login. The last test takes a TestScheduler from holdBackground so it
 * can release background work in steps, and closes the screen between the login reply and the
 * delayed move to the home screen.
 */
package com.example.controlsystemofwatercycle;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.activity.LoginActivity;
import com.example.controlsystemofwatercycle.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobTest extends JobTestBase {

    /** Login opens the home screen with the user and remembers account and password. */
    @Test
    public void loginOpensHomeAndIsRemembered() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_login_account, "zhangsan");
        type(login, R.id.ed_login_pwd, "123456");
        click(login, R.id.btn_login);
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, because a captured
        // local must be effectively final; polling stops at the first non-null nextStarted()
        // result.
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(IndexActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("张三", started[0].getStringExtra("name"));
        assertEquals("张三", ((User) started[0].getSerializableExtra("user")).getName());
        assertTrue(login.isFinishing());

        // A separately built activity fills its fields when it is created, so matching text here
        // shows the account and password outlived the first instance.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.ed_login_account)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.ed_login_pwd)).getText().toString());
    }

    /** A wrong password toasts the server's message and stays on the login screen. */
    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_login_account, "zhangsan");
        type(login, R.id.ed_login_pwd, "wrong");
        click(login, R.id.btn_login);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        // The toast carries a custom view, so its message is read from the toast_msg text view
        // inside it.
        TextView message = (TextView) toast.getView().findViewById(R.id.toast_msg);
        assertEquals("账号或密码错误", message.getText().toString());
        assertFalse(login.isFinishing());
        // A null here shows that the failed login started no other screen.
        assertNull(nextStarted());
    }

    /** Leaving the login screen in the short wait after a successful login opens nothing and does not crash. */
    @Test
    public void leavingInTheWaitAfterLoginDoesNotCrash() throws Exception {
        TestScheduler held = holdBackground();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        type(controller.get(), R.id.ed_login_account, "zhangsan");
        type(controller.get(), R.id.ed_login_pwd, "123456");
        click(controller.get(), R.id.btn_login);
        // triggerActions runs only the actions due at the scheduler's current virtual time, so the
        // login request completes but anything delayed stays pending.
        held.triggerActions();
        // Idling the main looper delivers the login result to the still-live activity before it is
        // torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // Moving the held clock 500 ms forward releases the delayed step only after the activity
        // is destroyed, which is the race this test covers.
        held.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing with an empty list rather than asserting isEmpty prints any recorded
        // exceptions if the test fails.
        assertEquals(Collections.emptyList(), crashes);
        assertNull(nextStarted());
    }
}
