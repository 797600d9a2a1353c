// Stand-in for the content engine's PropertyDescriptionList: an in-memory list.
package com.filenet.api.collection;

import com.filenet.api.meta.PropertyDescription;

import java.util.ArrayList;

public class PropertyDescriptionList extends ArrayList<PropertyDescription>
{
}
