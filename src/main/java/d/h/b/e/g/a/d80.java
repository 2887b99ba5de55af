package d.h.b.e.g.a;

public interface d80 {
    void C();
}
