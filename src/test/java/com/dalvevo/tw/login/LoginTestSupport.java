/*
 * Shared base for the login tests. Before each test it starts the in-process channel backend,
 * builds a plain host activity, initialises TwEntrance on it and waits for the login config to
 * load; after each test it stops the backend. Robolectric only records the activity start that
 * TwEntrance makes, so startLoginActivity takes that intent and builds LoginActivity from it. The
 * listener writes into result, cancelled and failed, which tests poll with await. The view helpers
 * find pages by fragment tag and views by id, text, class or button type, idling the main looper
 * after each click so posted work runs.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalvevo.tw.R;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.stub.ChannelBackend;
import com.dalvevo.stub.ChannelStore;
import com.dalvevo.stub.LoginRoutes;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in and a host activity; drives LoginActivity as a player would.
 */
public abstract class LoginTestSupport {
    /**
     * The activity everything is attached to. TwEntrance starts LoginActivity from it, and the
     * helpers read its shadow for started intents.
     */
    protected Activity host;
    /**
     * Set by startLoginActivity, and null until a test opens the login.
     */
    protected LoginActivity login;
    /**
     * Written only by the success callback; tests reset it to null or await it becoming non-null.
     */
    protected LoginResultBean result;
    protected boolean cancelled;
    protected String failed;

    /**
     * Stores each callback's outcome in the fields above so tests can assert on what the login
     * reported.
     */
    protected final LoginListener listener = new LoginListener() {
        @Override
        public void onLoginSucceed(LoginResultBean bean) {
            result = bean;
        }

        @Override
        public void onLoginCancel() {
            cancelled = true;
        }

        @Override
        public void onLoginFailed(String message) {
            failed = message;
        }
    };

    @Before
    public void startBackend() {
        ChannelBackend.start();
        // setup() takes the host through create, start and resume before TwEntrance uses it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TwEntrance.init(host);
        // The config is fetched asynchronously, and without this wait tests would drive a login
        // that has no config yet.
        await(() -> AppInfo.getConfig(host, "login", Login.class) != null);
    }

    @After
    public void stopBackend() {
        // Pairs with ChannelBackend.start() in startBackend.
        ChannelBackend.stop();
    }

    protected ChannelStore store() {
        return ChannelBackend.store();
    }

    protected LoginRoutes.LoginData data() {
        return LoginRoutes.data(store());
    }

    /** TwEntrance.login: the started LoginActivity, created. */
    protected LoginActivity openLogin() {
        TwEntrance.login(host, listener);
        return startLoginActivity();
    }

    protected LoginActivity startLoginActivity() {
        // Robolectric records started activities instead of running them, so the intent TwEntrance
        // sent is taken from the host's shadow.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        login = controller.get();
        // Runs the fragment transactions and posted work queued during setup so the first page is
        // in place.
        idle();
        return login;
    }

    protected void idle() {
        // The paused main looper runs queued tasks only when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets requests answer until the condition holds (5 s at most). */
    protected void await(BooleanSupplier condition) {
        // 250 rounds of 20 ms give the five-second limit. Each round idles the looper, so
        // responses posted to the main thread are delivered before the condition is checked again.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        // The condition is checked once more so a timeout fails with "timed out" instead of
        // passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected Fragment page(String flag) {
        return login.getSupportFragmentManager().findFragmentByTag(flag);
    }

    protected boolean showing(String flag) {
        Fragment fragment = page(flag);
        // A page counts as showing only if a fragment with the tag exists and is visible, so an
        // added but hidden page does not.
        return fragment != null && fragment.isVisible();
    }

    protected View pageView(String flag) {
        // Throws NullPointerException when no fragment has the tag.
        return page(flag).getView();
    }

    protected void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** A view of the tree showing the text (buttons built in code). */
    protected View withText(View root, String text) {
        // contentEquals compares any CharSequence, including spanned text, character by character.
        // The search is depth-first and the first match wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type in the tree. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The ViewGroup check is folded into the loop condition, so a leaf of another type ends
        // the search with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast whose view is a TextView holds its text there; otherwise the text given to the
        // toast is read from the shadow.
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Home page: ticks the protocol box and taps the login type's button. */
    protected void tapHomeButton(String type) {
        View home = pageView("Flag_Home");
        ((android.widget.CheckBox) home.findViewById(R.id.home_check_box)).setChecked(true);
        View button = findType(home, type);
        // Throws NullPointerException if the page has no button of that type.
        button.performClick();
        idle();
    }

    /**
     * Depth-first search for the first CharacterButton or ZoomButton whose getType equals type.
     * Both widget classes are checked, so either kind of home button is found.
     */
    private View findType(View root, String type) {
        if (root instanceof com.dalvevo.tw.login.widget.CharacterButton
                && type.equals(((com.dalvevo.tw.login.widget.CharacterButton) root).getType())) {
            return root;
        }
        if (root instanceof com.dalvevo.tw.login.widget.ZoomButton
                && type.equals(((com.dalvevo.tw.login.widget.ZoomButton) root).getType())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Account login page: types and confirms. */
    protected void loginWithPassword(String account, String password) {
        View page = pageView("Flag_Login");
        // Each field sits in its own container with the shared ids account and password, so the
        // lookup starts from that container. The click only idles, so callers must await the
        // answer.
        type(page.findViewById(R.id.login_account), R.id.account, account);
        type(page.findViewById(R.id.login_password), R.id.password, password);
        click(page, R.id.login_confirm);
    }
}
