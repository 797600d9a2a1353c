// Stand-in for the process engine's workflow field: name, type code (1 Integer, 2 String,
// 4 Boolean, 8 Double, 16 Date) and default value text, e.g. "\"\"" for an empty string.
package filenet.vw.api;

public class VWFieldDefinition
{
	private final String name;
	private final int fieldType;
	private final String stringValue;

	public VWFieldDefinition(String name, int fieldType, String stringValue)
	{
		this.name = name;
		this.fieldType = fieldType;
		this.stringValue = stringValue;
	}

	public String getName()
	{
		return name;
	}

	public int getFieldType()
	{
		return fieldType;
	}

	public String getStringValue()
	{
		return stringValue;
	}
}
