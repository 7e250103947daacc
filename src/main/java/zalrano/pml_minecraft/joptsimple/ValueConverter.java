/*
 * Converts argument strings to typed values; also reports type and pattern.
 */
package zalrano.pml_minecraft.joptsimple;

public interface ValueConverter<V> {
    V convert( String value );
    Class<? extends V> valueType();
    String valuePattern();
}
