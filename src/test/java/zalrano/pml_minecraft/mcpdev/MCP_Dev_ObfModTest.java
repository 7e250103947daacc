/*
 * Checks which name relations MCP_Dev_ObfMod registers with a StandInLoader for a small SRG file.
 * In one test, the mapping index and zip come from a local HTTP server reached as the proxy. In
 * the others, the network is cut off and the mod must choose among mapping zips already in the
 * loader's cache folder. Each test gets a fresh SRG file and cache, and the JVM-wide proxy
 * properties are saved before and restored after. relations(mark) builds the expected list in the
 * exact string form that StandInLoader records.
 */
package zalrano.pml_minecraft.mcpdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.StandInLoader;
import zalrano.pml_minecraft.mcpdev.MCPObfuscationMap.Officiality;

public class MCP_Dev_ObfModTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private String proxyHost, proxyPort;
	private File cache, srg;

	@Before
	public void setUp() throws IOException {
		// Saved so restoreProxy can put back the JVM-wide proxy settings, because every test
		// overrides them.
		proxyHost = System.getProperty("http.proxyHost");
		proxyPort = System.getProperty("http.proxyPort");
		cache = temp.newFolder("cache");
		srg = temp.newFile("game.srg");
		// Two MD lines give func_1_a the owners A and B, and the one FD line gives field_2_b only
		// owner A. The mod's reader ignores the PK and CL lines.
		Files.write(srg.toPath(), Arrays.asList(
				"PK: . net/minecraft/src",
				"CL: a net/minecraft/A",
				"MD: a/a ()V net/minecraft/A/func_1_a ()V",
				"MD: b/a ()V net/minecraft/B/func_1_a ()V",
				"FD: a/b net/minecraft/A/field_2_b"), StandardCharsets.UTF_8);
	}
	@After
	public void restoreProxy() {
		restore("http.proxyHost", proxyHost);
		restore("http.proxyPort", proxyPort);
	}
	private static void restore(String key, String value) {
		// A property that was unset before has to be cleared, because System.setProperty rejects a
		// null value.
		if(value == null) System.clearProperty(key);
		else System.setProperty(key, value);
	}
	private static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}
	/** the index can't be read: the proxy is a local port that nothing listens on */
	private static void goOffline() throws IOException {
		// Port 0 lets the system pick a free port. Closing the socket straight away leaves nothing
		// listening on it.
		try(ServerSocket socket = new ServerSocket(0)) {
			useProxy(socket.getLocalPort());
		}
	}

	/** a mapping zip whose readable names end in the given mark */
	private static byte[] mappingZip(String mark) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try(ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("methods.csv"));
			// func_9_z has no MD line in the SRG file, and relations() lists nothing for notInSRG.
			// The mark makes each zip's names show which zip was loaded.
			zip.write(("searge,name,side,desc\nfunc_1_a,getName" + mark + ",2,\nfunc_9_z,notInSRG,2,\n").getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("fields.csv"));
			// The blank line after the header must be passed over, since field_2_b still appears
			// in the expected relations.
			zip.write(("searge,name,side,desc\n\nfield_2_b,world" + mark + ",2,\n").getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}
	private void cacheMap(String version, String mark) throws IOException {
		// This matches StandInLoader's <cache>/<name>/<version>.zip layout. For example,
		// 1.9.4-stable-26.zip is listed as a predownloaded version of the dependency named
		// obf_MCP-DEV.
		File dir = new File(cache, "obf_MCP-DEV");
		dir.mkdirs();
		try(FileOutputStream out = new FileOutputStream(new File(dir, version + ".zip"))) {
			out.write(mappingZip(mark));
		}
	}
	private static List<String> relations(String mark) {
		List<String> expected = new ArrayList<String>();
		// For each SRG owner of func_1_a (A, then B), the method relation is expected in both
		// directions, each with the MD line's description. The field gets relations only for A.
		// assertEquals compares lists, so this order matters.
		for(String owner : new String[]{"net/minecraft/A/", "net/minecraft/B/"}) {
			expected.add("method " + owner + "func_1_a ()V -> " + owner + "getName" + mark + " ()V");
			expected.add("method " + owner + "getName" + mark + " ()V -> " + owner + "func_1_a ()V");
		}
		expected.add("field net/minecraft/A/field_2_b -> net/minecraft/A/world" + mark);
		expected.add("field net/minecraft/A/world" + mark + " -> net/minecraft/A/field_2_b");
		return expected;
	}
	private List<String> load(MCPObfuscationMap map) throws IOException {
		StandInLoader loader = new StandInLoader(cache);
		new MCP_Dev_ObfMod(map, srg, loader).registerObfuscations(loader);
		return loader.relations;
	}
	private List<String> load(String... words) throws IOException {
		StandInLoader loader = new StandInLoader(cache);
		new MCP_Dev_ObfMod(words, srg, loader).registerObfuscations(loader);
		return loader.relations;
	}

	@Test
	public void onlineIndexGivesNewestStableMapBothWaysForEachOwner() throws IOException {
		final byte[] zip = mappingZip("26");
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The index path gets a JSON listing stable editions 26 and 24 for 1.9.4; every other path
		// gets the mapping zip.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			asked.add(path);
			byte[] body = path.equals("/versions.json")
					? "{\"1.9.4\":{\"snapshot\":[20160627],\"stable\":[26,24]}}".getBytes(StandardCharsets.UTF_8) : zip;
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// Requests go through the proxy, so the server sees each path asked for, and the test
			// can check which URLs were built.
			useProxy(server.getAddress().getPort());
			assertEquals(relations("26"), load(MCPObfuscationMap.latestStableRelease("1.9.4")));
			// Expects the highest stable edition, 26, and exactly two requests: the index, then
			// that edition's zip, since the cache starts empty.
			assertEquals(Arrays.asList("/versions.json", "/mcp_stable_nodoc/26-1.9.4/mcp_stable_nodoc-26-1.9.4.zip"), asked);
		}finally {
			server.stop(0);
		}
	}

	@Test
	public void offlineMapsChooseAmongCachedEditions() throws IOException {
		goOffline();
		// Two stable editions and a snapshot for 1.9.4, plus a 1.10 zip that no 1.9.4 choice may
		// pick.
		cacheMap("1.9.4-stable-24", "24");
		cacheMap("1.9.4-stable-26", "26");
		cacheMap("1.9.4-snapshot-20160627", "Snap");
		cacheMap("1.10-stable-30", "Other");
		assertEquals(relations("26"), load(MCPObfuscationMap.latestStableRelease("1.9.4")));
		assertEquals(relations("24"), load(MCPObfuscationMap.exact("1.9.4", Officiality.stable, "24")));
		// latestPossible is expected to prefer stable 26 over the snapshot edition 20160627.
		assertEquals(relations("26"), load(MCPObfuscationMap.latestPossible("1.9.4")));
		// allStable attaches 24 and 26 together. Their order is not checked, but the set and size
		// checks together rule out a lost or duplicated relation.
		List<String> allStable = load(MCPObfuscationMap.allStable("1.9.4"));
		List<String> expected = new ArrayList<String>(relations("24"));
		expected.addAll(relations("26"));
		assertEquals(new HashSet<String>(expected), new HashSet<String>(allStable));
		assertEquals(expected.size(), allStable.size());
		try {
			// Offline, an exact edition missing from the cache is expected to fail with this
			// message.
			load(MCPObfuscationMap.exact("1.9.4", Officiality.stable, "99"));
			fail();
		}catch(RuntimeException e) {
			assertTrue(e.getMessage().contains("a highly-specified obfuscation map was not already available locally"));
		}
	}

	@Test
	public void configurationWordsChooseTheMap() throws IOException {
		goOffline();
		cacheMap("1.9.4-stable-26", "26");
		cacheMap("1.9.4-snapshot-20160627", "Snap");
		// Given only the game version, the cached stable 26 is expected rather than the snapshot.
		assertEquals(relations("26"), load("1.9.4"));
		assertEquals(relations("Snap"), load("1.9.4", "snapshot", "20160627"));
		// A stable choice without an edition, and the unknown word release, are each expected to
		// raise IllegalArgumentException.
		for(String[] rejected : new String[][]{{"1.9.4", "stable"}, {"1.9.4", "release", "1"}})
			try {
				load(rejected);
				fail(Arrays.toString(rejected));
			}catch(IllegalArgumentException e) {
				//rejected
			}
	}
}
