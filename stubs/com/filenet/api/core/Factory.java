// Stand-in for the content engine's factory: fetches in-memory objects from where they are held.
package com.filenet.api.core;

import com.filenet.api.property.PropertyFilter;

import java.util.List;

public class Factory
{
	public static class ClassDefinition
	{
		// Finds the class definition that the object store holds under that symbolic name.
		public static com.filenet.api.admin.ClassDefinition fetchInstance(ObjectStore objectStore, String name, PropertyFilter filter)
		{
			List<com.filenet.api.admin.ClassDefinition> definitions = objectStore.get("ClassDefinitions");
			// The filter is ignored, and no match throws NoSuchElementException, unlike FileNet.
			return definitions.stream().filter(d -> name.equals(d.get_SymbolicName())).findFirst().orElseThrow();
		}
	}
}
