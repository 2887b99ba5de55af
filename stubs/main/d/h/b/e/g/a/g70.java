// Stand-in for the ads SDK's listener that d70 fans out.
package d.h.b.e.g.a;

public interface g70 {
    void s();
}
