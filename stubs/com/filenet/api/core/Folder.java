// Stand-in for the content engine's Folder: an in-memory object whose values are its properties.
package com.filenet.api.core;

public class Folder extends EngineObject
{
}
