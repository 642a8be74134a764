/*
 * Wraps the private "msg" SharedPreferences file used for saved login data. Reads return an empty
 * string when a key is missing. The password is stored Base64-encoded and AES-encrypted and is
 * decrypted on read.
 */
package com.example.controlsystemofwatercycle.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * K-V数据保存工具类
 *
 */
public final class LoginPrefs {
    private SharedPreferences prefs = null;
    /**
     * Created once and public, so callers write through this one editor and must commit or apply
     * the changes themselves.
     */
    public SharedPreferences.Editor editor = null;

    public LoginPrefs(Context context) {
        prefs = context.getSharedPreferences("msg", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public final String getAccount() {
        return prefs.getString("account","");
    }

    /**
     * 读取保存的密码：Base64解码后用AES解密，失败时返回原值
     */
    public final String getPassword() {

        String password = prefs.getString("Pwd","");
        try{
            String sKey= "1111111111111111";
            // NO_WRAP expects the stored text without line breaks.
            byte[] encrypted = Base64.decode(password, Base64.NO_WRAP);
            SecretKeySpec key = new SecretKeySpec(sKey.getBytes(), "AES");

            // "AES" without a mode or padding uses the provider's default transformation, so the
            // data must have been encrypted with the same defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] original = cipher.doFinal(encrypted);

            // The bytes are decoded with the platform default charset.
            password = new String(original);

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return password;
    }


}
