// Stand-in for Google Play Billing's Purchase (d.a.a.a.j): a purchase a test's own call made.
package d.a.a.a;

public final class j_2 {
    final n_2 product;
    final String orderId;
    final String packageName;
    final String token;
    final long time;
    boolean acknowledged;

    j_2(n_2 product, String orderId, String packageName, String token, long time) {
        this.product = product;
        this.orderId = orderId;
        this.packageName = packageName;
        this.token = token;
        this.time = time;
    }

    /** The developer payload; none is set here. */
    public String a() {
        return "";
    }

    public String b() {
        return orderId;
    }

    public String d() {
        return packageName;
    }

    /** The purchase state: always 1, purchased. */
    public int e() {
        // Play's Purchase can also give 2 for a pending purchase, and this stub never makes one.
        return 1;
    }

    public long f() {
        return time;
    }

    public String g() {
        return token;
    }

    public String i() {
        return product.sku;
    }

    public boolean j() {
        return acknowledged;
    }

    /** Subscriptions renew. */
    public boolean k() {
        // Play reads autoRenewing from the purchase's JSON, so a canceled subscription gives false
        // there, but here every subscription gives true.
        return "subs".equals(product.type);
    }

    @Override
    public String toString() {
        return "Purchase " + orderId + " " + product.sku + " acknowledged=" + acknowledged;
    }
}
