// Stand-in for the content engine's document: an in-memory object whose values are its
// properties, versioning ones included.
package com.filenet.api.core;

import com.filenet.api.constants.VersionStatus;

public class Document extends EngineObject
{
	public Boolean get_IsCurrentVersion()
	{
		return get("IsCurrentVersion");
	}

	public VersionStatus get_VersionStatus()
	{
		return get("VersionStatus");
	}

	public VersionSeries get_VersionSeries()
	{
		return get("VersionSeries");
	}
}
