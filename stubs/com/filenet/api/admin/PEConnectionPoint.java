// Stand-in for the content engine's process engine connection point: an in-memory object with
// its Name and the Connection to the content engine that it belongs to.
package com.filenet.api.admin;

import com.filenet.api.core.Connection;
import com.filenet.api.core.EngineObject;

public class PEConnectionPoint extends EngineObject
{
	public Connection getConnection()
	{
		return get("Connection");
	}
}
