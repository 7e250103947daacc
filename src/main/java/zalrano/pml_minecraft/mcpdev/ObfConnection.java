package zalrano.pml_minecraft.mcpdev;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import zalrano.partial.api.edit.PMLCriticalError;
import zalrano.partial.api.providers.DependencyHelperAPI;
import zalrano.partial.api.providers.ObfuscationRegistrationAPI;
import zalrano.pml.implementorapi.ExternalDependency;
import zalrano.pml_minecraft.mcpdev.MCPObfuscationMap.Officiality;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ObfConnection {
	private static final String obf_available_url = "http://export.mcpbot.bspk.rs/versions.json";
	private static final String obf_download_base = "http://export.mcpbot.bspk.rs/mcp_#t#_nodoc/#e#-#v#/mcp_#t#_nodoc-#e#-#v#.zip";
//done as #t# = [snapshot|stable] ... #v# = [minecraft version] ... #e# = [edition]
	String snapshotDownloadURL = "http://export.mcpbot.bspk.rs/mcp_snapshot_nodoc/20160627-1.9.4/mcp_snapshot_nodoc-20160627-1.9.4.zip";
	String stableDownloadURL = "http://export.mcpbot.bspk.rs/mcp_stable_nodoc/26-1.9.4/mcp_stable_nodoc-26-1.9.4.zip";
	/**
	 * Library name under which every mapping table is prepared and looked up through the
	 * dependency helper.
	 */
	private static final String obf_library_name = "obf_MCP-DEV";
	//[minecraft version]-[officiality]-[edition], as built by formLibraryVersion
	private static final String obf_library_mcVRegex = "([0-9]+(\\.[0-9]+)+)-([a-z]+)-(.*)";
	/**
	 * Builds the stored version string: mcVersion 1.9.4, stable and edition 26 give
	 * 1.9.4-stable-26, which obf_library_mcVRegex splits back into group 1 = 1.9.4, group 3 =
	 * stable and group 4 = 26.
	 */
	private static final String formLibraryVersion(String mcVersion, MCPObfuscationMap.Officiality mcpOfficiality, String edition) {
		return mcVersion + '-' + mcpOfficiality.toString() + '-' + edition;
	}
	/**
	 * Pattern.quote makes each token match literally, and the officiality name is lowercased to
	 * fit the path segment.
	 */
	private static final String formLibraryVersionDownloadURL(String mcVersion, MCPObfuscationMap.Officiality mcpOfficiality, String edition) {
		return obf_download_base
				.replaceAll(Pattern.quote("#v#"), mcVersion)
				.replaceAll(Pattern.quote("#t#"), mcpOfficiality.name().toLowerCase())
				.replaceAll(Pattern.quote("#e#"), edition);
	}
	/**
	 * Combines the library name, the version string from formLibraryVersion and the filled
	 * download address for one mapping table.
	 */
	private static final ExternalDependency formExternalDependency(String mcVersion, MCPObfuscationMap.Officiality mcpOfficiality, String edition) {
		return new ExternalDependency(obf_library_name, formLibraryVersion(mcVersion, mcpOfficiality, edition), formLibraryVersionDownloadURL(mcVersion, mcpOfficiality, edition));
	}

	private final DependencyHelperAPI dependencyHelperAPI;
	private final MCP_Dev_ObfMod mod;

	/**
	 * Chosen once in the constructor: the JSON-backed connector if the remote list was read as a
	 * JSON object, otherwise the offline one that only sees predownloaded versions.
	 */
	final IObfuscationConnector connector;

	public ObfConnection(String mcVersion, DependencyHelperAPI dependencyHelperAPI, MCP_Dev_ObfMod mod) {
		this.dependencyHelperAPI = dependencyHelperAPI;
		this.mod = mod;
		// Stays null if the URL is malformed or the connection fails, which sends construction
		// down the offline branch.
		InputStream in = null;
		try {
			URL availableList = new URL(obf_available_url);
			in = availableList.openStream();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Cannot connect to MCP obfuscation table. Will only be able to access local (already downloaded) files!");
		}
		JsonElement versionsJson = null;
		if(in != null) {
			// try-with-resources closes the reader and the stream beneath it; a parse error leaves
			// versionsJson null.
			try (Reader reader = new InputStreamReader(new BufferedInputStream(in))) {
				versionsJson = JsonParser.parseReader(reader);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Offline branch, also taken when the list parses but is not a JSON object, such as a bare
		// array.
		if(versionsJson == null || !versionsJson.isJsonObject()) {
				connector = new IObfuscationConnector() {
				@Override
				public List<ExternalDependency> rig(MCPObfuscationMap obfMap) {
					// Version strings of the predownloaded mapping libraries; entries not matching
					// the regex are skipped in each search below.
					List<String> available = dependencyHelperAPI.getAvailablePredownloadedExternalDependencyVersions(obf_library_name);
					Pattern reg = Pattern.compile(obf_library_mcVRegex);
					ExternalDependency obfs = null;
					// Collects every local stable table for the requested mcVersion, failing only
					// if there is none.
					if(obfMap.useAllStable) {
						List<ExternalDependency> ret = new ArrayList<ExternalDependency>();
						System.err.println("[MC]PML- MPC-Dev: was asked to use all available stable maps, but was unable to find the official obfuscation table. using only what is available...");
						for(String eachAvailable:available) {
							Matcher matcher = reg.matcher(eachAvailable);
							if(!matcher.matches())
								continue;
							String mcV = matcher.group(1);
							String offic = matcher.group(3);
							String stableString = MCPObfuscationMap.Officiality.stable.name();
							if(obfMap.mcVersion.equals(mcV) && stableString.equals(offic))
								ret.add(new ExternalDependency(obf_library_name, eachAvailable));
						}
						if(ret.isEmpty()) {
							throw new RuntimeException("Was unable to download MCP obfuscation table, and no available stable obfuscation map was pre-downloaded when instructed to use all stable obfuscation maps for MC version "+obfMap.mcVersion);
						}else
							return ret;
					}
					MCPObfuscationMap.Officiality officiality = obfMap.mcpOfficiality;
					// A non-null edition means an exact request: the first local entry matching
					// version, officiality and edition wins, otherwise it fails.
					boolean exact = obfMap.edition != null;
					if(exact) {
						String officialityS = officiality.toString();
						String edition = obfMap.edition;
						for(String eachAvailable:available) {
							Matcher matcher = reg.matcher(eachAvailable);
							if(!matcher.matches())
								continue;
							String mcV = matcher.group(1);
							String offic = matcher.group(3);
							String ed = matcher.group(4);
							if(obfMap.mcVersion.equals(mcV) && officialityS.equals(offic) && edition.equals(ed)) {
								obfs = new ExternalDependency(obf_library_name, eachAvailable);
								break;
							}
						}
						if(obfs == null)
							throw new RuntimeException("Was unable to download MCP obfuscation table, and a highly-specified obfuscation map was not already available locally.");
					}else {
						// Picks the best local entry for mcVersion: with a requested officiality
						// only that one counts; without, a higher ordinal wins, so stable (1)
						// beats snapshot (0) whatever the edition.
						String bestAvailable = null, bestEditionAvailable = null;
						MCPObfuscationMap.Officiality bestOfficialityAvailable = null;
						for(String eachAvailable:available) {
							Matcher matcher = reg.matcher(eachAvailable);
							if(!matcher.matches())
								continue;
							String mcV = matcher.group(1);
							if(obfMap.mcVersion.equals(mcV)) {
								String of = matcher.group(3);
								// valueOf throws IllegalArgumentException if group 3 names no
								// Officiality constant.
								MCPObfuscationMap.Officiality ofc = MCPObfuscationMap.Officiality.valueOf(of);
								String ed = matcher.group(4);
								// Once this test passes, the best so far has the same officiality,
								// a lower one, or none, so the next branch only compares editions
								// of equal officiality.
								if((officiality!=null && officiality != ofc) || //not the right type of officiality
										(officiality==null && bestOfficialityAvailable != null && bestOfficialityAvailable.ordinal() > ofc.ordinal())// not the best seen so far.
								){
									continue;
								}else if(bestOfficialityAvailable != null && bestOfficialityAvailable.ordinal() >= ofc.ordinal()) {
									//compare editions as numbers: a longer edition is the higher one
									if(bestEditionAvailable.length() < ed.length() || (bestEditionAvailable.length() == ed.length() && bestEditionAvailable.compareTo(ed) < 0)) {
										//found better edition
										bestAvailable = eachAvailable;
										// Example: against best edition 9, edition 26 wins because
										// it is longer; against 25, edition 26 wins on equal
										// length because 25 compares lower.
										bestEditionAvailable = ed;
										bestOfficialityAvailable = ofc;
									}
								}else {
									//do not compare editions here, as there could be none available for the requested officiality
									bestAvailable = eachAvailable;
									// First match, or a higher officiality than the current best,
									// is taken outright and replaces any earlier edition.
									bestEditionAvailable = ed;
									bestOfficialityAvailable = ofc;
								}
							}
						}
						if(bestAvailable == null)
							throw new RuntimeException("Was unable to download MCP obfuscation table, and no applicable obfuscation maps are locally available for "+obfMap.mcVersion);
						obfs = new ExternalDependency(obf_library_name, bestAvailable);
					}
					// Exact and best-match searches both yield exactly one library.
					return Collections.singletonList(obfs);
				}
			};
		}else {
			// The online connector captures json, mapping each mcVersion to an object that holds
			// one array of editions per officiality name.
			final JsonObject json = versionsJson.getAsJsonObject();
			connector = new IObfuscationConnector() {
				@Override
				public List<ExternalDependency> rig(MCPObfuscationMap obfMap) {
					// Every missing key or wrong JSON shape below throws a RuntimeException; local
					// files are not consulted in this branch.
					if(!json.has(obfMap.mcVersion)) {
						throw new RuntimeException("[MC]PML - MCP-Dev: no obfuscations are available for requested MC version "+obfMap.mcVersion);
					}
					JsonElement mcv = json.get(obfMap.mcVersion);
					if(!mcv.isJsonObject()) {
						throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
					}
					JsonObject mcvo = mcv.getAsJsonObject();
					if(obfMap.useAllStable) {
						String stable = Officiality.stable.name();
						if(!mcvo.has(stable)) {
							throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
						}
						JsonElement stableE = mcvo.get(stable);
						if(!stableE.isJsonArray()) {
							throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
						}
						JsonArray stables = stableE.getAsJsonArray();
						List<ExternalDependency> ret = new ArrayList<ExternalDependency>();
						for(JsonElement eachStable:stables) {
							if(!eachStable.isJsonPrimitive()) {
								throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
							}
							// Each listed stable edition becomes a dependency in array order; an
							// empty array yields an empty list.
							ret.add(formExternalDependency(obfMap.mcVersion, Officiality.stable, eachStable.getAsJsonPrimitive().toString()));
						}
						return ret;
					}
					MCPObfuscationMap.Officiality officiality = obfMap.mcpOfficiality;
					final boolean exact = obfMap.edition != null;
					// Exact requests are formed directly without consulting the list, so an
					// edition the list does not name still yields a dependency.
					if(exact) {
						return Collections.singletonList(formExternalDependency(obfMap.mcVersion, officiality, obfMap.edition));
					}else {
						if(officiality == null) {
							// Reversing values() gives stable, then snapshot: the first stable
							// entry is used if any, else the first snapshot entry; a missing key
							// for a tried officiality throws.
							Officiality[] preferedOfficialityOrder = Officiality.values().clone();
							Collections.reverse(Arrays.asList(preferedOfficialityOrder));
							for(Officiality eachOfficiality:preferedOfficialityOrder) {
								String offS = eachOfficiality.name();
								if(!mcvo.has(offS)) {
									throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
								}
								JsonElement oe = mcvo.get(offS);
								if(!oe.isJsonArray()) {
									throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
								}
								JsonArray oa = oe.getAsJsonArray();
								if(oa.size() != 0) {
									// Index 0 is taken as the newest edition of that officiality.
									JsonElement newest = oa.get(0);
									if(!newest.isJsonPrimitive()) {
										throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
									}
									return Collections.singletonList(formExternalDependency(obfMap.mcVersion, eachOfficiality, newest.toString()));
								}
							}
							throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table has no obfuscation maps for MC "+obfMap.mcVersion);
						}else {
							// A requested officiality uses only its own array, failing if that
							// array is absent or empty.
							String offS = officiality.name();
							if(!mcvo.has(offS)) {
								throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
							}
							JsonElement oe = mcvo.get(offS);
							if(!oe.isJsonArray()) {
								throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
							}
							JsonArray oa = oe.getAsJsonArray();
							if(oa.size() != 0) {
								JsonElement newest = oa.get(0);
								if(!newest.isJsonPrimitive()) {
									throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table is in invalid form");
								}
								return Collections.singletonList(formExternalDependency(obfMap.mcVersion, officiality, newest.toString()));
							}else throw new RuntimeException("[MC]PML - MCP-Dev: official MCP obfusction table has no maps matching search request: "+obfMap.mcVersion+'-'+offS);
						}
					}
				}
			};
		}
	}

	/**
	 * Libraries that rig has queued and attach has not yet registered; rig skips any the set
	 * already contains.
	 */
	private Set<ExternalDependency> launched = new HashSet<ExternalDependency>();
	/**
	 * Call before attach: asks the connector which libraries the map needs and starts preparing
	 * each one not yet queued.
	 */
	void rig(MCPObfuscationMap obfMap) {
		List<ExternalDependency> obfLibs = connector.rig(obfMap);
		for(ExternalDependency obfLib:obfLibs)
			if(!launched.contains(obfLib)) {
				dependencyHelperAPI.prepareExternalDependency(obfLib, false);
				launched.add(obfLib);
			}
	}
	/**
	 * Returns at once if nothing is queued; otherwise keeps polling until every queued library is
	 * ready, attaching each once and removing it, so a later attach only handles libraries queued
	 * since.
	 */
	void attach(ObfuscationRegistrationAPI iObfuscationRegistrar){
		while(!launched.isEmpty()) {//done this way to allow multiple obfuscation libraries. when one library is ready, it gets attached such that when a next one is attached, the previous one won't try to attach again.
			Iterator<ExternalDependency> iter = launched.iterator();
			while(iter.hasNext()) {
				ExternalDependency next = iter.next();
				if(dependencyHelperAPI.isPreparedExternalDependencyReady(next)) {
					attachObfuscations(iObfuscationRegistrar, next);
					try {
						iter.remove();
					}catch(ConcurrentModificationException e) {
						launched.remove(next);
						break;
					}
				}
			}
		}
	}
	private void attachObfuscations(ObfuscationRegistrationAPI iObfuscationRegistrar, ExternalDependency obfuscationLib){
		try {
			ObfuscationRegistrationAPI.IObfuscationDenoter denoter = iObfuscationRegistrar.getDenoter();
			File file = dependencyHelperAPI.getPreparedExternalDependencyAsFile(obfuscationLib);
			
			// Reads methods.csv, then fields.csv, from the library archive; each starts with a
			// header row that is skipped.
			ZipFile zip = new ZipFile(file);
			ZipEntry methodsEntry = zip.getEntry("methods.csv");
			BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(methodsEntry)));
			String line = reader.readLine();//skip column names
			while((line = reader.readLine()) != null) {
				if(line.isEmpty())
					continue;
				// Column 0 is the name the mod resolves to owning classes and a method descriptor;
				// column 1 is the paired name registered against it.
				String[] parts = line.split(",");
				List<String> classNames = mod.getSRGClassNamesForMember(parts[0]);
				String desc = mod.getSRGMethodDescriptionForMethod(parts[0]);
				for(final String eachClass:classNames) {
					Object m1 = denoter.denoteMethod(eachClass, parts[0], desc);
					Object m2 = denoter.denoteMethod(eachClass, parts[1], desc);
					// Relations go both ways, so either name leads to the other.
					iObfuscationRegistrar.registerMethodRelation(m1, m2);
					iObfuscationRegistrar.registerMethodRelation(m2, m1);
				}
			}
			
			ZipEntry fieldsEntry = zip.getEntry("fields.csv");
			BufferedReader fieldsReader = new BufferedReader(new InputStreamReader(zip.getInputStream(fieldsEntry)));
			String fieldsLine = fieldsReader.readLine();//skip column names
			while((fieldsLine = fieldsReader.readLine()) != null) {
				if(fieldsLine.isEmpty())
					continue;
				// Fields use the same two columns but carry no descriptor.
				String[] parts = fieldsLine.split(",");
				List<String> classNames = mod.getSRGClassNamesForMember(parts[0]);
				for(final String eachClass:classNames) {
					Object f1 = denoter.denoteField(eachClass, parts[0]);
					Object f2 = denoter.denoteField(eachClass, parts[1]);
					iObfuscationRegistrar.registerFieldRelation(f1, f2);
					iObfuscationRegistrar.registerFieldRelation(f2, f1);
				}
			}
		}catch(Exception e) {
			// Any exception while reading or registering is rethrown wrapped in PMLCriticalError.
			throw new PMLCriticalError(e);
		}
	}
}
