package zalrano.pml_minecraft.mcpdev;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalrano.partial.api.providers.DependencyHelperAPI;
import zalrano.partial.api.providers.ObfuscationRegistrationAPI;

/**
 * The mod the loader creates. It reads the game version's SRG mapping file, has its {@link ObfConnection}
 * prepare the MCP obfuscation libraries of its {@link MCPObfuscationMap} at once, and attaches them
 * when the loader hands in its {@link ObfuscationRegistrationAPI}.
 */
public class MCP_Dev_ObfMod {
	private final Map<String, List<String>> srgMemberOwners = new HashMap<String, List<String>>();
	private final Map<String, String> srgMethodDescriptions = new HashMap<String, String>();
	private final ObfConnection connection;

	/**@param obfMapData the configuration's words, as read by {@link MCPObfuscationMap#fromUnknown(String[])}**/
	public MCP_Dev_ObfMod(String[] obfMapData, File srgFile, DependencyHelperAPI dependencyHelperAPI) throws IOException {
		this(MCPObfuscationMap.fromUnknown(obfMapData), srgFile, dependencyHelperAPI);
	}
	public MCP_Dev_ObfMod(MCPObfuscationMap obfMap, File srgFile, DependencyHelperAPI dependencyHelperAPI) throws IOException {
		try(BufferedReader reader = new BufferedReader(new FileReader(srgFile))) {
			String line;
			while((line = reader.readLine()) != null) {
				String[] parts = line.split(" ");
				if(line.startsWith("MD: "))//MD: obfOwner/obfName obfDesc srgOwner/srgName srgDesc
					srgMethodDescriptions.put(addSRGMember(parts[3]), parts[4]);
				else if(line.startsWith("FD: "))//FD: obfOwner/obfName srgOwner/srgName
					addSRGMember(parts[2]);
			}
		}
		connection = new ObfConnection(obfMap.mcVersion, dependencyHelperAPI, this);
		connection.rig(obfMap);
	}
	private String addSRGMember(String ownerAndName) {
		int split = ownerAndName.lastIndexOf('/');
		String name = ownerAndName.substring(split + 1);
		List<String> owners = srgMemberOwners.get(name);
		if(owners == null)
			srgMemberOwners.put(name, owners = new ArrayList<String>());
		owners.add(ownerAndName.substring(0, split));
		return name;
	}

	/**called by the loader once its obfuscation registry is ready; returns when every prepared library is attached**/
	public void registerObfuscations(ObfuscationRegistrationAPI obfuscationRegistrar) {
		connection.attach(obfuscationRegistrar);
	}

	List<String> getSRGClassNamesForMember(String srgName) {
		List<String> owners = srgMemberOwners.get(srgName);
		return owners == null ? Collections.<String>emptyList() : owners;
	}
	String getSRGMethodDescriptionForMethod(String srgName) {
		return srgMethodDescriptions.get(srgName);
	}
}
