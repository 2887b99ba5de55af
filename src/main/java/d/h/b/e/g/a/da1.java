/*
 * Same mapping as d91: hf1.e_2 values minus one give indices, which hold case numbers from 1 to 7
 * in the same order.
 */
package d.h.b.e.g.a;

// Ordinal lookup table for switches over hf1.e_2.
public final class da1 {
    public static final int[] a;

    static {
        int[] ordinals = new int[hf1.e_2.a().length];
        a = ordinals;
        try {
            ordinals[hf1.e_2.d - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[hf1.e_2.e - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[hf1.e_2.c - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[hf1.e_2.f - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[hf1.e_2.g - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[hf1.e_2.a - 1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[hf1.e_2.b - 1] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
