/*
 * Stand-in for Play Games' events client; the project only holds it.
 */
package com.google.android.gms.games;

public class EventsClient
{
}
