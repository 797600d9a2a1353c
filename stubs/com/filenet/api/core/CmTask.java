// Stand-in for the content engine's case task: an in-memory object whose values are its
// properties; the case folder is its Coordinator property, its store the ObjectStore property.
package com.filenet.api.core;

public class CmTask extends EngineObject
{
	public EngineObject get_Coordinator()
	{
		return get("Coordinator");
	}

	public ObjectStore getObjectStore()
	{
		return get("ObjectStore");
	}
}
