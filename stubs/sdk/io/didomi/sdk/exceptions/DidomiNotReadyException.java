/* Stand-in for the consent SDK's exception (see Didomi.java and README). */
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception
{
    public DidomiNotReadyException(String sMessage)
    {
        super(sMessage);
    }
}
