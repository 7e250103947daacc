package zalrano.pml_minecraft.joptsimple;

import java.util.Arrays;

/**
 * Thrown when more arguments are expected for an option, but none are detected.
 *
 */
class OptionMissingRequiredArgumentException extends OptionException {
    private static final long serialVersionUID = -1L;

    OptionMissingRequiredArgumentException(OptionSpec<?> option) {
        super(Arrays.<OptionSpec<?>>asList(option));
    }

    @Override
    Object[] messageArguments() {
        return new Object[] { singleOptionString() };
    }
}
