// The mod loader's API type, with only the members this mod calls; the loader hands in its implementation.
package zalrano.partial.api.providers;

/** The loader's service that takes relations between names of methods and fields. */
public interface ObfuscationRegistrationAPI {
	interface IObfuscationDenoter {
		Object denoteMethod(String owner, String name, String desc);
		Object denoteField(String owner, String name);
	}
	IObfuscationDenoter getDenoter();
	void registerMethodRelation(Object from, Object to);
	void registerFieldRelation(Object from, Object to);
}
