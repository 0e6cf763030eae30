// Replacement for Cloth Config's AutoConfig (not served here): marks a config class.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
