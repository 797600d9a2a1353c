// Stand-in for the content engine's class description: an in-memory object naming its class and
// listing its property descriptions.
package com.filenet.api.meta;

import com.filenet.api.collection.PropertyDescriptionList;
import com.filenet.api.core.EngineObject;

import java.util.List;

public class ClassDescription extends EngineObject
{
	public ClassDescription(String symbolicName, PropertyDescription... descriptions)
	{
		PropertyDescriptionList list = new PropertyDescriptionList();
		list.addAll(List.of(descriptions));
		getProperties().putValue("SymbolicName", symbolicName).putValue("PropertyDescriptions", list);
	}

	public boolean describedIsOfClass(String className)
	{
		// Matches the exact name only, while FileNet also matches subclasses.
		return className.equals(get("SymbolicName"));
	}

	public PropertyDescriptionList get_PropertyDescriptions()
	{
		return get("PropertyDescriptions");
	}
}
