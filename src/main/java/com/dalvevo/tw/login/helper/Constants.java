package com.dalvevo.tw.login.helper;

/**
 * Sizes of the maintenance dialog ([landscape, portrait, landscape ratio, portrait ratio]) and
 * the captcha purposes.
 */
public class Constants {

    /**
     * Share of the screen the dialog takes, then its width/height ratio. Hosts may override it
     * with e_config_mask_width_percent / e_config_mask_width_height_percent.
     */
    public static double[] MASK_MAIN_LAYOUT = {0.8, 0.9, 1.6, 1.1};

    /**
     * Same four-slot layout as MASK_MAIN_LAYOUT: screen share per orientation, then width/height
     * ratio.
     */
    public static final double[] MASK_TIME_LEFT = {0.15, 0.8, 6.0, 0.15};

    public static final double[] MASK_BUTTON = {0.15, 0.4, 3.0, 0.3};

    public static class VerifyCodePurpose {
        /**
         * Passed as the purpose to getCaptcha, so changing the text changes the request.
         */
        public static final String PURPOSE_LOGIN = "EFUN_LOGIN";
        public static final String PURPOSE_REGISTER = "EFUN_REGISTER";
    }
}
