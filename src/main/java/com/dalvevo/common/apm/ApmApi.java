/*
 * Checks whether the backend domains can be reached, when a resource switch in the host app allows
 * it. isOpenNetCheck looks up a bool resource by name at runtime, so a host that doesn't define it
 * reads as off. openNetCheck collects the domains on the caller's thread. It then probes each one
 * on a new thread with answers, builds one line per domain under a title and logs the text. Unless
 * silent, it also posts a long toast to the main looper.
 */
package com.dalvevo.common.apm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalvevo.common.R;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Network check of the account manager (double tap on the version label). Switched on by the
 * host's bool e_config_open_net_check.
 */
public class ApmApi {
    private static final String TAG = "ApmApi";

    public static boolean isOpenNetCheck(Context context) {
        // getIdentifier returns 0 when the package has no such bool; checking the id first keeps
        // getBoolean from throwing Resources.NotFoundException.
        int id = context.getResources().getIdentifier("e_config_open_net_check", "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }

    /**
     * Starts the check: asks each of the channel's backend domains ({@link DomainHelper}) on a
     * background thread; unless silent, which of them answer is toasted.
     */
    public static void openNetCheck(Context context, boolean open, final boolean silent) {
        LogUtil.i(TAG, "openNetCheck: " + open);
        if (!open) {
            return;
        }
        // The background thread and the toast hold the application context, so they don't keep an
        // activity passed in alive.
        final Context app = context.getApplicationContext();
        // A LinkedHashSet keeps the keys' order for the report and drops a domain shared by two
        // keys, so that domain is probed and listed once.
        final Set<String> domains = new LinkedHashSet<>();
        for (String key : new String[]{DomainHelper.LOGIN, DomainHelper.PLATFORM, DomainHelper.PAY,
                DomainHelper.CONFIG, DomainHelper.PLATFORM_WEB}) {
            domains.add(DomainHelper.getDomain(app, key));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder text = new StringBuilder(app.getString(R.string.e_common_net_check_title));
                for (String domain : domains) {
                    // Probes run one after another, and each can take up to 5 s to connect plus 5
                    // s to read, so the report may come well after the tap.
                    text.append('\n').append(app.getString(answers(domain)
                            ? R.string.e_common_net_check_ok : R.string.e_common_net_check_failed, domain));
                }
                LogUtil.i(TAG, text.toString());
                if (!silent) {
                    // The worker thread has no looper, so the toast is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(app, text, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /** Whether the domain answers an HTTP request at all, whatever the status. */
    private static boolean answers(String domain) {
        try {
            // A string that isn't a valid URL throws MalformedURLException, an IOException, so it
            // counts as not answering.
            HttpURLConnection connection = (HttpURLConnection) new URL(domain).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                // Any status, even 404 or 500, means the server was reached; only a failure to
                // connect or read gives false.
                connection.getResponseCode();
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
