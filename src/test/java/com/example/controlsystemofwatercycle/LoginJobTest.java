package com.example.controlsystemofwatercycle;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.activity.LoginActivity;
import com.example.controlsystemofwatercycle.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginJobTest extends JobTestBase {

    /** Job 1: login opens the home screen with the user and remembers account and password. */
    @Test
    public void loginOpensHomeAndIsRemembered() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_login_account, "zhangsan");
        type(login, R.id.ed_login_pwd, "123456");
        click(login, R.id.btn_login);
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(IndexActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("张三", started[0].getStringExtra("name"));
        assertEquals("张三", ((User) started[0].getSerializableExtra("user")).getName());
        assertTrue(login.isFinishing());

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
        TextView message = (TextView) toast.getView().findViewById(R.id.toast_msg);
        assertEquals("账号或密码错误", message.getText().toString());
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
    }
}
