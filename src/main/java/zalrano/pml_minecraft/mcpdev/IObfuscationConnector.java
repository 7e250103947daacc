package zalrano.pml_minecraft.mcpdev;

import java.util.List;

import zalrano.pml.implementorapi.ExternalDependency;

/**
 * {@link IObfuscationConnector}s determine the {@link ExternalDependency} obfuscation libraries
 * matching the specified version, official map type, and edition of MCP.
 */
interface IObfuscationConnector {
	
	List<ExternalDependency> rig(final MCPObfuscationMap obfMap);
	
}
