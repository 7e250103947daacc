/*
 * Stand-in for the mod loader that hosts this mod: not the loader, only the part of it that
 * MCP_Dev_ObfMod meets. It prepares libraries in a cache folder, a library being the file
 * <cache>/<name>/<version>.zip (downloaded from its URL when missing), and keeps and prints
 * every name relation registered.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalrano.partial.api.providers.DependencyHelperAPI;
import zalrano.partial.api.providers.ObfuscationRegistrationAPI;
import zalrano.pml.implementorapi.ExternalDependency;
import zalrano.pml_minecraft.mcpdev.MCP_Dev_ObfMod;

public class StandInLoader implements DependencyHelperAPI, ObfuscationRegistrationAPI {
	public final List<String> relations = new ArrayList<String>();
	private final File cache;

	public StandInLoader(File cache) {
		this.cache = cache;
	}

	@Override
	public List<String> getAvailablePredownloadedExternalDependencyVersions(String name) {
		List<String> versions = new ArrayList<String>();
		String[] files = new File(cache, name).list();
		if(files != null)
			for(String file : files)
				if(file.endsWith(".zip"))
					versions.add(file.substring(0, file.length() - ".zip".length()));
		return versions;
	}
	@Override
	public void prepareExternalDependency(ExternalDependency dependency, boolean blocking) {
		File file = getPreparedExternalDependencyAsFile(dependency);
		if(file.exists())
			return;
		file.getParentFile().mkdirs();
		try(InputStream in = new URL(dependency.getUrl()).openStream()) {
			Files.copy(in, file.toPath());
		}catch(IOException e) {
			throw new UncheckedIOException("could not download " + dependency.getUrl(), e);
		}
	}
	@Override
	public boolean isPreparedExternalDependencyReady(ExternalDependency dependency) {
		return getPreparedExternalDependencyAsFile(dependency).exists();
	}
	@Override
	public File getPreparedExternalDependencyAsFile(ExternalDependency dependency) {
		return new File(new File(cache, dependency.getName()), dependency.getVersion() + ".zip");
	}

	@Override
	public IObfuscationDenoter getDenoter() {
		return new IObfuscationDenoter() {
			@Override
			public Object denoteMethod(String owner, String name, String desc) {
				return owner + '/' + name + ' ' + desc;
			}
			@Override
			public Object denoteField(String owner, String name) {
				return owner + '/' + name;
			}
		};
	}
	@Override
	public void registerMethodRelation(Object from, Object to) {
		register("method " + from + " -> " + to);
	}
	@Override
	public void registerFieldRelation(Object from, Object to) {
		register("field " + from + " -> " + to);
	}
	private void register(String relation) {
		relations.add(relation);
		System.out.println(relation);
	}

	/** args: cache folder, SRG file, then the map words: mcVersion [stable|snapshot edition] */
	public static void main(String[] args) throws IOException {
		if(args.length < 3) {
			System.err.println("usage: <cache folder> <srg file> <mcVersion> [stable|snapshot <edition>]");
			System.exit(2);
		}
		StandInLoader loader = new StandInLoader(new File(args[0]));
		MCP_Dev_ObfMod mod = new MCP_Dev_ObfMod(Arrays.copyOfRange(args, 2, args.length), new File(args[1]), loader);
		mod.registerObfuscations(loader);
		System.out.println(loader.relations.size() + " relations registered");
	}
}
