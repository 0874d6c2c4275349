// Stand-in for the gomobile binding class alveria.Alveria (the renamed IM native core), written from
// alveria/UserContext.java, which only calls touch(); the native library it loads is not served.
package alveria;

/**
 * Loading this class loads no native library, unlike a gomobile binding.
 */
public abstract class Alveria {
    private Alveria() {
    }

    /** Initialises this class; the real binding loads its native library here. */
    public static void touch() {
    }
}
