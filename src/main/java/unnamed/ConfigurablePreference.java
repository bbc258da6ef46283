/*
 * Final preference type adding no behavior of its own; both constructors simply defer to
 * BasePreference.
 */
package unnamed;

import android.content.Context;

public final class ConfigurablePreference extends BasePreference {

  public ConfigurablePreference(final Context context, final String key) {
    super(context, key);
  }

  public ConfigurablePreference() {
  }
}
