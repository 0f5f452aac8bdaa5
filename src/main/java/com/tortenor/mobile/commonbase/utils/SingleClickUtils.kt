/*
 * Runs a click handler at most once per 1.5-second window by throttling the view's click stream.
 */
package com.tortenor.mobile.commonbase.utils

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

open class SingleClickUtils {
    companion object {
        const val SINGLECLICK_DURATION = 1500L

        public fun onClick(view: View, method: () -> Unit) {
            // throttleFirst passes the first click and drops later ones until 1500 ms have passed.
            RxView.clicks(view).throttleFirst(SINGLECLICK_DURATION, TimeUnit.MILLISECONDS).subscribe( Consumer<Any> {
                method.invoke()
            })
        }

    }
}
