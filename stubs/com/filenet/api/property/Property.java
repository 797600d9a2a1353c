// Stand-in for one content engine property value, as Properties.get hands it out.
package com.filenet.api.property;

public class Property
{
	private final Object value;

	Property(Object value)
	{
		this.value = value;
	}

	public Object getEngineObjectValue()
	{
		return value;
	}
}
