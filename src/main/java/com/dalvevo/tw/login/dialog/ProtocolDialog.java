/*
 * Shows a terms page in a WebView with agree and disagree buttons and reports the player's choice
 * through CallBack. Each button dismisses the dialog before its callback runs. A back press or an
 * outside touch cancels the dialog instead, which runs onCancel; a plain dismiss does not fire the
 * cancel listener.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvevo.tw.R;

/**
 * Terms of service or privacy policy page, with agree and disagree buttons.
 */
public class ProtocolDialog extends BaseDialog {

    /**
     * callBack is used without a null check, so it must be non-null.
     */
    public ProtocolDialog(Activity activity, String title, String url, final CallBack callBack) {
        super(activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_protocol, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        WebView webView = view.findViewById(R.id.webview);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        ((TextView) view.findViewById(R.id.btn_confirm)).setText(getResourceString("e_twui4_d_protocol_agree"));
        ((TextView) view.findViewById(R.id.btn_cancel)).setText(getResourceString("e_twui4_d_protocol_disagree"));
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onAgree();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onDisagree();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onCancel();
            }
        });
    }

    /**
     * One of these runs each time the player closes the dialog.
     */
    public interface CallBack {
        void onAgree();

        void onDisagree();

        void onCancel();
    }
}
