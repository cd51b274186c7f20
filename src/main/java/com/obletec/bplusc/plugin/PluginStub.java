/*
 * Empty final class with no members, holding no state or behavior.
 */
package com.obletec.bplusc.plugin;

public final class PluginStub
{

}
