// Stand-in for the protobuf-lite message base that the ads SDK bundles, under its d/h name: here only its
// method ids e_2 (a and b the memoized-initialized get and set, c message info, d new instance, e new
// builder, f default instance, g parser), which ads.client.LiteMessage messages answer.
package d.h.b.e.g.a;

public final class hf1 {
    public static final class e_2 {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;

        public static int[] a() {
            return new int[] {a, b, c, d, e, f, g};
        }
    }
}
