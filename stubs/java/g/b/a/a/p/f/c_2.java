// Stand-in for a preferences store of an outside library (not served here); PrefsHolder only names it.
package g.b.a.a.p.f;

public class c_2 {
}
