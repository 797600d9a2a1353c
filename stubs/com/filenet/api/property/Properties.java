// Stand-in for the content engine's property collection: values by property name, in memory.
// Reading a property that is not there throws API_PROPERTY_NOT_IN_CACHE.
package com.filenet.api.property;

import com.filenet.api.collection.StringList;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;

import java.util.HashMap;
import java.util.Map;

public class Properties
{
	private final Map<String, Object> values = new HashMap<String, Object>();

	public Properties putValue(String name, Object value)
	{
		values.put(name, value);
		return this;
	}

	public boolean isPropertyPresent(String name)
	{
		return values.containsKey(name);
	}

	public Property get(String name)
	{
		return new Property(getObjectValue(name));
	}

	public Object getObjectValue(String name)
	{
		if (!values.containsKey(name))
		{
			throw new EngineRuntimeException(ExceptionCode.API_PROPERTY_NOT_IN_CACHE, name);
		}
		return values.get(name);
	}

	public String getStringValue(String name)
	{
		return (String)getObjectValue(name);
	}

	public StringList getStringListValue(String name)
	{
		return (StringList)getObjectValue(name);
	}
}
