/*
 * Unchecked exception wrapping an underlying throwable; only this package constructs it.
 */
package zalrano.pml_minecraft.joptsimple.internal;

public class ReflectionException extends RuntimeException
{
	private static final long serialVersionUID = -2L;

	ReflectionException(Throwable underlying) {
		super(underlying);
	}
}
