// Stand-in for the content engine's CustomObject: an in-memory object whose values are its properties.
package com.filenet.api.core;

public class CustomObject extends EngineObject
{
}
