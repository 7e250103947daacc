/*
 * Describes which mapping table a caller wants for one mcVersion, and the static factories set the
 * fields in combinations that the connectors in ObfConnection read as different requests. A null
 * edition asks for the newest edition, a null officiality lets either officiality compete, and
 * useAllStable asks for every stable table. Instances are immutable and come only from the
 * factories, since both constructors are private.
 */
package zalrano.pml_minecraft.mcpdev;

public class MCPObfuscationMap {
	public static enum Officiality {
		snapshot,
		stable;
	}
	public final String mcVersion;
	public final Officiality mcpOfficiality;
	public final String edition;
	/**
	 * instructs {@link MCP_Dev_ObfMod}'s {@link IObfuscationConnector} to use all <code>stable</code> MCP obfuscation tables for the specified <code>mcVersion</code>.
	 */
	public final boolean useAllStable;
	public static MCPObfuscationMap latestStableRelease(String mcV) {
		if(mcV == null)
			throw new NullPointerException();
		return new MCPObfuscationMap(mcV, Officiality.stable, null);
	}
	/**
	 * Officiality and edition both null, so the connector picks whichever officiality it ranks
	 * best.
	 */
	public static MCPObfuscationMap latestPossible(String mcV) {
		if(mcV == null)
			throw new NullPointerException();
		return new MCPObfuscationMap(mcV, null, null);
	}
	public static MCPObfuscationMap exact(String mcV, Officiality mcpOff, String edition) {
		if(mcV == null || mcpOff == null || edition == null)
			throw new NullPointerException();
		return new MCPObfuscationMap(mcV, mcpOff, edition);
	}
	/**
	 * Takes the officiality by constant name, such as stable; valueOf throws
	 * IllegalArgumentException for any other string.
	 */
	public static MCPObfuscationMap exact(String mcV, String mcpOffS, String edition) {
		if(mcpOffS == null)
			throw new NullPointerException();
		Officiality mcpOff = Officiality.valueOf(mcpOffS);
		if(mcV == null || mcpOff == null || edition == null)
			throw new NullPointerException();
		return new MCPObfuscationMap(mcV, mcpOff, edition);
	}
	public static MCPObfuscationMap allStable(String mcV) {
		return new MCPObfuscationMap(mcV, null, null, true);
	}
	/**
	 * One element names only a version and asks for its latest stable table; three give version,
	 * officiality name and edition; any other length throws.
	 */
	protected static MCPObfuscationMap fromUnknown(String[] data) {
		if(data.length == 1) {
			return MCPObfuscationMap.latestStableRelease(data[0]);
		}else if(data.length == 3) {
			return MCPObfuscationMap.exact(data[0], data[1], data[2]);
		}
		throw new IllegalArgumentException();
	}
	private MCPObfuscationMap(String mcV, Officiality mcpOff, String edition) {
		this(mcV, mcpOff, edition, false);
	}
	private MCPObfuscationMap(String mcV, Officiality mcpOff, String edition, boolean useAllStable) {
		this.useAllStable = useAllStable;
		this.mcVersion = mcV;
		this.mcpOfficiality = mcpOff;
		this.edition = edition;
	}
}
