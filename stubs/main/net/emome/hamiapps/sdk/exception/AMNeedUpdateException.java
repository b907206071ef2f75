// Stand-in for Chunghwa's Hami Apps SDK (not served by any registry here): called members only.
package net.emome.hamiapps.sdk.exception;

public class AMNeedUpdateException extends Exception
{
}
