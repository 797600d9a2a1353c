// Stand-in for the content engine's object store: an in-memory object with its Domain property,
// and the class definitions it holds in its ClassDefinitions property (a list).
package com.filenet.api.core;

public class ObjectStore extends EngineObject
{
	public Domain get_Domain()
	{
		return get("Domain");
	}
}
