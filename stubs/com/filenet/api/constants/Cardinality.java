// Stand-in for the content engine's property cardinalities.
package com.filenet.api.constants;

public enum Cardinality
{
	SINGLE, LIST
}
