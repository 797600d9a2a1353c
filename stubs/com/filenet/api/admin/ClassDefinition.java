// Stand-in for the content engine's class definition: an in-memory object with its
// SymbolicName and PropertyDefinitions properties.
package com.filenet.api.admin;

import com.filenet.api.collection.PropertyDefinitionList;
import com.filenet.api.core.EngineObject;

public class ClassDefinition extends EngineObject
{
	public String get_SymbolicName()
	{
		return get("SymbolicName");
	}

	public PropertyDefinitionList get_PropertyDefinitions()
	{
		return get("PropertyDefinitions");
	}
}
