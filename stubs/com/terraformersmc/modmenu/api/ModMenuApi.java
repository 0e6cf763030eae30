// Stand-in for the Mod Menu API (not served here): the `modmenu` entrypoint's type.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	/**
	 * Abstract here; Mod Menu gives it a default.
	 */
	ConfigScreenFactory<?> getModConfigScreenFactory();
}
