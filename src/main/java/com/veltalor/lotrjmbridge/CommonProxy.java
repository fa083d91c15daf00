/*
 * Proxy with an empty init, named as the server side in LOTRJMBridgeMod's SidedProxy field.
 */
package com.veltalor.lotrjmbridge;

public class CommonProxy
{
    public void init()
    {
    }
}
