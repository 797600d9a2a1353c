// Stand-in for the content engine's PropertyDefinitionList: an in-memory list.
package com.filenet.api.collection;

import com.filenet.api.admin.PropertyDefinition;

import java.util.ArrayList;

public class PropertyDefinitionList extends ArrayList<PropertyDefinition>
{
}
