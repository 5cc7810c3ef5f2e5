package com.ixtavio.mobad.tt;

/**
 * Turns the SDK's interaction type of a clicked ad into the action code and type of a click report.
 * The code says what the click does, as GDT's "1" (open the ad); the type is the SDK's own:
 * <pre>
 * interaction type            action code   action type
 * 2 browser, 3 landing page   "1" open      "2", "3"
 * 4 download                  "2" download  "4"
 * 5 dial                      "3" dial      "5"
 * any other                   "1" open      ""
 * </pre>
 */
final class InteractionMapper {
    private InteractionMapper() {
    }

    /**
     * Only 4 and 5 change the code; every other value, unknown ones included, opens the ad.
     */
    static String toActionCode(int interactionType) {
        switch (interactionType) {
            case 4:
                return "2";
            case 5:
                return "3";
            default:
                return "1";
        }
    }

    static String toActionType(int interactionType) {
        // 2 to 5 pass through as text, 4 giving "4"; 1, 6 or a negative value gives "".
        return interactionType >= 2 && interactionType <= 5 ? String.valueOf(interactionType) : "";
    }
}
