/*
 * Builds the horizontal white row that the splash shows as its bottom brand area, from a
 * TemplateViewData. build() adds a 48 dp logo when a logo URL is set, then always a black title.
 * loadLogo reads that URL through the content resolver, so file and content URIs both work, and a
 * read failure leaves the image empty.
 */
package com.ixtavio.mobad.biz.ui.template.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.cmn.an.syssvc.display.DisplayTool;
import com.ixtavio.mobad.biz.ui.data.TemplateViewData;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the splash's bottom brand area: the logo, then the title, centred on white. The logo is
 * read from a local file or content URI; nothing is fetched.
 */
public final class TemplateViewBuilder {
    private final Context context;
    private final TemplateViewData data;

    public TemplateViewBuilder(Context context, TemplateViewData data) {
        this.context = context;
        this.data = data;
    }

    public View build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // With a null or empty URL no ImageView is added, so the title becomes child 0.
        if (!TextUtils.isEmpty(data.getLogoUrl())) {
            ImageView logoView = new ImageView(context);
            logoView.setImageDrawable(loadLogo());
            // A 48 dp square; at density 2.0 that is 96 px.
            int size = DisplayTool.dpToPx(context, 48.0F);
            layout.addView(logoView, new LinearLayout.LayoutParams(size, size));
        }
        TextView titleView = new TextView(context);
        titleView.setText(data.getTitle());
        titleView.setTextColor(Color.BLACK);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is 18 sp.
        titleView.setTextSize(2, 18.0F);
        titleView.setPadding(DisplayTool.dpToPx(context, 12.0F), 0, 0, 0);
        layout.addView(titleView);
        return layout;
    }

    private Drawable loadLogo() {
        // Any IOException, a missing file included, is logged and yields null; createFromStream
        // may also return null for data it cannot decode.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(data.getLogoUrl()))) {
            return Drawable.createFromStream(in, data.getLogoUrl());
        } catch (IOException e) {
            LogTool.debug("TemplateViewBuilder", "no logo " + data.getLogoUrl() + ": " + e);
            return null;
        }
    }
}
