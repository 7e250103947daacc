// The mod loader's API type, with only the members this mod calls; in the loader, the loader's own class is used.
package zalrano.pml.implementorapi;

/**
 * An external library by name and version, and optionally the URL it is downloaded from.
 * Two are equal when name and version are.
 */
public class ExternalDependency {
	private final String name, version, url;

	public ExternalDependency(String name, String version, String url) {
		this.name = name;
		this.version = version;
		this.url = url;
	}
	public ExternalDependency(String name, String version) {
		this(name, version, null);
	}

	public String getName() {return name;}
	public String getVersion() {return version;}
	public String getUrl() {return url;}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ExternalDependency))
			return false;
		ExternalDependency other = (ExternalDependency) o;
		return name.equals(other.name) && version.equals(other.version);
	}
	@Override
	public int hashCode() {
		return name.hashCode() * 31 + version.hashCode();
	}
}
