package com.dalvevo.common.base;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.stub.ChannelBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ChannelBackend.start();
    }

    @After
    public void tearDown() {
        ChannelBackend.stop();
    }

    @Test
    public void aPresenterDetachedBeforeTheAnswerGetsNoCallback() throws Exception {
        BasePresenter<BaseView> presenter = new BasePresenter<BaseView>() {
        };
        presenter.attachView(new BaseView() {
            public void toast(CharSequence message) {
            }

            public void showLoading() {
            }

            public boolean hideLoading() {
                return true;
            }

            public Context context() {
                return context;
            }
        });
        AtomicReference<String> result = new AtomicReference<>();
        presenter.post(DomainHelper.CONFIG, "config/perGetConfig", Collections.singletonMap("gameCode", "g"),
                String.class, new EsdkHttp.Callback<String>() {
                    public void onSuccess(String answer) {
                        result.set(answer);
                    }

                    public void onFailed(String message) {
                        result.set(message);
                    }
                });
        presenter.detachView();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.get());
    }
}
