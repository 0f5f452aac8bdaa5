/*
 * Stand-in for the pay part of the channel's backend (see ChannelBackend): the payment channels of a
 * pay, the gift recommendation, and the web pay / gift pages (login-redirect.html) whose buttons
 * answer through the acptrback://purinfo.efxyz?status= address the SDK's web view reads.
 */
package com.dalvevo.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PayRoutes implements ChannelBackend.Routes {

    /** The channels this server offers: menuName, mainTitle, native, point card. */
    private static final String[][] CHANNELS = {
            {"Google Play", "google", "1", "0"},
            {"MyCard", "mycard", "0", "1"},
            {"Credit card", "creditcard", "0", "0"},
            {"ATM transfer", "atm", "0", "0"},
            {"Convenience store", "store", "0", "0"},
    };
    /** The gift offers: point area -> lowest role level they are offered to. */
    private static final Map<String, Integer> GIFT_LEVELS = new LinkedHashMap<>();

    static {
        GIFT_LEVELS.put("pay", 1);
        GIFT_LEVELS.put("roleLogin", 10);
    }

    @Override
    public void register(ChannelBackend backend) {
        backend.route("pay/channelMenus", request -> {
            if (!request.store().accounts.containsKey(request.param("userId")) || request.param("productId").isEmpty()) {
                return result("e1002", "unknown user or product", null);
            }
            List<Map<String, Object>> channels = new ArrayList<>();
            for (String[] channel : CHANNELS) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("menuName", channel[0]);
                bean.put("mainTitle", channel[1]);
                bean.put("subTitle", channel[1] + "-" + request.param("payCurrency").toLowerCase());
                bean.put("content", request.param("payMoney") + " " + request.param("payCurrency"));
                bean.put("curLab", request.param("payCurrency"));
                bean.put("channelIcon", request.baseUrl() + "pay/icon/" + channel[1] + ".png");
                bean.put("cornerIcon", "");
                bean.put("nat", "1".equals(channel[2]));
                bean.put("pcd", "1".equals(channel[3]));
                bean.put("pcdLab", "1".equals(channel[3]) ? channel[1] : "");
                channels.add(bean);
            }
            return result("e1000", "ok", channels);
        });
        for (final String[] channel : CHANNELS) {
            backend.route("pay/icon/" + channel[1] + ".png", request -> icon(channel[1].hashCode()));
        }
        backend.route("pay/giftRecommend", request -> {
            if (!request.store().accounts.containsKey(request.param("userId")) || request.param("roleId").isEmpty()) {
                return result("e1002", "unknown user or role", null);
            }
            Integer lowest = GIFT_LEVELS.get(request.param("pointArea"));
            int level;
            try {
                level = Integer.parseInt(request.param("roleLevel"));
            } catch (NumberFormatException e) {
                level = 0;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isSatisfied", lowest != null && level >= lowest);
            return result("e1000", "ok", data);
        });
        backend.route("login-redirect.html", request -> {
            String back = "acptrback://purinfo.efxyz?status=";
            return "<html><body><h3>" + request.param("redirectUrl") + "</h3><p>" + request.param("productId")
                    + " " + request.param("amInCP") + " " + request.param("curInCP") + "</p>"
                    + "<a href=\"" + back + "1\">Pay</a> <a href=\"" + back + "2\">Cancel</a></body></html>";
        });
    }

    /** A plain square icon, its colour taken from the channel. */
    private static byte[] icon(int color) throws java.io.IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color & 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> result(String code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }
}
