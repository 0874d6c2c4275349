// Stand-in for gomobile's go.Seq (the Java half of the Go runtime's object references), written from
// the calls in alveria/UserContext.java; the Go runtime and its native library are not served.
package go;

import java.util.HashMap;
import java.util.Map;

public final class Seq {
    private static final Map<Integer, Integer> goRefs = new HashMap<>();

    private Seq() {
    }

    /** A Java object that proxies a Go object by its reference number. */
    public interface Proxy {
        int incRefnum();
    }

    /** Counts one more reference to the Go object numbered refnum. */
    public static synchronized void incGoRef(int refnum, Proxy obj) {
        goRefs.merge(refnum, 1, Integer::sum);
    }

    /** Starts tracking the proxy of the Go object numbered refnum. */
    public static synchronized void trackGoRef(int refnum, Proxy obj) {
        goRefs.putIfAbsent(refnum, 0);
    }
}
