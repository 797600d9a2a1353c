// Stand-in for the process engine's attachment value type; the launcher only tests for it.
package filenet.vw.api;

public class VWAttachment
{
}
