// Stand-in for Google Play Billing's ConsumeResponseListener (d.a.a.a.i): result and purchase token.
package d.a.a.a;

public interface i_2 {
    void a(g_2 result, String purchaseToken);
}
