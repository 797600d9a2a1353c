// Stand-in for the content engine's PEConnectionPointSet: an in-memory list.
package com.filenet.api.collection;

import com.filenet.api.admin.PEConnectionPoint;

import java.util.ArrayList;

public class PEConnectionPointSet extends ArrayList<PEConnectionPoint>
{
}
