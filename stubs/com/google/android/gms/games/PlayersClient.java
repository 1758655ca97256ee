/*
 * Stand-in for Play Games' players client; the project only holds it.
 */
package com.google.android.gms.games;

public class PlayersClient
{
}
