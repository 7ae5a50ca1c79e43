/*
 * Public static strings shared app-wide: store links, the shared-preferences file name and a
 * broadcast action name. None are final, so any code can reassign them.
 */
package com.alvilia.freeringtones.utilities;

public class GlobalVariables {
	public static String strMoreAppsURL = "market://search?q=pub:ExamplePublisher";
	public static String strAppURL = "market://details?id=com.alvilia.freeringtones";
	public static String strShareDataName = "FREERINGTONES";
	public static String ACTION_LOAD_FINISH = "com.alvilia.freeringtones.ACTION_LOAD_FINISH";
}
