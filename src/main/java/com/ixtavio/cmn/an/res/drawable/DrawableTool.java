package com.ixtavio.cmn.an.res.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixtavio.cmn.an.log.LogTool;

import java.io.IOException;
import java.io.InputStream;

public final class DrawableTool {
    private DrawableTool() {
    }

    /**
     * The image of that name in the app's assets, or null when there is none.
     */
    public static Drawable getAssetDrawable(Context context, String name) {
        // The stream closes when the method returns, after createFromStream has read it. A missing
        // asset is logged and gives null.
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            LogTool.debug("DrawableTool", "no asset " + name + ": " + e);
            return null;
        }
    }
}
