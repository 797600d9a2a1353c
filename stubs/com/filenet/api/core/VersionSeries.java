// Stand-in for the content engine's VersionSeries: an in-memory object whose values are its properties.
package com.filenet.api.core;

public class VersionSeries extends EngineObject
{
}
