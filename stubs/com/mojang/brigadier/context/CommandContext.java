// Stand-in for Brigadier.
package com.mojang.brigadier.context;

import java.util.Map;

/**
 * Arguments kept as plain strings.
 */
public record CommandContext<S>(S getSource, Map<String, String> arguments) {
}
