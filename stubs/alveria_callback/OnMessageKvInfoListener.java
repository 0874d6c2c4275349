// Stand-in for the gomobile callback interface alveria_callback.OnMessageKvInfoListener of the renamed IM native core,
// written from alveria/UserContext.java, which only passes it around; that library is not served.
package alveria_callback;

/**
 * Declares none of the callback methods the binding's interface has.
 */
public interface OnMessageKvInfoListener {
}
