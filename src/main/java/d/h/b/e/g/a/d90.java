/*
 * Factory that gives k80.a the current value from an e_2 provider on every get call.
 */
package d.h.b.e.g.a;

public final class d90 implements hk1 {
    public final k80 a;
    public final sk1<d.h.b.e.d.t.e_2> b;

    public d90(k80 module, sk1<d.h.b.e.d.t.e_2> provider) {
        this.a = module;
        this.b = provider;
    }

    public static d90 a(k80 module, sk1<d.h.b.e.d.t.e_2> provider) {
        return new d90(module, provider);
    }

    @Override
    public final Object get() {
        yr0 result = this.a.a(this.b.get());
        // The result goes to mk1.b with the null-return message, because this provider is declared
        // as a non-nullable binding.
        mk1.b(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
