// Stand-in for the content engine's version states of a document.
package com.filenet.api.constants;

public enum VersionStatus
{
	RELEASED, SUPERSEDED
}
