// Stand-in for Google Play Billing's ConsumeParams (d.a.a.a.h) and its builder.
package d.a.a.a;

public final class h_2 {
    final String purchaseToken;

    h_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a b() {
        return new a();
    }

    public static final class a {
        private String purchaseToken;

        public a b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public h_2 a() {
            return new h_2(purchaseToken);
        }
    }
}
