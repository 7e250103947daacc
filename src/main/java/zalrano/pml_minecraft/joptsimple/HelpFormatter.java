package zalrano.pml_minecraft.joptsimple;

import java.util.Map;

public interface HelpFormatter
{
	/**
	 * Supplies formatted help output for the given options.
	 * {@link BuiltinHelpFormatter} is a decent choice for most use cases.
	 *
	 * @param options the available options, mapped by each {@linkplain OptionSpec}
	 *		instance that represents it; the order of entries will match the order
	 *		in which options were declared, or the order in which they were added to
	 *		{@link OptionParser#recognizedOptions()}
	 * @return formatted help output, described by the given options; must not be {@code null}
	 */
	String format(Map<String, ? extends OptionDescriptor> options);
}
