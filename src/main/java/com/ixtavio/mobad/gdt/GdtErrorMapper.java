package com.ixtavio.mobad.gdt;

/**
 * Maps the GDT SDK's error codes to this library's:
 * <pre>
 * 5004 no ad                  10001 no ad
 * 3001 network error          10002 network error
 * 4001 bad parameters,
 * 4003 bad slot id            10003 bad request
 * 5012 ad expired             10404 ad expired
 * any other                   -1
 * </pre>
 */
public final class GdtErrorMapper {
    private GdtErrorMapper() {
    }

    /**
     * 4001 and 4003 both become 10003, so they cannot be told apart after mapping. Unlisted codes,
     * 0 among them, give -1.
     */
    public static int mapErrorCode(int code) {
        switch (code) {
            case 5004:
                return 10001;
            case 3001:
                return 10002;
            case 4001:
            case 4003:
                return 10003;
            case 5012:
                return 10404;
            default:
                return -1;
        }
    }
}
