/*
 * Single-method lookup that yields a value of type V for a key.
 */
package zalrano.util.misc;

public interface IProvider<K, V> {
V provide(K key);
}
