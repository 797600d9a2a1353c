// Stand-in for the content engine's StringList: an in-memory list.
package com.filenet.api.collection;

import java.util.ArrayList;

public class StringList extends ArrayList<String>
{
}
