// Stand-in for Google Play Billing's BillingResult (obfuscated d.a.a.a.g): only the members called.
package d.a.a.a;

public final class g_2 {
    private final int responseCode;

    public g_2(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code: 0 OK, 1 user canceled, 7 already owned, 8 not owned, -1 disconnected. */
    public int a() {
        return responseCode;
    }
}
