/*
 * Holds one static helper taking a response handler and a boolean result.
 */
package tv.calbeto.android.play.logic;

public final class ResponseHandlerUtils
{
    public static void dispatchResult(MediaManagerInterface.ResponseHandler handler, boolean result)
    {
    }
}
