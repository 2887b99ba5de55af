// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (d.a.a.a.b).
package d.a.a.a;

public interface b_2 {
    void a(g_2 result);
}
