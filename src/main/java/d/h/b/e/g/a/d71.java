/*
 * Maps each nb1 constant's ordinal to a case number from 1 to 4 in the order LEGACY, CRUNCHY,
 * TINK, RAW.
 */
package d.h.b.e.g.a;

// Ordinal lookup table for switches over nb1.
public final class d71 {
    public static final int[] $SwitchMap$d$h$b$e$g$a$nb1;

    static {
        // The array is sized to the runtime count of nb1 constants. For example, LEGACY's ordinal
        // slot holds 1, so a switch reading this table sends LEGACY to its first case. Slots that
        // are never set stay 0 and match no case.
        int[] ordinals = new int[nb1.values().length];
        $SwitchMap$d$h$b$e$g$a$nb1 = ordinals;
        try {
            ordinals[nb1.LEGACY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$d$h$b$e$g$a$nb1[nb1.CRUNCHY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$d$h$b$e$g$a$nb1[nb1.TINK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$d$h$b$e$g$a$nb1[nb1.RAW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
