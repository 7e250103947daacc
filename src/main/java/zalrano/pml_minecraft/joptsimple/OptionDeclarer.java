package zalrano.pml_minecraft.joptsimple;

import java.util.List;

/**
 * <p>Instances of this class provide the means to declare options and non-option argument specifications to an
 * {@link OptionParser}.</p>
 *
 */
public interface OptionDeclarer
{
    /**
     * Facilitates the declaration of an option that accepts arguments.
     *
     * <p>When matching an explicit option specification to arguments, it will be matched if the specification starts
     * with two dashes ("<code>--</code>"). Single dashes ("<code>-</code>") will be matched as aggregated short
     * options.</p>
     *
     * <p>{@code option} may contain only alpha-numeric (as per {@link Character#isLetterOrDigit(char)}) and question
     * mark ("?") characters.</p>
     *
     * @param option an option string to recognize
     * @return a fluent interface for specifying behavior for an option that requires an argument
     * @see #accepts(String, String)
     */
    OptionSpecBuilder accepts( String option );

    /**
     * Facilitates the declaration of an option that accepts arguments and is described by a
     * description, which can be displayed when generating help information.
     *
     * <p>When matching an explicit option specification to arguments, it
     * will be matched if the specification starts with two dashes ("<code>--</code>").
     * Single dashes ("<code>-</code>") will be matched as aggregated short options.</p>
     *
     * <p>{@code option} may contain only alpha-numeric (as per {@link Character#isLetterOrDigit(char)})
     * and question mark ("?") characters.</p>
     *
     * @param option an option string to recognize
     * @param description a description for this option
     * @return a fluent interface for specifying behavior for an option that requires an argument
     * @see #accepts(String)
     */
    OptionSpecBuilder accepts( String option, String description );
    /**
     * Facilitates the declaration of synonymous options that accept arguments.
     *
     * <p>When matching an explicit option specification to arguments, it will be matched if the specification starts
     * with two dashes ("<code>--</code>"). Single dashes ("<code>-</code>") will be matched as aggregated short
     * options.</p>
     *
     * <p>The elements of {@code options} may contain only alpha-numeric (as per
     * {@link Character#isLetterOrDigit(char)}) and question mark ("?") characters.</p>
     *
     * @param options a list of option strings to recognize
     * @return a fluent interface for specifying behavior for options that require an argument
     * @see #acceptsAll(List, String)
     */
    OptionSpecBuilder acceptsAll( List<String> options );

    /**
     * Facilitates the declaration of synonymous options that accept
     * arguments and are described by a description, which can be displayed when
     * generating help information.
     *
     * <p>When matching an explicit option specification to arguments, it
     * will be matched if the specification starts with two dashes ("<code>--</code>").
     * Single dashes ("<code>-</code>") will be matched as aggregated short options.</p>
     *
     * <p>The elements of {@code options} may contain only alpha-numeric (as per
     * {@link Character#isLetterOrDigit(char)}) and question mark ("?")
     * characters.</p>
     *
     * @param options a list of option strings to recognize
     * @param description a description for these options
     * @return a fluent interface for specifying behavior for options that require an argument
     * @see #acceptsAll(List)
     */
    OptionSpecBuilder acceptsAll( List<String> options, String description );

    /**
     * Specifies handling behavior for non-option arguments.
     *
     * @return a fluent interface for specifying behavior for non-option arguments
     */
    NonOptionArgumentSpec<String> nonOptions();

    /**
     * Specifies handling behavior for non-option arguments, and to be used when
     * generating help information.
     *
     * @param description a description for these non-option arguments
     * @return a fluent interface for specifying behavior for non-option arguments
     * @see #nonOptions()
     */
    NonOptionArgumentSpec<String> nonOptions( String description );

    /**
     * Sets whether options and non-option arguments can be interspersed when processing command line arguments.  When
     * set to {@code true}, the parser will stop parsing when it encounters a non-option argument.  The default value
     * for this behavior is {@code false}.
     *
     * <p>The POSIX convention is to set {@code posixlyCorrect} to {@code true}, but GNU programs set it to {@code
     * false}.</p>
     *
     * @param posixlyCorrect {@code true} if options and non-option arguments can be interspersed
     */
    void posixlyCorrect( boolean posixlyCorrect );

    /**
     * Instructs the parser to allow unrecognized options on the command line.  By default, this feature is
     * disabled, which causes the parser to throw an {@link UnrecognizedOptionException} when such an option is
     * encountered.  This method enables the feature.  When it is enabled, {@link OptionSet#has(String)} and
     * related methods will return {@code true} for <i>all</i> unrecognized flags, while
     * {@link OptionSet#hasArgument(String)} will <i>always</i> return false for unrecognized options.
     *
     * <p>When enabled, any unknown options are considered by the parser to be non-option arguments.</p>
     */
    void allowsUnrecognizedOptions();

    /**
     * Determines whether two-dash prefixes may be applied to single character options.
     *
     * <p>While not required by the POSIX convention, GNU recommends two-dash prefixes must to be allowed for
     * single character options.</p>
     *
     * @param recognize {@code true} if two-dash prefixes may be used for single character options.
     */
    void recognizeAlternativeLongOptions( boolean recognize );
}
