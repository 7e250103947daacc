// The mod loader's API type, with only the members this mod calls; in the loader, the loader's own class is used.
package zalrano.partial.api.edit;

public class PMLCriticalError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PMLCriticalError(Throwable cause) {
		super(cause);
	}
}
