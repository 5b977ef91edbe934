/* Stand-in for OneConfig's config origin (OneConfig is not served here). */
package org.polyfrost.oneconfig.internal.ui.api;

public enum ConfigSource {
    Native,
    Compat
}
