// Stand-in for the content engine's property description: an in-memory object with the
// property's symbolic name, cardinality and data type.
package com.filenet.api.meta;

import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.core.EngineObject;

public class PropertyDescription extends EngineObject
{
	public PropertyDescription(String symbolicName, Cardinality cardinality, TypeID dataType)
	{
		getProperties().putValue("Name", symbolicName).putValue("SymbolicName", symbolicName)
			.putValue("Cardinality", cardinality).putValue("DataType", dataType);
	}

	public String get_SymbolicName()
	{
		return get("SymbolicName");
	}

	public Cardinality get_Cardinality()
	{
		return get("Cardinality");
	}

	public TypeID get_DataType()
	{
		return get("DataType");
	}
}
