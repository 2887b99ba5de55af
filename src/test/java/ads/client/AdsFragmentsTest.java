/*
 * Covers small pieces of the ads client, one test each. They include listener broadcasters and the
 * factories that build their sets, provider factories and their null check, the service holder and
 * the per-package client cache. The rest cover a delayed load on the main looper, two callbacks, a
 * task factory, a proto's method dispatch and two event handlers. Listeners run on DIRECT, so
 * their effects show as soon as each call returns. Tests that change static state, the flag values
 * and the load delay, restore it in finally so later tests do not inherit it.
 */
package ads.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.common.ConnectionStatus;
import d.h.b.e.d.t.e_2;
import d.h.b.e.g.a.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsFragmentsTest {
    /**
     * Runs each task at once on the calling thread.
     */
    private static final Executor DIRECT = Runnable::run;

    @Test
    public void broadcastersTellEveryListenerAndFactoriesBuildThemFromTheirSet() {
        List<String> seen = new ArrayList<>();
        new IntEventBroadcaster(Set.of(new ListenerEntry<CountListener>(c -> seen.add("a" + c), DIRECT),
                new ListenerEntry<CountListener>(c -> seen.add("b" + c), DIRECT))).onCountChanged(3);
        new LifecycleBroadcaster(Set.of(new ListenerEntry<Disposable>(() -> seen.add("disposed"), DIRECT)))
                .dispose();
        // s on d70 is expected to reach both g70 listeners of the entries built by p90.a.
        new d70(Set.of(p90.a((g70) () -> seen.add("s1"), up.b), p90.a((g70) () -> seen.add("s2"), up.b))).s();
        // Set order is not fixed, so the contents are compared as a set, and the size of 5 shows
        // each listener ran exactly once.
        assertEquals(Set.of("a3", "b3", "disposed", "s1", "s2"), new HashSet<>(seen));
        assertEquals(5, seen.size());

        List<Object> told = new ArrayList<>();
        AdEventListener listener = new AdEventListener() { };
        Set<ListenerEntry<AdEventListener>> listeners = Set.of(new ListenerEntry<>(listener, DIRECT));
        ((AdEventBroadcaster) ObserverSetFactory.create(() -> listeners).get()).forEachListener(told::add);
        k6 other = new k6() { };
        ((z90) new da0(() -> Set.of(p90.a(other, up.b))).get()).j0(told::add);
        assertEquals(List.of(listener, other), told);

        vb0 value = new vb0() { };
        // db0.a is expected to wrap one value in a one-element set whose p90 entry pairs it with
        // up.b.
        Set<?> one = (Set<?>) db0.a(() -> value).get();
        assertEquals(1, one.size());
        p90<?> entry = (p90<?>) one.iterator().next();
        assertSame(value, entry.listener);
        assertSame(up.b, entry.executor);
    }

    @Test
    public void factoriesReturnWhatTheyProvideAndRefuseNull() {
        Context context = RuntimeEnvironment.getApplication();
        // get is expected to combine the provided context and configuration into one
        // ConfiguredContext.
        ConfiguredContext configured = (ConfiguredContext) ConfiguredContextFactory
                .create(new ContextModule(), () -> context, () -> new AdConfiguration("params")).get();
        assertSame(context, configured.context);
        assertEquals("params", configured.parameters);
        AdsModule module = new AdsModule();
        assertSame(module, NullCheckedFactory.create(module).get());
        yr0 provided = new yr0() { };
        e_2 input = new e_2() { };
        assertSame(provided, d90.a(v -> v == input ? provided : null, () -> input).get());

        // A null instance and a provider function that returns null must both fail at get with the
        // @Provides null-check message rather than hand out null.
        for (ProviderFactory factory : List.<ProviderFactory>of(NullCheckedFactory.create(null),
                d90.a(v -> null, () -> input))) {
            NullPointerException e = assertThrows(NullPointerException.class, factory::get);
            assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
        }
    }

    @Test
    public void adServiceHolderMakesEachServiceOnceFromTheApplicationContext() {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the holder exists, so the primary service can read it when built; the
        // fallback service is expected not to read it.
        AdRegistry.flagValues().values.put(AdFlags.primaryServiceFlag, "primary");
        try {
            AdServiceHolder holder = new AdServiceHolder();
            ClientOptions options = new ClientOptions();
            // A wrapper goes in, but the service keeps the application context, so callers holding
            // any context share one service.
            AdService primary = holder.getPrimaryService(new ContextWrapper(app), options);
            assertSame(app, primary.context);
            assertEquals("primary", primary.flagValue);
            // Later calls return the first instance even when given new options.
            assertSame(primary, holder.getPrimaryService(app, new ClientOptions()));
            AdService fallback = holder.getFallbackService(app, options);
            assertNotSame(primary, fallback);
            assertNull(fallback.flagValue);
            assertSame(fallback, holder.getFallbackService(app, options));
        } finally {
            AdRegistry.flagValues().values.clear();
        }
    }

    @Test
    public void adRequestCacheKeepsAClientPerPackageAndFallsBackToTheDefault() {
        Context app = RuntimeEnvironment.getApplication();
        Object store = new Object();
        AdRequestCache cache = new AdRequestCache(app, new ClientOptions(), new SharedComponents(store, null));

        // With no package name, each call makes a new client on the shared store. A known package
        // gets a cached client with its own PackageStore over the shared store, and an unknown
        // package gets a cached client on the shared store alone.
        PackageAdClient none = cache.getOrCreate(null);
        assertSame(store, none.store);
        assertNotSame(none, cache.getOrCreate(null));

        PackageAdClient own = cache.getOrCreate(app.getPackageName());
        PackageStore ownStore = (PackageStore) own.store;
        assertEquals(app.getPackageName(), ownStore.settings.packageName);
        assertSame(store, ownStore.sharedStore);
        assertSame(own, cache.getOrCreate(app.getPackageName()));

        PackageAdClient unknown = cache.getOrCreate("no.such.package");
        assertSame(store, unknown.store);
        assertSame(unknown, cache.getOrCreate("no.such.package"));
    }

    @Test
    public void delayedLoadTaskLoadsAfterItsDelayOnTheMainThread() {
        LoadTimings.delayMillis = 500;
        try {
            List<Object> loaded = new ArrayList<>();
            AdRequest request = new AdRequest() { };
            LoadListener listener = new LoadListener() { };
            new DelayedLoadTask((r, l) -> {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                loaded.add(r);
                loaded.add(l);
            }, request, listener).execute();
            // The paused main looper runs the task only once the clock reaches the full 500 ms:
            // 499 ms leaves loaded empty, and one more millisecond runs it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
            assertTrue(loaded.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(List.of(request, listener), loaded);
        } finally {
            LoadTimings.delayMillis = 0;
        }
    }

    @Test
    public void callbacksHandOnTheLoadedAdAndTheConnectionFailure() {
        LoadedAd ad = new LoadedAd() { };
        List<LoadedAdWrapper> loaded = new ArrayList<>();
        new ForwardingAdListener(loaded::add).dispatch(ad);
        assertSame(ad, loaded.get(0).ad);

        SettableResult<Object> result = new SettableResult<>();
        // The callback fails the result, and get wraps that failure in an ExecutionException whose
        // cause carries the message.
        new ConnectionFailureCallback(new ConnectionCache(), result).onConnectionFailed(new ConnectionStatus());
        ExecutionException e = assertThrows(ExecutionException.class, result::get);
        assertEquals("Connection failed.", e.getCause().getMessage());
    }

    @Test
    public void taskFactoryWrapsACallableARequestAndAPendingResult() throws Exception {
        TaskExecutor executor = new TaskExecutor(DIRECT);
        TaskScheduler scheduler = new TaskScheduler(executor);
        TaskFactory factory = new TaskFactory(scheduler, "tag", new SchedulerTag());

        // With DIRECT underneath, the callable has already run when submit returns. The task
        // carries the scheduler and tag, an input that is already done, and no steps.
        ChainedTask<Integer> task = factory.submit(() -> 42, executor);
        assertEquals(42, (int) task.output.get());
        assertSame(scheduler, task.scheduler);
        assertEquals("tag", task.tag);
        assertTrue(task.input.isDone());
        assertTrue(task.steps.isEmpty());

        AtomicBoolean ran = new AtomicBoolean();
        // A runnable request yields a null output once it has run.
        assertNull(factory.fromRequest(() -> ran.set(true), executor).output.get());
        assertTrue(ran.get());
        assertEquals("default", factory.submitDefault(() -> "default").output.get());
        SettableResult<String> pending = new SettableResult<>();
        // wrap keeps the given pending result as the output itself.
        assertSame(pending, factory.wrap(pending).output);
    }

    @Test
    public void adSettingsProtoAnswersEachMethodId() {
        AdSettingsProto proto = AdSettingsProto.getDefaultInstance();
        // Each hf1.e_2 constant gets a fixed kind of answer: the default instance for f, a new
        // instance for d and a Builder for e. Also, one cached parser for g, a MessageInfo for c,
        // the byte 1 for a and null for b.
        assertSame(proto, proto.dynamicMethod(hf1.e_2.f, null, null));
        Object created = proto.dynamicMethod(hf1.e_2.d, null, null);
        assertTrue(created instanceof AdSettingsProto);
        assertNotSame(proto, created);
        assertTrue(proto.dynamicMethod(hf1.e_2.e, null, null) instanceof AdSettingsProto.Builder);
        Object parser = proto.dynamicMethod(hf1.e_2.g, null, null);
        assertTrue(parser instanceof LiteMessage.DefaultParser);
        assertSame(parser, proto.dynamicMethod(hf1.e_2.g, null, null));
        assertTrue(proto.dynamicMethod(hf1.e_2.c, null, null) instanceof LiteMessage.MessageInfo);
        assertEquals((byte) 1, proto.dynamicMethod(hf1.e_2.a, null, null));
        assertNull(proto.dynamicMethod(hf1.e_2.b, null, null));
    }

    @Test
    public void eventsReachTheirOwnerAsWritten() {
        List<String> got = new ArrayList<>();
        x7 owner = new x7() {
            @Override
            public boolean j0(String value) {
                got.add(value);
                return value.isEmpty();
            }
        };
        d8 handler = new d8(owner);
        // Before listener is set, p records nothing, and afterwards it calls the listener rather
        // than j0. r passes its value to j0, and s returns j0's answer, which is true only for the
        // empty value.
        handler.p(new gx("p"));
        owner.listener = () -> got.add("listener");
        handler.p(new gx("p"));
        handler.r(new gx("r"));
        assertTrue(handler.s(new gx("")));
        assertFalse(handler.s(new gx("s")));
        assertEquals(List.of("listener", "r", "", "s"), got);

        w8 host = new w8();
        host.state = 5;
        List<k8> engines = new ArrayList<>();
        host.listener = engines::add;
        k8 engine = new k8() { };
        // A q9 in state -1 or 1 is expected to get no engine through a, and the host keeps its
        // state of 5.
        for (int finished : new int[] {-1, 1}) {
            q9 done = new q9();
            done.state = finished;
            new d9(host, done, engine).a(null, Map.of());
            assertNull(done.engine);
        }
        assertEquals(5, host.state);
        q9 loading = new q9();
        // For a q9 left in its initial state, onEvent is expected to reset the host's state to 0
        // and pass the engine to the host's listener. It should also store the engine in that q9
        // and make the q9 the host's current one.
        new d9(host, loading, engine).onEvent(null, Map.of());
        assertEquals(0, host.state);
        assertEquals(List.of(engine), engines);
        assertSame(engine, loading.engine);
        assertSame(loading, host.current);
    }
}
