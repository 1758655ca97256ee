/*
 * Stand-in for Google Play services' failure of a call: a status code and its message.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception
{
    private final int statusCode;

    public ApiException(int statusCode, String statusMessage)
    {
        super(statusCode + ": " + statusMessage);
        this.statusCode = statusCode;
    }

    public int getStatusCode()
    {
        return statusCode;
    }
}
