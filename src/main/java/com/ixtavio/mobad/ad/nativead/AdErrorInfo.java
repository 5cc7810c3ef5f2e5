/*
 * Holds one error's code and message, both fixed at construction.
 */
package com.ixtavio.mobad.ad.nativead;

public final class AdErrorInfo {
    public final int code;
    public final String msg;

    public AdErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
