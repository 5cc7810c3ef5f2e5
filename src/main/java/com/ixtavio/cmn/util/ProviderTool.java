package com.ixtavio.cmn.util;

import android.content.Context;
import android.net.Uri;

public final class ProviderTool {
    private ProviderTool() {
    }

    /**
     * Whether the app declares a content provider under the uri's authority.
     */
    public static boolean isProviderExist(Context context, Uri uri) {
        // The lookup uses the authority only; the path of the uri is ignored.
        return context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0) != null;
    }
}
