// Stand-in for Google Play Billing's SkuDetails (d.a.a.a.n): a product a test made purchasable.
package d.a.a.a;

public final class n_2 {
    final String sku;
    final String type;
    final long priceMicros;

    n_2(String sku, String type, long priceMicros) {
        this.sku = sku;
        this.type = type;
        this.priceMicros = priceMicros;
    }

    /** The price in micros. */
    public long a() {
        return priceMicros;
    }

    /** The product type, "inapp" or "subs". */
    public String b() {
        return type;
    }

    /** The product id. */
    public String c() {
        return sku;
    }

    @Override
    public String toString() {
        // Play Billing's SkuDetails prints its JSON here; this stub prints id, type and price.
        return "SkuDetails " + sku + " " + type + " " + priceMicros;
    }
}
