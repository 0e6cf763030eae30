// Replacement for Cloth Config's AutoConfig (not served here): how the config screen shows a field.
package me.shedaniel.autoconfig.annotation;

public class ConfigEntry {
	/**
	 * Not kept at run time, unlike AutoConfig's.
	 */
	public @interface Category {
		String value();
	}

	public @interface BoundedDiscrete {
		long min();

		long max();
	}

	public static class Gui {
		public @interface Tooltip {
		}

		public @interface EnumHandler {
			EnumDisplayOption option();

			enum EnumDisplayOption {
				DROPDOWN
			}
		}
	}
}
