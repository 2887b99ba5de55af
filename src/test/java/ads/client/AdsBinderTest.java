/*
 * Checks the ads client's binder stubs and one proxy by driving raw Parcel transactions. call
 * writes the interface token and the test's arguments, transacts, and requires the code to be
 * handled with no exception in the reply; unknown only reports whether a code was handled. Each
 * stub test feeds codes and checks which override ran and with what arguments. The proxy test lets
 * the proxy talk to a hand-written Binder and checks the codes and arguments that arrived.
 */
package ads.client;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import d.h.b.e.g.a.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsBinderTest {

    /**
     * Writes the stub's own descriptor ahead of the arguments, where the receiving side reads an
     * interface token; a false transact fails the test with the code in its message.
     */
    private static Parcel call(Binder stub, int code, Consumer<Parcel> args) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(stub.getInterfaceDescriptor());
        args.accept(data);
        Parcel reply = Parcel.obtain();
        assertTrue("code " + code, stub.transact(code, data, reply, 0));
        // readException rethrows any exception the stub wrote into the reply; otherwise it leaves
        // the reply positioned at the result the caller reads next.
        reply.readException();
        return reply;
    }

    /**
     * Sends only the token and drops the reply, so false means the stub did not claim the code.
     */
    private static boolean unknown(Binder stub, int code) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(stub.getInterfaceDescriptor());
        return stub.transact(code, data, Parcel.obtain(), 0);
    }

    /**
     * A real stub subclass: calls keeps each request given to loadAd and each count given to
     * loadAds, in arrival order, while the getters answer with fixed values.
     */
    static final class Loader extends AdLoaderStub implements z52 {
        final List<Object> calls = new ArrayList<>();

        @Override public void loadAd(AdRequestParcel request) { calls.add(request); }
        @Override public String getAdapterName() { return "adapter"; }
        @Override public boolean isLoading() { return true; }
        @Override public String getResponseName() { return "response"; }
        @Override public void loadAds(AdRequestParcel request, int count) { calls.add(count); }
    }

    @Test
    public void adLoaderStubServesEachCodeWithABuiltRequest() throws Exception {
        Loader loader = new Loader();
        AdRequestParcelBuilder builder = new AdRequestParcelBuilder();
        builder.time = 7;
        builder.testDevices.add("device");
        builder.extras.putString("key", "value");
        // The leading 1 marks a present parcelable ahead of its fields, the AIDL layout the stub
        // reads.
        Consumer<Parcel> request = p -> {
            p.writeInt(1);
            builder.build().writeToParcel(p, 0);
        };

        call(loader, 1, request);
        assertEquals("adapter", call(loader, 2, p -> { }).readString());
        // isLoading returns true, which crosses the binder as the int 1.
        assertEquals(1, call(loader, 3, p -> { }).readInt());
        assertEquals("response", call(loader, 4, p -> { }).readString());
        call(loader, 5, request.andThen(p -> p.writeInt(3)));
        // The test expects code 6 to go unhandled.
        assertFalse(unknown(loader, 6));

        AdRequestParcel sent = (AdRequestParcel) loader.calls.get(0);
        // The test never sets version, so the 8 must come from the builder itself.
        assertEquals(8, sent.version);
        assertEquals(7, sent.time);
        assertEquals(List.of("device"), sent.testDevices);
        assertEquals("value", sent.extras.getString("key"));
        assertEquals(3, loader.calls.get(1));
    }

    @Test
    public void contentAdListenerTakesALocalAdOrAProxyOfARemoteOne() throws Exception {
        List<NativeContentAd> ads = new ArrayList<>();
        OnContentAdLoadedListenerStub listener = new OnContentAdLoadedListenerStub() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                ads.add(ad);
            }
        };
        // For a binder in this process, asInterface is expected to return the object itself rather
        // than a proxy.
        assertSame(listener, OnContentAdLoadedListenerStub.asInterface(listener));
        class LocalAd extends BinderStub implements NativeContentAd {
            LocalAd() {
                super("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
            }

            @Override
            public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
                return false;
            }
        }
        LocalAd local = new LocalAd();
        Binder remote = new Binder();

        // The proxy writes the local ad's binder, and the listener receives that very object, as
        // ads.get(0) shows.
        new OnContentAdLoadedListenerProxy(listener).onContentAdLoaded(local);
        // A bare Binder has no local interface, so the listener is expected to get a
        // NativeContentAdProxy around it.
        call(listener, 1, p -> p.writeStrongBinder(remote));
        assertFalse(unknown(listener, 2));

        assertSame(local, ads.get(0));
        assertTrue(ads.get(1) instanceof NativeContentAdProxy);
        assertSame(remote, ads.get(1).asBinder());
    }

    @Test
    public void adLoaderBuilderStubDispatchesEachCode() throws Exception {
        List<String> calls = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        Loader loader = new Loader();
        d62 stub = new d62() {
            void on(String name, Object... values) {
                calls.add(name);
                args.addAll(Arrays.asList(values));
            }

            @Override public z52 Q1() { on("Q1"); return loader; }
            @Override public void Y6(v52 l) { on("Y6", l); }
            @Override public void s3(x3 v) { on("s3", v); }
            @Override public void t2(a4 v) { on("t2"); }
            @Override public void n1(String n, g4 a, d4 b) { on("n1", n); }
            @Override public void g7(l2 v) { on("g7", v); }
            @Override public void L3(v62 v) { on("L3"); }
            @Override public void e2(j4 v, e52 s) { on("e2"); }
            @Override public void j2(d.h.b.e.a.k.g_2 v) { on("j2"); }
            @Override public void b5(m4 v) { on("b5"); }
            @Override public void n3(l7 v) { on("n3"); }
            @Override public void m2(t7 v) { on("m2"); }
        };
        // Empty parcels hand each override nulls. The expected list pins code 3 to s3, 4 to t2, 7
        // to L3, 8 to e2, 9 to j2, 10 to b5, 13 to n3 and 14 to m2.
        for (int code : new int[] {3, 4, 7, 8, 9, 10, 13, 14}) {
            call(stub, code, p -> { });
        }
        assertEquals(List.of("s3", "t2", "L3", "e2", "j2", "b5", "n3", "m2"), calls);
        assertFalse(unknown(stub, 11));

        // Code 1 is expected to send back Q1's result as a strong binder, and because Loader is
        // itself a Binder, the same object returns.
        assertSame(loader, call(stub, 1, p -> { }).readStrongBinder());
        Binder remote = new Binder();
        // Clears the nulls the loop recorded, so that args from index 0 belong to the calls below.
        args.clear();
        call(stub, 2, p -> p.writeStrongBinder(remote));
        call(stub, 3, p -> p.writeStrongBinder(remote));
        call(stub, 5, p -> p.writeString("name"));
        call(stub, 6, p -> p.writeInt(1));
        // The binders sent at codes 2 and 3 reach Y6 and s3 wrapped in x52 and x3 objects whose
        // asBinder is remote. Code 5 records only its name, and code 6 with the int 1 yields an l2
        // instance.
        assertSame(remote, ((x52) args.get(0)).asBinder());
        assertSame(remote, ((x3) args.get(1)).asBinder());
        assertEquals("name", args.get(2));
        assertTrue(args.get(3) instanceof l2);
    }

    @Test
    public void settingManagerProxySendsEachCallWithItsCodeAndReadsTheReply() {
        Binder token = new Binder();
        List<String> sent = new ArrayList<>();
        // Plays the remote side: it checks the descriptor, decodes the arguments of codes 2 to 5,
        // records each call as its code plus arguments, and writes replies for codes 7, 8, 9 and
        // 13.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
                String arg = "";
                switch (code) {
                    case 2: arg = " " + data.readFloat(); break;
                    case 3: arg = " " + data.readString(); break;
                    case 4: arg = " " + data.readInt(); break;
                    // true shows the proxy wrote the very binder that the passed lambda returns.
                    case 5: arg = " " + (data.readStrongBinder() == token) + " " + data.readString(); break;
                    default:
                }
                sent.add(code + arg);
                reply.writeNoException();
                switch (code) {
                    case 7: reply.writeFloat(0.5f); break;
                    // Read back by Q3 as a boolean; the test expects 1 to give true.
                    case 8: reply.writeInt(1); break;
                    case 9: reply.writeString("1.0"); break;
                    case 13: reply.writeTypedList(List.of(new b7(), new b7())); break;
                    default:
                }
                return true;
            }
        };
        d_2 proxy = new d_2(remote);
        proxy.a();
        proxy.M5(0.25f);
        proxy.z5("app");
        proxy.o2(true);
        proxy.v6(() -> token, "x");
        proxy.M2("y", () -> token);
        assertEquals(0.5f, proxy.R4(), 0f);
        assertTrue(proxy.Q3());
        assertEquals("1.0", proxy.P3());
        proxy.W2("z");
        proxy.x6(() -> token);
        proxy.T2(() -> token);
        assertEquals(2, proxy.b3().size());
        // Every proxy call is expected to go out in order with codes 1 through 13. o2(true)
        // arrives as the int 1, and v6 sends its binder before its string.
        assertEquals(List.of("1", "2 0.25", "3 app", "4 1", "5 true x", "6", "7", "8", "9", "10", "11", "12", "13"),
                sent);
    }
}
