package com.ixvodex.std;

/**
 * Context object passed from framework to plug-in panels
 * 
 */
public interface IQDPluginContext 
{
	/**
	 * Gives plug-in panels access to the manager that lists and creates instrument connections.
	 */
	public IConnectionManager	getConnectionManager();
}
