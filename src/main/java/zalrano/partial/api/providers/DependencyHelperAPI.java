// The mod loader's API type, with only the members this mod calls; the loader hands in its implementation.
package zalrano.partial.api.providers;

import java.io.File;
import java.util.List;

import zalrano.pml.implementorapi.ExternalDependency;

/** The loader's service that prepares external libraries: finds them already downloaded, or downloads them. */
public interface DependencyHelperAPI {
	List<String> getAvailablePredownloadedExternalDependencyVersions(String name);
	void prepareExternalDependency(ExternalDependency dependency, boolean blocking);
	boolean isPreparedExternalDependencyReady(ExternalDependency dependency);
	File getPreparedExternalDependencyAsFile(ExternalDependency dependency);
}
