/*
 * Both public loaders go through load. It reads a JSON asset as text via the application instance
 * and binds it with a new Jackson ObjectMapper to the requested bean class. Nothing is cached, so
 * each call rereads and reparses the file.
 */
package com.sohu.focus.home.client.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.model.ColorConstantsBean;
import com.sohu.focus.home.client.model.ConstantsBean;

import java.io.IOException;

/**
 * 从assets读取筛选常量（户型、面积、空间、风格、造价、施工步骤）和颜色常量
 */
public class AssetConstantsLoader {

    private static final String TAG = "AssetConstantsLoader";
    private static final String CONSTANTS_FILE = "constants.json";
    private static final String COLOR_CONSTANTS_FILE = "color_constants.json";

    /**
     * Returns null when the asset is missing or cannot be parsed.
     */
    public static ConstantsBean loadConstants() {
        return load(CONSTANTS_FILE, ConstantsBean.class);
    }

    public static ColorConstantsBean loadColorConstants() {
        return load(COLOR_CONSTANTS_FILE, ColorConstantsBean.class);
    }

    private static <T> T load(String fileName, Class<T> clazz) {
        String json = CommonUtils.readAssetFile(AppApplication.getInstance(), fileName);
        // A null read ends here without parsing, and a malformed or mismatched file is caught
        // below, so callers see null in both cases.
        if (json == null) {
            return null;
        }
        try {
            return new ObjectMapper().readValue(json, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.info(TAG, "parse " + fileName + " failed");
            return null;
        }
    }
}
