// Stand-in for the content engine's property filter. The in-memory objects hold all their
// properties, so a filter selects nothing here.
package com.filenet.api.property;

public class PropertyFilter
{
	public void addIncludeProperty(int maxRecursion, Long maxSize, Boolean levelDependents, String value)
	{
	}

	public void addIncludeProperty(int maxRecursion, Long maxSize, Boolean levelDependents, String value, Integer pageSize)
	{
	}
}
