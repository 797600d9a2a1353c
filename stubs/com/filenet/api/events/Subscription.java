// Stand-in for the content engine's event subscription: an in-memory object whose values are its
// properties.
package com.filenet.api.events;

import com.filenet.api.core.EngineObject;

public class Subscription extends EngineObject
{
}
