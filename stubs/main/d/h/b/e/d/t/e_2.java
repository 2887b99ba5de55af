// Stand-in for an ads SDK type (what d90's provider gives); no member of it is called here.
package d.h.b.e.d.t;

public interface e_2 {
}
