// Stand-in for the content engine's domain: an in-memory object holding its connection points
// in the PEConnectionPoints property.
package com.filenet.api.core;

import com.filenet.api.collection.PEConnectionPointSet;

public class Domain extends EngineObject
{
	public PEConnectionPointSet get_PEConnectionPoints()
	{
		return get("PEConnectionPoints");
	}
}
