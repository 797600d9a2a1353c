// Stand-in for the content engine's property definition: an in-memory object with its
// SymbolicName and, where one is set, its PropertyDefaultObject.
package com.filenet.api.admin;

import com.filenet.api.core.EngineObject;

public class PropertyDefinition extends EngineObject
{
	public String get_SymbolicName()
	{
		return get("SymbolicName");
	}
}
