/*
 * Only public mutable fields, with no checks or defaults beyond Java's, so the strings are null
 * and verifyState is 0 until set.
 */
package app.billing2;

/**
 * A purchase as the server checks keep it. verifyState says where its state comes from: 1 from
 * Google Play on this device, 2 from the verify server.
 */
public class BaseServerInfo {
    public String productId;
    public String orderId;
    public String packageName;
    public String purchaseToken;
    public int verifyState;
}
