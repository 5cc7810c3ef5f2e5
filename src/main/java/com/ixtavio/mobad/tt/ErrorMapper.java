package com.ixtavio.mobad.tt;

/**
 * Maps the bytedance open ad SDK's error codes to this library's (the same as GdtErrorMapper's):
 * <pre>
 * 20001 no ad                 10001 no ad
 * -2    network error         10002 network error
 * 40006 bad code id           10003 bad request
 * any other                   -1
 * </pre>
 */
final class ErrorMapper {
    private ErrorMapper() {
    }

    /**
     * Unlisted codes, 0 among them, give -1. The results share GdtErrorMapper's codes, so callers
     * need not know which SDK failed.
     */
    static int toErrorCode(int code) {
        switch (code) {
            case 20001:
                return 10001;
            case -2:
                return 10002;
            case 40006:
                return 10003;
            default:
                return -1;
        }
    }
}
