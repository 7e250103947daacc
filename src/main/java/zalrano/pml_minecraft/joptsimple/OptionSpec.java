package zalrano.pml_minecraft.joptsimple;

import java.util.List;

/**
 * <p>Represents an option's specification.</p>
 *
 */
public interface OptionSpec<V>
{
    /**
     * Returns a option parameter's specified argument, or throws an {@link OptionException}.
     *
     * Finds the last specified argument of the option. If it does not have an option, throws an
     * {@link OptionException}.  If it has a single argument, converts it to type {@code V} and
     * returns it.  Otherwise throws an {@link OptionException}.
     *
     *
     * @param detected an option set that contains this user-specified option
     * @return an option argument of type {@code V}
     * @throws OptionException on missing or multiple arguments, or on type conversion errors
     */
    V value(OptionSet detected);

    /**
     * Returns an option parameter's specified arguments, or throws an {@link OptionException}.
     *
     * If a constructed object or objects were requested from the option, returns these constructed
     * values in the order parsed, or throws an {@link OptionException}.
     *
     *
     * @param detected an option set that contains this user-specified option
     * @return an option argument
     * @throws OptionException on missing or incompatible constructed types
     */
    List<V> values(OptionSet detected);

    /**
     * Returns the list of option strings.
     *
     * @return the list of option strings, usually one for short options, and two for longer ones
     */
    List<String> options();
    
    boolean isForHelp();
}
