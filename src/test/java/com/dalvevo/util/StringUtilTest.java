package com.dalvevo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringUtilTest {

    @Test
    public void map2StringEncodesValuesSoANestedQueryStaysOneParameter() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("source", "SDK");
        params.put("redirectUrl", "/recharge/gameRecharge/chooseGoods?source=SDK");
        params.put("level", 12);
        assertEquals("source=SDK&redirectUrl=%2Frecharge%2FgameRecharge%2FchooseGoods%3Fsource%3DSDK&level=12",
                StringUtil.map2String(params));
    }
}
