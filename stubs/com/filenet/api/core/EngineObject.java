// Stand-in for the content engine's objects: every object keeps its values in its Properties,
// by property name, in memory. There is no server copy, so refresh and fetchProperties keep
// what is held.
package com.filenet.api.core;

import com.filenet.api.meta.ClassDescription;
import com.filenet.api.property.Properties;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;

public class EngineObject
{
	private final Properties properties = new Properties();

	public EngineObject()
	{
		properties.putValue("Id", Id.createId());
	}

	public Properties getProperties()
	{
		return properties;
	}

	@SuppressWarnings("unchecked")
	protected <T> T get(String name)
	{
		// Unset names give null here, while FileNet throws API_PROPERTY_NOT_IN_CACHE.
		return (T)properties.getObjectValue(name);
	}

	public Id get_Id()
	{
		return get("Id");
	}

	public String get_Name()
	{
		return get("Name");
	}

	public ClassDescription get_ClassDescription()
	{
		return get("ClassDescription");
	}

	public void refresh()
	{
	}

	public void refresh(PropertyFilter filter)
	{
	}

	public void refresh(String[] propertyNames)
	{
	}

	public void fetchProperties(PropertyFilter filter)
	{
	}
}
