// Stand-in for the content engine's property data types.
package com.filenet.api.constants;

public enum TypeID
{
	BOOLEAN, DATE, DOUBLE, LONG, STRING;

	public int getValue()
	{
		// Numbering differs from FileNet's TypeID integer values.
		return ordinal() + 1;
	}
}
