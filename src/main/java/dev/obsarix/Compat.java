package dev.obsarix;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

/** Null-safe GameProfile accessors. */
public final class Compat {
	private Compat() {}

	public static String profileName(GameProfile profile) {
		if (profile == null) return null;
		return profile.name();
	}

	public static UUID profileId(GameProfile profile) {
		if (profile == null) return null;
		return profile.id();
	}
}
