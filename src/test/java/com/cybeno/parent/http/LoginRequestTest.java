package com.cybeno.parent.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cybeno.parent.TestBackend;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.User;
import com.cybeno.parent.center.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    private ResponseBeanUtils<User> login(String name, String password) throws Exception {
        final String[] reply = new String[1];
        new IndexModel().login(name, password, new GsonHttpResponseHandler(activity, new JsonResponseInter() {
            @Override
            public void onFailure(int statusCode, String errmsg) {
                reply[0] = "failure " + errmsg;
            }

            @Override
            public void onSuccess(int code, String result) {
                reply[0] = result;
            }
        }, true));
        TestBackend.waitFor(() -> reply[0] != null);
        return new Gson().fromJson(reply[0], new TypeToken<ResponseBeanUtils<User>>() {
        }.getType());
    }

    @Test
    public void rightPasswordGivesTheUser() throws Exception {
        ResponseBeanUtils<User> bean = login("13800000001", "123456");
        assertTrue(bean.isStatus());
        assertEquals("1", bean.getData().getId());
        assertEquals("王小明妈妈", bean.getData().getName());
    }

    @Test
    public void wrongPasswordGivesTheMessage() throws Exception {
        ResponseBeanUtils<User> bean = login("13800000001", "654321");
        assertFalse(bean.isStatus());
        assertEquals("密码错误", bean.getMessage());
        assertNull(bean.getData());
    }
}
